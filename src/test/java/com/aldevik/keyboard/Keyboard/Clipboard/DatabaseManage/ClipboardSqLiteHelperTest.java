/*
 * Checks that ClipboardSqLiteHelper closes the cursors and databases it opens. Each test counts
 * Robolectric's close-guard reports before and after a call and expects no new one.
 */
package com.aldevik.keyboard.Keyboard.Clipboard.DatabaseManage;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

@RunWith(RobolectricTestRunner.class)
public class ClipboardSqLiteHelperTest {
    private final ClipboardSqLiteHelper clipboard = new ClipboardSqLiteHelper(RuntimeEnvironment.getApplication());

    /** Cursors and databases still open, as Robolectric tracks them. */
    private static int stillOpen() {
        return ShadowCloseGuard.getErrors().size();
    }

    @Test
    public void addingAClipLeavesNoCursorOpen() {
        int open = stillOpen();
        clipboard.addClip("see you at 5");
        // Adding the same text twice also exercises whatever addClip does when that text is
        // already stored.
        clipboard.addClip("see you at 5");
        assertEquals(open, stillOpen());
    }

    @Test
    public void countingAClipsUseLeavesNoCursorOpen() {
        clipboard.addClip("see you at 5");
        // Counted after addClip, so only updateClipUsage is measured.
        int open = stillOpen();
        clipboard.updateClipUsage("1");
        assertEquals(open, stillOpen());
    }
}
