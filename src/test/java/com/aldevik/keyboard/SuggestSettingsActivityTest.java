/*
 * Checks that SuggestSettingsActivity lists two suggestions, with word prediction first, and that
 * each row's action button opens its page: the first opens SettingsActivity, the second opens
 * EmojiDownload.
 */
package com.aldevik.keyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SuggestSettingsActivityTest {

    @Test
    public void suggestionsAreListedAndEachOpensItsPage() {
        SuggestSettingsActivity screen = Robolectric.buildActivity(SuggestSettingsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.suggestAlertView);
        // The rows are read with getChildAt, so both must already be laid out after setup.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Please enable word prediction.",
                ((TextView) list.getChildAt(0).findViewById(R.id.suggestTitle)).getText().toString());

        list.getChildAt(0).findViewById(R.id.suggestAction).performClick();
        // getNextStartedActivity removes the intent it returns, so the next assertion sees only
        // the second click's start.
        assertEquals(SettingsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        list.getChildAt(1).findViewById(R.id.suggestAction).performClick();
        assertEquals(EmojiDownload.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
