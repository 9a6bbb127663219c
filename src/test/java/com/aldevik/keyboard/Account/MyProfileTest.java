/*
 * Checks MyProfile's two starting states. With no stored key, it starts LoginAccount and finishes.
 * With a key but no server, it stays open, shows the error toast and keeps the loading window
 * visible. After a pause and resume, it still has exactly one toolbar menu item.
 */
package com.aldevik.keyboard.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.aldevik.keyboard.Await;
import com.aldevik.keyboard.Config;
import com.aldevik.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {
    @Test
    public void profileWithoutKeySendsTheUserToLogin() {
        MyProfile profile = Robolectric.buildActivity(MyProfile.class).setup().get();
        assertEquals(LoginAccount.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertTrue(profile.isFinishing());
    }

    @Test
    public void profileWithKeyStaysOpenWithoutServerAndKeepsOneLogoutItemAcrossResumes() {
        // Storing a key before the activity is built sends the profile down its signed-in path.
        Config.setAuthKey(RuntimeEnvironment.getApplication(), "key");
        ActivityController<MyProfile> controller = Robolectric.buildActivity(MyProfile.class).setup();
        assertTrue(Await.until(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("Something error. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.myProfileLoadingWindow).getVisibility());
        // The pause and resume re-run the resume-time setup; a menu size of 1 shows the logout
        // item was not added a second time.
        controller.pause().resume();
        assertEquals(1, ((Toolbar) controller.get().findViewById(R.id.toolBar)).getMenu().size());
        assertFalse(controller.get().isFinishing());
    }
}
