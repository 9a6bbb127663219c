package com.aldevik.keyboard.Tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.aldevik.keyboard.DatabaseManage.ShortWordDatabaseHelper;
import com.aldevik.keyboard.Keyboard.KeyboardSession;
import com.aldevik.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShortWordManagerTest {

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
        assertEquals("gm(good morning)", ((TextView) list.getChildAt(0).findViewById(R.id.shortWordTextView)).getText().toString());

        list.getChildAt(0).findViewById(R.id.shortWordDeleteBtn).performClick();
        pressPositive();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, new ShortWordDatabaseHelper(screen).getAllShortWords().getCount());
    }

    @Test
    public void shortWordAddedOnTheScreenIsSuggestedWhileTyping() throws Exception {
        ShortWordManager screen = Robolectric.buildActivity(ShortWordManager.class).setup().get();
        addGoodMorning(screen);

        KeyboardSession session = KeyboardSession.open(InputType.TYPE_CLASS_TEXT);
        session.type("gm");
        session.settle();
        RecyclerView suggestions = session.service.getWindow().findViewById(R.id.wordPrediction);
        suggestions.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        suggestions.layout(0, 0, 1080, 120);
        assertEquals("good morning", ((TextView) suggestions.getChildAt(0).findViewById(R.id.suggestionWordText)).getText().toString());
    }
}
