/*
 * Smoke-tests the Flash Store screens with Pixabay fetches that answer null. The first test opens
 * the store, a category, the search screen and a theme preview with the extras their callers pass.
 * It then runs a search and checks that no screen finishes. The second test holds the store's
 * fetches until the activity is destroyed, then runs them and checks that no toast appears.
 */
package com.aldevik.keyboard.FlashStore;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.aldevik.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FlashStoreTest {
    /**
     * Builds an explicit intent for the given screen in the test application.
     */
    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void flashStoreScreensOpenAndStayWhenPixabayDoesNotAnswer() {
        // each Pixabay fetch (an AsyncTask) runs at once and answers null
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity store = Robolectric.buildActivity(FlashStore.class).setup().get();
        // the extras the category tiles, the search box and the theme tiles pass
        Activity category = Robolectric.buildActivity(FlashStoreCategoryView.class,
                intent(FlashStoreCategoryView.class).putExtra("category_name", "Nature").putExtra("category_key", "nature")).setup().get();
        Activity search = Robolectric.buildActivity(FlashStoreSearchThemes.class).setup().get();
        Activity preview = Robolectric.buildActivity(ThemeStoreThemePreview.class,
                intent(ThemeStoreThemePreview.class).putExtra("url", "https://cdn.example/theme.jpg")).setup().get();
        ((EditText) search.findViewById(R.id.flashStoreThemesSearchKeywordInput)).setText("red car");
        search.findViewById(R.id.flashStoreThemesSearchBtn).performClick();
        // Runs the main looper so the search's answer is delivered before the screens are checked.
        ShadowLooper.idleMainLooper();
        for (Activity screen : new Activity[]{store, category, search, preview}) {
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void storeLeftBeforePixabayFailsToAnswerStaysClosedQuietly() {
        // the store's fetches wait until the user has left it, then answer null
        List<Runnable> fetches = new ArrayList<>();
        // Collecting each task in a list defers every fetch until the test runs them itself.
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
        ActivityController<FlashStore> store = Robolectric.buildActivity(FlashStore.class).setup();
        // The store is fully torn down before any fetch runs, so each answer arrives at a
        // destroyed activity.
        store.pause().stop().destroy();
        fetches.forEach(Runnable::run);
        ShadowLooper.idleMainLooper();
        // A null latest toast means no toast was shown at all.
        assertNull(ShadowToast.getLatestToast());
    }
}
