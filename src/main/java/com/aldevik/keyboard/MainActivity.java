/*
 * Runs the keyboard app's home screen. On launch it first makes sure this app's input method is
 * enabled, handing off to the setup screen if not, and asks the user to switch to it if it is
 * enabled but not the default. It then wires the cards, drawer and bottom bar to other screens and
 * reacts to subscription changes by pausing or resuming ads. It also runs several one-time or
 * background tasks: a what's-new prompt after an upgrade, copying the bundled art database, a
 * store version check in an AsyncTask, and moving old clipboard data on a separate thread. Several
 * steps share the `keyboard_option` preferences and the `isEnabledKeyboard` flag, so the order of
 * calls in onCreate matters.
 */
package com.aldevik.keyboard;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.aldevik.keyboard.Account.MyProfile;
import com.aldevik.keyboard.DatabaseManage.ClipboardDatabaseHelper;
import com.aldevik.keyboard.Keyboard.SuggestKeyboardSettings;
import com.aldevik.keyboard.KeyboardTheme.KeyboardTheme;
import com.aldevik.keyboard.KeyboardTheme.ThemeStore.ThemeStoreMain;
import com.aldevik.keyboard.Tools.FlashClipBoardManager;
import com.aldevik.keyboard.Tools.PredictionManager;
import com.aldevik.keyboard.Tools.ShortWordManager;
import com.aldevik.keyboard.Upgrade.UpgradeUtils;
import com.aldevik.keyboard.stickers.StickerManager;
import com.aldevik.keyboard.store.sticker.StickerStoreHome;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Home activity; all setup happens in onCreate, and onResume and onDestroy add nothing beyond the
 * superclass.
 */
public class MainActivity extends AppCompatActivity {

    DrawerLayout drawerLayout;

    ImageView openNavigationMenuBtn;

    NavigationView navigationMenu;

    ImageButton myAccountOpenBtn;

    LinearLayout getKeyboardThemeBtn;

    LinearLayout getKeyboardSettings;

    LinearLayout goSuggestSettings;

    TextView suggestAlertText;

    LinearLayout getHelpCenter;

    LinearLayout getSticker;

    LinearLayout getUpgradeApp;

    LinearLayout removeAdsBtn;

    RelativeLayout bannerAdRemoveContainer;

    LinearLayout getStickerStore;

    LinearLayout bottomNavHomeBtn;

    LinearLayout bottomNavCustomEmojiBtn;

    LinearLayout bottomNavThemeStoreBtn;

    SharedPreferences sharedPreferences;

    /**
     * Set by CheckEnableKeyboard and later read by ShowSelectKeyboardDialog and NewUpdateAlert, so
     * it must be computed before either runs.
     */
    boolean isEnabledKeyboard = false;

    List<SuggestKeyboardSettings.SuggestSettings> suggestSettingsList;

    SuggestKeyboardSettings suggestKeyboardSettings;

    /**
     * App-private store for launch bookkeeping, holding the last seen version code and the art
     * database version. The editor is kept open for the life of the activity and shared by every
     * method that writes these keys.
     */
    SharedPreferences keyboardOption;
    SharedPreferences.Editor keyboardOptionEditor;

    UnityMediationUtils unityMediationUtils;

    UpgradeUtils upgradeUtils;

    /**
     * Only ever null here; the subscription callbacks check it before touching it.
     */
    LinearLayout mainBannerAdContainer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Created before the subscription listener below, whose callbacks pause or resume these
        // ads.
        unityMediationUtils = new UnityMediationUtils(this);

        // If the keyboard is not enabled, this starts the setup screen and calls finish().
        // finish() does not leave onCreate, so the view setup below still runs before the activity
        // closes.
        CheckEnableKeyboard();

        // Must come after CheckEnableKeyboard because it only acts when isEnabledKeyboard has been
        // set to true.
        ShowSelectKeyboardDialog();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Has to be assigned before showWhatIsNewAlert and saveFlashArtDb, which read and write
        // through keyboardOption and keyboardOptionEditor.
        keyboardOption = getSharedPreferences("keyboard_option", MODE_PRIVATE);
        keyboardOptionEditor = keyboardOption.edit();

        // With readAgain false, defaults from the preference XML are written only the first time,
        // so values the user has changed are not overwritten.
        PreferenceManager.setDefaultValues(this, R.xml.preference, false);

        drawerLayout = findViewById(R.id.drawerLayout);
        openNavigationMenuBtn = findViewById(R.id.openNavigationMenuBtn);
        navigationMenu = findViewById(R.id.navigationMenu);
        myAccountOpenBtn = findViewById(R.id.myAccountOpenBtn);
        getKeyboardThemeBtn = findViewById(R.id.getKeyboardThemeBtn);
        getKeyboardSettings = findViewById(R.id.getKeyboardSettings);
        goSuggestSettings = findViewById(R.id.goSuggestSettings);
        suggestAlertText = findViewById(R.id.suggestAlertText);
        getHelpCenter = findViewById(R.id.getHelpCenter);
        getSticker = findViewById(R.id.getSticker);
        getUpgradeApp = findViewById(R.id.getUpgradeApp);
        getStickerStore = findViewById(R.id.getStickerStore);
        removeAdsBtn = findViewById(R.id.removeAdsBtn);
        bannerAdRemoveContainer = findViewById(R.id.bannerAdRemoveContainer);

        goSuggestSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SuggestSettingsActivity.class);
                startActivity(intent);
            }
        });

        getKeyboardThemeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, KeyboardTheme.class);
                // The drawer's theme entry passes the same extra with the same value, so both ways
                // into the theme screen open it the same way.
                intent.putExtra("resultType", "NotResult");
                startActivity(intent);
            }
        });

        getKeyboardSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(intent);
            }
        });

        getHelpCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Helps.class);
                startActivity(intent);
            }
        });

        getSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), StickerManager.class);
                startActivity(intent);
            }
        });

        getUpgradeApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // upgradeUtils is only assigned further down in onCreate. A click can only arrive
                // after onCreate returns, by which time the field is set.
                upgradeUtils.openSubscriptionWindow();
            }
        });

        getStickerStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), StickerStoreHome.class);
                startActivity(intent);
            }
        });

        openNavigationMenuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(navigationMenu);
            }
        });

        // The close button lives in the drawer's header layout, not the activity layout, so it is
        // looked up from the first header view.
        View headerView = navigationMenu.getHeaderView(0);

        ImageButton closeNavigationMenuBtn = headerView.findViewById(R.id.closeNavigationMenuBtn);

        closeNavigationMenuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(navigationMenu);
            }
        });

        myAccountOpenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MyProfile.class);
                startActivity(intent);
            }
        });

        // Each drawer entry either starts a screen or opens an external link. Ids not listed fall
        // through and do nothing.
        navigationMenu.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId())
                {
                    case R.id.navMenuKeyboardThemes:
                        Intent intent = new Intent(MainActivity.this, KeyboardTheme.class);
                        intent.putExtra("resultType", "NotResult");
                        startActivity(intent);
                        break;
                    case R.id.navMenuShortWordManager:
                        Intent shortWordManagerIntent = new Intent(MainActivity.this, ShortWordManager.class);
                        startActivity(shortWordManagerIntent);
                        break;
                    case R.id.navMenuWhatsNew:
                        Intent whatIsNewIntent = new Intent(getApplicationContext(), WhatIsNew.class);
                        startActivity(whatIsNewIntent);
                        break;
                    case R.id.navMenuClipBoardManager:
                        Intent clipBoardManagerIntent = new Intent(MainActivity.this, FlashClipBoardManager.class);
                        startActivity(clipBoardManagerIntent);
                        break;
                    case R.id.navMenuSettings:
                        Intent settingsIntent = new Intent(MainActivity.this, SettingsActivity.class);
                        startActivity(settingsIntent);
                        break;
                    case R.id.navMenuReportProblem:
                        GoReportProblem();
                        break;
                    case R.id.navMenuFollowFbPage:
                        goFbPage();
                        break;
                    case R.id.navMenuAboutApp:
                        Intent aboutAppIntent = new Intent(MainActivity.this, AboutApp.class);
                        startActivity(aboutAppIntent);
                        break;
                    case R.id.navMenuReviewApp:
                        GoAppOnPlayStore();
                        break;

                    case R.id.navMenuPredictionManager:
                        Intent predictionManagerIntent = new Intent(MainActivity.this, PredictionManager.class);
                        startActivity(predictionManagerIntent);
                        break;
                }

                // Returning false tells NavigationView not to mark the tapped item as selected.
                return false;
            }
        });

        bottomNavHomeBtn = findViewById(R.id.bottomNavHomeBtn);
        bottomNavCustomEmojiBtn = findViewById(R.id.bottomNavCustomEmojiBtn);
        bottomNavThemeStoreBtn = findViewById(R.id.bottomNavThemeStoreBtn);

        bottomNavHomeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        bottomNavCustomEmojiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, EmojiDownload.class);
                startActivity(intent);
            }
        });

        bottomNavThemeStoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ThemeStoreMain.class);
                startActivity(intent);
            }
        });

        // Handles subscription state reported by UpgradeUtils. subscriptionChange pauses or
        // resumes ads and shows a dialog that cannot be cancelled. onSubscribed and onUnSubscribed
        // do the same for ads and hide or show the upgrade card and the ad-removal banner.
        upgradeUtils = new UpgradeUtils(this, new UpgradeUtils.OnUpgradeListener() {
            @Override
            public void subscriptionChange(boolean isSubscribed) {

                Log.d("MyTest", "Subscription Change - " + isSubscribed);

                if (isSubscribed)
                {
                    unityMediationUtils.pauseAds();
                    subscribedAlert();
                }
                else
                {
                    unityMediationUtils.resumeAds();
                    unSubscribedAlert();
                }

            }

            @Override
            public void paymentPending() {

                Log.d("MyTest", "Payment Pending");

            }

            @Override
            public void onSubscribed() {

                Log.d("MyTest", "Subscribed - ");

                unityMediationUtils.pauseAds();

                getUpgradeApp.setVisibility(View.GONE);
                bannerAdRemoveContainer.setVisibility(View.GONE);

                // The field may be null, so it is checked before its visibility is changed.
                if (mainBannerAdContainer != null)
                {
                    mainBannerAdContainer.setVisibility(View.GONE);
                }

            }

            @Override
            public void onUnSubscribed() {

                Log.d("MyTest", "Un Subscribed - ");

                unityMediationUtils.resumeAds();

                getUpgradeApp.setVisibility(View.VISIBLE);
                bannerAdRemoveContainer.setVisibility(View.VISIBLE);

                if (mainBannerAdContainer != null)
                {
                    mainBannerAdContainer.setVisibility(View.VISIBLE);
                }

            }
        });

        removeAdsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                upgradeUtils.openSubscriptionWindow();

            }
        });

        // Runs after the preferences are loaded. It compares the installed version code with the
        // one saved in keyboard_option.
        showWhatIsNewAlert();

        SuggestSettings();

        // On the first run this may show the system permission prompt over the what's-new dialog.
        GetPermission();

        // Copies the bundled art database on the main thread before the screen is shown, so a
        // large asset delays startup.
        saveFlashArtDb();

        // The page load runs off the main thread. The result comes back in onPostExecute on the
        // main thread, where the update dialog may be shown.
        new CheckNewUpdate().execute();

        // Started with the application context, so the background thread holds no reference to
        // this activity.
        AutoUpdateData autoUpdateData = new AutoUpdateData(getApplicationContext());
        autoUpdateData.start();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    void showWhatIsNewAlert()
    {
        try {
            // A missing key reads as 0, so a fresh install is lower than any real version code and
            // sees the dialog once.
            int savedVersion = keyboardOption.getInt("previous_version_code", 0);
            int currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;

            // Example: saved 0 and installed 5 shows the dialog and stores 5; on the next launch 5
            // < 5 is false, so nothing is shown until the version code rises again.
            if (savedVersion < currentVersion)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View layout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.window_what_is_new, null);
                builder.setView(layout);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();

                Button cancelWhatsNewAlert = layout.findViewById(R.id.cancelWhatsNewAlert);
                Button goWhatsNewBtn = layout.findViewById(R.id.goWhatsNewBtn);

                cancelWhatsNewAlert.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

                goWhatsNewBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        alertDialog.dismiss();

                        Intent intent = new Intent(getApplicationContext(), WhatIsNew.class);
                        startActivity(intent);
                    }
                });

                // Saved as soon as the dialog is shown, not when a button is pressed, so closing
                // the app without tapping still counts as having seen it.
                keyboardOptionEditor.putInt("previous_version_code", currentVersion);
                keyboardOptionEditor.apply();
            }

        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be looked up, no dialog is shown and the saved version is left
            // as it was.
            e.printStackTrace();
        }

    }

    void SuggestSettings()
    {
        suggestKeyboardSettings = new SuggestKeyboardSettings(this);
        // The number of returned entries is the count of pending suggestions shown on the card; an
        // empty list hides the card.
        suggestSettingsList= suggestKeyboardSettings.Check();

        if (suggestSettingsList.size() != 0)
        {
            suggestAlertText.setText("Make the settings we suggest to get a best keyboard experience.(Suggest Settings - " + suggestSettingsList.size() + ")");
            goSuggestSettings.setVisibility(View.VISIBLE);
        }
        else
        {
            goSuggestSettings.setVisibility(View.GONE);
        }

    }

    void CheckEnableKeyboard()
    {
        // Reset first so a value left over from an earlier call cannot keep the flag true.
        isEnabledKeyboard = false;

        String APP_PACKAGE = this.getPackageName();

        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        List<InputMethodInfo> imis = imm.getEnabledInputMethodList();

        for (InputMethodInfo imi : imis)
        {
            // Matches on package name alone, so any input method this app provides counts as
            // enabled.
            if (imi.getPackageName().equals(APP_PACKAGE))
            {
                isEnabledKeyboard = true;
            }
        }

        // Sends the user to setup and closes this screen when none of the app's input methods is
        // enabled.
        if (!isEnabledKeyboard)
        {
            Intent intent = new Intent(MainActivity.this, Install.class);
            startActivity(intent);
            finish();
        }
    }

    void ShowSelectKeyboardDialog()
    {

        if (isEnabledKeyboard)
        {
            // The secure setting holds the current default input method as a flattened component
            // name, package then `/` then class.
            String default_keyboard = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.DEFAULT_INPUT_METHOD);

            // Any other default, including null when the setting is unset, shows the bottom sheet
            // asking the user to switch.
            if (!"com.aldevik.keyboard/.Keyboard.FlashKeyboard".equals(default_keyboard))
            {
                final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(MainActivity.this);
                bottomSheetDialog.setCancelable(true);
                View layout = LayoutInflater.from(MainActivity.this).inflate(R.layout.select_flash_keyboard_layout, null);
                Button flashBoardActiveBtn = layout.findViewById(R.id.flashBoardActiveBtn);
                bottomSheetDialog.setContentView(layout);
                bottomSheetDialog.show();

                flashBoardActiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        InputMethodManager mgr = (InputMethodManager) getApplicationContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Opens the system picker; the choice is made there, and the sheet is
                        // dismissed without waiting for a result.
                        mgr.showInputMethodPicker();
                        bottomSheetDialog.dismiss();
                    }
                });
            }

        }

    }

    void saveFlashArtDb()
    {

        // A missing key reads as 1, so the asset is copied on first launch. Once the copy
        // succeeds, 2 is stored and later launches skip it. If the copy throws, the key stays
        // below 2 and the copy is tried again on the next launch.
        if (2 > keyboardOption.getInt("flash_art_database_version", 1))
        {
            // Resolves to the app's private databases folder for this name.
            File db = getApplicationContext().getDatabasePath("flashArt.db");

            if (db.exists())
            {
                // An older copy is removed so the fresh asset replaces it rather than being
                // skipped by the check below.
                db.delete();
            }

            if (!db.exists())
            {
                try {
                    InputStream is = getAssets().open("flashArt.db");
                    // Written where the art panel reads it; the folder is missing on a fresh install.
                    db.getParentFile().mkdirs();
                    OutputStream os = new FileOutputStream(db);
                    byte[] buffer = new byte[1024];
                    int len;
                    // Copies in 1024-byte chunks until read reports no more data.
                    while ((len = is.read(buffer)) > 0) {
                        os.write(buffer, 0, len);
                    }
                    os.flush();
                    os.close();
                    is.close();

                    // Written only after both streams are closed, so a failed copy does not mark
                    // the database as current.
                    keyboardOptionEditor.putInt("flash_art_database_version", 2);
                    keyboardOptionEditor.apply();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    void NewUpdateAlert()
    {
        // Only offered when the keyboard is enabled, since otherwise this activity is already
        // handing off to the setup screen.
        if (isEnabledKeyboard)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            View layout = getLayoutInflater().inflate(R.layout.new_update_alert_layout , null);

            Button updateLaterBtn =  layout.findViewById(R.id.updateLaterBtn);
            Button updateNowBtn =  layout.findViewById(R.id.updateNowBtn);

            updateNowBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog stays open after the store page is launched; only Later dismisses
                    // it.
                    GoAppOnPlayStore();
                }
            });

            builder.setView(layout);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

            updateLaterBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

        }

    }

    void GetPermission()
    {

        // Runtime permission requests exist only from API 23 on; older versions grant the manifest
        // permissions at install.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // Only write access is checked, but both read and write are requested together.
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) == PackageManager.PERMISSION_DENIED)
            {
                String [] permission = {Manifest.permission.READ_EXTERNAL_STORAGE , Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // Request code 1 is passed, but this activity does not override the permission
                // result callback, so the user's answer is not handled here.
                ActivityCompat.requestPermissions(this, permission, 1);
            }
        }

    }

    void GoReportProblem()
    {
        Uri uri = Uri.parse("https://chat.example/t/000000000000000");
        // Opened with a plain VIEW intent, so whichever installed app handles web links shows it.
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    void GoAppOnPlayStore()
    {
        // Opens the app's own store listing. The store version check and the update dialog both
        // lead here.
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.aldevik.keyboard");
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    void goFbPage()
    {
        Uri uri = Uri.parse("https://social.example/keyboard-page");
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    void unSubscribedAlert()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancellable, so the user must pick one of the two buttons to leave it.
        builder.setCancelable(false);
        View layout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.window_un_subscribed, null);
        builder.setView(layout);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        Button unSubscribedWindowCloseBtn = layout.findViewById(R.id.unSubscribedWindowCloseBtn);
        Button unSubscribedWindowSubscribeBtn = layout.findViewById(R.id.unSubscribedWindowSubscribeBtn);

        unSubscribedWindowCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        unSubscribedWindowSubscribeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
                // The dialog is dismissed before the subscription window opens, so it does not
                // stay under it.
                upgradeUtils.openSubscriptionWindow();

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    void subscribedAlert()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancellable; the OK button is the only way out.
        builder.setCancelable(false);
        View layout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.window_subscribed, null);
        builder.setView(layout);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        Button subscribedWindowOkBtn = layout.findViewById(R.id.subscribedWindowOkBtn);

        subscribedWindowOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();

            }
        });
    }

    // Reads the published version from the store page and offers an update when it is newer
    private class CheckNewUpdate extends AsyncTask<Void,String,String>
    {

        @Override
        protected String doInBackground(Void... voids) {
            try {
                Document document = Jsoup.connect("https://play.google.com/store/apps/details?id="
                        + getPackageName() + "&hl=it")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();

                Elements versionElements = document.select(".hAyfc .htlgb");
                Element versionElement = versionElements.get(7);
                return versionElement.ownText();

            } catch (Exception e)
            {
                return null;
            }

        }

        @Override
        protected void onPostExecute(String publishedVersion) {
            super.onPostExecute(publishedVersion);

            // A screen closed or rotated away while the page loaded has no window for the dialog.
            if (isFinishing() || isDestroyed()) return;

            try {
                // Compared against versionName, the human-readable version string, not the integer
                // code used for the what's-new check.
                String currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                String[] currentParts = currentVersion.split("\\.");

                // Null means the page could not be read; an empty string means the matched element
                // had no text. Neither case shows a dialog.
                if (publishedVersion != null)
                {
                    if (!publishedVersion.isEmpty())
                    {
                        // The parts between the dots are compared in order as whole numbers, a
                        // missing part counting as 0. For example, an installed "1.2.3" against a
                        // published "1.3.0" offers the update, and "1.10" against "1.9" does not.
                        String[] publishedParts = publishedVersion.split("\\.");
                        int compare = 0;
                        // The loop ends at the first part that differs. Equal versions such as
                        // "2.0" and "2" run every index with compare left at 0, so no dialog is
                        // shown.
                        for (int i = 0; compare == 0 && i < Math.max(currentParts.length, publishedParts.length); i++)
                        {
                            compare = Integer.compare(i < currentParts.length ? Integer.parseInt(currentParts[i]) : 0,
                                    i < publishedParts.length ? Integer.parseInt(publishedParts[i]) : 0);
                        }
                        // Only a published version strictly greater than the installed one leads
                        // to the dialog.
                        if (compare < 0)
                        {
                            NewUpdateAlert();
                        }
                    }
                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                // A part that is not a whole number, such as "1.2-beta", throws here, and the
                // check ends without any dialog.
                e.printStackTrace();
            }

        }
    }

    // Backs up the old clipboard database, moves its clips into the current one
    // and removes the old file once every clip is found in the new database
    static class AutoUpdateData extends Thread
    {

        /**
         * Expected to be the application context, since the thread outlives no particular screen.
         */
        Context context;

        public AutoUpdateData(Context context) {
            this.context = context;
        }

        public interface OnActionListener{

            void onStart();
        }

        @Override
        public void run() {

            // Nothing happens when the old database file is absent, which is the case on fresh
            // installs and after a completed move.
            File oldDataBase =  context.getDatabasePath("clip_board.db");

            if (oldDataBase.exists())
            {
                // The backup goes under the app's private files folder, creating the nested path
                // on first use.
                File storage = new File(context.getFilesDir(), "Flash Board/backup/data");

                if (!storage.exists())
                {
                    storage.mkdirs();
                }

                // The backup is a raw byte copy of the old file. If it fails, the exception is
                // only printed and the move below still proceeds.
                try {
                    InputStream ins = new FileInputStream(oldDataBase);
                    OutputStream out = new FileOutputStream(new File(storage, oldDataBase.getName()));
                    byte[] bytes = new byte[1024];
                    int length;

                    while ((length = ins.read(bytes)) != -1)
                    {
                        out.write(bytes, 0, length);
                    }

                    ins.close();
                    out.flush();
                    out.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }

                ClipboardDatabaseHelper databaseHelper = new ClipboardDatabaseHelper(context);
                // CREATE_IF_NECESSARY would create an empty file, but this point is only reached
                // when the file already exists.
                SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(oldDataBase.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
                Cursor data = sqLiteDatabase.rawQuery("SELECT*FROM clip_board", null);
                if (data.getCount() > 0)
                {
                    while (data.moveToNext())
                    {
                        // Each old row's second column, as text, and third column, as an integer,
                        // are added to the new database with the current time instead of any
                        // stored time.
                        databaseHelper.addClip(data.getString(1), data.getInt(2), System.currentTimeMillis());
                    }
                }
                data.close();

                // A second pass over the same table confirms that every old clip's text can be
                // found in the new database before anything is deleted.
                Cursor check = sqLiteDatabase.rawQuery("SELECT*FROM clip_board", null);
                boolean isDataOk = true;
                // An empty old table leaves isDataOk true, so the old file is deleted with nothing
                // moved.
                if (check.getCount() > 0)
                {
                    while (check.moveToNext())
                    {
                        if (!databaseHelper.isClipOk(check.getString(1)))
                        {
                            isDataOk = false;
                        }
                    }
                }
                check.close();

                // If any clip fails the check, the old file stays. Each later launch then repeats
                // the backup, copy and check.
                if (isDataOk)
                {
                    // SQLite keeps a `-journal` file beside the database, so it is removed
                    // together with the old file.
                    File journalFile = context.getDatabasePath(oldDataBase.getName() + "-journal");
                    if (journalFile.exists())
                    {
                        journalFile.delete();
                    }
                    oldDataBase.delete();
                }

            }

        }
    }

}
