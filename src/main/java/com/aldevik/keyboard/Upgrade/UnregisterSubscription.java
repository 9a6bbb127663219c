/*
 * Posts a subscriber ID to one of two unregister endpoints on a background thread and hands the
 * raw reply to a listener. The constructor takes the provider key and ID, and setOnActionListener
 * must be called before execute, since onPreExecute uses the listener immediately. doInBackground
 * chooses the URL by provider, sends the ID form-encoded and returns the reply, or null after an
 * IOException. onPostExecute passes only that reply to subscriptionUnRegisterRequestResult,
 * without the provider or ID.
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

public class UnregisterSubscription extends AsyncTask<String, Void, String> {

    String carrierBillingProvider, subscriberId;
    /**
     * Has to be set before execute; both callbacks call it with no null check.
     */
    OnActionListener actionListener;

    public UnregisterSubscription(String cbProvider, String subscriberId) {
        carrierBillingProvider = cbProvider;
        this.subscriberId = subscriberId;
    }

    @Override
    protected void onPreExecute() {
        actionListener.subscriptionUnRegisterRequestSend();
    }

    @Override
    protected String doInBackground(String... strings) {

        StringBuilder response = new StringBuilder();

        try {

            URL url = null;
            // A null provider causes a NullPointerException that is not caught. Every value but
            // CARRIER_BILLING_SP_MOBITEL uses the second endpoint.
            if (carrierBillingProvider.equals(PaymentConfig.CARRIER_BILLING_SP_MOBITEL)) {
                //mobitel
                url = new URL("https://billing.example/flashboard/mspace/api/unregister-subscription.php");
            } else {
                //Dialog
                url = new URL("https://billing.example/flashboard/ideamart/api/unregister-subscription.php");
            }

            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url.openConnection();
            httpsURLConnection.setRequestMethod("POST");
            // A POST body needs output enabled (the JDK connection refuses to write one otherwise).
            httpsURLConnection.setDoOutput(true);


            // URL-encodes the ID so that characters like + or & do not split the form field.
            String postData = URLEncoder.encode("subscriberId") + "=" + URLEncoder.encode(subscriberId);

            OutputStream outputStream = httpsURLConnection.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream));
            bufferedWriter.write(postData);
            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.flush();
            outputStream.close();

            // The request is sent when the input stream is opened; HTTP statuses of 400 or higher
            // throw IOException.
            InputStream inputStream = httpsURLConnection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line = "";

            // Reply lines are concatenated with no newline between them.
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
        // This null is what the result callback receives after any IOException.
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        // Only the reply is passed on, so the listener has to keep the provider and ID itself if
        // it needs them.
        actionListener.subscriptionUnRegisterRequestResult(s);
    }

    public interface OnActionListener {

        void subscriptionUnRegisterRequestSend();

        void subscriptionUnRegisterRequestResult(String response);
    }

    public void setOnActionListener(OnActionListener listener) {
        actionListener = listener;
    }
}
