/*
 * Submits a one-time code and its reference number to one of two verification endpoints on a
 * background thread and reports the raw reply. The constructor takes the provider key, reference
 * number and code. setOnActionListener must be called before execute, since onPreExecute calls the
 * listener straight away. doInBackground picks the URL by provider, posts both values form-encoded
 * and returns the whole reply, or null after an IOException. onPostExecute hands that value, with
 * the provider, to subscriptionOTPSendSuccess on the UI thread.
 */
package com.aldevik.keyboard.Upgrade;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

public class SendSubscriptionOTP extends AsyncTask<String, Void, String> {

    /**
     * Set only by the constructor and read on the background thread once execute runs.
     */
    String referenceNo, otpCode, carrierBillingProvider;
    /**
     * Must be set before execute; both callbacks use it without a null check.
     */
    OnActionListener actionListener;

    public SendSubscriptionOTP(String sp, String refNo, String otp) {
        carrierBillingProvider = sp;
        referenceNo = refNo;
        otpCode = otp;
    }

    @Override
    protected void onPreExecute() {
        actionListener.subscriptionOTPSendStart();
    }

    @Override
    protected String doInBackground(String... strings) {
        StringBuilder response = new StringBuilder();

        try {

            URL url = null;
            // A null provider throws NullPointerException, which is not caught here. Every value
            // other than CARRIER_BILLING_SP_MOBITEL selects the second endpoint.
            if (carrierBillingProvider.equals(PaymentConfig.CARRIER_BILLING_SP_MOBITEL)) {
                //mobitel
                url = new URL("https://billing.example/flashboard/mspace/api/verify-subscription-otp.php");
            } else {
                //Dialog
                url = new URL("https://billing.example/flashboard/ideamart/api/verify-subscription-otp.php");
            }

            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url.openConnection();
            httpsURLConnection.setRequestMethod("POST");
            // A POST body needs output enabled (the JDK connection refuses to write one otherwise).
            httpsURLConnection.setDoOutput(true);


            // The two pairs are joined with an ampersand; for example, reference 12 and code 4567
            // give reference_no=12&otp=4567.
            String postData =     URLEncoder.encode("reference_no") + "=" + URLEncoder.encode(referenceNo) + "&" +
                    URLEncoder.encode("otp") + "=" + URLEncoder.encode(otpCode);

            OutputStream outputStream = httpsURLConnection.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream));
            bufferedWriter.write(postData);
            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.flush();
            outputStream.close();

            // The request completes here, and an HTTP status of 400 or higher throws IOException,
            // which ends in the null return.
            InputStream inputStream = httpsURLConnection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line = "";

            // Line breaks are lost, so a multi-line reply arrives as one joined string.
            while ((line = bufferedReader.readLine()) != null) {
                response.append(line);
            }

            bufferedReader.close();
            inputStream.close();
            httpsURLConnection.disconnect();
            return response.toString();

        } catch (IOException e) {
            e.printStackTrace();
        }
        // After a failure the null still reaches subscriptionOTPSendSuccess, so the listener must
        // check for null.
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        actionListener.subscriptionOTPSendSuccess(carrierBillingProvider, s);
    }

    public interface OnActionListener {

        void subscriptionOTPSendStart();

        void subscriptionOTPSendSuccess(String cbProvider, String response);
    }

    public void setOnActionListener(OnActionListener listener) {
        actionListener = listener;
    }
}
