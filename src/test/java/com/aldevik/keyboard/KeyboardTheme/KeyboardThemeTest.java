package com.aldevik.keyboard.KeyboardTheme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldevik.keyboard.Keyboard.KeyboardSession;
import com.aldevik.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class KeyboardThemeTest {

    /** The keyboard's theme view once the keyboard is laid out and its image loaded, as on screen. */
    static ImageView themeBehindTheKeys() throws Exception {
        KeyboardSession session = KeyboardSession.open(InputType.TYPE_CLASS_TEXT);
        ImageView background = session.service.getWindow().findViewById(R.id.keyboardTheme);
        View keyboard = (View) background.getParent();
        keyboard.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        keyboard.layout(0, 0, 1080, keyboard.getMeasuredHeight());
        background.getViewTreeObserver().dispatchOnPreDraw();
        for (int i = 0; i < 20 && background.getDrawable() == null; i++) session.settle();
        return background;
    }

    @Test
    public void chosenColourShowsBehindTheKeys() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KeyboardTheme.class).putExtra("resultType", "NotResult");
        KeyboardTheme screen = Robolectric.buildActivity(KeyboardTheme.class, intent).setup().get();
        ((RecyclerView) screen.findViewById(R.id.keyboardColorThemeView)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(themeBehindTheKeys().getDrawable());
    }

    @Test
    public void savedThemeIsChosenForTheKeyboardAndAnotherDeleted() throws Exception {
        File themes = new File(RuntimeEnvironment.getApplication().getFilesDir(), "themes");
        themes.mkdirs();
        new File(themes, "one.png").createNewFile();
        new File(themes, "two.png").createNewFile();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KeyboardTheme.class).putExtra("resultType", "NotResult");
        KeyboardTheme screen = Robolectric.buildActivity(KeyboardTheme.class, intent).setup().get();
        RecyclerView mine = screen.findViewById(R.id.myThemeView);
        assertEquals(2, mine.getAdapter().getItemCount());

        mine.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences options = screen.getSharedPreferences("keyboard_option", Context.MODE_PRIVATE);
        assertTrue(options.getBoolean("theme_enable", false));
        String chosen = options.getString("theme_file", null);
        assertEquals(View.GONE, mine.getChildAt(0).findViewById(R.id.myThemeDeleteBtn).getVisibility());

        mine.getChildAt(1).findViewById(R.id.myThemeDeleteBtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{chosen}, themes.list());
        assertEquals(1, mine.getAdapter().getItemCount());
    }
}
