/*
 * Downloads sticker images into the app's internal "stickers" directory and records each saved
 * file's URI under a pack id through StickersSqLiteHelper. It can also remove a pack's files and
 * rows again. Saving uses the four-argument constructor, which also registers the pack, then
 * setOnActionListener, then saveStickersFromServer. That AsyncTask reports start, per-item
 * progress through the main-looper handler, and then either finish or an error. Deletion uses the
 * two-argument constructor and deletePack, which runs synchronously on the caller's thread and
 * turns the stored Uri.fromFile strings back into paths.
 */
package com.aldevik.keyboard.Utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.aldevik.keyboard.DatabaseManage.StickersSqLiteHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URL;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

public class StickerUtils {

    /**
     * Must be set before saveStickersFromServer, since every stage of the task calls it directly.
     */
    OnActionListener actionListener;
    StickersSqLiteHelper stickersSqLiteHelper;

    Context context;
    Handler handler;

    int packId;
    String name, author;

    /**
     * Each construction adds a category row for packId. The main-looper handler lets the background
     * download post progress to the UI thread.
     */
    public StickerUtils(Context context, int packId, String name, String author){
        this.context = context;

        this.packId = packId;
        this.name = name;
        this.author = author;
        stickersSqLiteHelper = new StickersSqLiteHelper(context);
        handler = new Handler(Looper.getMainLooper());

        //Register the pack in the database
        stickersSqLiteHelper.addStickerCategory(packId, name, author);
    }

    /**
     * Use this constructor only for deletion: the handler, name and author stay null, and
     * saveStickersFromServer needs the handler.
     */
    public StickerUtils(Context context, int packId){
        this.context = context;

        stickersSqLiteHelper = new StickersSqLiteHelper(context);
        this.packId = packId;
    }

    /**
     * Each call starts a new task, and the list order is the order of progress reports.
     */
    public void saveStickersFromServer(List<String> stickerUrls){
        new SaveStickersFromServer(stickerUrls).execute();
    }

    /**
     * The pack row is deleted first. Then each sticker row of the pack is read, with column 0 as
     * its id and column 2 as its file URI, and both the file and the row are removed.
     */
    public void deletePack(){
        stickersSqLiteHelper.deletePack(packId);
        Cursor stickerCursor = stickersSqLiteHelper.getStickers(packId);
        while(stickerCursor.moveToNext()){
            int stId = stickerCursor.getInt(0);
            String stPath = stickerCursor.getString(2);
            //Delete stickers from internal storage
            File stickerFile = new File(URI.create(stPath).getPath());
            stickerFile.delete();
            //Delete sticker from database
            stickersSqLiteHelper.deleteSticker(stId);
        }
        stickerCursor.close();
    }

    public void setOnActionListener(OnActionListener actionListener){
        this.actionListener = actionListener;
    }

    private String getRandomStickerName(){
        // substring(2) drops the "0." of the random value, so 0.5821 gives
        // "flash_board_sticker_5821.webp". The .webp extension is fixed whatever the server sends.
        return "flash_board_sticker_" + String.valueOf(Math.random()).substring(2) + ".webp";
    }

    File getStickerDirectory(){
        // Lives under the app's private files directory and is created on any call that finds it
        // missing.
        File directory = new File(context.getFilesDir(), "stickers");
        if(!directory.exists()){
            directory.mkdirs();
        }
        return directory;
    }

    //Downloads stickers from the server and saves them locally
    private class SaveStickersFromServer extends AsyncTask<String, Void, String>{

        /**
         * Read both on the background thread and in the posted progress runnables.
         */
        List<String> fileUrl;

        public SaveStickersFromServer(List<String> stickerUrls){
            this.fileUrl = stickerUrls;
        }

        @Override
        protected void onPreExecute() {
            actionListener.onStart();
        }

        @Override
        protected String doInBackground(String... strings) {
            try{
                // An empty list skips the loop and still returns "success".
                for(int i = 0; i < fileUrl.size(); i++){
                    //Report progress
                    final int finalI = i;
                    // Progress is posted before each item downloads, so three URLs give (3,1),
                    // (3,2), (3,3). Each runnable runs later on the main thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            actionListener.onRunning(fileUrl.size(), finalI+1);
                        }
                    });
                    URL downloadUrl = new URL(fileUrl.get(i));
                    HttpsURLConnection connection = (HttpsURLConnection) downloadUrl.openConnection();
                    InputStream inputStream = connection.getInputStream();
                    //Create sticker file
                    File stickerFile = new File(getStickerDirectory(), getRandomStickerName());
                    //Save on local storage
                    OutputStream outputStream = new FileOutputStream(stickerFile);
                    // The finally closes both streams and disconnects even when copying throws. A
                    // database row is added only after its file has been fully written.
                    try {
                        byte[] buffer = new byte[1024];
                        int len = 0;

                        while((len = inputStream.read(buffer)) > 0){
                            outputStream.write(buffer, 0, len);
                        }

                        outputStream.flush();
                    } finally {
                        outputStream.close();
                        inputStream.close();

                        connection.disconnect();
                    }
                    //Add sticker directory path to database
                    stickersSqLiteHelper.addSticker(packId, Uri.fromFile(stickerFile).toString());
                }
                return "success";
            }catch (IOException ex){
                // The first IOException ends the loop and returns its toString as the error text.
                // Stickers saved before it keep their files and rows.
                return ex.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // Only success reaches onFinished, and only then is the pack count updated. Failures
            // go to onHandleErrors.
            if(s.equals("success")){
                actionListener.onFinished();
                // The pack count is updated only on success, after the listener's onFinished has
                // run.
                stickersSqLiteHelper.updatePackCount(packId);
            } else {
                actionListener.onHandleErrors(s);
            }
        }
    }

    public interface OnActionListener{
        void onStart();
        void onFinished();
        void onHandleErrors(String errors);
        void onRunning(int total, int perform);
    }
}
