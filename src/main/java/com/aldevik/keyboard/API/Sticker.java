/*
 * Imports a sticker pack whose name, author and image file names arrive as intent extras, then
 * reports a single result code back to the caller. onCreate validates the extras, adds the pack
 * row through StickerDatabaseHelper, looks up its id by name, and starts a MoveStickers worker
 * thread. The thread re-encodes each named file from the external StickerCache folder into WebP
 * files under the app's private "stickers" folder. It adds sticker rows only when every file
 * succeeded; otherwise it deletes the copies and the pack row. Its listener callbacks run on the
 * main thread and end in sendResult, which finishes the activity.
 */
package com.aldevik.keyboard.API;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import com.aldevik.keyboard.DatabaseManage.StickerDatabaseHelper;
import com.aldevik.keyboard.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Sticker extends AppCompatActivity {

    Bundle bundle;
    String stickerPackName, author;
    /**
     * Replaced by the "stickers" extra in onCreate, which may be null when that extra is absent.
     */
    String[] stickers = new String[0];
    StickerDatabaseHelper stickerDatabaseHelper;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);
        // get bundle data;
        bundle = getIntent().getExtras();
        stickerDatabaseHelper = new StickerDatabaseHelper(getApplicationContext());
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        // Each branch of onCreate ends in sendResult; a missing bundle yields "REQUIRED_FAILED".
        if (bundle == null) {
            sendResult("REQUIRED_FAILED");
            return;
        }
        stickerPackName = bundle.getString("pack_name", null);
        author = bundle.getString("author", null);
        stickers = bundle.getStringArray("stickers");
        // & binds tighter than &&, so the null check on stickers guards the length test; an empty
        // array is treated like missing input.
        if (stickers != null && stickerPackName != null & author != null & stickers.length > 0) {
            stickerDatabaseHelper.addStickerPack(stickerPackName, author, stickers.length);
            // The id is fetched by pack name right after insertion and passed to the thread. The
            // thread uses it both to add stickers and to delete the pack on failure.
            String stickerPackId = stickerDatabaseHelper.getStickerPackId(stickerPackName);
            // move stickers
            MoveStickers moveStickers = new MoveStickers(getApplicationContext(), stickers, stickerPackId);
            // run() calls actionListener directly, so the listener must be set before start().
            moveStickers.setOnActionListener(new MoveStickers.OnActionListener() {
                @Override
                public void onStart() {
                    progressDialog.setMessage("Please wait...");
                    progressDialog.show();
                }

                @Override
                public void onFinished() {
                    sendResult("STICKER_PACK_IS_LIVE");
                }

                @Override
                public void onFailed(String error) {
                    // Maps the thread's internal error keys to the result codes returned to the
                    // caller; any other key becomes "ERROR_NOT_IDENTITY".
                    if (error.equals("failed_file_move")) {
                        sendResult("ERROR_FLASH_BOARD_FILE_HANDLING_ERROR");
                    } else if (error.equals("data_file_not_exists")) {
                        sendResult("ERROR_DATA_FILE_NOT_EXISTS");
                    } else {
                        sendResult("ERROR_NOT_IDENTITY");
                    }
                }
            });
            moveStickers.start();
        } else {
            sendResult("REQUIRED_FAILED");
        }
    }


    /**
     * send result to request activity
     *
     * @param result - include result
     */
    void sendResult(String result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        // Failures are also returned with RESULT_OK; the outcome is carried only by the "result"
        // extra.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * move stickers from StickerCache to app internal storage
     */
    private static class MoveStickers extends Thread {
        /**
         * Kept as fields so run() on the worker thread can reach them; the Handler is bound to the
         * main looper, so each listener callback runs on the UI thread.
         */
        Context context;
        StickerDatabaseHelper stickerDatabaseHelper;
        Handler handler;
        String[] files;
        String packId;

        public MoveStickers(Context context, String[] files, String packId) {
            this.context = context;
            this.files = files;
            this.packId = packId;
            this.stickerDatabaseHelper = new StickerDatabaseHelper(context);
            handler = new Handler(Looper.getMainLooper());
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
            List<String> stickerChildFiles = new ArrayList<>();
            String responce = "success";
            // The private destination folder is created on demand; sources are always read from
            // the fixed StickerCache folder on external storage.
            File appInternalFolder = new File(context.getFilesDir(), "stickers");
            if (!appInternalFolder.exists()) {
                appInternalFolder.mkdirs();
            }
            File stickerCacheFolder = new File(Environment.getExternalStorageDirectory() + "/Flash Board/StickerCache");
            // Processing stops at the first problem; files converted before it are already in
            // stickerChildFiles, so the failure branch can remove them.
            for (String fileName : files) {
                File file = new File(stickerCacheFolder, fileName);
                // A name is accepted only if its canonical path lies inside StickerCache and the
                // file exists; for example "../x.png" resolves outside the folder and ends the
                // loop with "data_file_not_exists".
                if (isInsideFolder(stickerCacheFolder, file) && file.exists()) {
                    File appFile = new File(appInternalFolder, getStickerFileName());
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(appFile);
                        try {
                            // Each image is decoded and re-encoded as WebP at quality 100 rather
                            // than copied byte for byte, so every stored sticker matches its .webp
                            // name.
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.fromFile(file));
                            bitmap.compress(Bitmap.CompressFormat.WEBP, 100, fileOutputStream);
                            fileOutputStream.flush();
                        } finally {
                            fileOutputStream.close();
                        }
                        stickerChildFiles.add(String.valueOf(Uri.fromFile(appFile)));
                    } catch (IOException e) {
                        e.printStackTrace();
                        appFile.delete();
                        responce = "failed_file_move";
                        break;
                    }
                } else {
                    responce = "data_file_not_exists";
                    break;
                }
            }
            // Rows are inserted only after every file converted, so a failed import leaves no
            // sticker rows.
            if (responce.equals("success")) {
                for (int i = 0; i < stickerChildFiles.size(); i++) {
                    stickerDatabaseHelper.addSticker(packId, stickerChildFiles.get(i));
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        actionListener.onFinished();
                    }
                });
            } else {
                for (int i = 0; i < stickerChildFiles.size(); i++) {
                    File f = new File(Uri.parse(stickerChildFiles.get(i)).getPath());
                    f.delete();
                }
                // delete stickerPack from database
                stickerDatabaseHelper.deleteStickerPack(packId);
                String finalResponse = responce;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        actionListener.onFailed(finalResponse);
                    }
                });
            }
        }

        /**
         * Keeps the characters of Math.random() from index 3 onward; for example 0.7381920 gives
         * "sticker_381920.webp".
         */
        String getStickerFileName() {
            return "sticker_" + String.valueOf(Math.random()).substring(3) + ".webp";
        }

        /**
         * Appending File.separator to the base stops a sibling such as "StickerCache2/a.png" from
         * passing the prefix test; a path that cannot be resolved counts as outside.
         */
        private boolean isInsideFolder(File folder, File file) {
            try {
                String base = folder.getCanonicalPath() + File.separator;
                return file.getCanonicalPath().startsWith(base);
            } catch (IOException e) {
                return false;
            }
        }

        public void setOnActionListener(OnActionListener onActionListener) {
            this.actionListener = onActionListener;
        }

        public interface OnActionListener {
            void onStart();

            void onFinished();

            void onFailed(String error);
        }

    }
}
