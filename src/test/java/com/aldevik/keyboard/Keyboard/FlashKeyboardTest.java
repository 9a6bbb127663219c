package com.aldevik.keyboard.Keyboard;

import static org.junit.Assert.assertEquals;

import android.text.InputType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlashKeyboardTest {
    @Test
    public void typingEnglishCommitsTheWordAtSpace() throws Exception {
        KeyboardSession session = KeyboardSession.open(InputType.TYPE_CLASS_TEXT);
        session.type("hello ");
        assertEquals("hello ", session.text());
    }
}
