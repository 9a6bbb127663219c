/*
 * A keyboard panel that shows installed sticker packs in a horizontal strip and shows the stickers
 * of the chosen pack, or the recently used stickers, in a four-column grid. Tapping a sticker
 * sends it into the focused app. onCreateView wires the views and listeners, fills the pack strip
 * from StickerPackDatabaseHelper, then lets firstLoad pick the starting grid: recent stickers if
 * any exist, else the first pack, else a prompt to download packs. The field selected is shared
 * state: loadRecentStickers sets it to "recent", a pack tap sets it to that pack's id, and
 * StickerPackAdapter highlights the pack whose id equals it. A tapped sticker's stored file URI
 * becomes a FileProvider content URI, is committed through the input connection, and is recorded
 * as recent.
 */
package com.aldevik.keyboard.Keyboard.widget;

import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldevik.keyboard.DatabaseManage.StickerPackDatabaseHelper;
import com.aldevik.keyboard.Keyboard.KeyboardWidget;
import com.aldevik.keyboard.R;
import com.aldevik.keyboard.store.sticker.StickerStoreHome;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WidgetStickers extends KeyboardWidget {

    /**
     * The grid's backing list. StickersAdapter holds this same list object, so clearing it,
     * refilling it and calling notifyDataSetChanged is how the grid's contents change.
     */
    List<Sticker> stickerList;
    /**
     * Shared with StickerPackAdapter in the same way, and filled once by loadStickerPacks.
     */
    List<StickerPack> stickerPackList;
    StickerPackAdapter stickerPackAdapter;
    StickerPackDatabaseHelper stickerPackDatabaseHelper;
    GridView stickersView;
    RecyclerView stickerAllPacksView;
    ImageButton stickerCloseBtn;
    ImageButton stickerRecentBtn;
    ImageButton getDownloadStickerPackBtn;
    StickersAdapter stickersAdapter;
    /**
     * Id of the highlighted pack, or "recent" while the recent list is showing. It starts empty,
     * so no pack is highlighted until firstLoad or a tap sets it.
     */
    public String selected = "";
    LinearLayout notStickerWindow;
    Button downloadStickerPacksBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.widget_stickers, parent, false);
        root.setLayoutParams(
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getHeight())
        );

        stickerPackDatabaseHelper = new StickerPackDatabaseHelper(getContext());

        stickerCloseBtn = root.findViewById(R.id.stickerCloseBtn);
        stickerRecentBtn = root.findViewById(R.id.stickerRecentBtn);

        stickerAllPacksView = root.findViewById(R.id.stickerAllPacksView);
        stickersView = root.findViewById(R.id.stickersView);
        getDownloadStickerPackBtn = root.findViewById(R.id.getDownloadStickerPackBtn);
        notStickerWindow = root.findViewById(R.id.notStickerWindow);
        downloadStickerPacksBtn = root.findViewById(R.id.downloadStickerPacksBtn);

        stickerPackList = new ArrayList<>();
        stickerPackAdapter = new StickerPackAdapter(getContext(), stickerPackList);
        stickerAllPacksView.setHasFixedSize(true);
        stickerAllPacksView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        stickerAllPacksView.setAdapter(stickerPackAdapter);

        stickerList = new ArrayList<>();
        stickersAdapter = new StickersAdapter(getContext(), stickerList);
        // StickersAdapter reads this column count back to size each cell.
        stickersView.setNumColumns(4);
        stickersView.setAdapter(stickersAdapter);
        stickersView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both calls read the sticker by grid position from stickerList. The sticker is
                // recorded as recent even when sendSticker returns early because there is no
                // editor or connection.
                sendSticker(stickerList.get(position).getUri());
                stickerPackDatabaseHelper.addRecentSticker(stickerList.get(position).getStickerId(), stickerList.get(position).getPackId(), stickerList.get(position).getUri());
            }
        });

        stickerCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        stickerRecentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRecentStickers();
            }
        });

        // This button and downloadStickerPacksBtn in the empty-state window both open the sticker
        // store.
        getDownloadStickerPackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStickerDownloader();
            }
        });

        downloadStickerPacksBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStickerDownloader();
            }
        });

        loadStickerPacks();
        firstLoad();

        return root;
    }

    private void getStickerDownloader() {
        Intent intent = new Intent(getContext(), StickerStoreHome.class);
        // The flag lets the store activity start from a context that is not itself an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    /**
     * Chooses the first grid. For example, a recent count of 3 shows recent stickers. A count of 0
     * with a first pack id "p1" sets selected to "p1" and loads that pack. A count of 0 with no
     * packs shows the empty-state window.
     */
    void firstLoad(){
        int recentStickersCount = stickerPackDatabaseHelper.getRecentStickersCount();
        // The window is hidden first, so it ends up visible only in the no-recent, no-pack case.
        notStickerWindow.setVisibility(View.GONE);
        if (recentStickersCount == 0){
            String firstStickerPackId = stickerPackDatabaseHelper.getFirstStickerPackId();
            if (firstStickerPackId != null){
                selected = firstStickerPackId;
                loadStickers(firstStickerPackId);
            }else {
                notStickerWindow.setVisibility(View.VISIBLE);
            }
        }else {
            loadRecentStickers();
        }
    }

    /**
     * data is a stored URI string, and only its path is used, so it must name a local file that
     * the "<package>.provider" FileProvider is set up to share. Otherwise getUriForFile throws
     * IllegalArgumentException. Nothing is sent when there is no editor or no connection.
     */
    void sendSticker(String data){
        if (getCurrentInputEditorInfo() == null) {
            return;
        }
        if (getCurrentInputConnection() == null){
            return;
        }
        File stickerFile = new File(Uri.parse(data).getPath());
        Uri contentUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", stickerFile);
        // Plain image/webp is used when the editor declares it. Otherwise the custom type
        // "image/webp.wasticker" is sent, and whether the editor accepts it is not checked.
        if (checkSupportMime("image/webp")) {
            commitSticker(contentUri, "image/webp");
        } else {
            commitSticker(contentUri, "image/webp.wasticker");
        }
    }

    /**
     * Wraps the URI in a one-type clip description with no link URI and commits it. The flags
     * decide how the receiving app gets read access to the content.
     */
    void commitSticker(Uri contentUri, String mimeType) {
        int flags;
        // Before API 25 the target app needs an explicit read grant for the content URI
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            flags = InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION;
        } else {
            flags = 0;
            try {
                // The read grant goes to the editor's package. If the grant throws, the error is
                // logged and the commit is still attempted.
                getContext().grantUriPermission(getCurrentInputEditorInfo().packageName, contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (Exception e) {
                Log.e("MyTest", "grantUriPermission failed packageName=" + getCurrentInputEditorInfo().packageName + " contentUri=" + contentUri, e);
            }
        }
        final InputContentInfoCompat inputContentInfoCompat = new InputContentInfoCompat(contentUri, new ClipDescription("lineSticker", new String[] {mimeType}), null);
        InputConnectionCompat.commitContent(getCurrentInputConnection(), getCurrentInputEditorInfo(), inputContentInfoCompat, flags, null);
    }

    boolean checkSupportMime(String mime) {
        if (getCurrentInputEditorInfo() == null) {
            return false;
        }
        if (getCurrentInputConnection() == null) {
            return  false;
        }
        final String[] supportedMimeTypes = EditorInfoCompat.getContentMimeTypes(getCurrentInputEditorInfo());
        boolean supported = false;
        for (final String supportedMimeType : supportedMimeTypes) {
            if (ClipDescription.compareMimeTypes(mime, supportedMimeType)) {
                supported = true;
                break;
            }
        }
        return supported;
    }
    /**
     * Setting selected to "recent" and notifying the pack adapter rebinds the strip, which drops
     * the previous pack's highlight. The recent button then takes the active background.
     */
    void loadRecentStickers(){
        stickerList.clear();
        selected = "recent";
        stickerPackAdapter.notifyDataSetChanged();
        stickerRecentBtn.setBackgroundResource(R.drawable.sticker_button_active);

        Cursor tempCursor = stickerPackDatabaseHelper.getRecentStickers();
        while (tempCursor.moveToNext()){
            // Columns are read by position: 1 is the sticker id, 2 the pack id and 3 the URI.
            // Column 0 is skipped.
            stickerList.add(new Sticker(tempCursor.getString(1), tempCursor.getString(2), tempCursor.getString(3)));
        }
        tempCursor.close();
        stickersAdapter.notifyDataSetChanged();
    }

    /**
     * Appends to stickerPackList without clearing it, so a second call would list every pack
     * twice. onCreateView calls it once.
     */
    void loadStickerPacks(){
        Cursor tempCursor = stickerPackDatabaseHelper.getStickerPacks();
        while (tempCursor.moveToNext()){
            // The tray icon is looked up by column name, while the id and name are read by
            // position (1 and 2).
            String icon = tempCursor.getString(tempCursor.getColumnIndexOrThrow("tray"));
            stickerPackList.add(new StickerPack(tempCursor.getString(1), tempCursor.getString(2), icon));
        }
        tempCursor.close();
        stickerPackAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the recent button's highlight but neither sets selected nor notifies the pack strip.
     * The pack click handler does both itself.
     */
    void loadStickers(String id){
        stickerList.clear();
        stickerRecentBtn.setBackgroundResource(android.R.color.transparent);

        Cursor tempCursor = stickerPackDatabaseHelper.getStickers(id);
        while (tempCursor.moveToNext()){
            stickerList.add(new Sticker(tempCursor.getString(1), tempCursor.getString(2), tempCursor.getString(3)));
        }
        tempCursor.close();
        stickersAdapter.notifyDataSetChanged();
    }

    private static class Sticker{
        String stickerId, packId, uri;

        public Sticker(String stickerId, String packId, String uri) {
            this.stickerId = stickerId;
            this.packId = packId;
            this.uri = uri;
        }

        public String getStickerId() {
            return stickerId;
        }

        public String getPackId() {
            return packId;
        }

        public String getUri() {
            return uri;
        }
    }

    /**
     * getItem and getItemId return placeholders. The grid's click listener reads stickerList
     * directly instead of going through them.
     */
    private class StickersAdapter extends BaseAdapter{
        Context context;
        List<Sticker> stickerList;

        public StickersAdapter(Context context, List<Sticker> stickerList){
            this.context = context;
            this.stickerList = stickerList;
        }
        @Override
        public int getCount() {
            return stickerList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.view_sticker, parent, false);
            }

            ImageView stickerImageView = convertView.findViewById(R.id.stickerImageView);
            stickerImageView.setImageURI(Uri.parse(stickerList.get(position).getUri()));

            // Display metrics are fetched on every bind.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
            // Cell height is screen width divided by the column count. For example, 1080 px / 4 =
            // 270 px, giving near-square cells when the grid spans the screen width.
            int cellHeight = displayMetrics.widthPixels / stickersView.getNumColumns();
            convertView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, cellHeight));

            return convertView;
        }
    }

    private static class StickerPack{
        String id, name, icon;

        public StickerPack(String id, String name, String icon) {
            this.id = id;
            this.name = name;
            this.icon = icon;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }

    /**
     * Binds each pack's tray icon into the horizontal strip and handles pack selection.
     */
    private class StickerPackAdapter extends RecyclerView.Adapter<StickerPackAdapter.StickerPackAdapterViewHolder>{
        Context context;
        List<StickerPack> stickerPackList;

        public StickerPackAdapter(Context context, List<StickerPack> stickerPackList) {
            this.context = context;
            this.stickerPackList = stickerPackList;
        }

        @NonNull
        @Override
        public StickerPackAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_sticker_pack_on_sticker_keyboard, parent, false);
            return new StickerPackAdapterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull StickerPackAdapterViewHolder holder, int position) {
            StickerPack stickerPack = stickerPackList.get(position);
            // Compared with selected on every bind, so calling notifyDataSetChanged is enough to
            // move the highlight.
            if (stickerPack.getId().equals(selected)){
                holder.stickerPackIcon.setBackgroundResource(R.drawable.sticker_button_active);
            }else {
                holder.stickerPackIcon.setBackgroundResource(android.R.color.transparent);
            }
            holder.stickerPackIcon.setImageURI(Uri.parse(stickerPack.getIcon()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Order on tap: record the selection, refill the grid, then rebind every pack
                    // so the old highlight is cleared and the new one is drawn.
                    selected = stickerPack.getId();
                    loadStickers(stickerPack.getId());
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return stickerPackList.size();
        }

        public class StickerPackAdapterViewHolder extends RecyclerView.ViewHolder{
            ImageView stickerPackIcon;

            public StickerPackAdapterViewHolder(@NonNull View itemView) {
                super(itemView);
                stickerPackIcon = itemView.findViewById(R.id.stickerPackIcon);
            }
        }
    }

    public WidgetStickers() {
    }
}
