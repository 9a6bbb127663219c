/*
 * Shows sticker image files in a grid; a tap sends the file to the focused app as rich content,
 * then records it in the resent_stickers table of sticker.db by updating the time of a row with
 * the same path or inserting a new row. The list is the caller's instance, so the owner refills it
 * and notifies this adapter to change what is shown. Sending goes through a FileProvider content
 * URI, made readable to the receiver either by the commit flag or by an explicit grant.
 */
package com.aldevik.keyboard.Keyboard;

import android.content.ClipDescription;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.aldevik.keyboard.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerAdapterViewHolder> {

    SqliteDatabase sqliteDatabase;
    private Context context;
    private List<Stickers> stickersList = new ArrayList<>();
    private EditorInfo editorInfo;
    private InputConnection inputConnection;
    FlashKeyboard flashKeyboard;

    public StickerAdapter(FlashKeyboard flashKeyboard, Context context, List<Stickers> stickerList, EditorInfo editorInfo, InputConnection inputConnection) {
        this.context = context;
        this.stickersList = stickerList;
        this.editorInfo = editorInfo;
        this.inputConnection = inputConnection;
        this.flashKeyboard = flashKeyboard;
        // Created once per adapter and shared by every click; the database file itself opens on
        // the first query.
        this.sqliteDatabase = new SqliteDatabase(context, "sticker.db", "resent_stickers", "(id INTEGER PRIMARY KEY AUTOINCREMENT, sticker TEXT,time INTEGER)", 1);
    }

    @NonNull
    @Override
    public StickerAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.stricker_view_layout, null);
        return new StickerAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StickerAdapterViewHolder holder, final int position) {
        final Stickers stickers = stickersList.get(position);
        // Display reads the file through a plain file URI; only sending to another app needs the
        // content URI built in doCommitContent.
        holder.stickerViewImage.setImageURI(Uri.fromFile(stickers.getStickerFile()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSticker(position);

                // String.valueOf of a File is its path, so the same path text is used for the
                // lookup, the update match and the insert.
                if(sqliteDatabase.Check("sticker", String.valueOf(stickers.getStickerFile()))){
                    if (stickers.getStickerFile() != null) {
                        ContentValues cv = new ContentValues();
                        cv.put("time", System.currentTimeMillis());
                        sqliteDatabase.Update("resent_stickers", cv, "sticker=?", String.valueOf(stickers.getStickerFile()));
                    }
                }else{
                    ContentValues cv = new ContentValues();
                    cv.put("sticker", String.valueOf(stickers.getStickerFile()));
                    cv.put("time", System.currentTimeMillis());
                    sqliteDatabase.InsertDataForDatabase(cv);
                }
            }
        });
    }

    /**
     * Looks the file up by index in the current list and tags it with a fixed sticker MIME type.
     */
    void sendSticker(int position) {
        final File stickerFile = stickersList.get(position).getStickerFile();
        final String mimeType = "image/webp.wasticker";
        doCommitContent(stickerFile, mimeType);
    }

    private void doCommitContent(@NonNull File stickerFile, @NonNull String mimeType) {
        // getContentMimeTypes returns the types the editor declares it accepts; here they are only
        // written to the log.
        final String[] supportedMimeTypes = EditorInfoCompat.getContentMimeTypes(editorInfo);

        for (String string : supportedMimeTypes) {
            Log.d("MyTest",string);
        }

        // Turns the private file into a content URI under the app's provider authority;
        // FileProvider throws if the file lies outside the paths that provider shares.
        final Uri contentUri = FileProvider.getUriForFile(context, "com.aldevik.keyboard.provider", stickerFile);

        // From API 25 the commit flag grants read access; older versions need an explicit grant.
        final int imeFlags;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            imeFlags = InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION;
        } else {
            imeFlags = 0;
            try {
                // The grant goes to editorInfo.packageName, the app owning the input field; a
                // failure is logged and the commit is still attempted.
                flashKeyboard.grantUriPermission(
                        editorInfo.packageName, contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (Exception e) {
                Log.e("MyTest", "grantUriPermission failed packageName=" + editorInfo.packageName
                        + " contentUri=" + contentUri, e);
            }
        }

        // The ClipDescription carries the single MIME type so the receiving editor can decide
        // whether to accept it; no link URI is passed.
        final InputContentInfoCompat inputContentInfoCompat = new InputContentInfoCompat(
                contentUri,
                new ClipDescription("lineSticker", new String[]{ mimeType }),
                null);
        InputConnectionCompat.commitContent(
                inputConnection, editorInfo, inputContentInfoCompat, imeFlags, null);
    }

    @Override
    public int getItemCount() {
        return stickersList.size();
    }

    class StickerAdapterViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView stickerViewImage;

        public StickerAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            stickerViewImage = itemView.findViewById(R.id.stickerViewImage);
        }
    }
}
