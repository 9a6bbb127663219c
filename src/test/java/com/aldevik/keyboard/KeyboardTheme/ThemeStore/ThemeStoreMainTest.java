package com.aldevik.keyboard.KeyboardTheme.ThemeStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aldevik.keyboard.Await;
import com.aldevik.keyboard.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeStoreMainTest {
    @Test
    public void themeStoreHomeCategoryAndPreviewOpenAndShowTheirNoAnswerState() {
        // home: started with no extras; its first page fails quietly and the category tab still lists its tiles
        Activity home = Robolectric.buildActivity(ThemeStoreMain.class).setup().get();
        assertTrue(Await.until(() -> home.findViewById(R.id.themeStoreMainLoading).getVisibility() == View.GONE));
        ((TabLayout) home.findViewById(R.id.themeStoreMainTabLayout)).getTabAt(1).select();
        Await.until(() -> home.findViewById(R.id.themeStoreCategoryView) != null);
        assertEquals(14, ((RecyclerView) home.findViewById(R.id.themeStoreCategoryView)).getAdapter().getItemCount());
        assertFalse(home.isFinishing());

        // a category tile passes name and key; a failed page closes the category view
        Intent category = new Intent(RuntimeEnvironment.getApplication(), ThemeStoreCategoryView.class).putExtra("name", "Nature").putExtra("key", "nature");
        Activity categoryView = Robolectric.buildActivity(ThemeStoreCategoryView.class, category).setup().get();
        assertTrue(Await.until(categoryView::isFinishing));

        // a theme passes its image url; an image that cannot load closes the preview
        Intent preview = new Intent(RuntimeEnvironment.getApplication(), ThemeStoreThemePreview.class).putExtra("url", "https://cdn.example/theme.jpg");
        Activity previewView = Robolectric.buildActivity(ThemeStoreThemePreview.class, preview).setup().get();
        assertTrue(Await.until(previewView::isFinishing));
    }
}
