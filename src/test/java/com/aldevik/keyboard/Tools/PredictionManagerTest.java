/*
 * Drives the word prediction manager screen through Robolectric. With no dictionary file, the
 * screen is expected to close and show a toast. With the bundled dictionary asset copied into the
 * app's database path, a word added through the toolbar menu and dialog is listed and then
 * deleted. A word typed in a keyboard session is expected to appear in the usage list with its
 * count. Both helpers idle the shared main looper after acting, so work posted by a click has run
 * before the caller asserts.
 */
package com.aldevik.keyboard.Tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.aldevik.keyboard.Keyboard.KeyboardSession;
import com.aldevik.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class PredictionManagerTest {

    /**
     * Confirms whichever platform AlertDialog was shown last, then drains the main looper so that
     * work the click handler posted, such as reloading a list, has finished before the caller
     * checks anything.
     */
    static void pressPositive() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a new screen on every call instead of reusing one, so the list it returns reflects
     * what is stored at that moment; the delete check further down relies on this when it reads
     * the count from a fresh screen.
     */
    static RecyclerView myWords() {
        PredictionManager screen = Robolectric.buildActivity(PredictionManager.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen.findViewById(R.id.predictionManagerMyPredicationView);
    }

    @Test
    public void withoutTheDictionaryTheScreenSendsTheUserToSettings() {
        PredictionManager screen = Robolectric.buildActivity(PredictionManager.class).setup().get();
        // This test copies no dictionary, so the screen is expected to be finishing right after
        // setup.
        assertTrue(screen.isFinishing());
        assertEquals("Get settings and enable word prediction", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wordIsAddedListedAndDeleted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getDatabasePath gives the file a SQLite helper of that name would open; the asset is
        // copied there before the screen is built.
        File dictionary = context.getDatabasePath("KeyboardSuggestions.db");
        try (InputStream in = context.getAssets().open("KeyboardSuggestions.db");
             FileOutputStream out = new FileOutputStream(dictionary)) {
            // transferTo copies the whole asset, and try-with-resources closes both streams, so
            // the file is complete before the activity reads it.
            in.transferTo(out);
        }
        PredictionManager screen = Robolectric.buildActivity(PredictionManager.class).setup().get();
        ((Toolbar) screen.findViewById(R.id.toolBar)).getMenu().performIdentifierAction(R.id.addNewWord, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((FrameLayout) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText("Ratnapura");
        pressPositive();

        RecyclerView list = myWords();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Ratnapura", ((TextView) list.getChildAt(0).findViewById(R.id.myPredictionTextView)).getText().toString());
        list.getChildAt(0).findViewById(R.id.myPredictionDeleteItemBtn).performClick();
        pressPositive();
        // The count comes from a newly built screen, so it checks what was stored and not just the
        // old adapter.
        assertEquals(0, myWords().getAdapter().getItemCount());
    }

    @Test
    public void wordsTypedOnTheKeyboardAreListedWithTheirUsage() throws Exception {
        KeyboardSession session = KeyboardSession.open(InputType.TYPE_CLASS_TEXT);
        session.type("Flashy ");
        // Settled before the screen is built, since the test expects the typed word to be stored
        // by the time the usage list loads.
        session.settle();
        PredictionManager screen = Robolectric.buildActivity(PredictionManager.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView used = screen.findViewById(R.id.predictionManagerAllUsagePredicationView);
        View row = used.getChildAt(0);
        // "Flashy " ends with a space that closes the word, and the test expects it stored in
        // lower case as "flashy" with a usage count of 1.
        assertEquals("flashy", ((TextView) row.findViewById(R.id.allUsagePredictionTextView)).getText().toString());
        assertEquals("Used 1 times", ((TextView) row.findViewById(R.id.allUsagePredictionUsageView)).getText().toString());

        row.findViewById(R.id.allUsagePredictionDeleteItemBtn).performClick();
        pressPositive();
        assertEquals(0, used.getAdapter().getItemCount());
    }
}
