/*
 * Tests SelectInputMethod's picker button. If the keyboard becomes enabled and chosen after the
 * tap, MainActivity must start and the screen must finish. If the screen is already destroyed when
 * that happens, nothing must start.
 */
package com.aldevik.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SelectInputMethodTest {

    @Test
    public void choosingTheKeyboardInThePickerOpensTheHomeScreen() throws Exception {
        SelectInputMethod screen = Robolectric.buildActivity(SelectInputMethod.class).setup().get();
        screen.findViewById(R.id.setInputMethod).performClick();
        // The keyboard is set up only after the tap, so the screen has to notice the change later
        // rather than at the click.
        MainActivityTest.enableAndSelectKeyboard();
        Intent home = null;
        // Polls up to 50 times at 100 ms (about 5 s) for the screen to start the home activity.
        for (int i = 0; i < 50 && home == null; i++) {
            Thread.sleep(100);
            home = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void keyboardChosenAfterTheScreenClosedOpensNothing() throws Exception {
        ActivityController<SelectInputMethod> controller = Robolectric.buildActivity(SelectInputMethod.class).setup();
        // The screen is taken through pause, stop and destroy before the keyboard is chosen.
        controller.pause().stop().destroy();
        MainActivityTest.enableAndSelectKeyboard();
        // Gives any delayed check 2.5 s to fire before confirming nothing was started.
        Thread.sleep(2500);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
