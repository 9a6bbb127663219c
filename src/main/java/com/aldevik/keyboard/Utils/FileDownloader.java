/*
 * Downloads one HTTPS URL into a file on a background AsyncTask and reports the result through
 * OnActionListener callbacks on the UI thread. The constructor sets a default target of the
 * external storage root with a random file name, and setPath can change it before startDownload.
 * The listener must be set before startDownload, because onPreExecute and onPostExecute call it
 * directly. isDownloading blocks a second startDownload until the running task reaches
 * onPostExecute.
 */
package com.aldevik.keyboard.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class FileDownloader {

    OnActionListener actionListener;
    //Vars
    Activity activity;
    String link, path, name;
    /**
     * Set in startDownload and cleared in onPostExecute, both on the UI thread.
     */
    boolean isDownloading = false;

    public FileDownloader(Activity activity, String url){
        this.activity = activity;
        this.link = url;

        this.path = Environment.getExternalStorageDirectory().getPath();
        // substring(2) drops the leading "0." of the random value, so 0.8731 gives
        // "flash_board_download_8731".
        this.name = "flash_board_download_" + String.valueOf(Math.random()).substring(2);
    }

    /**
     * Must be called before startDownload. path is the directory and name the file inside it.
     */
    public void setPath(String path, String name){
        this.path = path;
        this.name = name;
    }

    public void startDownload(){
        if(!isDownloading){
            isDownloading = true;
            //Start background task
            new DownloadTask().execute();
        }
    }

    /**
     * Creates path and any missing parent directories. Directories that already exist are left
     * unchanged.
     */
    void makeDirs(String path){
        File myDir = new File(path);
        myDir.mkdirs();
    }

    public void setOnActionListener(OnActionListener onActionListener){
        this.actionListener = onActionListener;
    }

    //Background File Downloader Task
    class DownloadTask extends AsyncTask<String, Void, String>{

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground starts.
            actionListener.onStart();
        }

        @Override
        protected String doInBackground(String... strings) {
            try{
                URL downloadUrl = new URL(link);
                // The cast to HttpsURLConnection requires an https link.
                HttpsURLConnection connection = (HttpsURLConnection) downloadUrl.openConnection();
                //Create and set file directory
                File file = new File(path, name);
                // The directory is created only when the target file does not exist yet. An
                // existing file is overwritten by the FileOutputStream below.
                if(!file.exists()){
                    makeDirs(path);
                }
                //Check if permission granted
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    // On API 23 and up, a denied write permission returns before any file is
                    // opened.
                    if(ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED){
                        return "permission_denied";
                    }
                }
                // Try-with-resources closes both streams, and the finally then disconnects, on
                // success or on failure.
                try (OutputStream outputStream = new FileOutputStream(file);
                     InputStream inputStream = connection.getInputStream()) {

                    byte[] buffer = new byte[1024];
                    int len = 0;

                    // Copies the body in 1 KB chunks until read returns -1 at end of stream.
                    while((len = inputStream.read(buffer)) != -1){
                        outputStream.write(buffer, 0, len);
                    }

                    outputStream.flush();
                } finally {
                    connection.disconnect();
                }
            }catch (IOException ex){
                // Any IOException, from connecting, creating the file or copying, becomes
                // "failed".
                return "failed";
            }
            return "success";
        }

        @Override
        protected void onPostExecute(String s) {
            // Cleared before the callbacks, so a listener may start a new download from inside
            // them.
            isDownloading = false;
            // onFinished always comes first, followed by exactly one of the three result
            // callbacks.
            actionListener.onFinished();
            if(s.equals("success")){
                actionListener.onDownloaded();
            }else if(s.equals("permission_denied")){
                actionListener.onPermissionDenied();
            }
            else{
                actionListener.onFailedDownloaded();
            }
        }
    }

    public interface OnActionListener {
        void onStart();
        void onFinished();
        void onDownloaded();
        void onFailedDownloaded();
        void onPermissionDenied();
    }
}
