/*
 * Opens the help screen and checks that its list holds six entries, with the first titled for
 * Sinhala phonetic typing and collapsed. It then taps that entry and expects its detail view to
 * become visible.
 */
package com.aldevik.keyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpsTest {

    @Test
    public void helpEntriesOpenWhenTapped() {
        Helps screen = Robolectric.buildActivity(Helps.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.helpsView);
        assertEquals(6, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("Sinhala Phonetics Typing Key Help", ((TextView) first.findViewById(R.id.helpTitleView)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.helpExpandView).getVisibility());

        first.performClick();
        // Runs whatever the click queued on the main looper before the check. The first row is
        // looked up again instead of reusing first, since the list may have rebound its child
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.helpExpandView).getVisibility());
    }
}
