/*
 * Callers construct it with a URL, optionally call addData, set the listener, then call connect.
 * The listener must be set first, because onPreExecute and onPostExecute call it directly. The
 * form body built by addData is read later by the background task.
 */
package com.aldevik.keyboard;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

/**
 * Fetches one URL on a background AsyncTask, posting any pairs given to addData, and reports start
 * and finish to a single listener on the main thread.
 */
public class HttpServerConnection {
    OnActionListener actionListener;
    String url;
    /**
     * Accumulated url-encoded form body; it starts empty, so a connection with no addData call
     * sends no body.
     */
    String data = "";


    public HttpServerConnection(String url) {
        this.url = url;
    }

    public void addData(List<HttpData> data){
        for (int i = 0; i < data.size(); i++) {
            try {
                // Each pair is appended with a trailing ampersand, and repeated calls keep
                // appending: pairs (a, 1) and (b, x y) give a=1&b=x+y&.
                this.data += URLEncoder.encode(data.get(i).getKey(), "UTF-8") + "=" + URLEncoder.encode(data.get(i).getValue(), "UTF-8") + "&";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    public void connect(){
        // A new task per call; execute passes no arguments, since the task reads the URL from its
        // own link field.
        new HttpTask(url).execute();
    }

    public void setOnActionListener(OnActionListener onActionListener){
        this.actionListener = onActionListener;
    }

    class HttpTask extends AsyncTask<String, Void, String> {
        String link;
        public HttpTask(String link){
            this.link = link;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            HttpServerConnection.this.actionListener.onStart();
        }

        @Override
        protected String doInBackground(String... strings) {
            HttpsURLConnection urlConnection = null;
            StringBuilder result = new StringBuilder();
            try {
                URL url = new URL(link);
                // The cast requires an https URL, since only that yields an HttpsURLConnection.
                urlConnection = (HttpsURLConnection) url.openConnection();
                // Pairs added with addData are sent as a form body, which makes the request a POST.
                if (!data.isEmpty()) {
                    urlConnection.setDoOutput(true);
                    OutputStream out = urlConnection.getOutputStream();
                    out.write(data.getBytes("UTF-8"));
                    out.close();
                }
                InputStream in = urlConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;
                // readLine strips line breaks, so a multi-line body comes back joined into one
                // line.
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                reader.close();
                in.close();
                urlConnection.disconnect();
                return result.toString();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("MyTest", e.toString());
            }
            // Reached only after an IOException, so the listener then receives null instead of a
            // body.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the main thread, so the listener may update views directly.
            HttpServerConnection.this.actionListener.onFinished(s);
        }
    }

    public interface OnActionListener{
        void onStart();
        void onFinished(String response);
    }

}
