/*
 * Wraps a BillingProcessor for a single subscription product and reports its state to an
 * OnUpgradeActionListener. The constructor initializes billing and reports the current state
 * through subscribed or unSubscribed; once billing is ready, owned purchases are reloaded and the
 * state is reported again. The owning activity must forward activity results to
 * handleActivityResult and call release when done.
 */
package com.aldevik.keyboard;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

public class UpgradeUtils implements BillingProcessor.IBillingHandler {

    // keys
    String LICENCE_KEY = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
    /**
     * Product id used by isSubscribed and subscribe, and matched against purchased product ids.
     */
    String SUBSCRIPTION_ID = "subscription_3_months";

    // variables
    Activity context;
    OnUpgradeActionListener actionListener;

    // google billing
    BillingProcessor billingProcessor;

    public UpgradeUtils(Activity context, OnUpgradeActionListener onUpgradeActionListener) {
        this.context = context;
        this.actionListener = onUpgradeActionListener;


        // This object is the IBillingHandler, so the processor's callbacks come back here.
        billingProcessor = new BillingProcessor(context, LICENCE_KEY, this);
        billingProcessor.initialize();

        if (billingProcessor.isSubscribed(SUBSCRIPTION_ID))
            onUpgradeActionListener.subscribed();
        else
            onUpgradeActionListener.unSubscribed();
    }

    // billing processor
    @Override
    public void onProductPurchased(@NonNull String s, @Nullable TransactionDetails transactionDetails) {
        // Only a purchase of SUBSCRIPTION_ID triggers the subscribed handling; other product ids
        // are ignored.
        if (s != null) {
            if (s.equals(SUBSCRIPTION_ID)) {
                subChangeSubscribed();
            }
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int i, @Nullable Throwable throwable) {
    }

    @Override
    public void onBillingInitialized() {
        // Refreshes owned purchases before the check, so this second report can differ from the
        // one made in the constructor.
        billingProcessor.loadOwnedPurchasesFromGoogle();

        if (billingProcessor.isSubscribed(SUBSCRIPTION_ID)) {
            subChangeSubscribed();
            actionListener.subscribed();
        } else {
            subChangeCancelSubscription();
            actionListener.unSubscribed();
        }
    }

    // google billing
    public void subscribe() {
        if (billingProcessor != null) billingProcessor.subscribe(context, SUBSCRIPTION_ID);
    }


    public void release() {
        if (billingProcessor != null) billingProcessor.release();
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // True means the billing processor consumed the result and the activity skips its own
        // handling.
        return billingProcessor.handleActivityResult(requestCode, resultCode, data);
    }

    void subChangeSubscribed() {

    }

    void subChangeCancelSubscription() {

    }


    public interface OnUpgradeActionListener {
        void subscribed();

        void unSubscribed();

        void subscribeChange(boolean subscription);
    }

}
