/*
 * Builds the sticker panel: a strip of category tiles, one per non-empty folder under
 * files/stickers, plus a grid of stickers that this class fills and refreshes itself. The
 * constructor creates the StickerAdapter over its own stickersList, installs it in the passed grid
 * RecyclerView, loads the recent stickers, then scans the folders into stickerCategoryList.
 * Afterwards the grid changes only by clearing and refilling that one list and notifying the
 * sticker adapter, either from a category tap or from the recent button, which reloads the
 * stickers recorded in sticker.db.
 */
package com.aldevik.keyboard.Keyboard;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.aldevik.keyboard.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class StickerCategoryAdapter extends RecyclerView.Adapter<StickerCategoryAdapter.StickerCategoryAdapterViewHolder> {

    private Context context;
    /**
     * Filled once by the constructor's folder scan; each entry becomes one tile in this adapter.
     */
    private List<StickerCategory> stickerCategoryList = new ArrayList<>();
    private RecyclerView stickerViewRecyclerView;
    private StickerAdapter stickerAdapter;
    /**
     * The same list instance the StickerAdapter displays, so it is cleared and refilled in place,
     * never replaced.
     */
    private List<Stickers> stickersList;
    private ImageButton resentStickerBtn;
    private RelativeLayout stickerLoadingScreen;
    private EditorInfo editorInfo;
    InputConnection connection;
    FlashKeyboard flashKeyboard;

    public StickerCategoryAdapter(FlashKeyboard flashKeyboard, InputConnection connection, Context context, EditorInfo editorInfo, RecyclerView stickerViewRecyclerView, ImageButton resentStickerBtn, RelativeLayout stickerLoadingScreen) {
        this.context = context;
        this.editorInfo = editorInfo;
        this.stickerViewRecyclerView = stickerViewRecyclerView;
        this.resentStickerBtn = resentStickerBtn;
        this.stickerLoadingScreen = stickerLoadingScreen;
        this.flashKeyboard = flashKeyboard;
        this.connection = connection;

        // Starts hidden; LoadResentStickers and category taps show it only while they fill the
        // list.
        stickerLoadingScreen.setVisibility(View.GONE);

        Point point = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getSize(point);

        // Column count is screen width divided by 110dp; e.g. a 1080 px wide screen at density 3
        // gives 330 px per column and 1080 / 330 = 3 columns after integer division.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, context.getResources().getDisplayMetrics());
        int numColumns = point.x / width;

        stickersList = new ArrayList<>();
        // Must exist before LoadResentStickers runs below, since that method notifies this
        // adapter.
        stickerAdapter = new StickerAdapter(flashKeyboard, context, stickersList, editorInfo, connection);
        stickerViewRecyclerView.setHasFixedSize(true);
        stickerViewRecyclerView.setLayoutManager(new GridLayoutManager(context, numColumns));
        stickerViewRecyclerView.setAdapter(stickerAdapter);

        LoadResentStickers();

        resentStickerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadResentStickers();
            }
        });

        final String stickersPath = context.getFilesDir() + "/stickers";
        File path = new File(stickersPath);

        // canRead is false when the stickers directory does not exist, so a missing folder shows
        // the toast instead of building categories.
        if (path.canRead()) {

            for (File f : path.listFiles()) {
                if (f.isDirectory()) {
                    String folderName = f.getName();

                    final String folderPath = context.getFilesDir() + "/stickers/" + folderName;
                    File folder = new File(folderPath);
                    File[] fileList = folder.listFiles();
                    // Empty or unreadable folders get no tile; the first listed file becomes the
                    // preview, in whatever order listFiles returns.
                    if (fileList != null && fileList.length != 0) {
                        Uri imgFile = Uri.fromFile(fileList[0]);

                        StickerCategory stickerCategory = new StickerCategory(new File(stickersPath + "/" + folderName), imgFile);
                        stickerCategoryList.add(stickerCategory);
                    }
                }
            }
        } else {
            Toast.makeText(context, "Not Stickers", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds the grid from the resent_stickers rows, newest time first, pruning rows whose file
     * is no longer on disk.
     */
    private void LoadResentStickers() {
        stickerLoadingScreen.setVisibility(View.VISIBLE);
        stickersList.clear();

        SqliteDatabase sqliteDatabase = new SqliteDatabase(context, "sticker.db", "resent_stickers", "(id INTEGER PRIMARY KEY AUTOINCREMENT, sticker TEXT,time INTEGER)", 1);
        Cursor cursor = sqliteDatabase.GetAllValues();
        while (cursor.moveToNext()) {
            // Column 1 is sticker, after id, holding the path string StickerAdapter stored.
            String path = cursor.getString(1);
            File file = new File(path);

            if (file.exists()) {
                stickersList.add(new Stickers(file));
            } else {
                // Stale paths are deleted by row id so later loads no longer read them.
                sqliteDatabase.Delete("id", cursor.getString(0));
            }
        }
        cursor.close();
        sqliteDatabase.close();

        stickerAdapter.notifyDataSetChanged();
        stickerLoadingScreen.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public StickerCategoryAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sticker_keyboard_category_view, null);
        return new StickerCategoryAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StickerCategoryAdapterViewHolder holder, int position) {
        final StickerCategory stickerCategory = stickerCategoryList.get(position);
        holder.stickerCategoryPreviewImage.setImageURI(stickerCategory.getCategoryImagePreview());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared first, so the tapped category replaces what the grid held instead of
                // adding to it.
                stickersList.clear();

                File stickerFolderFiles = stickerCategory.getCategoryFolder();

                if (stickerFolderFiles.canRead()) {
                    stickerLoadingScreen.setVisibility(View.VISIBLE);
                    // Every entry in the folder becomes a sticker, in listFiles order, with no
                    // filtering by file type.
                    for (File file : stickerFolderFiles.listFiles()) {
                        Stickers stickers = new Stickers(new File(file.getPath()));
                        stickersList.add(stickers);
                    }
                    stickerAdapter.notifyDataSetChanged();
                    stickerLoadingScreen.setVisibility(View.GONE);
                } else {
                    Toast.makeText(context, "Not Stickers", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return stickerCategoryList.size();
    }

    static class StickerCategoryAdapterViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView stickerCategoryPreviewImage;

        public StickerCategoryAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            stickerCategoryPreviewImage = itemView.findViewById(R.id.stickerCategoryPreviewImage);
        }
    }
}
