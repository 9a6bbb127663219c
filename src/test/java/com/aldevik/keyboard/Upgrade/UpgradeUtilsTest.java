package com.aldevik.keyboard.Upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.aldevik.keyboard.MainActivity;
import com.aldevik.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        ((TextView) window.findViewById(R.id.phoneNumberInputEditText)).setText("0771234567");
        window.findViewById(R.id.phoneNumberValidateBtn).performClick();
        ShadowLooper.idleMainLooper();

        TextView error = window.findViewById(R.id.appUpgradeErrorView);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Please check your internet connection.", error.getText().toString());
        assertTrue(window.isShowing());
        assertNull(main.getSharedPreferences("upgrade_utils", Context.MODE_PRIVATE).getString(PaymentConfig.CARRIER_BILLING_SUBSCRIPTION_STATUS, null));
        assertEquals(View.VISIBLE, main.findViewById(R.id.getUpgradeApp).getVisibility());
    }
}
