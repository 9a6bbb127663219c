/*
 * Covers the carrier billing upgrade from MainActivity when the billing server gives no answer,
 * along with the state kept in the "upgrade_utils" preferences. The first test checks number
 * validation, the connection error message, and that nothing is saved. The second test seeds the
 * preferences before each activity is built, so the saved status is read at startup. REGISTERED
 * hides the upgrade button and turns ads off. REG_PENDING keeps the button, which opens the
 * pending-payment window; its retry fails and leaves the status as it was.
 */
package com.aldevik.keyboard.Upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.aldevik.keyboard.MainActivity;
import com.aldevik.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class UpgradeUtilsTest {
    @Test
    public void upgradeWindowTakesANumberAndReportsItCouldNotSubscribeWithoutBillingServer() {
        // the billing request (an AsyncTask) runs at once and gets no answer
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.getUpgradeApp).performClick();
        ShadowLooper.idleMainLooper();
        Dialog window = ShadowDialog.getLatestDialog();
        TextView number = window.findViewById(R.id.phoneNumberInputEditText);
        TextView error = window.findViewById(R.id.appUpgradeErrorView);
        // "07712" has five digits, shorter than the 07xxxxxxxx or 7xxxxxxxx shapes the message
        // names, so it is rejected at once and no looper idle is needed before checking the error.
        number.setText("07712");
        window.findViewById(R.id.phoneNumberValidateBtn).performClick();
        assertEquals("ඔබගේ දුරකතන අංකය නිවැරදිව ඇතුලත් කරන්න (උදා : 07xxxxxxxx හෝ 7xxxxxxxx).", error.getText().toString());

        number.setText("0771234567");
        window.findViewById(R.id.phoneNumberValidateBtn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, error.getVisibility());
        // A well-formed number reaches the billing request, which fails, and the window stays open
        // showing the connection message.
        assertEquals("Please check your internet connection.", error.getText().toString());
        assertTrue(window.isShowing());
        // A failed request saves no subscription status.
        assertNull(main.getSharedPreferences("upgrade_utils", Context.MODE_PRIVATE).getString(PaymentConfig.CARRIER_BILLING_SUBSCRIPTION_STATUS, null));
        assertEquals(View.VISIBLE, main.findViewById(R.id.getUpgradeApp).getVisibility());
    }

    @Test
    public void savedSubscriptionKeepsAdsOffAndASavedPendingPaymentOpensThePendingWindow() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SharedPreferences upgrade = RuntimeEnvironment.getApplication().getSharedPreferences("upgrade_utils", Context.MODE_PRIVATE);
        // commit writes synchronously, so both values are stored before the activity below is
        // built.
        upgrade.edit().putString(PaymentConfig.CARRIER_BILLING_SUBSCRIPTION_ID, "tel:94771234567")
                .putString(PaymentConfig.CARRIER_BILLING_SUBSCRIPTION_STATUS, "REGISTERED").commit();
        MainActivity subscribed = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, subscribed.findViewById(R.id.getUpgradeApp).getVisibility());
        // "show_ads" is read with a default of true, so false means the subscribed startup wrote
        // it.
        assertFalse(subscribed.getSharedPreferences("ads", Context.MODE_PRIVATE).getBoolean("show_ads", true));

        // Only the status changes; the saved subscription id stays in place.
        upgrade.edit().putString(PaymentConfig.CARRIER_BILLING_SUBSCRIPTION_STATUS, "REG_PENDING").commit();
        MainActivity pending = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, pending.findViewById(R.id.getUpgradeApp).getVisibility());
        pending.findViewById(R.id.getUpgradeApp).performClick();
        Dialog window = ShadowDialog.getLatestDialog();
        window.findViewById(R.id.subscriptionPaymentPendingAlertUpgradeBtn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Please check your internet connection.", ((TextView) window.findViewById(R.id.pendingPaymentDialogErrorView)).getText().toString());
        // The failed retry leaves the saved status as REG_PENDING.
        assertEquals("REG_PENDING", upgrade.getString(PaymentConfig.CARRIER_BILLING_SUBSCRIPTION_STATUS, null));
    }
}
