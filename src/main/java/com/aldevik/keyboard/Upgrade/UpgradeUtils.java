/*
 * Drives the premium upgrade flow for carrier billing and keeps the result in a private
 * SharedPreferences file. The constructor reads the stored status, reports subscribed or
 * unsubscribed to the OnUpgradeListener and, for a registered or pending status, asks the server
 * to recheck it. openSubscriptionWindow shows either a pending-payment alert or a bottom sheet
 * where the user picks a provider, enters a phone number and then a six-digit OTP. Each network
 * step reports back through the OnActionListener callbacks below, which swap visible panels, show
 * errors, save the provider, subscription id and status, and notify the listener.
 */
package com.aldevik.keyboard.Upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.aldevik.keyboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for the three request classes, so every network result returns to the
 * callbacks below. Those callbacks share the view fields and the preferences editor.
 */
public class UpgradeUtils implements SendSubscriptionRequest.OnActionListener, SendSubscriptionOTP.OnActionListener, GetSubscriptionStatus.OnActionListener {
    /**
     * Created only in openSubscriptionWindow, and the view fields below are bound there too.
     * Callbacks that touch the sheet's views therefore expect the window to have been opened
     * first.
     */
    BottomSheetDialog bottomSheetDialog;
    /**
     * Panels of the bottom sheet. Each step hides the others and shows the one it needs, so
     * roughly one panel is on screen at a time.
     */
    LinearLayout upgradePaymentMethodContainer,googlePayBillingContainer,carrierBillingContainer,upgradeProgressContainer,carrierBillingOTPVerifyContainer,paymentDeclineContainer,paymentAcceptContainer;
    AppCompatButton phoneNumberValidateBtn,upgradeUtilsCancelDialogBtn,carrierBillingOTPVerifyBtn,upgradeUtilsPaymentDeclineActionBtn,upgradeUtilsPaymentAcceptActionBtn;
    AppCompatEditText phoneNumberInputEditText,carrierBillingOTPInput;
    AppCompatTextView appUpgradeErrorView,carrierBillingPriceView,unRegHelpTextView;
    Activity context;
    Spinner upgradePaymentMethodsSpinner;
    ArrayAdapter<String> paymentMethodAdapter;
    /**
     * Parallel lists: index i of paymentMethodList is the spinner label and index i of
     * paymentMethodValueList is its payment method, so both must be appended together.
     */
    List<String> paymentMethodList,paymentMethodValueList;
    /**
     * Set on each spinner selection to the payment method value at the chosen index.
     */
    String selectedPaymentMethod=null;
    OnUpgradeListener upgradeListener;
    /**
     * Kept in a field so the cancel button and the unregister callback can dismiss the same alert
     * that showPendingPaymentAlert created.
     */
    AlertDialog paymentPendingAlertDialog=null;

    /**
     * The stored provider, subscription id and status live here and outlast the process;
     * openSubscriptionWindow and initializeCarrierBilling decide what to show from them.
     */
    SharedPreferences sharedPreferences;
    /**
     * One editor is reused for every write, and each write ends with apply().
     */
    SharedPreferences.Editor editor;

    /**
     * Construction already triggers a listener callback and may start a status request, so
     * upgradeListener must be ready to receive calls before this returns.
     */
    public UpgradeUtils(Activity context, OnUpgradeListener upgradeListener) {
        this.context = context;
        this.upgradeListener = upgradeListener;

        sharedPreferences = context.getSharedPreferences("upgrade_utils",Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        initializeCarrierBilling();
    }

    /**
     * Restores the saved state. A missing status or subscription id reports unsubscribed.
     * "REGISTERED" reports subscribed at once and rechecks with the server. The three pending
     * spellings report unsubscribed and recheck. Any other status reports unsubscribed without a
     * request.
     */
    private void initializeCarrierBilling(){
        String subscriptionStatus = sharedPreferences.getString(PaymentConfig.CARRIER_BILLING_SUBSCRIPTION_STATUS,null);
        if (subscriptionStatus!=null) {
            String serviceProvider = sharedPreferences.getString(PaymentConfig.CARRIER_BILLING_SERVICE_PROVIDER,null);
            // A status saved without a provider is given the CARRIER_BILLING_SP_DIALOG constant,
            // and that value is persisted so later reads of the provider key agree with the
            // recheck.
            if (serviceProvider==null) {
                serviceProvider = PaymentConfig.CARRIER_BILLING_SP_DIALOG;
                editor.putString(PaymentConfig.CARRIER_BILLING_SERVICE_PROVIDER,PaymentConfig.CARRIER_BILLING_SP_DIALOG);
                editor.apply();
            }
            String subscriptionID = sharedPreferences.getString(PaymentConfig.CARRIER_BILLING_SUBSCRIPTION_ID,null);
            if (subscriptionID!=null) {
                if (subscriptionStatus.equals("REGISTERED")) {
                    // The recheck runs on its own and can later overwrite the stored state and
                    // call the listener again. The cached "REGISTERED" is reported right away
                    // without waiting for it.
                    checkSubscriptionStatus(subscriptionID,serviceProvider);
                    subscribed();
                } else if (subscriptionStatus.equals("INITIAL CHARGING PENDING") || subscriptionStatus.equals("INITIAL_CHARGING_PENDING") || subscriptionStatus.equals("REG_PENDING")) {
                    checkSubscriptionStatus(subscriptionID,serviceProvider);
                    unSubscribed();
                } else {
                    unSubscribed();
                }
            } else {
                unSubscribed();
            }
        } else {
            unSubscribed();
        }
    }

    /**
     * Starts a status query for the stored id and provider. The answer arrives in
     * subscriptionStatusSendSuccess along with the same provider and id.
     */
    private void checkSubscriptionStatus(String subscriptionID, String serviceProvider) {
        GetSubscriptionStatus getSubscriptionStatus = new GetSubscriptionStatus(subscriptionID,serviceProvider);
        getSubscriptionStatus.setOnActionListener(this);
        getSubscriptionStatus.execute();
    }

    /**
     * With a stored pending status it shows the pending alert. With any other non-null status,
     * such as "REGISTERED", nothing is shown. Only when no status is stored is the upgrade sheet
     * built.
     */
    public void openSubscriptionWindow(){
        String subscriptionStatus = sharedPreferences.getString(PaymentConfig.CARRIER_BILLING_SUBSCRIPTION_STATUS,null);

        if (subscriptionStatus!=null) {
            if (subscriptionStatus.equals("INITIAL CHARGING PENDING") || subscriptionStatus.equals("INITIAL_CHARGING_PENDING") || subscriptionStatus.equals("REG_PENDING")) {
                showPendingPaymentAlert();
            }
        } else {
            bottomSheetDialog = new BottomSheetDialog(context);
            // Not cancelable, so the sheet closes only through the cancel button or the accept and
            // decline action buttons.
            bottomSheetDialog.setCancelable(false);
            View contentView = LayoutInflater.from(context).inflate(R.layout.view_upgrade, null);

            bottomSheetDialog.setContentView(contentView);
            bottomSheetDialog.show();

            // The lookups go through the dialog after setContentView and show, so they resolve
            // against the inflated view_upgrade layout.
            appUpgradeErrorView = bottomSheetDialog.findViewById(R.id.appUpgradeErrorView);
            upgradePaymentMethodContainer = bottomSheetDialog.findViewById(R.id.upgradePaymentMethodContainer);
            googlePayBillingContainer = bottomSheetDialog.findViewById(R.id.googlePayBillingContainer);
            carrierBillingContainer = bottomSheetDialog.findViewById(R.id.carrierBillingContainer);
            carrierBillingOTPVerifyContainer = bottomSheetDialog.findViewById(R.id.carrierBillingOTPVerifyContainer);
            upgradeProgressContainer = bottomSheetDialog.findViewById(R.id.upgradeProgressContainer);
            paymentDeclineContainer = bottomSheetDialog.findViewById(R.id.paymentDeclineContainer);
            paymentAcceptContainer = bottomSheetDialog.findViewById(R.id.paymentAcceptContainer);
            upgradePaymentMethodsSpinner = bottomSheetDialog.findViewById(R.id.upgradePaymentMethodsSpinner);
            phoneNumberInputEditText = bottomSheetDialog.findViewById(R.id.phoneNumberInputEditText);
            phoneNumberValidateBtn = bottomSheetDialog.findViewById(R.id.phoneNumberValidateBtn);
            upgradeUtilsCancelDialogBtn = bottomSheetDialog.findViewById(R.id.upgradeUtilsCancelDialogBtn);
            carrierBillingOTPInput = bottomSheetDialog.findViewById(R.id.carrierBillingOTPInput);
            carrierBillingOTPVerifyBtn = bottomSheetDialog.findViewById(R.id.carrierBillingOTPVerifyBtn);
            upgradeUtilsPaymentDeclineActionBtn = bottomSheetDialog.findViewById(R.id.upgradeUtilsPaymentDeclineActionBtn);
            upgradeUtilsPaymentAcceptActionBtn = bottomSheetDialog.findViewById(R.id.upgradeUtilsPaymentAcceptActionBtn);
            carrierBillingPriceView = bottomSheetDialog.findViewById(R.id.carrierBillingPriceView);
            unRegHelpTextView = bottomSheetDialog.findViewById(R.id.unRegHelpTextView);

            // Starting state: only the payment method picker is visible. The other panels appear
            // as the flow advances.
            upgradePaymentMethodContainer.setVisibility(View.VISIBLE);
            appUpgradeErrorView.setVisibility(View.GONE);
            googlePayBillingContainer.setVisibility(View.GONE);
            carrierBillingContainer.setVisibility(View.GONE);
            upgradeProgressContainer.setVisibility(View.GONE);
            carrierBillingOTPVerifyContainer.setVisibility(View.GONE);
            paymentDeclineContainer.setVisibility(View.GONE);
            paymentAcceptContainer.setVisibility(View.GONE);

            // Fills the spinner before its listener is attached, so the selection handler can
            // index both lists.
            paymentMethodInitialize();

            hideError();

            upgradePaymentMethodsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long pid) {
                    hideError();
                    // The same position indexes both parallel lists. With the current entries
                    // every position maps to the carrier billing value, so the carrier billing
                    // panel is the one shown.
                    selectedPaymentMethod = paymentMethodValueList.get(position);
                    String serviceProvider = paymentMethodList.get(position);

                    if (selectedPaymentMethod.equals(PaymentConfig.PAYMENT_METHOD_GOOGLE_PAY_BILLING)) {
                        carrierBillingContainer.setVisibility(View.GONE);
                        googlePayBillingContainer.setVisibility(View.VISIBLE);
                    } else if (selectedPaymentMethod.equals(PaymentConfig.PAYMENT_METHOD_CARRIER_BILLING)) {
                        googlePayBillingContainer.setVisibility(View.GONE);
                        carrierBillingContainer.setVisibility(View.VISIBLE);
                    }

                    // The price text is chosen by the label. Three labels share one price, the
                    // third label gets a different one, and an unknown label leaves the previous
                    // text in place.
                    if (serviceProvider.equals("Mobitel")) {
                        carrierBillingPriceView.setText("Rs.30+tax per month");
                    } else if(serviceProvider.equals("Dialog")) {
                        carrierBillingPriceView.setText("Rs.30+tax per month");
                    } else if(serviceProvider.equals("Hutch")) {
                        carrierBillingPriceView.setText("Rs.40+tax per month");
                    } else if(serviceProvider.equals("Airtel")) {
                        carrierBillingPriceView.setText("Rs.30+tax per month");
                    }
                    // Only the first label gets an unregister help text with a different keyword;
                    // every other label shares the second text.
                    if (serviceProvider.equals("Mobitel")){
                        unRegHelpTextView.setText("Subscription එක Unregister කිරීම සදහා DREG flashkey ලෙස ටයිප් කර 77100 ට SMS කරන්න.");
                    } else {
                        unRegHelpTextView.setText("Subscription එක Unregister කිරීම සදහා UNREG flashkey ලෙස ටයිප් කර 77100 ට SMS කරන්න.");
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Clears any old error first so that only the outcome of this validation is shown.
            phoneNumberValidateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideError();
                    validatePhoneNumber();
                }
            });

            upgradeUtilsCancelDialogBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog.dismiss();
                }
            });
        }
    }

    /**
     * Builds a non-cancelable alert for a subscription whose first charge is pending. It offers
     * cancel, or an upgrade button that unregisters the current subscription so a fresh one can be
     * started.
     */
    void showPendingPaymentAlert(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);

        View alertView = LayoutInflater.from(context).inflate(R.layout.window_subscription_pending_payment, null);

        builder.setView(alertView);

        paymentPendingAlertDialog = builder.create();
        paymentPendingAlertDialog.show();

        final LinearLayout subscriptionPaymentPendingMainContainer = alertView.findViewById(R.id.subscriptionPaymentPendingMainContainer);
        final LinearLayout subscriptionPaymentPendingLoadingContainer = alertView.findViewById(R.id.subscriptionPaymentPendingLoadingContainer);
        final AppCompatButton cancelButton = alertView.findViewById(R.id.subscriptionPaymentPendingAlertCancelBtn);
        final AppCompatButton upgradeButton = alertView.findViewById(R.id.subscriptionPaymentPendingAlertUpgradeBtn);
        final AppCompatTextView pendingPaymentDialogErrorView = alertView.findViewById(R.id.pendingPaymentDialogErrorView);

        // Everything is hidden first, then only the main container is shown, which gives a known
        // starting state whatever the layout declares.
        subscriptionPaymentPendingMainContainer.setVisibility(View.GONE);
        subscriptionPaymentPendingLoadingContainer.setVisibility(View.GONE);
        pendingPaymentDialogErrorView.setVisibility(View.GONE);

        subscriptionPaymentPendingMainContainer.setVisibility(View.VISIBLE);

        pendingPaymentDialogErrorView.setText("");

        // Switches to the loading view, then reads the provider and subscription id that the
        // unregister request needs from preferences.
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingPaymentDialogErrorView.setVisibility(View.GONE);
                pendingPaymentDialogErrorView.setText("");

                subscriptionPaymentPendingMainContainer.setVisibility(View.GONE);
                subscriptionPaymentPendingLoadingContainer.setVisibility(View.VISIBLE);

                String serviceProvider = sharedPreferences.getString(PaymentConfig.CARRIER_BILLING_SERVICE_PROVIDER,null);
                String subscriptionId = sharedPreferences.getString(PaymentConfig.CARRIER_BILLING_SUBSCRIPTION_ID,null);

                // Both values are required. If either is missing, the alert goes back to its main
                // view with an error instead of sending a request.
                if (serviceProvider!=null && subscriptionId!=null) {
                    UnregisterSubscription unregisterSubscription = new UnregisterSubscription(serviceProvider,subscriptionId);
                    unregisterSubscription.setOnActionListener(new UnregisterSubscription.OnActionListener() {
                        @Override
                        public void subscriptionUnRegisterRequestSend() {
                            subscriptionPaymentPendingMainContainer.setVisibility(View.GONE);
                            subscriptionPaymentPendingLoadingContainer.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void subscriptionUnRegisterRequestResult(String result) {
                            if (result!=null) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    String statusCode = jsonObject.getString("statusCode");
                                    // Success needs both statusCode "S1000" and subscriptionStatus
                                    // "UNREGISTERED".
                                    if (statusCode.equals("S1000")) {
                                        String subscriptionStatus = jsonObject.getString("subscriptionStatus");
                                        if (subscriptionStatus.equals("UNREGISTERED")) {
                                            // Clearing the stored status comes before
                                            // openSubscriptionWindow on purpose. That method
                                            // builds the upgrade sheet only when no status is
                                            // stored; with the old pending status still saved it
                                            // would show this alert again.
                                            carrierBillingSubscriptionSaveDetails(null,null,null);
                                            unSubscribed();

                                            paymentPendingAlertDialog.dismiss();
                                            openSubscriptionWindow();
                                        }
                                    } else {
                                        // A non-success code restores the main view and shows a
                                        // message that includes the code. For example, a
                                        // statusCode of "E1234" is appended as "(Error Code :
                                        // E1234)".
                                        subscriptionPaymentPendingLoadingContainer.setVisibility(View.GONE);
                                        subscriptionPaymentPendingMainContainer.setVisibility(View.VISIBLE);

                                        pendingPaymentDialogErrorView.setText("කුමක් හෝ දෝශයක් ඇත. කරුණාකර ඇප් එකේ About මගින් අපව සම්බන්ද කර ගන්න. සම්බන්ද කර ගැනීමේ දී Error Code එක අප වෙත ලබා දෙන්න.(Error Code : " + statusCode + ")");
                                        pendingPaymentDialogErrorView.setVisibility(View.VISIBLE);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    subscriptionPaymentPendingLoadingContainer.setVisibility(View.GONE);
                                    subscriptionPaymentPendingMainContainer.setVisibility(View.VISIBLE);

                                    pendingPaymentDialogErrorView.setText("Something error. Please try again later.");
                                    pendingPaymentDialogErrorView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                subscriptionPaymentPendingLoadingContainer.setVisibility(View.GONE);
                                subscriptionPaymentPendingMainContainer.setVisibility(View.VISIBLE);

                                pendingPaymentDialogErrorView.setText("Please check your internet connection.");
                                pendingPaymentDialogErrorView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    unregisterSubscription.execute();
                } else {
                    subscriptionPaymentPendingLoadingContainer.setVisibility(View.GONE);
                    subscriptionPaymentPendingMainContainer.setVisibility(View.VISIBLE);
                    pendingPaymentDialogErrorView.setText("Something error!!!");
                    pendingPaymentDialogErrorView.setVisibility(View.VISIBLE);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the alert; the stored pending status is left as it is.
                paymentPendingAlertDialog.dismiss();
            }
        });
    }

    /**
     * Accepts 9 or 10 characters and drops the first character of a 10-character entry. A number
     * starting with 70 or 71 picks the MOBITEL provider constant and anything else the DIALOG one,
     * then the country code 94 is prefixed. Example: "0712345678" has length 10, becomes
     * "712345678", prefix "71" picks the MOBITEL constant, and "94712345678" is sent.
     */
    private void validatePhoneNumber(){
        String number = Objects.requireNonNull(phoneNumberInputEditText.getText()).toString();
        if (!TextUtils.isEmpty(number)) {
            // Only the length is checked, not whether the characters are digits.
            if (number.length()==9 || number.length()==10) {
                if (number.length()==10) {
                    number = number.substring(1,10);
                }
                // The prefix is read after the 10-character trim, so "0701234567" and "701234567"
                // both yield "70".
                String codeMobitel = number.substring(0,2);
                String serviceProvider = PaymentConfig.CARRIER_BILLING_SP_DIALOG;
                if (codeMobitel.equals("70") || codeMobitel.equals("71")) {
                    serviceProvider = PaymentConfig.CARRIER_BILLING_SP_MOBITEL;
                }
                number = "94"+number;
                SendSubscriptionRequest sendSubscriptionRequest = new SendSubscriptionRequest(serviceProvider,number);
                // The request reports back through subscriptionRequestStart and
                // subscriptionRequestEnd, which also receive the provider chosen here.
                sendSubscriptionRequest.setOnActionListener(this);
                sendSubscriptionRequest.execute();
            } else {
                setError("ඔබගේ දුරකතන අංකය නිවැරදිව ඇතුලත් කරන්න (උදා : 07xxxxxxxx හෝ 7xxxxxxxx).");
            }
        } else {
            setError("ඔබගේ දුරකතන අංකය ඇතුලත් කරන්න.");
        }
    }

    /**
     * Checks that the OTP is exactly six characters and sends it with the provider and the
     * reference id from the subscription request. The result arrives in subscriptionOTPSendStart
     * and subscriptionOTPSendSuccess.
     */
    private void verifySubscriptionOtp(final String serviceProvider, final String referenceId){
        String otp = Objects.requireNonNull(carrierBillingOTPInput.getText()).toString();
        if (!TextUtils.isEmpty(otp)) {
            if (otp.length() == 6) {
                SendSubscriptionOTP subscriptionOTP = new SendSubscriptionOTP(serviceProvider,referenceId,otp);
                subscriptionOTP.setOnActionListener(this);
                subscriptionOTP.execute();
            } else {
                setError("OTP Code එක අංක 6කින් යුක්ත විය යුතුය.");
            }
        } else {
            setError("ඔබේ දුරකතන අංකයට ලැබුනු අංක 6 කින් යුතු OTP Code එක ඇතුලත් කරන්න.");
        }
    }

    /**
     * The adapter wraps paymentMethodList itself. Entries are added after setAdapter, so
     * notifyDataSetChanged at the end is what makes the spinner show them.
     */
    private void paymentMethodInitialize(){
        paymentMethodList = new ArrayList<>();
        paymentMethodValueList = new ArrayList<>();
        paymentMethodAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, paymentMethodList);
        upgradePaymentMethodsSpinner.setAdapter(paymentMethodAdapter);
        paymentMethodList.add("Mobitel");
        paymentMethodValueList.add(PaymentConfig.PAYMENT_METHOD_CARRIER_BILLING);

        paymentMethodList.add("Dialog");
        paymentMethodValueList.add(PaymentConfig.PAYMENT_METHOD_CARRIER_BILLING);

        paymentMethodList.add("Hutch");
        paymentMethodValueList.add(PaymentConfig.PAYMENT_METHOD_CARRIER_BILLING);

        paymentMethodList.add("Airtel");
        paymentMethodValueList.add(PaymentConfig.PAYMENT_METHOD_CARRIER_BILLING);

        paymentMethodAdapter.notifyDataSetChanged();
    }

    /**
     * Every validation and server error shares this one view, so each new error replaces the last.
     */
    private void setError(String error){
        appUpgradeErrorView.setText(error);
        appUpgradeErrorView.setVisibility(View.VISIBLE);
    }

    private void hideError(){
        appUpgradeErrorView.setText("");
        appUpgradeErrorView.setVisibility(View.GONE);
    }

    /**
     * Hides the picker while the subscription request is in flight.
     */
    @Override
    public void subscriptionRequestStart() {
        upgradePaymentMethodContainer.setVisibility(View.GONE);
        upgradeProgressContainer.setVisibility(View.VISIBLE);
    }

    /**
     * On "S1000" it moves to the OTP step and binds the verify button to this reply's referenceNo.
     * On other codes it maps known codes to messages and returns to the picker. A parse error or a
     * null response also returns to the picker with a message.
     */
    @Override
    public void subscriptionRequestEnd(String serviceProvider, String response) {
        if (response!=null) {
            try {
                JSONObject result = new JSONObject(response);
                String code = result.getString("statusCode");
                String detail = result.getString("statusDetail");

                if (code.equals("S1000")) {
                    upgradeProgressContainer.setVisibility(View.GONE);
                    carrierBillingOTPVerifyContainer.setVisibility(View.VISIBLE);

                    // Captured for the click handler. Each successful request sets a new listener,
                    // so the verify button always uses the latest reference number.
                    final String referenceId = result.getString("referenceNo");

                    carrierBillingOTPVerifyBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideError();
                            verifySubscriptionOtp(serviceProvider,referenceId);
                        }
                    });

                } else {
                    // Known codes get specific messages. Any other code falls through to a generic
                    // message that shows the code.
                    if (code.equals("E1853")) {
                        setError("කරුණාකර පසුව උත්සහා කරන්න.");
                    } else if (code.equals("E1301")) {
                        setError("ඔබගේ දුරකතන අංකය නිවැරදිව ඇතුලත් කරන්න (උදා : 07xxxxxxxx හෝ 7xxxxxxxx).");
                    } else if (code.equals("E1351")) {
                        setError("දැනටමත් මෙම අංකය Flash Board සදහා භාවිතා කරයි. පලමුව ඔබ මෙම දුරකතන අංකයෙන් UNREG flashkey ලෙස සදහන් කර 77100 ට SMS එකක් යවන්න. සාර්තකව සේවාව අක්‍රිය වූ බවට SMS එකක් ලැබූ පසු ඔබට නැවතත් මෙම අංකයෙන් Flash Board Premium වලට Upgrade කිරීමට හැකියාව ඇත.");
                    } else if (code.equals("E1343")) {
                        setError("දැනට Upgrade පහසුකම සක්‍රිය කර නොමැති අතර හැකි ඉක්මනින් සක්‍රිය කිරීමට අපි කටයුතු කරන්නෙමු(මේ සදහා දින 2ක් පමණ ගත විය හැක). මෙය සක්‍රිය වූ සැනින් ඔබට Flash Board එක Premium වලට Upgrade කිරීමට හැකියාව ඇත. එම නිසා වෙනත් වෙලාවක උත්සහා කර බලන්න.");
                    } else {
                        setError("කුමක් හෝ දෝශයක් ඇත. කරුණාකර ඇප් එකේ About මගින් අපව සම්බන්ද කර ගන්න. සම්බන්ද කර ගැනීමේ දී Error Code එක අප වෙත ලබා දෙන්න.(Error Code : "+code+")");
                    }

                    // For every non-success code the progress panel is replaced by the picker, so
                    // the user can change the number and retry.
                    upgradeProgressContainer.setVisibility(View.GONE);
                    upgradePaymentMethodContainer.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();

                upgradeProgressContainer.setVisibility(View.GONE);
                upgradePaymentMethodContainer.setVisibility(View.VISIBLE);

                setError("Something error. Please try again later.");
            }
        } else {
            upgradeProgressContainer.setVisibility(View.GONE);
            upgradePaymentMethodContainer.setVisibility(View.VISIBLE);

            setError("Please check your internet connection.");
        }
    }

    /**
     * Hides the OTP panel while the code is being checked.
     */
    @Override
    public void subscriptionOTPSendStart() {
        carrierBillingOTPVerifyContainer.setVisibility(View.GONE);
        upgradeProgressContainer.setVisibility(View.VISIBLE);
    }

    /**
     * On "S1000" it reads subscriptionStatus and subscriberId. A registered or pending status
     * saves them, reports subscribed, shows the accept panel and signals subscriptionChange(true).
     * Any other status clears the stored data and shows the decline panel. Code "E1850" keeps the
     * OTP panel for another try, and other codes decline.
     */
    @Override
    public void subscriptionOTPSendSuccess(String serviceProvider, String response) {
        if (response!=null) {
            try {
                JSONObject object = new JSONObject(response);
                String statusCode = object.getString("statusCode");
                String statusDetail = object.getString("statusDetail");

                if (statusCode.equals("S1000")) {
                    String subscriptionStatus = object.getString("subscriptionStatus");
                    String nid = object.getString("subscriberId");

                    if (subscriptionStatus.equals("REGISTERED")) {
                        carrierBillingSubscriptionSaveDetails(serviceProvider,nid,subscriptionStatus);

                        subscribed();
                        paymentAccept();
                        upgradeListener.subscriptionChange(true);
                    } else {
                        // Pending statuses are handled like "REGISTERED" here: they are saved,
                        // reported as subscribed and shown as accepted. Because the pending status
                        // is stored, a later openSubscriptionWindow shows the pending alert
                        // instead of the sheet.
                        if (subscriptionStatus.equals("INITIAL CHARGING PENDING") || subscriptionStatus.equals("INITIAL_CHARGING_PENDING") || subscriptionStatus.equals("REG_PENDING")) {
                            carrierBillingSubscriptionSaveDetails(serviceProvider,nid,subscriptionStatus);
                            subscribed();
                            paymentAccept();
                            upgradeListener.subscriptionChange(true);
                        } else {
                            // The stored values are cleared after the panel switch, so a later
                            // openSubscriptionWindow builds a fresh sheet.
                            unSubscribed();
                            paymentDeclined();
                            carrierBillingSubscriptionSaveDetails(null,null,null);
                        }
                    }
                } else {
                    // Any non-success code reports unsubscribed before choosing between a retry
                    // and a decline.
                    unSubscribed();

                    // Returns to the OTP panel with the current referenceId still bound to the
                    // verify button, so the user can enter the code again.
                    if (statusCode.equals("E1850")) {
                        upgradeProgressContainer.setVisibility(View.GONE);
                        carrierBillingOTPVerifyContainer.setVisibility(View.VISIBLE);

                        setError("ඔබගේ OTP අංකය වැරදියි. නැවත OTP අංකය නිවැරදිව ඇතුලත් කරන්න.");
                    } else {
                        paymentDeclined();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();

                upgradeProgressContainer.setVisibility(View.GONE);
                carrierBillingOTPVerifyContainer.setVisibility(View.VISIBLE);

                setError("Something error. Please try again later.");
            }
        } else {
            upgradeProgressContainer.setVisibility(View.GONE);
            carrierBillingOTPVerifyContainer.setVisibility(View.VISIBLE);

            setError("Please check your internet connection.");
        }
    }

    @Override
    public void subscriptionStatusSendStart() {
        Log.d("MyTest","Checking payment status");
    }

    /**
     * Handles the recheck started by checkSubscriptionStatus, with separate rules for the provider
     * compared on the next line and for all other providers. A pending reply saves the status,
     * reports unsubscribed, shows the pending alert and calls paymentPending.
     */
    @Override
    public void subscriptionStatusSendSuccess(String serviceProvider, String response, String subscriptionId) {
        if (response!=null) {
            try {
                JSONObject object = new JSONObject(response);
                String statusCode = object.getString("statusCode");

                // For this provider, only "REGISTERED" and "REG_PENDING" under "S1000" change
                // anything, and "E1951" clears the stored subscription. Other codes leave the
                // stored state untouched.
                if (serviceProvider.equals(PaymentConfig.CARRIER_BILLING_SP_MOBITEL)) {
                    if (statusCode.equals("S1000")) {
                        String subscriptionStatus = object.getString("subscriptionStatus");

                        if (subscriptionStatus.equals("REGISTERED")) {
                            carrierBillingSubscriptionSaveDetails(serviceProvider,subscriptionId,subscriptionStatus);

                            subscribed();
                        }
                        if (subscriptionStatus.equals("REG_PENDING")) {
                            carrierBillingSubscriptionSaveDetails(serviceProvider,subscriptionId,subscriptionStatus);

                            unSubscribed();
                            showPendingPaymentAlert();
                            upgradeListener.paymentPending();
                        }
                    } else if (statusCode.equals("E1951")) {
                        carrierBillingSubscriptionSaveDetails(null,null,null);

                        unSubscribed();
                        upgradeListener.subscriptionChange(false);
                    }
                } else {
                    // For other providers, "S1000" with "REGISTERED" keeps the subscription and
                    // "INITIAL CHARGING PENDING" (spaced form only) marks it pending. Any other
                    // status clears it and signals subscriptionChange(false). Non-success codes
                    // change nothing.
                    if (statusCode.equals("S1000")) {
                        String subscriptionStatus = object.getString("subscriptionStatus");

                        if (subscriptionStatus.equals("REGISTERED")) {
                            carrierBillingSubscriptionSaveDetails(serviceProvider,subscriptionId,subscriptionStatus);

                            subscribed();
                        } else {
                            if (subscriptionStatus.equals("INITIAL CHARGING PENDING")) {
                                carrierBillingSubscriptionSaveDetails(serviceProvider,subscriptionId,subscriptionStatus);

                                unSubscribed();
                                showPendingPaymentAlert();
                                upgradeListener.paymentPending();
                            } else {
                                carrierBillingSubscriptionSaveDetails(null,null,null);

                                unSubscribed();
                                upgradeListener.subscriptionChange(false);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides every other panel and shows the decline panel, whose button closes the sheet.
     */
    private void paymentDeclined(){
        upgradePaymentMethodContainer.setVisibility(View.GONE);
        googlePayBillingContainer.setVisibility(View.GONE);
        carrierBillingContainer.setVisibility(View.GONE);
        carrierBillingOTPVerifyContainer.setVisibility(View.GONE);
        upgradeProgressContainer.setVisibility(View.GONE);
        paymentAcceptContainer.setVisibility(View.GONE);

        paymentDeclineContainer.setVisibility(View.VISIBLE);

        upgradeUtilsPaymentDeclineActionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
    }

    /**
     * Hides every other panel and shows the accept panel, whose button closes the sheet.
     */
    private void paymentAccept(){
        upgradePaymentMethodContainer.setVisibility(View.GONE);
        googlePayBillingContainer.setVisibility(View.GONE);
        carrierBillingContainer.setVisibility(View.GONE);
        carrierBillingOTPVerifyContainer.setVisibility(View.GONE);
        upgradeProgressContainer.setVisibility(View.GONE);
        paymentDeclineContainer.setVisibility(View.GONE);

        paymentAcceptContainer.setVisibility(View.VISIBLE);

        upgradeUtilsPaymentAcceptActionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
    }

    /**
     * Writes all three keys together. Passing nulls clears them, because SharedPreferences treats
     * a null string as a removal, so later reads return the null default and count as not
     * subscribed.
     */
    private void carrierBillingSubscriptionSaveDetails(String serviceProvider, String subscriptionId, String subscriptionStatus){
        editor.putString(PaymentConfig.CARRIER_BILLING_SERVICE_PROVIDER,serviceProvider);
        editor.putString(PaymentConfig.CARRIER_BILLING_SUBSCRIPTION_ID,subscriptionId);
        editor.putString(PaymentConfig.CARRIER_BILLING_SUBSCRIPTION_STATUS,subscriptionStatus);
        editor.apply();
    }

    /**
     * Forwards to the listener. The state itself is already held in preferences by the caller.
     */
    void subscribed() {
        upgradeListener.onSubscribed();
    }

    /**
     * Implemented by the host. onSubscribed and onUnSubscribed report the current state and can
     * fire during construction and again after a recheck. subscriptionChange reports a change made
     * by a request, and paymentPending reports a recheck that found a pending charge.
     */
    public interface OnUpgradeListener{
        void onSubscribed();
        void onUnSubscribed();
        void subscriptionChange(boolean action);
        void paymentPending();
    }

    /**
     * Forwards to the listener and is called both when starting up without stored data and after
     * any request clears the subscription.
     */
    void unSubscribed(){
        upgradeListener.onUnSubscribed();
    }
}
