/*
 * Checks the theme chooser screen against what the keyboard later reads. Each test launches
 * KeyboardTheme with a resultType extra and taps colour, saved-image or customise controls. It
 * then asserts the keyboard_option preferences, the files under the app's themes directory, or the
 * image the keyboard's theme view shows.
 */
package com.aldevik.keyboard.KeyboardTheme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.aldevik.keyboard.Keyboard.KeyboardSession;
import com.aldevik.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class KeyboardThemeTest {

    /**
     * "NotResult" opens the plain chooser; "customThemeSelected" opens the customise sheet at
     * once, as the last test relies on. setup() takes the activity through create, start, resume
     * and visible.
     */
    static KeyboardTheme open(String resultType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KeyboardTheme.class).putExtra("resultType", resultType);
        return Robolectric.buildActivity(KeyboardTheme.class, intent).setup().get();
    }

    /** The keyboard's theme view once the keyboard is laid out and its image loaded, as on screen. */
    static ImageView themeBehindTheKeys() throws Exception {
        // A new keyboard session is opened after the theme is stored, so the keyboard reads the
        // saved options as it starts.
        KeyboardSession session = KeyboardSession.open(InputType.TYPE_CLASS_TEXT);
        ImageView background = session.service.getWindow().findViewById(R.id.keyboardTheme);
        View keyboard = (View) background.getParent();
        // Width is fixed at 1080 and height left free, so the keyboard takes its own height.
        keyboard.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        keyboard.layout(0, 0, 1080, keyboard.getMeasuredHeight());
        // Dispatching pre-draw does what the first frame would; the theme view starts loading its
        // image then.
        background.getViewTreeObserver().dispatchOnPreDraw();
        // The image arrives asynchronously, so the session is settled up to 40 times, stopping as
        // soon as a drawable is set; after 40 the view is returned as it is and the caller's
        // assertion decides.
        for (int i = 0; i < 40 && background.getDrawable() == null; i++) session.settle();
        return background;
    }

    @Test
    public void chosenColourShowsBehindTheKeys() throws Exception {
        // The third colour tile is chosen next; idling the main looper then runs the work the tap
        // posted.
        KeyboardTheme screen = open("NotResult");
        ((RecyclerView) screen.findViewById(R.id.keyboardColorThemeView)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(themeBehindTheKeys().getDrawable());
    }

    @Test
    public void savedThemeIsChosenForTheKeyboardAndAnotherDeleted() throws Exception {
        File themes = new File(RuntimeEnvironment.getApplication().getFilesDir(), "themes");
        themes.mkdirs();
        // Two empty files in the themes directory are enough for the saved-themes list to show two
        // entries.
        new File(themes, "one.png").createNewFile();
        new File(themes, "two.png").createNewFile();
        KeyboardTheme screen = open("NotResult");
        RecyclerView mine = screen.findViewById(R.id.myThemeView);
        assertEquals(2, mine.getAdapter().getItemCount());

        mine.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences options = screen.getSharedPreferences("keyboard_option", Context.MODE_PRIVATE);
        assertTrue(options.getBoolean("theme_enable", false));
        // The file name stored for the chosen theme; the chosen row also hides its delete button.
        String chosen = options.getString("theme_file", null);
        assertEquals(View.GONE, mine.getChildAt(0).findViewById(R.id.myThemeDeleteBtn).getVisibility());

        mine.getChildAt(1).findViewById(R.id.myThemeDeleteBtn).performClick();
        // Confirming the dialog deletes the other file, leaving only the chosen one on disk and
        // one entry in the list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{chosen}, themes.list());
        assertEquals(1, mine.getAdapter().getItemCount());
    }

    @Test
    public void savedImagePickedAfterAFlashThemeIsStoredAsAnImageTheme() throws Exception {
        File themes = new File(RuntimeEnvironment.getApplication().getFilesDir(), "themes");
        themes.mkdirs();
        new File(themes, "theme_image_5.jpg").createNewFile();
        // A saved image picked after a flash theme overrides it: the stored file and the type
        // "image" are the picked image's.
        KeyboardTheme screen = open("NotResult");
        ((RecyclerView) screen.findViewById(R.id.flashThemesView)).getChildAt(0).performClick();
        ((RecyclerView) screen.findViewById(R.id.myThemeView)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences options = screen.getSharedPreferences("keyboard_option", Context.MODE_PRIVATE);
        assertEquals("theme_image_5.jpg", options.getString("theme_file", null));
        assertEquals("image", options.getString("theme_type", null));
    }

    @Test
    public void customiseSheetStoresKeyStyleUnderTheKeysTheKeyboardReads() {
        KeyboardTheme screen = open("customThemeSelected");
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.customizeThemeKeyColor).performClick();
        android.app.AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The picker's custom view holds a row of sliders; with sliders 1 and 2 at zero, the
        // colour saved is expected to be Color.BLUE.
        LinearLayout sliders = (LinearLayout) ((FrameLayout) picker.findViewById(android.R.id.custom)).getChildAt(0);
        ((SeekBar) sliders.getChildAt(1)).setProgress(0);
        ((SeekBar) sliders.getChildAt(2)).setProgress(0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((SeekBar) sheet.findViewById(R.id.customizeThemeKeySize)).setProgress(4);
        ((CompoundButton) sheet.findViewById(R.id.customizeThemeKeyBorderSwitch)).setChecked(false);
        sheet.findViewById(R.id.keyBorderThemeDark).performClick();

        SharedPreferences options = screen.getSharedPreferences("keyboard_option", Context.MODE_PRIVATE);
        assertEquals(Color.BLUE, options.getInt("key_color", 0));
        // Key size progress 4 is stored as text size 10, so the stored value is not the raw slider
        // progress.
        assertEquals(10, options.getInt("key_text_size", 0));
        assertFalse(options.getBoolean("key_border", true));
        assertEquals("DARK", options.getString("key_background_theme", null));
    }
}
