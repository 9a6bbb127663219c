/*
 * Robolectric tests launch MainActivity under different input-method setups and check where it
 * sends the user, which databases and preferences it installs, which screens its buttons and
 * drawer items start, and which dialogs it shows. Before each test the storage permission is
 * granted. Most tests then call enableAndSelectKeyboard before building the activity; the first
 * test skips it and sees the launch hand off to Install. inShownDialog looks through the dialogs
 * Robolectric recorded, so a test can reach a dialog's buttons without holding a reference to the
 * dialog.
 */
package com.aldevik.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.aldevik.keyboard.DatabaseManage.ClipboardDatabaseHelper;
import com.aldevik.keyboard.Keyboard.Clipboard.DatabaseManage.ClipboardSqLiteHelper;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs before every test in this class, so each launch starts with WRITE_EXTERNAL_STORAGE
     * already granted to the shadow application.
     */
    @Before
    public void storageAlreadyAllowed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The keyboard enabled in the system list and chosen as the default input method. */
    static void enableAndSelectKeyboard() {
        Application app = RuntimeEnvironment.getApplication();
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // One enabled entry whose package and service class name this app's keyboard service.
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(new InputMethodInfo(
                "com.aldevik.keyboard", "com.aldevik.keyboard.Keyboard.FlashKeyboard", "Flash Keyboard", null)));
        // The default-IME setting uses the "package/.RelativeClass" form for the same service, so
        // the keyboard is both enabled and chosen; keyboardEnabledButNotChosenOffersTheChoice
        // overwrites only this value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                "com.aldevik.keyboard/.Keyboard.FlashKeyboard");
    }

    @Test
    public void newUserGoesThroughInstallToEnableKeyboard() throws Exception {
        // With no keyboard enabled, launch must start Install and finish MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Install.class.getName(), install.getComponent().getClassName());
        assertTrue(main.isFinishing());

        // Install must then start its next screen; the loop polls up to 100 times at 100 ms (about
        // 10 s). Each pass sleeps so work outside the main looper can advance, then idles the
        // looper so anything posted to it runs.
        ShadowActivity installShadow = shadowOf(Robolectric.buildActivity(Install.class, install).setup().get());
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = installShadow.getNextStartedActivity();
        }
        assertEquals(EnableKeyboard.class.getName(), next.getComponent().getClassName());
        // Install must have left a non-empty suggestions database behind.
        assertTrue(main.getDatabasePath("KeyboardSuggestions.db").length() > 0);
    }

    @Test
    public void launchInstallsTheArtDatabaseTheKeyboardReads() {
        enableAndSelectKeyboard();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only the keyboard setup happens first, so this launch is the one that installs
        // flashArt.db.
        assertTrue(main.getDatabasePath("flashArt.db").length() > 0);
        // The version is read with a default of 1, so getting 2 shows the launch wrote it.
        assertEquals(2, main.getSharedPreferences("keyboard_option", Context.MODE_PRIVATE).getInt("flash_art_database_version", 1));
    }

    @Test
    public void homeButtonsAndDrawerItemsOpenTheirScreens() {
        enableAndSelectKeyboard();
        // With checkActivities on, startActivity throws for an intent that no declared activity
        // resolves, so every button below must name a real screen.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        // When the keyboard is enabled and chosen, launch starts no other screen.
        assertEquals(null, shadow.getNextStartedActivity());
        assertTrue(((TextView) main.findViewById(R.id.suggestAlertText)).getText().toString().endsWith("(Suggest Settings - 2)"));

        // buttons and screens are parallel arrays: the i-th button must open the class named by
        // the i-th entry under the package prefix.
        int[] buttons = {R.id.goSuggestSettings, R.id.getKeyboardThemeBtn, R.id.getKeyboardSettings, R.id.getHelpCenter,
                R.id.getSticker, R.id.getStickerStore, R.id.myAccountOpenBtn, R.id.bottomNavCustomEmojiBtn,
                R.id.bottomNavThemeStoreBtn};
        String[] screens = {"SuggestSettingsActivity", "KeyboardTheme.KeyboardTheme", "SettingsActivity", "Helps",
                "stickers.StickerManager", "store.sticker.StickerStoreHome", "Account.MyProfile", "EmojiDownload",
                "KeyboardTheme.ThemeStore.ThemeStoreMain"};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against its own start.
            assertEquals("com.aldevik.keyboard." + screens[i], shadow.getNextStartedActivity().getComponent().getClassName());
        }

        NavigationView drawer = main.findViewById(R.id.navigationMenu);
        int[] items = {R.id.navMenuKeyboardThemes, R.id.navMenuShortWordManager, R.id.navMenuWhatsNew,
                R.id.navMenuClipBoardManager, R.id.navMenuSettings, R.id.navMenuAboutApp, R.id.navMenuPredictionManager};
        String[] itemScreens = {"KeyboardTheme.KeyboardTheme", "Tools.ShortWordManager", "WhatIsNew",
                "Tools.FlashClipBoardManager", "SettingsActivity", "AboutApp", "Tools.PredictionManager"};
        for (int i = 0; i < items.length; i++) {
            drawer.getMenu().performIdentifierAction(items[i], 0);
            Intent started = shadow.getNextStartedActivity();
            assertEquals("com.aldevik.keyboard." + itemScreens[i], started.getComponent().getClassName());
            // Only the first drawer item, the themes screen, is also checked for the resultType
            // extra.
            if (i == 0) assertEquals("NotResult", started.getStringExtra("resultType"));
        }

        // Checking is turned off here because the review item's view intent points at the app's
        // store listing, which no activity in the test resolves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        drawer.getMenu().performIdentifierAction(R.id.navMenuReviewApp, 0);
        Intent review = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.aldevik.keyboard", review.getDataString());
    }

    /** The view with this id in any dialog the screen has shown, or null. */
    static View inShownDialog(int id) {
        // The shown-dialog list keeps every dialog since the last ShadowDialog.reset, so a match
        // may come from an earlier launch in the same test.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.findViewById(id);
            if (view != null) return view;
        }
        return null;
    }

    @Test
    public void keyboardEnabledButNotChosenOffersTheChoice() {
        enableAndSelectKeyboard();
        // The keyboard stays enabled, but another input method is now the default.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD, "com.other/.Ime");
        Robolectric.buildActivity(MainActivity.class).setup();
        // That state must bring up a dialog holding the activate button.
        assertNotNull(inShownDialog(R.id.flashBoardActiveBtn));
    }

    @Test
    public void whatsNewIsOfferedOncePerVersion() {
        enableAndSelectKeyboard();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Enabled and chosen, so the choose-keyboard dialog must not appear.
        assertNull(inShownDialog(R.id.flashBoardActiveBtn));
        // A first launch must show the what's-new dialog; its button opens WhatIsNew.
        inShownDialog(R.id.goWhatsNewBtn).performClick();
        assertEquals(WhatIsNew.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Clearing the recorded dialogs means the next check sees only what the second launch
        // shows.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The second launch in the same app state must not offer what's new again.
        assertNull(inShownDialog(R.id.goWhatsNewBtn));
    }

    @Test
    public void clipsOfTheOldClipboardAreMovedIntoTheCurrentOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Writing a clip through the old helper creates the old clip_board.db.
        new ClipboardSqLiteHelper(context).addClip("an old clip");
        enableAndSelectKeyboard();
        Robolectric.buildActivity(MainActivity.class).setup();
        File old = context.getDatabasePath("clip_board.db");
        // The move may still be running after setup returns, so this polls up to 50 times at 100
        // ms for the old file to go.
        for (int i = 0; i < 50 && old.exists(); i++) Thread.sleep(100);

        assertFalse(old.exists());
        // The old database must be gone, kept as a backup under the files directory, and its clip
        // readable through the current helper.
        assertTrue(new File(context.getFilesDir(), "Flash Board/backup/data/clip_board.db").exists());
        assertTrue(new ClipboardDatabaseHelper(context).isClipOk("an old clip"));
    }
}
