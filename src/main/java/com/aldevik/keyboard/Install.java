/*
 * Runs a setup screen that copies a bundled SQLite suggestions database from the app's assets into
 * its database folder on a background thread. It then opens the EnableKeyboard screen and closes
 * itself. InstallComponents posts its start and finish callbacks back to the main thread through a
 * Handler. The copy runs only when no database file exists yet.
 */
package com.aldevik.keyboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Install extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install);

        InstallComponents components = new InstallComponents(getApplicationContext());
        // The listener must be set before start(), because run() calls it without a null check.
        components.setOnActionListener(new InstallComponents.OnActionListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinished() {
                // Runs on the main thread, since the worker posts it through a main-looper
                // Handler.
                startActivity(new Intent(getApplicationContext(), EnableKeyboard.class));
                Install.this.finish();
            }
        });

        components.start();
    }

    private static class InstallComponents extends Thread {

        Context context;
        Handler handler;

        public InstallComponents(Context mContext) {
            context = mContext;
            // Bound to the main looper, so every posted listener call runs on the UI thread even
            // though run() executes on this worker thread.
            handler = new Handler(Looper.getMainLooper());
        }

        public interface OnActionListener {
            void onStart();
            void onFinished();
        }

        OnActionListener actionListener;

        @Override
        public void run() {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    actionListener.onStart();
                }
            });

            // Copy the bundled suggestions database from assets on first run
            if (!context.getDatabasePath("KeyboardSuggestions.db").exists()) {
                try  {
                    InputStream inputStream = context.getAssets().open("KeyboardSuggestions.db");
                    File rootDB = context.getDatabasePath("KeyboardSuggestions.db");
                    // On a fresh install the databases folder may not exist yet.
                    rootDB.getParentFile().mkdirs();
                    // FileOutputStream creates the file, or truncates it if it already exists.
                    OutputStream outputStream = new FileOutputStream(rootDB);
                    try {
                        int size;
                        byte[] buffer = new byte[1024];
                        // Copies in 1024-byte chunks until read() returns -1. Example: a 2500-byte
                        // asset is written as 1024, 1024 and 452 bytes.
                        while ((size = inputStream.read(buffer)) > 0) {
                            outputStream.write(buffer, 0, size);
                        }
                        outputStream.flush();
                    } finally {
                        outputStream.close();
                        inputStream.close();
                    }
                } catch (IOException io) {
                    // The error is only printed. onFinished is still posted below, so the flow
                    // moves on to EnableKeyboard either way.
                    io.printStackTrace();
                }
            }

            // The outer runnable posts onFinished again, so it runs on a later pass of the main
            // loop, after anything queued in the meantime.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            actionListener.onFinished();
                        }
                    });
                }
            });

        }

        public void setOnActionListener(OnActionListener onActionListener) {
            actionListener = onActionListener;
        }

    }

}
