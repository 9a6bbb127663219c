/*
 * Opens the About screen under Robolectric and checks the version text it shows. It then clicks
 * the report-problem button and checks that this starts an ACTION_VIEW intent for the expected
 * address.
 */
package com.aldevik.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutAppTest {

    @Test
    public void aboutShowsTheVersionAndReachesTheMaker() {
        AboutApp screen = Robolectric.buildActivity(AboutApp.class).setup().get();
        String shown = ((TextView) screen.findViewById(R.id.aboutAppVersionView)).getText().toString();
        assertTrue(shown, shown.contains("Version 5.6.1.4 (96)"));

        screen.findViewById(R.id.aboutAppReportProblemBtn).performClick();
        // The shadow hands back the intent the click started, without launching any real activity.
        Intent report = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, report.getAction());
        assertEquals("https://chat.example/t/000000000000000", report.getDataString());
    }
}
