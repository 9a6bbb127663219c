/*
 * Shows one sticker pack, picked by the "pkg_id" intent extra, with its preview image, name and
 * author at the top and its stickers in a four-column grid, and lets the user delete the pack from
 * the toolbar menu. onCreate builds the views and attaches the adapter to the empty stickerList
 * before loadStickerPack and loadStickers read the database. Because the adapter holds that same
 * list, loadStickers fills it and then notifies the adapter. Deleting goes through a confirm
 * dialog to StickerUtils and then closes the screen.
 */
package com.aldevik.keyboard.Tools.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldevik.keyboard.Class.Sticker;
import com.aldevik.keyboard.DatabaseManage.StickersSqLiteHelper;
import com.aldevik.keyboard.R;
import com.aldevik.keyboard.Utils.StickerUtils;

import java.util.ArrayList;
import java.util.List;

public class MyStickerPackView extends AppCompatActivity {

    Toolbar toolbar;
    //Vars
    int packId;
    /**
     * Created in onCreate before either load method runs, and used by both of them.
     */
    StickersSqLiteHelper stickersSqLiteHelper;
    //Views
    ImageView myStickerPackPreviewView;
    TextView myStickerPackNameView, myStickerPackAuthorView;
    RecyclerView myStickerPackStickersView;
    //Adapters
    MyStickerPackStickersAdapter myStickerPackStickersAdapter;
    //Sticker List
    List<Sticker> stickerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_sticker_pack_view);

        // Bundle.getInt returns 0 when the "pkg_id" key is absent, so a missing id loads pack 0.
        packId = getIntent().getExtras().getInt("pkg_id");

        toolbar = findViewById(R.id.toolBar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.background_light));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        // The toolbar is never installed as the support action bar in this code, so its menu is
        // inflated and handled on the toolbar itself.
        toolbar.inflateMenu(R.menu.my_sticker_pack_view_option_menu);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.myStickerPackDeleteBtn) {
                    deleteStickerPack();
                }
                // Returning false reports the click as not consumed, even though the delete item
                // has already been handled here.
                return false;
            }
        });

        stickersSqLiteHelper = new StickersSqLiteHelper(getApplicationContext());

        myStickerPackPreviewView = findViewById(R.id.myStickerPackPreviewView);
        myStickerPackNameView = findViewById(R.id.myStickerPackNameView);
        myStickerPackAuthorView = findViewById(R.id.myStickerPackAuthorView);
        myStickerPackStickersView = findViewById(R.id.myStickerPackStickersView);

        // The adapter receives this same list instance, so rows added by loadStickers show in the
        // grid. Assigning a new list to this field would leave the adapter on the old one.
        stickerList = new ArrayList<Sticker>();

        //Adapters
        myStickerPackStickersAdapter = new MyStickerPackStickersAdapter(getApplicationContext(), stickerList);

        //Set recycler view adapters
        myStickerPackStickersView.setHasFixedSize(true);
        // The span count of 4 must match the w / 4 cell width worked out in the view holder, or
        // cells will not fill the row.
        myStickerPackStickersView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        myStickerPackStickersView.setAdapter(myStickerPackStickersAdapter);

        // These run after the adapter is attached, so the notifyDataSetChanged in loadStickers
        // reaches a live RecyclerView.
        loadStickerPack();
        loadStickers();
    }

    void deleteStickerPack() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Back presses and outside taps do not close the dialog, so only Cancel or Delete can end
        // it.
        builder.setCancelable(false);
        builder.setTitle("Delete Pack");
        builder.setMessage("Do you sure to delete this sticker pack?");
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        }).setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            // Deletion runs synchronously on the UI thread through the two-argument StickerUtils
            // constructor; the toast and finish follow once it returns.
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //Delete Pack
                new StickerUtils(getApplicationContext(), packId)
                        .deletePack();

                Toast.makeText(MyStickerPackView.this, "Sticker Pack Deleted", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Expects a row for packId, with column 1 holding the name and column 2 the author. The preview
     * is stored as a URI string.
     */
    void loadStickerPack() {
        Cursor packCursor = stickersSqLiteHelper.getStickerPack(packId);
        packCursor.moveToFirst();
        String name = packCursor.getString(1);
        String author = packCursor.getString(2);
        // The preview comes from its own helper query rather than from packCursor.
        String stickerPackPreview = stickersSqLiteHelper.getStickerPackPreview(packId);

        myStickerPackPreviewView.setImageURI(Uri.parse(stickerPackPreview));
        myStickerPackNameView.setText(name);
        myStickerPackAuthorView.setText("By " + author);

        packCursor.close();
    }


    void loadStickers() {
        // Column 2 of each sticker row is the file URI string written by StickerUtils. Each row
        // becomes one Sticker tied to this pack.
        Cursor stickersCursor = stickersSqLiteHelper.getStickers(packId);
        while (stickersCursor.moveToNext()) {
            String sticker = stickersCursor.getString(2);
            stickerList.add(new Sticker(packId, sticker));
        }
        // One full refresh after all rows are added, instead of one notification per insert.
        myStickerPackStickersAdapter.notifyDataSetChanged();

        stickersCursor.close();
    }


    //Recycler Adapter
    class MyStickerPackStickersAdapter extends RecyclerView.Adapter<MyStickerPackStickersAdapter.MyStickerPackStickersAdapterViewHolder> {
        Context context;
        /**
         * Shares the activity's stickerList, so getItemCount follows whatever loadStickers has
         * added.
         */
        List<Sticker> stickerList;

        public MyStickerPackStickersAdapter(Context context, List<Sticker> stickerList) {
            this.context = context;
            this.stickerList = stickerList;
        }

        @Override
        public MyStickerPackStickersAdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_my_sticker_pack_sticker, viewGroup, false);

            return new MyStickerPackStickersAdapterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyStickerPackStickersAdapterViewHolder holder, int position) {
            Sticker sticker = stickerList.get(position);

            // The stored URI string is parsed back to a Uri and decoded into the cell.
            holder.myStickerPackStickerView.setImageURI(Uri.parse(sticker.getSticker()));
        }

        @Override
        public int getItemCount() {
            return stickerList.size();
        }

        /**
         * Holds one grid cell and sets it to a square of a quarter of the screen width.
         */
        class MyStickerPackStickersAdapterViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout myStickerPackStickerViewContainer;
            ImageView myStickerPackStickerView;

            public MyStickerPackStickersAdapterViewHolder(View itemView) {
                super(itemView);
                myStickerPackStickerViewContainer = itemView.findViewById(R.id.myStickerPackStickerViewContainer);
                myStickerPackStickerView = itemView.findViewById(R.id.myStickerPackStickerView);

                //Re-size view container
                DisplayMetrics displaymetrics = new DisplayMetrics();
                // The inner classes can reach the activity's getWindowManager. For a 1080 px wide
                // display, w becomes 270, giving 270 × 270 px cells.
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                int w = displaymetrics.widthPixels;
                w = w / 4; //Grid Column
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, w);
                myStickerPackStickerViewContainer.setLayoutParams(layoutParams);
            }
        }
    }
}
