/*
 * Posts a subscriber ID to one of two subscription-status endpoints on a background thread and
 * hands the raw reply to a listener. The caller builds the task with the ID and a provider key and
 * must call setOnActionListener before execute, because onPreExecute calls the listener on the UI
 * thread at once. doInBackground then runs off the main thread, and its return value reaches
 * onPostExecute. The provider key only picks the URL, and nothing here parses the reply.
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

/**
 * Any strings passed to execute are ignored; all inputs come from the constructor.
 */
public class GetSubscriptionStatus extends AsyncTask<String, Void, String> {

    String subscriberId, carrierBillingProvider;
    /**
     * Has to be set through setOnActionListener before execute, since both onPreExecute and
     * onPostExecute call it without a null check.
     */
    OnActionListener actionListener;

    public GetSubscriptionStatus(String subscriberId, String carrierBillingProvider) {
        this.subscriberId = subscriberId;
        this.carrierBillingProvider = carrierBillingProvider;
    }

    @Override
    protected void onPreExecute() {
        actionListener.subscriptionStatusSendStart();
    }

    @Override
    protected String doInBackground(String... strings) {

        StringBuilder response = new StringBuilder();

        try {
            URL url = null;
            // A null provider throws NullPointerException, which the IOException catch does not
            // handle. Any value other than CARRIER_BILLING_SP_MOBITEL, including
            // CARRIER_BILLING_SP_DIALOG, selects the second endpoint.
            if (carrierBillingProvider.equals(PaymentConfig.CARRIER_BILLING_SP_MOBITEL)) {
                url = new URL("https://billing.example/flashboard/mspace/api/get-subscription-status.php");
            } else {
                //Dialog
                url = new URL("https://billing.example/flashboard/ideamart/api/get-subscription-status.php");
            }
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url.openConnection();
            httpsURLConnection.setRequestMethod("POST");
            // A POST body needs output enabled (the JDK connection refuses to write one otherwise).
            httpsURLConnection.setDoOutput(true);

            // Form-encodes the ID so reserved characters survive; for example an ID of 94+123 is
            // sent as subscriberId=94%2B123.
            String postData = URLEncoder.encode("subscriberId") + "=" + URLEncoder.encode(subscriberId);

            OutputStream outputStream = httpsURLConnection.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream));
            bufferedWriter.write(postData);
            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.flush();
            outputStream.close();

            // Reading the input stream completes the request, and an HTTP error status of 400 or
            // higher makes this throw IOException.
            InputStream inputStream = httpsURLConnection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line = "";

            // readLine drops line terminators, so a reply of the lines ok and 1 comes back as ok1.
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
        // Reached only after an IOException. The null still goes through onPostExecute to
        // subscriptionStatusSendSuccess, so a listener has to treat a null response as failure.
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        // Passes the provider and subscriber ID back with the reply so the listener can tell which
        // request it answers.
        actionListener.subscriptionStatusSendSuccess(carrierBillingProvider, s, subscriberId);
    }

    public interface OnActionListener {

        void subscriptionStatusSendStart();

        void subscriptionStatusSendSuccess(String carrierBillingProvider, String response, String subscriberId);
    }

    public void setOnActionListener(OnActionListener listener) {
        actionListener = listener;
    }
}
