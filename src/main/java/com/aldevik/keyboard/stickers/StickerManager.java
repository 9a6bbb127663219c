/*
 * Lists the sticker packs saved in the local sticker database and lets the user delete them, open
 * pack creation or open the downloader. onCreate sets up the toolbar, the list and the ad helper,
 * then shows a notice dialog that leads to the sticker store. onResume reloads packs from the
 * database through loadStickerPacks into the list that the adapter shares. A row's delete button
 * opens a confirmation dialog that calls deletePack, which removes each sticker file and row
 * before the pack row, and then the list is reloaded. Leaving by the back key or the toolbar arrow
 * goes through showInterstitialAdInBack, which finishes once the ad closes or fails to show.
 */
package com.aldevik.keyboard.stickers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.aldevik.keyboard.DatabaseManage.StickerDatabaseHelper;
import com.aldevik.keyboard.R;
import com.aldevik.keyboard.UnityMediationUtils;
import com.aldevik.keyboard.store.sticker.StickerStoreHome;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StickerManager extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * Shown in place of the list when the database has no packs; loadStickerPacks switches it
     * between visible and gone.
     */
    LinearLayout stickerManagerNoStickerWindow;
    RecyclerView stickerManagerStickerPackView;
    Button stickerManagerGetStickerDownloadBtn;

    StickerDatabaseHelper stickerDatabaseHelper;

    /**
     * The same list object is handed to the adapter, so loadStickerPacks can clear and refill it
     * in place and then only has to notify the adapter.
     */
    List<StickerPack> stickerPackList;
    StickerPackAdapter stickerPackAdapter;

    /**
     * Set in onCreate; showInterstitialAdInBack falls back to a plain finish while it is still
     * null.
     */
    UnityMediationUtils unityMediationUtils = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_manager);
        // load interstitial ad
        unityMediationUtils = new UnityMediationUtils(this);
        // initialize unity ads
        unityMediationUtils.initialize(new UnityMediationUtils.OnInitializeListener() {
            @Override
            public void onCompleteInitialized() {
                //load interstitial ad on initialized
                unityMediationUtils.loadInterstitialAd(new UnityMediationUtils.OnInterstitialAdLoadListener() {
                    // Both load outcomes are ignored here; whether an ad can be shown is left to
                    // the helper when showInterstitialAdInBack asks for one.
                    @Override
                    public void onAdLoadedFailed() {

                    }

                    @Override
                    public void onReadyAd() {

                    }
                });
            }
        });

        toolbar = findViewById(R.id.toolBar);
        toolbar.setTitle("Sticker Manager");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.background_light));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        // The toolbar arrow takes the same ad-then-finish path as the system back key, so neither
        // closes the screen at once.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInterstitialAdInBack();
            }
        });

        // Both menu items start another screen on top of this one, so onResume reloads the list
        // when the user comes back.
        toolbar.inflateMenu(R.menu.sticker_manager_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.getCreateStickerPack:
                        startActivity(new Intent(getApplicationContext(),CreateStickerPack.class));
                        break;
                    case R.id.getStickerDownloader:
                        startActivity(new Intent(getApplicationContext(),StickersDownloader.class));
                        break;
                }
                return false;
            }
        });

        // Serves both the list query in loadStickerPacks and the file-and-row removal in
        // deletePack.
        stickerDatabaseHelper = new StickerDatabaseHelper(getApplicationContext());

        stickerManagerStickerPackView = findViewById(R.id.stickerManagerStickerPackView);
        stickerManagerNoStickerWindow = findViewById(R.id.stickerManagerNoStickerWindow);
        stickerManagerGetStickerDownloadBtn = findViewById(R.id.stickerManagerGetStickerDownloadBtn);

        stickerPackList = new ArrayList<StickerPack>();
        // The adapter keeps the application context for inflating rows, Glide and toasts, while
        // its confirmation dialog is built on StickerManager.this.
        stickerPackAdapter = new StickerPackAdapter(getApplicationContext(),stickerPackList);

        // Tells RecyclerView that changes to the items do not change its own size.
        stickerManagerStickerPackView.setHasFixedSize(true);
        stickerManagerStickerPackView.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false));
        stickerManagerStickerPackView.setAdapter(stickerPackAdapter);

        // The empty-state button goes straight to the downloader, the same target as the matching
        // menu item.
        stickerManagerGetStickerDownloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(),StickersDownloader.class));
            }
        });

        //show stop alert
        showStopAlert();
    }

    /**
     * Runs on every onCreate, including recreation after a configuration change. The positive
     * button opens the sticker store and finishes this screen; no other button is set, so
     * dismissing the dialog leaves the user on the manager.
     */
    void showStopAlert(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("\u0db8\u0dd9\u0dc4\u0dd2 \u0d87\u0dad\u0dd2 \u0dc3\u0dca\u0da7\u0dd2\u0d9a\u0dbb\u0dca\u0dc3\u0dca \u0db8\u0dda \u0dc0\u0dbb\u0dca\u0dc1\u0db1\u0dca \u0d91\u0d9a\u0dda \u0dc3\u0dd2\u0da7 \u0dc3\u0db4\u0ddd\u0dbb\u0dca\u0da7\u0dca \u0db1\u0ddc\u0d9a\u0dbb\u0db1 \u0d85\u0dad\u0dbb \u0d92 \u0dc3\u0daf\u0dc4\u0dcf \u0db1\u0dc0\u0dad\u0db8 \u0dc3\u0dca\u0da7\u0dd2\u0d9a\u0dbb\u0dca \u0dc3\u0dca\u0da7\u0ddd \u0d91\u0d9a\u0d9a\u0dca \u0dc4\u0daf\u0dd4\u0db1\u0dca\u0dc0\u0dcf \u0daf\u0dd3 \u0d87\u0dad. \u0dc3\u0dca\u0da7\u0dd2\u0d9a\u0dbb\u0dca\u0dc3\u0dca \u0dbd\u0db6\u0dcf \u0d9c\u0dd0\u0db1\u0dd3\u0db8 \u0dc3\u0daf\u0dc4\u0dcf \u0d91\u0dba \u0db7\u0dcf\u0dc0\u0dd2\u0dad\u0dcf \u0d9a\u0dbb\u0db1\u0dca\u0db1.");
        builder.setPositiveButton("New Sticker Store", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                startActivity(new Intent(getApplicationContext(),StickerStoreHome.class));
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * Runs after onCreate and on each return from the create, downloader or store screens, so the
     * list matches the database at that moment.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadStickerPacks();
    }

    /**
     * Clears the list first so repeated resumes do not append duplicate rows.
     */
    void loadStickerPacks(){
        stickerPackList.clear();
        Cursor cursor = stickerDatabaseHelper.getStickerPacks();

        // An empty cursor shows the empty-state view and leaves the list empty.
        if (cursor.getCount()>0){
            stickerManagerNoStickerWindow.setVisibility(View.GONE);
            while (cursor.moveToNext()){
                // Cursor columns 0 to 3 are read as id, name, author and sticker count; the icon
                // comes from a separate getPackIcon lookup by pack id, so three packs cost one
                // list query plus three icon lookups.
                stickerPackList.add(new StickerPack(cursor.getString(0),cursor.getString(1),cursor.getString(2),stickerDatabaseHelper.getPackIcon(cursor.getString(0)),cursor.getString(3)));
            }
        }else {
            stickerManagerNoStickerWindow.setVisibility(View.VISIBLE);
        }
        // Notifies in both branches, so deleting the last pack also clears its row from the
        // screen.
        stickerPackAdapter.notifyDataSetChanged();
        cursor.close();
    }

    /**
     * Column 2 of each sticker row holds the file URI string the downloader stored, which is
     * parsed back into a file path. Each file is deleted before its row. At the first file that
     * cannot be deleted the method returns false: stickers handled before it stay removed, while
     * it, the later stickers and the pack row remain. The pack row is removed and true returned
     * only after every sticker is gone; a pack with no stickers goes straight to removing its row.
     */
    boolean deletePack(String packId){
                Cursor cursor = stickerDatabaseHelper.getStickers(packId);
                while (cursor.moveToNext()){
                    String fileName = cursor.getString(2);
                    Uri uri = Uri.parse(fileName);
                    File file = new File(uri.getPath());
                    // File.delete also returns false when the file no longer exists, so such a
                    // sticker keeps its row and the method returns false.
                    if (file.delete()){
                        stickerDatabaseHelper.deleteSticker(fileName);
                    }else {
                        cursor.close();
                        return false;
                    }
                }
                stickerDatabaseHelper.deleteStickerPack(packId);
                cursor.close();
        return true;
    }

    /**
     * Row model filled by loadStickerPacks; every field, the count included, is kept as the string
     * read from the cursor.
     */
    private static class StickerPack{
        String id,name,author,icon,count;

        public StickerPack(String id, String name, String author, String icon, String count) {
            this.id = id;
            this.name = name;
            this.author = author;
            this.icon = icon;
            this.count = count;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAuthor() {
            return author;
        }

        public String getIcon() {
            return icon;
        }

        public String getCount() {
            return count;
        }

    }

    /**
     * Binds the shared pack list to rows, each with an icon, a name, an author, a sticker count
     * and a delete button.
     */
    private class StickerPackAdapter extends RecyclerView.Adapter<StickerPackAdapter.StickerPackAdapterViewHolder> {

        Context context;
        List<StickerPack> stickerPackList;

        public StickerPackAdapter(Context context, List<StickerPack> stickerPackList) {
            this.context = context;
            this.stickerPackList = stickerPackList;
        }

        @NonNull
        @Override
        public StickerPackAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_sticker_manager_sticker_pack,viewGroup,false);
            return new StickerPackAdapterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull StickerPackAdapterViewHolder stickerPackAdapterViewHolder, int i) {
            final StickerPack stickerPack = stickerPackList.get(i);

            // The grey placeholder shows while Glide loads the icon string that getPackIcon
            // returned.
            Glide.with(context)
                    .load(stickerPack.getIcon())
                    .placeholder(android.R.color.darker_gray)
                    .into(stickerPackAdapterViewHolder.stickerManagerPackIconView);

            stickerPackAdapterViewHolder.stickerManagerPackNameView.setText(stickerPack.getName());
            stickerPackAdapterViewHolder.stickerManagerPackPublisherView.setText(stickerPack.getAuthor());
            // The stored count is shown as it is, so "12" becomes "12 Stickers" and "1" becomes "1
            // Stickers".
            stickerPackAdapterViewHolder.stickerManagerPackLengthView.setText(stickerPack.getCount()+" Stickers");

            stickerPackAdapterViewHolder.stickerManagerPackDeleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the bound position; deleteStickerPack reads the pack from the list
                    // when the button is pressed.
                    deleteStickerPack(i);
                }
            });
        }

        @Override
        public int getItemCount() {
            return stickerPackList.size();
        }

        /**
         * The dialog is not cancelable, so only Cancel or Delete closes it. On success the whole
         * list is reloaded from the database rather than one row being removed; on failure the
         * list stays as it is and only a toast is shown.
         */
        void deleteStickerPack(final int position){
            final StickerPack stickerPack = stickerPackList.get(position);
            AlertDialog.Builder builder = new AlertDialog.Builder(StickerManager.this);
            builder.setCancelable(false);
            builder.setTitle("Delete Sticker Pack");
            builder.setMessage("Do you sure to delete "+stickerPack.getName()+" sticker pack?");

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                }
            });

            builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                  if (deletePack(stickerPack.getId())){
                      loadStickerPacks();
                      Toast.makeText(context,"Sticker Pack deleted",Toast.LENGTH_SHORT).show();
                  }else {
                      Toast.makeText(context,"Failed to delete pack",Toast.LENGTH_SHORT).show();
                  }
                }
            });

            builder.create().show();
        }

        /**
         * Looks up the row's views once per inflated row so binding only sets their content.
         */
        public class StickerPackAdapterViewHolder extends RecyclerView.ViewHolder{

            ImageView stickerManagerPackIconView;
            TextView stickerManagerPackNameView,stickerManagerPackPublisherView,stickerManagerPackLengthView;
            ImageButton stickerManagerPackDeleteBtn;

            public StickerPackAdapterViewHolder(@NonNull View itemView) {
                super(itemView);
                stickerManagerPackIconView = itemView.findViewById(R.id.stickerManagerPackIconView);
                stickerManagerPackNameView = itemView.findViewById(R.id.stickerManagerPackNameView);
                stickerManagerPackPublisherView = itemView.findViewById(R.id.stickerManagerPackPublisherView);
                stickerManagerPackLengthView = itemView.findViewById(R.id.stickerManagerPackLengthView);
                stickerManagerPackDeleteBtn = itemView.findViewById(R.id.stickerManagerPackDeleteBtn);
            }
        }
    }

    /**
     * Routes the back key into the ad path instead of finishing at once.
     */
    @Override
    public void onBackPressed() {
        showInterstitialAdInBack();
    }

    /**
     * The activity finishes only in onClosed or failedToShow, so it stays open while an ad is on
     * screen; onShowed and onClicked do nothing.
     */
    public void showInterstitialAdInBack(){
        if (unityMediationUtils != null){
            unityMediationUtils.showInterstitialAd(new UnityMediationUtils.OnInterstitialAdShowListener() {
                @Override
                public void onShowed() {

                }

                @Override
                public void onClicked() {

                }

                @Override
                public void onClosed() {
                    finish();
                }

                @Override
                public void failedToShow() {
                    finish();
                }
            });
        }else {
            finish();
        }
    }
}
