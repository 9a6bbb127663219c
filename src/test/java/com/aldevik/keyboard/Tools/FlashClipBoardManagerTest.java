/*
 * Tests FlashClipBoardManager through its UI. They cover adding a clip through the dialog, the
 * item count and the grid, deleting in selection mode, checkbox state on recycled cards, and
 * clearing all while a pinned clip is kept. Clips are seeded either through the add dialog or
 * directly with ClipboardDatabaseHelper before the screen is built. pressPositive confirms
 * whichever AlertDialog was shown last, so call it right after the action that opens the dialog.
 */
package com.aldevik.keyboard.Tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.aldevik.keyboard.DatabaseManage.ClipboardDatabaseHelper;
import com.aldevik.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FlashClipBoardManagerTest {

    static void pressPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the confirmation posted, so the count and grid are updated before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void clipIsAddedListedAndDeleted() {
        FlashClipBoardManager screen = Robolectric.buildActivity(FlashClipBoardManager.class).setup().get();
        TextView count = screen.findViewById(R.id.flashClipBoardManagerCountItemsView);
        RecyclerView grid = screen.findViewById(R.id.clipBoardManagerClipItemView);

        screen.findViewById(R.id.flashClipBoardManagerAddNew).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) ((FrameLayout) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("it's copied");
        pressPositive();
        assertEquals("1", count.getText().toString());
        // The apostrophe must show as a space: "it's copied" is listed as "it s copied".
        assertEquals("it s copied", ((TextView) grid.getChildAt(0).findViewById(R.id.clipBoardManagerClipItemText)).getText().toString());

        // A long click enters selection mode; the idle lets the selection checkboxes appear before
        // one is checked.
        grid.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) grid.getChildAt(0).findViewById(R.id.clipBoardManagerClipItemSelectBtn)).setChecked(true);
        screen.findViewById(R.id.clipBoardManagerSelectedItemDeleteBtn).performClick();
        pressPositive();
        assertEquals("0", count.getText().toString());
        // Both the count view and the database must be empty after the confirmed delete.
        assertEquals(0, new ClipboardDatabaseHelper(screen).getAllClips().getCount());
    }

    @Test
    public void checkedCardsScrolledOntoOtherClipsShowThemUnchecked() {
        ClipboardDatabaseHelper clips = new ClipboardDatabaseHelper(RuntimeEnvironment.getApplication());
        // 100 clips are more than the grid shows at once, so scrolling has to rebind cards to
        // other clips.
        for (int i = 0; i < 100; i++) {
            clips.addClip("clip " + i, 0, i);
        }
        FlashClipBoardManager screen = Robolectric.buildActivity(FlashClipBoardManager.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.clipBoardManagerClipItemView);
        grid.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Every card currently bound is checked, so checked equals the number of visible cards.
        int checked = grid.getChildCount();
        for (int i = 0; i < checked; i++) {
            ((CheckBox) grid.getChildAt(i).findViewById(R.id.clipBoardManagerClipItemSelectBtn)).setChecked(true);
        }

        // Twenty 100-pixel scrolls move the grid far enough that the bound cards show other clips.
        for (int i = 0; i < 20; i++) {
            grid.scrollBy(0, 100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Each rebound card must show its own clip as unchecked rather than keep the checkbox
            // state of the clip it showed before.
            assertFalse(((CheckBox) grid.getChildAt(i).findViewById(R.id.clipBoardManagerClipItemSelectBtn)).isChecked());
        }
        // The selected count must still equal the number checked before scrolling.
        assertEquals(checked + " items selected", ((TextView) screen.findViewById(R.id.clipBoardManagerClipSelectedItemCountView)).getText().toString());
    }

    @Test
    public void clearAllKeepsPinnedClips() {
        ClipboardDatabaseHelper clips = new ClipboardDatabaseHelper(RuntimeEnvironment.getApplication());
        clips.addClip("pinned", 0, 1);
        clips.addClip("loose", 0, 2);
        // Pinning by the string "1" is how the test pins the first clip added.
        clips.pinClipItem("1");
        FlashClipBoardManager screen = Robolectric.buildActivity(FlashClipBoardManager.class).setup().get();
        screen.findViewById(R.id.flashClipBoardManagerClearAll).performClick();
        pressPositive();
        // After clear all, one clip remains, and the only card left must be the pinned one.
        assertEquals("1", ((TextView) screen.findViewById(R.id.flashClipBoardManagerCountItemsView)).getText().toString());
        RecyclerView grid = screen.findViewById(R.id.clipBoardManagerClipItemView);
        assertEquals("pinned", ((TextView) grid.getChildAt(0).findViewById(R.id.clipBoardManagerClipItemText)).getText().toString());
    }
}
