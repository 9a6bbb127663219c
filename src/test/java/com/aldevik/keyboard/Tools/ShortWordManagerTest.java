/*
 * Checks the short word manager screen end to end. A short form and its expansion are entered
 * through the toolbar menu's dialog and expected in the list as "short(long)". Deleting the row
 * and confirming then empties both the adapter and the stored rows, which are read back through
 * ShortWordDatabaseHelper.
 */
package com.aldevik.keyboard.Tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.aldevik.keyboard.DatabaseManage.ShortWordDatabaseHelper;
import com.aldevik.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShortWordManagerTest {

    /**
     * Casts the latest dialog to the AppCompat AlertDialog, since the screen's dialogs are
     * expected to be of that type, then idles the looper so the positive button's work has run.
     */
    static void pressPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds "gm" for "good morning" through the screen's menu and dialog. */
    static void addGoodMorning(ShortWordManager screen) {
        ((Toolbar) screen.findViewById(R.id.toolBar)).getMenu().performIdentifierAction(R.id.addNewShortWord, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.addShortWordShortWordInput)).setText("gm");
        ((EditText) dialog.findViewById(R.id.addShortWordLongWordInput)).setText("good morning");
        pressPositive();
    }

    @Test
    public void shortWordIsAddedListedAndDeleted() {
        ShortWordManager screen = Robolectric.buildActivity(ShortWordManager.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.shortWordManagerView);

        addGoodMorning(screen);
        // The row shows the short word with the long word in brackets: "gm" and "good morning"
        // give "gm(good morning)".
        assertEquals("gm(good morning)", ((TextView) list.getChildAt(0).findViewById(R.id.shortWordTextView)).getText().toString());

        list.getChildAt(0).findViewById(R.id.shortWordDeleteBtn).performClick();
        pressPositive();
        assertEquals(0, list.getAdapter().getItemCount());
        // A new helper opened on the screen's context reads the database directly, so this checks
        // storage and not only the list.
        assertEquals(0, new ShortWordDatabaseHelper(screen).getAllShortWords().getCount());
    }
}
