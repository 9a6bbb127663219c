/*
 * Checks the three sticker-pack author screens under Robolectric. With no stored auth key, each
 * one starts LoginAccount and finishes. With a key, the create screen stays open, while the edit
 * and waiting-approval screens find no server to answer and show their failure toasts.
 */
package com.aldevik.keyboard.store.sticker.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.aldevik.keyboard.Account.LoginAccount;
import com.aldevik.keyboard.Await;
import com.aldevik.keyboard.Config;
import com.aldevik.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateNewStickerPackTest {
    private static Intent packIntent(Class<?> screen) {
        // EditStickerPack and StickerPackWaitingApproval are started with the pack_id of the author's pack
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("pack_id", "7");
    }

    @Test
    public void authorScreensSendAUserWithoutKeyToLogin() {
        Activity[] screens = {
                Robolectric.buildActivity(CreateNewStickerPack.class).setup().get(),
                Robolectric.buildActivity(EditStickerPack.class, packIntent(EditStickerPack.class)).setup().get(),
                Robolectric.buildActivity(StickerPackWaitingApproval.class, packIntent(StickerPackWaitingApproval.class)).setup().get()};
        for (Activity screen : screens) {
            // Each screen must have started the login screen during its own setup, before any key
            // exists, and then finished itself.
            assertEquals(LoginAccount.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void authorScreensOpenWithKeyAndShowTheirNoAnswerState() {
        // Storing the key before building any screen lets all three get past the login check that
        // the first test exercises.
        Config.setAuthKey(RuntimeEnvironment.getApplication(), "key");
        Activity create = Robolectric.buildActivity(CreateNewStickerPack.class).setup().get();
        assertFalse(create.isFinishing());

        Activity edit = Robolectric.buildActivity(EditStickerPack.class, packIntent(EditStickerPack.class)).setup().get();
        // Await.until gives up after 30 s and returns whether the screen finished, so assertTrue
        // turns a hang into a failure.
        assertTrue(Await.until(edit::isFinishing));
        assertEquals("Failed to load pack. Please try again.", ShadowToast.getTextOfLatestToast());

        Activity waiting = Robolectric.buildActivity(StickerPackWaitingApproval.class, packIntent(StickerPackWaitingApproval.class)).setup().get();
        // The waiting screen shows failure by hiding its loading view and staying open, so the
        // wait tracks that view, not finishing.
        assertTrue(Await.until(() -> waiting.findViewById(R.id.stickerPackWaitingApprovalLoading).getVisibility() == View.GONE));
        assertEquals("Something error. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertFalse(waiting.isFinishing());
    }
}
