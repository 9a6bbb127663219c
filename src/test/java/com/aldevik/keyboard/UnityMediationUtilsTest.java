/*
 * Builds each store screen, presses back on it, and expects it to finish at once with no other
 * activity started and no dialog shown, so leaving a store is never held up by an ad.
 */
package com.aldevik.keyboard;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.aldevik.keyboard.FlashStore.FlashStore;
import com.aldevik.keyboard.KeyboardTheme.ThemeStore.ThemeStoreMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UnityMediationUtilsTest {
    @Test
    public void adsNeverShowAndLeavingAStoreIsNeverHeldBack() {
        // ThemeStoreMain leaves through a Unity interstitial, FlashStore through a Facebook one
        Activity[] stores = {Robolectric.buildActivity(ThemeStoreMain.class).setup().get(), Robolectric.buildActivity(FlashStore.class).setup().get()};
        for (Activity store : stores) {
            store.onBackPressed();
            assertTrue(store.isFinishing());
            // getNextStartedActivity returns null when the screen started nothing on leaving.
            assertNull(shadowOf(store).getNextStartedActivity());
        }
        assertNull(ShadowDialog.getLatestDialog());
    }
}
