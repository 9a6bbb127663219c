/*
 * Shows the sticker packs saved in the local sticker database as a vertical list, with toolbar
 * shortcuts to the sticker store and the pack-creation screen. onCreate wires the toolbar, the
 * views and an adapter over a list owned by the activity. onResume reloads that list from the
 * database on every return, so packs added on other screens appear when the user comes back. The
 * adapter holds the same list instance, so refilling it and calling notifyDataSetChanged refreshes
 * the rows. Each row's button opens the pack's detail screen with its id.
 */
package com.aldevik.keyboard.Tools;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldevik.keyboard.Activity.DownloadStickerPack;
import com.aldevik.keyboard.Class.StickerCategory;
import com.aldevik.keyboard.DatabaseManage.StickersSqLiteHelper;
import com.aldevik.keyboard.R;
import com.aldevik.keyboard.stickers.CreateStickerPack;
import com.aldevik.keyboard.Tools.Activity.MyStickerPackView;

import java.util.ArrayList;
import java.util.List;

public class StickerManager extends AppCompatActivity {
    
    Toolbar toolbar;
    StickersSqLiteHelper stickersSqLiteHelper;
    RecyclerView myStickersPackView;
    MyStickersAdapter myStickersAdapter;
    List<StickerCategory> stickerCategoryList;
    LinearLayout stickerManagerNoStickerPacksAlert;
    Button stickerManagerGetStickerStoreBtn;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_manager);
        stickersSqLiteHelper = new StickersSqLiteHelper(getApplicationContext());
    
        toolbar = findViewById(R.id.toolBar);
        toolbar.setTitle("Sticker Manager");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.background_light));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        // The menu is inflated straight onto the toolbar rather than through the activity options
        // menu, so its clicks arrive only through the listener set below.
        toolbar.inflateMenu(R.menu.sticker_manager_option_menu);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.stickerManagerStoreBtn:
                        startActivity(new Intent(getApplicationContext(), DownloadStickerPack.class));
                        break;
                    case R.id.stickerManagerAddBtn:
                        startActivity(new Intent(getApplicationContext(), CreateStickerPack.class));
                        break;
                }
                // Returning false reports the click as not consumed, but each known item has
                // already started its activity by this point.
                return false;
            }
        });
    
        myStickersPackView = findViewById(R.id.myStickersPackView);
        stickerManagerNoStickerPacksAlert = findViewById(R.id.stickerManagerNoStickerPacksAlert);
        stickerManagerGetStickerStoreBtn = findViewById(R.id.stickerManagerGetStickerStoreBtn);
        
        // This one list instance is shared with the adapter; loadMyStickerPacks mutates it in
        // place, so reassigning the field would leave the adapter showing an old list.
        stickerCategoryList = new ArrayList<>();
        // The adapter gets the application context and launches activities from it, which is why
        // the row click adds FLAG_ACTIVITY_NEW_TASK.
        myStickersAdapter = new MyStickersAdapter(getApplicationContext(), stickerCategoryList);
        myStickersPackView.setHasFixedSize(true);
        myStickersPackView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        myStickersPackView.setAdapter(myStickersAdapter);
    
        stickerManagerGetStickerStoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), DownloadStickerPack.class));
            }
        });
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every later resume, so the list left empty in onCreate is
        // first filled here.
        loadMyStickerPacks();
    }
    
    void loadMyStickerPacks() {
        // Clearing first keeps repeated resumes from appending the same packs again.
        stickerCategoryList.clear();
        Cursor cursor = stickersSqLiteHelper.getStickersCategory();
        // With zero rows the alert is shown and the list stays empty.
        if (cursor.getCount() > 0) {
            stickerManagerNoStickerPacksAlert.setVisibility(View.GONE);
            while (cursor.moveToNext()) {
                // Columns are read by position (0 id, 1 name, 2 author, 3 count), so this depends
                // on the column order of the query in getStickersCategory.
                int id = cursor.getInt(0);
                String name = cursor.getString(1);
                String author = cursor.getString(2);
                int count = cursor.getInt(3);
                // Issues one extra database lookup per pack to get the preview string that the
                // adapter later parses as a Uri.
                String img = stickersSqLiteHelper.getStickerPackPreview(id);
                stickerCategoryList.add(new StickerCategory(id, name, author, count, img));
            }
        } else {
            stickerManagerNoStickerPacksAlert.setVisibility(View.VISIBLE);
        }
        // Notifying after either branch means an emptied list also removes rows left over from a
        // previous load.
        myStickersAdapter.notifyDataSetChanged();
        // The cursor is closed only after every row has been copied into StickerCategory objects.
        cursor.close();
    }
    
    /**
     * Static, so it keeps no reference to the activity and works only from the context and list
     * passed in.
     */
    static class MyStickersAdapter extends RecyclerView.Adapter<MyStickersAdapter.MyStickersAdapterViewHolder> {
        
        Context context;
        List<StickerCategory> stickerCategoryList;
    
        public MyStickersAdapter(Context context, List<StickerCategory> stickerCategoryList) {
            this.context = context;
            this.stickerCategoryList = stickerCategoryList;
        }
    
        @Override
        public MyStickersAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_sticker_pack, parent, false);
            return new MyStickersAdapterViewHolder(view);
        }
    
        @Override
        public void onBindViewHolder(MyStickersAdapterViewHolder viewHolder, int position) {
            // The final local lets the click listener below capture the pack bound at this
            // position.
            final StickerCategory stickerCategory = stickerCategoryList.get(position);
            // The stored preview string is turned into a Uri, and the ImageView loads the image
            // from it.
            viewHolder.stickerPackPreviewView.setImageURI(Uri.parse(stickerCategory.getPreview()));
            viewHolder.stickerPackNameView.setText(stickerCategory.getName());
            viewHolder.stickerPackAuthorView.setText(stickerCategory.getAuthor());
            // For example, a count of 3 is shown as "3 Stickers".
            viewHolder.stickerPackCountView.setText(stickerCategory.getCount() + " Stickers");
            // A new listener is set on every bind because holders are recycled across positions
            // and would otherwise keep an earlier pack's click target.
            viewHolder.stickerPackViewBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, MyStickerPackView.class);
                    // The detail screen receives the pack id under the key "pkg_id".
                    i.putExtra("pkg_id", stickerCategory.getId());
                    // Needed because the context here is the application context, and starting an
                    // activity from a non-activity context requires a new task.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            });
        }
    
        @Override
        public int getItemCount() {
            return stickerCategoryList.size();
        }
        
        /**
         * Looks up each row's child views once per inflated row, so binding only sets their
         * contents.
         */
        public static class MyStickersAdapterViewHolder extends RecyclerView.ViewHolder {
            ImageView stickerPackPreviewView;
            TextView stickerPackNameView, stickerPackAuthorView, stickerPackCountView;
            Button stickerPackViewBtn;
        
            public MyStickersAdapterViewHolder(View itemView) {
                super(itemView);
                stickerPackPreviewView = itemView.findViewById(R.id.stickerPackPreviewView);
                stickerPackNameView = itemView.findViewById(R.id.stickerPackNameView);
                stickerPackAuthorView = itemView.findViewById(R.id.stickerPackAuthorView);
                stickerPackCountView = itemView.findViewById(R.id.stickerPackCountView);
                stickerPackViewBtn = itemView.findViewById(R.id.stickerPackViewBtn);
            }
        }
    }
}
