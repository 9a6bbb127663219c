/*
 * With no LocalServer rule in place, both the sticker store home and a pack page are expected to
 * show a failure toast and finish. Await.until polls for the finish because loading completes off
 * the main thread, and each toast is read right after its own screen closes.
 */
package com.aldevik.keyboard.store.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.aldevik.keyboard.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StickerStoreHomeTest {
    @Test
    public void storeHomeAndPackPageSayLoadingFailedAndCloseWithoutServer() {
        // MainActivity starts the home with no extras; a pack row starts the pack page with its pack_id
        Activity home = Robolectric.buildActivity(StickerStoreHome.class).setup().get();
        assertTrue(Await.until(home::isFinishing));
        assertEquals("Loading failed. Please try again.", ShadowToast.getTextOfLatestToast());

        // The pack page reads its pack from the "pack_id" extra; with no server, the id "7" is
        // expected to fail like any other.
        Intent packIntent = new Intent(RuntimeEnvironment.getApplication(), StickerStoreStickerPackView.class).putExtra("pack_id", "7");
        Activity pack = Robolectric.buildActivity(StickerStoreStickerPackView.class, packIntent).setup().get();
        assertTrue(Await.until(pack::isFinishing));
        assertEquals("Something error. Please try again later.", ShadowToast.getTextOfLatestToast());
    }
}
