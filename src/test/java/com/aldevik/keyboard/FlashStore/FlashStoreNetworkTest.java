/*
 * Runs the theme search screen against LocalServer, with each AsyncTask run inline. The test
 * searches once and sees results. It then starts a second search and scrolls before that answer is
 * delivered. The grid must show no rows from the first search, and once the main looper runs, it
 * holds the 20 results of the second.
 */
package com.aldevik.keyboard.FlashStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.aldevik.keyboard.LocalServer;
import com.aldevik.keyboard.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class FlashStoreNetworkTest {
    @Rule
    public final LocalServer server = new LocalServer();

    private Activity search;
    private RecyclerView results;

    @Before
    public void openSearch() {
        // each Pixabay fetch (an AsyncTask) runs at once; its answer is shown when the main looper runs
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        search = Robolectric.buildActivity(FlashStoreSearchThemes.class).setup().get();
        results = search.findViewById(R.id.searchThemeResultView);
    }

    private void searchFor(String keyword) {
        ((EditText) search.findViewById(R.id.flashStoreThemesSearchKeywordInput)).setText(keyword);
        search.findViewById(R.id.flashStoreThemesSearchBtn).performClick();
    }

    @Test
    public void gridScrolledWhileASecondSearchIsOnItsWayShowsNoOldResults() {
        searchFor("nature");
        ShadowLooper.idleMainLooper();
        // The first answer must have produced visible rows; otherwise the emptiness checked below
        // would prove nothing.
        assertTrue(results.getChildCount() > 0);
        searchFor("animals");
        results.scrollBy(0, 2000);
        // No child views after the scroll means the old results were dropped as soon as the second
        // search began.
        assertEquals(0, results.getChildCount());
        ShadowLooper.idleMainLooper();
        // Running the looper delivers the second answer, which must give 20 items.
        assertEquals(20, results.getAdapter().getItemCount());
    }
}
