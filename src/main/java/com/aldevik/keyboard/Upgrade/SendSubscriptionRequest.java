/*
 * Posts a phone number, with fixed device and os fields, to one of two subscription-request
 * endpoints on a background thread and reports the raw reply. The caller passes the provider key
 * and number to the constructor. It then calls setOnActionListener, which must come before execute
 * because onPreExecute uses the listener at once. doInBackground builds a three-field form body,
 * reads the whole reply and returns it, or null after an IOException. onPostExecute forwards that
 * value with the provider to subscriptionRequestEnd on the UI thread.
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

public class SendSubscriptionRequest extends AsyncTask<String, Void, String> {

    String number, carrierBillingProvider;
    /**
     * Must be assigned before execute, because both callbacks call it unchecked.
     */
    OnActionListener actionListener;

    /**
     * sp is the provider key compared against CARRIER_BILLING_SP_MOBITEL. n is sent as given, with
     * no format check here.
     */
    public SendSubscriptionRequest(String sp, String n) {
        carrierBillingProvider = sp;
        number = n;
    }

    @Override
    protected void onPreExecute() {
        actionListener.subscriptionRequestStart();
    }

    @Override
    protected String doInBackground(String... strings) {

        StringBuilder response = new StringBuilder();

        try {

            URL url = null;
            // A null provider throws NullPointerException, which escapes the IOException catch.
            // Any other value selects the second endpoint.
            if (carrierBillingProvider.equals(PaymentConfig.CARRIER_BILLING_SP_MOBITEL)) {
                //mobitel
                url = new URL("https://billing.example/flashboard/mspace/api/request-subscription-otp.php");
            } else {
                //Dialog
                url = new URL("https://billing.example/flashboard/ideamart/api/request-subscription-otp.php");
            }

            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url.openConnection();
            httpsURLConnection.setRequestMethod("POST");
            // A POST body needs output enabled (the JDK connection refuses to write one otherwise).
            httpsURLConnection.setDoOutput(true);


            // The device and os values are constants, not read from the handset. Spaces in them
            // are encoded as plus signs, and a number of 0771234567 ends the body with
            // &number=0771234567.
            String postData = URLEncoder.encode("device") + "=" + URLEncoder.encode("Samsung S10") + "&" +
                    URLEncoder.encode("os") + "=" + URLEncoder.encode("android8") + "&" +
                    URLEncoder.encode("number") + "=" + URLEncoder.encode(number);

            OutputStream outputStream = httpsURLConnection.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream));
            bufferedWriter.write(postData);
            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.flush();
            outputStream.close();

            // Getting the input stream sends the request; a status of 400 or higher throws
            // IOException here.
            InputStream inputStream = httpsURLConnection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line = "";

            // Joins lines without separators, since readLine strips the terminators.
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
        // Failure still reaches subscriptionRequestEnd, with a null response.
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        actionListener.subscriptionRequestEnd(carrierBillingProvider, s);
    }

    public interface OnActionListener {

        void subscriptionRequestStart();

        void subscriptionRequestEnd(String cbProvider, String response);
    }

    public void setOnActionListener(OnActionListener listener) {
            actionListener = listener;
        }
}
