/*
 * Builds a StickerCategoryAdapter with a recents button and clicks that button. Robolectric's
 * close-guard reports then show whether loading recent stickers left any cursor or database open.
 */
package com.aldevik.keyboard.Keyboard;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

@RunWith(RobolectricTestRunner.class)
public class StickerCategoryAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loadingRecentStickersLeavesNoCursorOrDatabaseOpen() {
        ImageButton recents = new ImageButton(context);
        // Cursors and databases still open, as Robolectric tracks them.
        int open = ShadowCloseGuard.getErrors().size();
        // The adapter is not stored; the click on recents below reaches it through the listener it
        // registers on that button.
        new StickerCategoryAdapter(null, null, context, null, new RecyclerView(context), recents, new RelativeLayout(context));
        recents.performClick();
        assertEquals(open, ShadowCloseGuard.getErrors().size());
    }
}
