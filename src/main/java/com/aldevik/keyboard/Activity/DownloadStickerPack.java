/*
 * Shows a store of downloadable sticker packs. On creation it fetches a JSON catalog with
 * HttpServerConnection, parses each entry into a StickerPack, and appends it to the list that the
 * nested StickerPackAdapter renders in a vertical RecyclerView. Pressing a row's download button
 * hands that pack's sticker URLs to StickerUtils, whose callbacks drive the same progress dialog
 * used while loading the catalog. A banner ad loads at start, and an interstitial is shown, if
 * ready, whenever the user leaves by the back button or the toolbar arrow. Both ads are destroyed
 * in onDestroy.
 */
package com.aldevik.keyboard.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.aldevik.keyboard.HttpServerConnection;
import com.aldevik.keyboard.R;
import com.aldevik.keyboard.Utils.StickerUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadStickerPack extends AppCompatActivity {

    Toolbar toolbar;
    RecyclerView downloadStickerPackView;
    /**
     * Shared by reference with stickerPackAdapter, so packs parsed into it appear on screen once
     * the adapter is notified.
     */
    List<StickerPack> stickerPacks;
    StickerPackAdapter stickerPackAdapter;
    /**
     * One non-cancelable dialog serves both the catalog load and every pack download; each flow
     * sets its own message before showing it.
     */
    ProgressDialog progressDialog;

    AdView adView;
    /**
     * Loaded in onCreate and shown only through showInterAds, which skips it if it has not
     * finished loading.
     */
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_sticker_pack);

        // The Audience Network SDK is initialized before any ad object is created below.
        AudienceNetworkAds.initialize(this);

        LinearLayout bannerAdContainer = findViewById(R.id.downloadStickerBannerContainer);
        adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        bannerAdContainer.addView(adView);
        adView.loadAd();

        //Load Ad
        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        // Loading starts here so the ad has time to become ready before the user leaves the
        // screen.
        interstitialAd.loadAd();

        toolbar = this.findViewById(R.id.toolBar);
        toolbar.setTitle("Sticker Store");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.background_light));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad is shown first and finish is called right after, without waiting for the
                // ad to be closed.
                showInterAds();
                finish();
            }
        });

        progressDialog = new ProgressDialog(DownloadStickerPack.this);
        progressDialog.setCancelable(false);

        downloadStickerPackView = this.findViewById(R.id.downloadStickerPackView);
        stickerPacks = new ArrayList<>();
        // The adapter is built around the still-empty list; rows arrive only after the catalog
        // response is parsed.
        stickerPackAdapter = new StickerPackAdapter(
                getApplicationContext(),
                stickerPacks
        );

        // Tells RecyclerView that content changes never alter its own size, so it can skip
        // re-measuring itself.
        downloadStickerPackView.setHasFixedSize(true);
        downloadStickerPackView.setLayoutManager(new LinearLayoutManager(getApplicationContext(),RecyclerView.VERTICAL,false));

        downloadStickerPackView.setAdapter(stickerPackAdapter);

        // The catalog URL must be https, because HttpServerConnection casts the connection to
        // HttpsURLConnection. The listener is set before connect, since the task calls it from
        // onPreExecute.
        HttpServerConnection httpServerConnection = new HttpServerConnection("https://content.example/stickers/flash_stickers.json");
        httpServerConnection.setOnActionListener(new HttpServerConnection.OnActionListener() {

            @Override
            public void onStart() {
                progressDialog.setMessage("Loading...");
                progressDialog.show();
            }

            @Override
            public void onFinished(String response) {
                // The dialog is dismissed for every outcome, success or failure, before the
                // response is inspected.
                progressDialog.dismiss();

                // TextUtils.isEmpty covers both an empty body and the null that
                // HttpServerConnection passes after an IOException, so both lead to the connection
                // toast and finish.
                if(!TextUtils.isEmpty(response)){
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Expected shape: an object whose packs array holds objects with pack_id,
                        // pack_icon, pack_name, publisher, sticker_count and a stickers array of
                        // objects each carrying url. Any missing key or wrong type throws
                        // JSONException and ends in the error toast.
                        JSONArray jsonArray = jsonObject.getJSONArray("packs");
                        JSONObject stickerPackData;
                        JSONArray stickersArray;

                        String packName;
                        String publisher;
                        int packId;
                        String packPreviewImage;
                        String stickerCount;
                        List<String> stickersList;

                        for(int i=0;i<jsonArray.length();i++){
                            stickerPackData = jsonArray.getJSONObject(i);
                            // A fresh list per pack, so each StickerPack holds only its own
                            // sticker URLs.
                            stickersList = new ArrayList<>();

                            packId = stickerPackData.getInt("pack_id");
                            packPreviewImage = stickerPackData.getString("pack_icon");
                            packName = stickerPackData.getString("pack_name");
                            publisher = stickerPackData.getString("publisher");
                            // Read as a string and later shown as is, so a value of 12 is rendered
                            // as "12 stickers".
                            stickerCount = stickerPackData.getString("sticker_count");
                            stickersArray = stickerPackData.getJSONArray("stickers");

                            for(int j=0;j<stickersArray.length();j++){
                                stickersList.add(stickersArray.getJSONObject(j).getString("url"));
                            }

                            stickerPacks.add(new StickerPack(
                                    packId,
                                    packName,
                                    publisher,
                                    stickerCount,
                                    packPreviewImage,
                                    stickersList
                            ));
                        }
                        // One notification after the whole loop redraws all rows at once instead
                        // of once per pack.
                        stickerPackAdapter.notifyDataSetChanged();
                    }catch(JSONException ex){
                        Toast.makeText(
                                DownloadStickerPack.this,
                                "Error - " + ex.toString(),
                                Toast.LENGTH_SHORT
                        ).show();
                        // On a parse error the screen closes; packs appended before the failing
                        // entry are never displayed, since notifyDataSetChanged is skipped.
                        finish();
                    }
                }else{
                    Toast.makeText(
                            DownloadStickerPack.this,
                            "Please check your internet connection and try again.",
                            Toast.LENGTH_SHORT
                    ).show();
                    finish();
                }

            }
        });
        httpServerConnection.connect();

    }

    @Override
    public void onBackPressed() {
        // Same exit path as the toolbar arrow: show the interstitial if ready, then finish.
        showInterAds();
        finish();
    }

    @Override
    protected void onDestroy() {
        // The ad objects are released before super.onDestroy; the null checks cover an activity
        // destroyed before onCreate created them.
        if(adView != null){
            adView.destroy();
        }
        if(interstitialAd != null){
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Shows the interstitial only when it has loaded and has not been invalidated; otherwise it
     * does nothing, so callers can always finish right after.
     */
    void showInterAds(){
        if(interstitialAd != null && interstitialAd.isAdLoaded()){
            if(interstitialAd.isAdInvalidated()){
                return;
            }

            interstitialAd.show();
        }
    }


    /**
     * Binds each StickerPack to a row with preview image, name, publisher, count and a download
     * button, reading the activity's list directly.
     */
    class StickerPackAdapter extends RecyclerView.Adapter<StickerPackAdapter.StickerPackAdapterViewHolder>{

        Context context;
        List<StickerPack> stickerPackList;

        public StickerPackAdapter(Context context, List<StickerPack> stickerPackList){
            this.context = context;
            this.stickerPackList = stickerPackList;
        }

        @NonNull
        @Override
        public StickerPackAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself; the parent is
            // still passed so the layout's params apply.
            View view = LayoutInflater.from(context).inflate(R.layout.view_sticker_store_sticker_pack_view,parent,false);
            return new StickerPackAdapterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull StickerPackAdapterViewHolder holder, int position) {
            StickerPack stickerPack = stickerPackList.get(position);

            // Glide loads the pack_icon URL asynchronously into the preview, replacing whatever
            // image a recycled holder showed.
            Glide
                .with(context)
                .load(stickerPack.getPackPreview())
                .into(holder.stickerStorePackPreviewView);
            holder.stickerStorePackNameView.setText(stickerPack.getPackName());
            holder.stickerStorePackAuthorView.setText(stickerPack.getPackAuthor());
            holder.stickerStorePackCountView.setText(stickerPack.getPackCount() + " stickers");

            // A new listener is set on every bind, so a recycled row's button always downloads the
            // pack now at this position.
            holder.stickerStorePackDownloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click builds a separate StickerUtils for this pack's id, name and
                    // publisher, then gives it the sticker URLs below.
                    StickerUtils stickerUtils = new StickerUtils(context, stickerPack.getPackId(), stickerPack.getPackName(), stickerPack.getPackAuthor());
                    stickerUtils.setOnActionListener(new StickerUtils.OnActionListener() {

                        @Override
                        public void onStart() {
                            progressDialog.setMessage("Downloading...");
                            progressDialog.show();
                        }

                        @Override
                        public void onRunning(int total, int current) {
                            // Updates the visible dialog's text; for current 3 of total 10 it
                            // reads Downloading(3/10).
                            progressDialog.setMessage("Downloading(" + current + "/" + total + ")");
                        }

                        @Override
                        public void onFinished() {
                            progressDialog.dismiss();
                            Toast.makeText(context, "Sticker pack is downloaded", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onHandleErrors(String errorMessage) {
                            // On error only the dialog is closed; no toast is shown.
                            progressDialog.dismiss();
                        }
                    });
                    stickerUtils.saveStickersFromServer(stickerPack.getStickers());
                }
            });

        }

        @Override
        public int getItemCount() {
            // Counts the shared list, so it is zero until the catalog has been parsed.
            return stickerPackList.size();
        }

        /**
         * Looks up the row's views once at creation so binding does not repeat findViewById.
         */
        public class StickerPackAdapterViewHolder extends RecyclerView.ViewHolder{

            ImageView stickerStorePackPreviewView;
            TextView stickerStorePackNameView;
            TextView stickerStorePackAuthorView;
            TextView stickerStorePackCountView;
            Button stickerStorePackDownloadBtn;

            public StickerPackAdapterViewHolder(@NonNull View itemView) {
                super(itemView);
                stickerStorePackPreviewView = itemView.findViewById(R.id.stickerStorePackPreviewView);
                stickerStorePackNameView = itemView.findViewById(R.id.stickerStorePackNameView);
                stickerStorePackAuthorView = itemView.findViewById(R.id.stickerStorePackAuthorView);
                stickerStorePackCountView = itemView.findViewById(R.id.stickerStorePackCountView);
                stickerStorePackDownloadBtn = itemView.findViewById(R.id.stickerStorePackDownloadBtn);
            }

        }

    }

    /**
     * Plain holder for one catalog entry; callers here read it through the getters.
     */
    static class StickerPack{
        int packId;
        String packName;
        String packAuthor;
        /**
         * Kept as the raw sticker_count string rather than counted from stickers.
         */
        String packCount;
        String packPreview;
        /**
         * Sticker image URLs in catalog order, passed to StickerUtils.saveStickersFromServer on
         * download.
         */
        List<String> stickers;

        public StickerPack(
                int packId,
                String packName,
                String packAuthor,
                String packCount,
                String packPreview,
                List<String> stickers){
            this.packId = packId;
            this.packName = packName;
            this.packAuthor = packAuthor;
            this.packCount = packCount;
            this.packPreview = packPreview;
            this.stickers = stickers;
        }

        public int getPackId(){
            return packId;
        }

        public String getPackName(){
            return packName;
        }

        public String getPackAuthor(){
            return packAuthor;
        }

        public String getPackCount(){
            return packCount;
        }

        public String getPackPreview(){
            return packPreview;
        }

        public List<String> getStickers(){
            return stickers;
        }

    }

}
