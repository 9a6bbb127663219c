/*
 * Exercises the upgrade and update-check flows of MainActivity against the LocalServer rule. The
 * carrier billing test walks through phone number, one-time code and a declined payment. The
 * update tests mark the app's keyboard as enabled and as the default input method, set the
 * installed version name, and then look for an update button in every shown dialog. Each test
 * replaces the AsyncTask executor: Runnable::run makes background work run inline, while
 * collecting the runnables lets a test run them only after the activity has been destroyed.
 */
package com.aldevik.keyboard.Upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.aldevik.keyboard.Await;
import com.aldevik.keyboard.Keyboard.FlashKeyboard;
import com.aldevik.keyboard.LocalServer;
import com.aldevik.keyboard.MainActivity;
import com.aldevik.keyboard.R;
import com.aldevik.keyboard.SettingsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpgradeNetworkTest {
    @Rule
    public final LocalServer server = new LocalServer();

    @Test
    public void upgradeWithNumberAndCodeEndsUnpaid() {
        // With each task run inline, the network requests complete during the click, and idling
        // the looper delivers their results before the dialog is checked.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.getUpgradeApp).performClick();
        ShadowLooper.idleMainLooper();
        Dialog window = ShadowDialog.getLatestDialog();
        ((TextView) window.findViewById(R.id.phoneNumberInputEditText)).setText("0771234567");
        window.findViewById(R.id.phoneNumberValidateBtn).performClick();
        ShadowLooper.idleMainLooper();
        // Once the number is accepted, the one-time code section is expected to be shown.
        assertEquals(View.VISIBLE, window.findViewById(R.id.carrierBillingOTPVerifyContainer).getVisibility());
        ((TextView) window.findViewById(R.id.carrierBillingOTPInput)).setText("123456");
        window.findViewById(R.id.carrierBillingOTPVerifyBtn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, window.findViewById(R.id.paymentDeclineContainer).getVisibility());
        // After a decline, no subscription status is saved in the "upgrade_utils" preferences and
        // the upgrade button stays visible.
        assertNull(main.getSharedPreferences("upgrade_utils", Context.MODE_PRIVATE).getString(PaymentConfig.CARRIER_BILLING_SUBSCRIPTION_STATUS, null));
        assertEquals(View.VISIBLE, main.findViewById(R.id.getUpgradeApp).getVisibility());
    }

    @Test
    public void updateCheckOffersNothingWhenTheStoreHasThisVersion() {
        // the keyboard is enabled and chosen, so the home screen may offer an update
        Context context = RuntimeEnvironment.getApplication();
        // An InputMethodInfo for this package's FlashKeyboard service, so the enabled list holds
        // the app's own keyboard.
        InputMethodInfo keyboard = new InputMethodInfo(context.getPackageName(), FlashKeyboard.class.getName(), "Flash Board", SettingsActivity.class.getName());
        Shadows.shadowOf((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(Collections.singletonList(keyboard));
        // The default input method is given in package/.Class short form; with the enabled list,
        // the home screen treats the keyboard as chosen.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.aldevik.keyboard/.Keyboard.FlashKeyboard");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // Every shown dialog is checked, not just the latest, so an update dialog followed by some
        // other dialog would still fail the test.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertNull(shown.findViewById(R.id.updateNowBtn));
        }
    }

    /** The keyboard enabled and chosen, and the installed app of this version; the store page shows the build's own. */
    private static void keyboardChosenWithInstalledVersion(String versionName) {
        Context context = RuntimeEnvironment.getApplication();
        InputMethodInfo keyboard = new InputMethodInfo(context.getPackageName(), FlashKeyboard.class.getName(), "Flash Board", SettingsActivity.class.getName());
        Shadows.shadowOf((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(Collections.singletonList(keyboard));
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.aldevik.keyboard/.Keyboard.FlashKeyboard");
        // Writes the versionName in Robolectric's mutable PackageInfo for this package, which is
        // where the app reads its own installed version.
        Shadows.shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = versionName;
    }

    @Test
    public void updateCheckOffersTheStoreVersionWhenALaterPartIsLonger() {
        // 5.5.10.0 is older than the store's 5.6.1.4, though it has more digits
        keyboardChosenWithInstalledVersion("5.5.10.0");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        boolean offered = false;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // The versions are compared part by part: 5 equals 5, then 5 is below 6, so the
            // store's version is newer and some dialog must hold the update button.
            offered |= shown.findViewById(R.id.updateNowBtn) != null;
        }
        assertTrue(offered);
    }

    @Test
    public void updateFoundAfterTheScreenClosedShowsNoDialog() {
        keyboardChosenWithInstalledVersion("5.6.1.3");
        List<Runnable> fetches = new ArrayList<>();
        // Collecting the tasks keeps the fetch from running while the activity is set up.
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The activity is destroyed before any fetch has run.
        main.pause().stop().destroy();
        // The size is read again on each pass, so a task added by a running task is also run.
        for (int i = 0; i < fetches.size(); i++) {
            fetches.get(i).run();
        }
        // Delivers any results the fetches posted to the main looper, which now reach an activity
        // that has already been destroyed.
        ShadowLooper.idleMainLooper();
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertNull(shown.findViewById(R.id.updateNowBtn));
        }
    }
}
