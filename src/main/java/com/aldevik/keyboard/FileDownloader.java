/*
 * Downloads a list of URL and file-name pairs one after another into a directory, on an AsyncTask.
 * Progress goes to a single OnActionListener in this order: onStart, then onProgress after every
 * chunk, then onFinished, or onError on failure. The listener must be set before downloadFile,
 * because every path calls it. A Handler on the main looper carries background progress and errors
 * to the UI thread.
 */
package com.aldevik.keyboard;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class FileDownloader {

    Context context;
    /**
     * One listener per downloader, shared by downloadFile and every DownloadTask callback.
     */
    OnActionListener actionListener;

    public FileDownloader(Context context) {
        this.context = context;
    }

    /**
     * If the directory cannot be created, onError is called synchronously on the caller's thread
     * and no task starts.
     */
    public void downloadFile(List<FileList> fileLists, String path) {
        if (isExistsDir(new File(path))) {
            new DownloadTask(fileLists, path).execute();
        } else {
            actionListener.onError("Failed to create file");
        }
    }

    private boolean isExistsDir(File path) {
        if (path.exists()) {
            return true;
        } else {
            return path.mkdirs();
        }
    }

    public void setOnActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    private class DownloadTask extends AsyncTask<String, Void, String> {

        List<FileList> fileLists;
        String path;
        Handler handler;

        public DownloadTask(List<FileList> fileLists, String path) {
            this.fileLists = fileLists;
            this.path = path;
            // Bound to the main looper so that callbacks posted from doInBackground run on the UI
            // thread.
            handler = new Handler(Looper.getMainLooper());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the thread that called execute, before any file is fetched.
            actionListener.onStart();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Files are fetched in list order. The first IOException stops the rest, and files
                // already written stay on disk.
                for (int i = 0; i < fileLists.size(); i++) {
                    FileList fileList = fileLists.get(i);
                    String fileUrl = fileList.getUrl();
                    String filename = fileList.getFileName();

                    URL url = new URL(fileUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    InputStream inputStream = connection.getInputStream();

                    // A file that already has this name in path is overwritten.
                    FileOutputStream fileOutputStream = new FileOutputStream(new File(path, filename));

                    // -1 when the server sends no length. The progress line below guards against
                    // this.
                    int fileLength = connection.getContentLength();

                    byte[] buffer = new byte[1024];
                    int read = 0;
                    int total = 0;

                    try {
                        while ((read = inputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, read);
                            total += read;
                            // Percent of the current file, e.g. 512 of 2048 bytes gives 25.0. With no
                            // length it stays 0.
                            double progress = fileLength > 0 ? (total / (double) fileLength) * 100 : 0;
                            // The copy is needed because the Runnable can capture only an
                            // effectively final value. Reporting is 1-based, so the second of
                            // three files posts onProgress(3, 2, percent).
                            int fileIndex = i;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    actionListener.onProgress(fileLists.size(), fileIndex + 1, (int) progress);
                                }
                            });
                        }
                    } finally {
                        // Closed also when a read or write fails, before the error is reported.
                        inputStream.close();

                        fileOutputStream.flush();
                        fileOutputStream.close();

                        connection.disconnect();
                    }
                }
                // Reached only after every file has been copied.
                return "success";
            } catch (IOException e) {
                e.printStackTrace();
                // The error is posted to the main thread. The null result then stops onPostExecute
                // from calling onFinished.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        actionListener.onError(e.getMessage());
                    }
                });
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                // Receives the same list that was passed to downloadFile.
                actionListener.onFinished(fileLists);
            }
        }
    }

    public static class FileList {
        String url;
        String fileName;

        public FileList(String url, String fileName) {
            this.url = url;
            this.fileName = fileName;
        }

        public String getUrl() {
            return url;
        }

        public String getFileName() {
            return fileName;
        }
    }

    /**
     * onProgress gets the total file count, the 1-based index of the current file and that file's
     * percent (0–100).
     */
    public interface OnActionListener {
        public void onStart();

        public void onError(String err);

        public void onProgress(int max, int currentStep, int progress);

        public void onFinished(List<FileList> downloadedFiles);
    }
}
