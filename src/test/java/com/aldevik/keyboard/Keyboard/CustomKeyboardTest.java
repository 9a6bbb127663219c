/*
 * Checks how CustomKeyboard relabels its enter key for each editor action passed to setImeOptions.
 * Go and Next get text labels, and Search gets an icon with no label. When the no-enter-action
 * flag is set, the key keeps the return icon whatever action comes with it.
 */
package com.aldevik.keyboard.Keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.res.Resources;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

import com.aldevik.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomKeyboardTest {
    @Test
    public void enterKeyFollowsTheEditorAction() {
        Context context = RuntimeEnvironment.getApplication();
        Resources res = context.getResources();
        // Set before the keyboard is built, since the keyboard reads this static height factor; 1
        // scales nothing.
        FlashKeyboard.keyboardHeightModifier = "1";
        CustomKeyboard keyboard = new CustomKeyboard(context, R.xml.qwerty);
        Keyboard.Key enter = null;
        // The enter key is found by its first code, KEYCODE_DONE; if several matched, the last
        // would win. If none matches, enter stays null and the first assertion throws.
        for (Keyboard.Key key : keyboard.getKeys()) {
            if (key.codes[0] == Keyboard.KEYCODE_DONE) enter = key;
        }
        keyboard.setImeOptions(res, EditorInfo.IME_ACTION_GO);
        assertEquals("Go", enter.label);
        assertNull(enter.icon);
        keyboard.setImeOptions(res, EditorInfo.IME_ACTION_NEXT);
        assertEquals("Next", enter.label);
        keyboard.setImeOptions(res, EditorInfo.IME_ACTION_SEARCH);
        assertNull(enter.label);
        assertNotNull(enter.icon);
        // A multi-line field asks for no enter action: the key stays a return key.
        keyboard.setImeOptions(res, EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        assertNull(enter.label);
        assertNotNull(enter.icon);
    }
}
