/*
 * Exercises the theme store, theme downloads and emoji style downloads over the network, with the
 * LocalServer rule in place around each test. Most waits go through Await.until, asserted true
 * once the condition holds. Paging is checked by item counts of 20 per page. Saving is checked
 * through the keyboard_option preferences and the files under the app's themes directory. One test
 * then opens a KeyboardSession to see the saved image behind the keys.
 */
package com.aldevik.keyboard.KeyboardTheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldevik.keyboard.Await;
import com.aldevik.keyboard.EmojiDownload;
import com.aldevik.keyboard.Keyboard.KeyboardSession;
import com.aldevik.keyboard.KeyboardTheme.ThemeStore.ThemeStoreCategoryView;
import com.aldevik.keyboard.KeyboardTheme.ThemeStore.ThemeStoreMain;
import com.aldevik.keyboard.KeyboardTheme.ThemeStore.ThemeStoreThemePreview;
import com.aldevik.keyboard.LocalServer;
import com.aldevik.keyboard.R;
import com.android.volley.NetworkDispatcher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ThemeNetworkTest {
    /**
     * A JUnit rule applied around every test; the failed-download test stops the stub server
     * mid-test to cut the network.
     */
    @Rule
    public final LocalServer server = new LocalServer();

    /** A page of 20 images, then the user scrolls to the fifth from the end and the next page is added. */
    private static void listsAPageAndLoadsTheNextOnScroll(RecyclerView themes) {
        // The first page holds 20 items; scrolling to index 15, the fifth from the end, must add a
        // second page of 20.
        assertTrue(Await.until(() -> themes.getAdapter().getItemCount() == 20));
        themes.smoothScrollToPosition(15);
        assertTrue(Await.until(() -> themes.getAdapter().getItemCount() == 40));
    }

    private static SharedPreferences themeOptions() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("keyboard_option", Context.MODE_PRIVATE);
    }

    /**
     * A theme counts as saved when its type matches, theming is enabled and the stored file is
     * non-empty; File.length gives 0 for a missing file, so this also proves it exists.
     */
    private static void assertThemeSaved(String type) {
        assertEquals(type, themeOptions().getString("theme_type", null));
        assertTrue(themeOptions().getBoolean("theme_enable", false));
        File themes = new File(RuntimeEnvironment.getApplication().getFilesDir(), "themes");
        assertTrue(new File(themes, themeOptions().getString("theme_file", "")).length() > 0);
    }

    @Test
    public void themeStoreHomeAndACategoryListImagesAndLoadTheNextPageOnScroll() {
        Activity home = Robolectric.buildActivity(ThemeStoreMain.class).setup().get();
        listsAPageAndLoadsTheNextOnScroll(home.findViewById(R.id.themeStoreMainThemesView));

        Intent nature = new Intent(RuntimeEnvironment.getApplication(), ThemeStoreCategoryView.class).putExtra("name", "Nature").putExtra("key", "nature");
        Activity category = Robolectric.buildActivity(ThemeStoreCategoryView.class, nature).setup().get();
        listsAPageAndLoadsTheNextOnScroll(category.findViewById(R.id.themeStoreCategoryItemView));
    }

    @Test
    public void themeStoreHomeLoadsTheNextPageWhenFlungToTheBottom() {
        Activity home = Robolectric.buildActivity(ThemeStoreMain.class).setup().get();
        RecyclerView themes = home.findViewById(R.id.themeStoreMainThemesView);
        assertTrue(Await.until(() -> themes.getAdapter().getItemCount() == 20));
        // Index 19 is the last item of the first page, as a fling to the bottom would reach.
        themes.smoothScrollToPosition(19);
        assertTrue(Await.until(() -> themes.getAdapter().getItemCount() == 40));
    }

    private static long volleyThreads() {
        // Counts live Volley network dispatcher threads across the whole JVM.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void categoryPagesShareOneRequestQueueWhoseThreadsEndWithTheScreen() {
        long before = volleyThreads();
        Intent nature = new Intent(RuntimeEnvironment.getApplication(), ThemeStoreCategoryView.class).putExtra("name", "Nature").putExtra("key", "nature");
        ActivityController<ThemeStoreCategoryView> category = Robolectric.buildActivity(ThemeStoreCategoryView.class, nature).setup();
        listsAPageAndLoadsTheNextOnScroll(category.get().findViewById(R.id.themeStoreCategoryItemView));
        // Two pages loaded yet only 4 more threads: one request queue, with Volley's default of
        // four network dispatchers, serves both.
        assertEquals(before + 4, volleyThreads());
        category.pause().stop().destroy();
        // Destroying the screen stops that queue, so the count returns to its starting value.
        assertTrue(Await.until(() -> volleyThreads() == before));
    }

    @Test
    public void categoryPageCutOffByLeavingTheScreenLoadsOnReturn() {
        Intent nature = new Intent(RuntimeEnvironment.getApplication(), ThemeStoreCategoryView.class).putExtra("name", "Nature").putExtra("key", "nature");
        // Create, start and resume without setup: the main looper has not run, so the first page's
        // response has not been delivered.
        ActivityController<ThemeStoreCategoryView> category = Robolectric.buildActivity(ThemeStoreCategoryView.class, nature).create().start().resume();
        // the user leaves before the first page comes (the main looper has not run), then returns
        category.pause().stop();
        // Coming back must request the page again; the list fills to 20 and the loading indicator
        // is hidden.
        category.restart().resume();
        RecyclerView themes = category.get().findViewById(R.id.themeStoreCategoryItemView);
        assertTrue(Await.until(() -> themes.getAdapter().getItemCount() == 20));
        assertEquals(View.GONE, category.get().findViewById(R.id.themeStoreCategoryLoading).getVisibility());
    }

    @Test
    public void failedImageDownloadGivesTheDownloadButtonBack() {
        // Storage permission is granted so tapping download starts the download rather than a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent image = new Intent(RuntimeEnvironment.getApplication(), ThemeStoreThemePreview.class)
                .putExtra("url", "https://cdn.pixabay.com/photo/2024/01/01/nature-h1000_1280.jpg");
        Activity preview = Robolectric.buildActivity(ThemeStoreThemePreview.class, image).setup().get();
        // The preview image loads first, while the server still answers.
        assertTrue(Await.until(() -> ((ImageView) preview.findViewById(R.id.themeStorePreviewImageView)).getDrawable() != null));
        StubServer.stop(); // the network drops
        preview.findViewById(R.id.themeStorePreviewDownloadBtn).performClick();
        // The failure shows a toast, then the download button is visible again and the progress
        // indicator hidden.
        assertTrue(Await.until(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(View.VISIBLE, preview.findViewById(R.id.themeStorePreviewDownloadBtn).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.themeStorePreviewDownloadProgress).getVisibility());
    }

    @Test
    public void storeImageSavedAsThemeIsShownBehindTheKeyboardKeys() throws Exception {
        Intent image = new Intent(RuntimeEnvironment.getApplication(), ThemeStoreThemePreview.class)
                .putExtra("url", "https://cdn.pixabay.com/photo/2024/01/01/nature-h1000_1280.jpg");
        Activity preview = Robolectric.buildActivity(ThemeStoreThemePreview.class, image).setup().get();
        // only this preview's controls: no Flash Store download or "Add to keyboard" button
        assertNull(preview.findViewById(R.id.themeStoreThemePreviewAddKeyboardBtn));
        preview.findViewById(R.id.themeStoreSaveThemeBtn).performClick();
        // The save button starts the brightness screen, which is built here from the exact intent
        // the preview started.
        Activity brightness = Robolectric.buildActivity(ChangeImageContrast.class, shadowOf(preview).getNextStartedActivity()).setup().get();
        assertTrue(Await.until(() -> ((ImageView) brightness.findViewById(R.id.changeContrastImageView)).getDrawable() != null));
        // Saving from the brightness screen stores the image as the keyboard's theme.
        brightness.findViewById(R.id.saveImageButton).performClick();
        assertThemeSaved("image");

        KeyboardSession session = KeyboardSession.open(InputType.TYPE_CLASS_TEXT);
        // the keyboard comes up on screen: its views get their size and a frame is drawn
        ImageView behindKeys = session.service.getWindow().findViewById(R.id.keyboardTheme);
        View keyboard = (View) behindKeys.getParent();
        // A frame 480 wide and at most 800 high, laid out and pre-drawn as on screen, so the theme
        // view loads the saved image.
        keyboard.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        keyboard.layout(0, 0, keyboard.getMeasuredWidth(), keyboard.getMeasuredHeight());
        behindKeys.getViewTreeObserver().dispatchOnPreDraw();
        assertTrue(Await.until(() -> behindKeys.getDrawable() != null));
    }

    @Test
    public void gradientAndLiveThemesDownloadAndApply() {
        Intent chooser = new Intent(RuntimeEnvironment.getApplication(), KeyboardTheme.class).putExtra("resultType", "NotResult");
        Activity themes = Robolectric.buildActivity(KeyboardTheme.class, chooser).setup().get();
        RecyclerView gradients = themes.findViewById(R.id.gradientThemesView);
        // Tapping the first gradient downloads and applies it; the "Theme saved" toast marks the
        // end.
        gradients.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(Await.until(() -> "Theme saved".equals(ShadowToast.getTextOfLatestToast())));
        assertThemeSaved("gradient_color_theme");

        // The toast is cleared so the next wait cannot match the gradient's toast.
        ShadowToast.reset();
        RecyclerView live = themes.findViewById(R.id.liveThemesView);
        live.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A live theme opens a dialog, and its save button downloads and applies the theme.
        ShadowDialog.getLatestDialog().findViewById(R.id.liveThemeSaveBtn).performClick();
        assertTrue(Await.until(() -> "Theme saved".equals(ShadowToast.getTextOfLatestToast())));
        assertThemeSaved("live_theme");
    }

    @Test
    public void emojiStyleDownloads() {
        Activity emoji = Robolectric.buildActivity(EmojiDownload.class).setup().get();
        RecyclerView styles = emoji.findViewById(R.id.emojiStyleView);
        // The second emoji style is chosen and the download confirmed; success shows a toast and
        // leaves a non-empty font file under fonts.
        styles.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Await.until(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("Emoji Is Download Successful", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(emoji.getFilesDir(), "fonts/emoji-style.ttf").length() > 0);
    }
}
