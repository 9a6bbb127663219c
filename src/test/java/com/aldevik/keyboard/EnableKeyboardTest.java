/*
 * Checks EnableKeyboard's round trip through the system input method settings. Coming back without
 * the keyboard enabled starts nothing. Coming back after MainActivityTest.enableAndSelectKeyboard
 * has enabled it starts SelectInputMethod and finishes the screen.
 */
package com.aldevik.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class EnableKeyboardTest {

    @Test
    public void returningWithTheKeyboardEnabledMovesOnToChoosingIt() {
        EnableKeyboard screen = Robolectric.buildActivity(EnableKeyboard.class).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        screen.findViewById(R.id.enableKeyboardBtn).performClick();
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, settings.getAction());

        // Both results are RESULT_CANCELED, so only the keyboard's enabled state differs between
        // the two returns.
        shadow.receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());

        screen.findViewById(R.id.enableKeyboardBtn).performClick();
        MainActivityTest.enableAndSelectKeyboard();
        // The settings intent from the second click is fed back as the result.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(SelectInputMethod.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
