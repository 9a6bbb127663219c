/*
 * Fetches a JSON feed of sticker packs over HTTPS and lists them. A pack's download button records
 * the pack in the local sticker database, downloads its sticker files into the app's stickers
 * directory, then records one sticker row per file. RequestStickersPack runs the fetch off the
 * main thread and fills packList, which the adapter shares. A single non-cancelable progress
 * dialog serves both the feed load and each download. Local file names are chosen once per sticker
 * when the feed is parsed, and after download the same names become file URIs, which
 * StickerManager parses back to delete the files.
 */
package com.aldevik.keyboard.stickers;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.aldevik.keyboard.DatabaseManage.StickerDatabaseHelper;
import com.aldevik.keyboard.FileDownloader;
import com.aldevik.keyboard.R;
import com.aldevik.keyboard.UnityMediationUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickersDownloader extends AppCompatActivity {

    /**
     * Used by the download handler to add the pack, look up its id, add its stickers and remove
     * the pack again on error.
     */
    StickerDatabaseHelper stickerDatabaseHelper;

    Toolbar toolbar;
    RecyclerView stickerPacksView;
    List<StickerPack> packList;
    StickerPackAdapter stickerPackAdapter;
    /**
     * One dialog for both the feed load and downloads; because it is not cancelable, the back key
     * goes to the dialog while it is showing.
     */
    ProgressDialog progressDialog;

    /**
     * Set in onCreate; showInterstitialAdInBack falls back to a plain finish while it is still
     * null.
     */
    UnityMediationUtils unityMediationUtils = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stickers_downloader);
        // load interstitial ad
        unityMediationUtils = new UnityMediationUtils(this);
        // initialize unity ads
        unityMediationUtils.initialize(new UnityMediationUtils.OnInitializeListener() {
            @Override
            public void onCompleteInitialized() {
                //load interstitial ad on initialized
                unityMediationUtils.loadInterstitialAd(new UnityMediationUtils.OnInterstitialAdLoadListener() {
                    // Load outcomes are ignored; showing is left to the helper when the user
                    // leaves.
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
        toolbar.setTitle("Sticker Store");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.background_light));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        // The toolbar arrow takes the same ad-then-finish path as the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInterstitialAdInBack();
            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        stickerDatabaseHelper = new StickerDatabaseHelper(getApplicationContext());

        stickerPacksView = findViewById(R.id.stickerPacksView);
        packList = new ArrayList<StickerPack>();
        // The adapter holds this same list object, so packs added in onPostExecute appear once the
        // adapter is notified.
        stickerPackAdapter = new StickerPackAdapter(getApplicationContext(),packList);

        stickerPacksView.setHasFixedSize(true);
        stickerPacksView.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false));
        stickerPacksView.setAdapter(stickerPackAdapter);

        // Starts the feed request once per onCreate; the list is filled only in onPostExecute on
        // the main thread.
        new RequestStickersPack().execute();
    }

    /**
     * Builds the name from the decimal text of Math.random() with the first three characters
     * dropped, for example 0.7318450912 gives "18450912" and so "sticker_18450912.webp".
     */
    String getStickerFileName(){
        return "sticker_"+String.valueOf(Math.random()).substring(3)+".webp";
    }


    /**
     * Feed values are kept as strings; the count is parsed to an int only when the pack is
     * downloaded.
     */
    private static class StickerPack{
        String id,icon,name,publisher,count;

        public StickerPack(String id, String icon, String name, String publisher, String count, List<FileDownloader.FileList> stickerList) {
            this.id = id;
            this.icon = icon;
            this.name = name;
            this.publisher = publisher;
            this.count = count;
            this.stickerList = stickerList;
        }

        /**
         * Each entry pairs a sticker's source URL with the local file name chosen at parse time.
         */
        List<FileDownloader.FileList> stickerList;

        public String getId() {
            return id;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getPublisher() {
            return publisher;
        }

        public String getCount() {
            return count;
        }

        public List<FileDownloader.FileList> getStickerList() {
            return stickerList;
        }
    }

    /**
     * Binds feed packs to rows, each with an icon, a name with its count, a publisher and a
     * download button.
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
        public StickerPackAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_sticker_pack,viewGroup,false);
            return new StickerPackAdapterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull StickerPackAdapterViewHolder stickerPackAdapterViewHolder, int i) {

            final StickerPack stickerPack = stickerPackList.get(i);

            Glide.with(context)
                    .load(stickerPack.getIcon())
                    .placeholder(android.R.color.darker_gray)
                    .into(stickerPackAdapterViewHolder.stickerPackIconView);

            // For example, a pack named "Cats" with count "24" shows as "Cats(24)".
            stickerPackAdapterViewHolder.stickerPackNameView.setText(stickerPack.getName()+"("+stickerPack.getCount()+")");
            stickerPackAdapterViewHolder.stickerPackPublisherView.setText(stickerPack.getPublisher());

            stickerPackAdapterViewHolder.stickerPackDownloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The count must be integer text, or Integer.parseInt throws before the pack
                    // is added. The pack row is added before any file is downloaded, and its id is
                    // then looked up by pack name, so the download relies on that name leading
                    // back to the row just added.
                    stickerDatabaseHelper.addStickerPack(stickerPack.getName(),stickerPack.getPublisher(),Integer.parseInt(stickerPack.getCount()));
                    final String packId = stickerDatabaseHelper.getStickerPackId(stickerPack.getName());
                    FileDownloader fileDownloader = new FileDownloader(context);
                    // onStart shows the shared dialog and onProgress rewrites its message, for
                    // example "Downloading(3/10)..." for the third of ten files; the percentage
                    // argument is not used.
                    fileDownloader.setOnActionListener(new FileDownloader.OnActionListener() {
                        @Override
                        public void onStart() {
                            progressDialog.setMessage("Please wait...");
                            progressDialog.show();
                        }

                        @Override
                        public void onProgress(int totalFiles, int currentFile, int percentage) {
                            progressDialog.setMessage("Downloading("+currentFile+"/"+totalFiles+")...");
                        }

                        @Override
                        public void onFinished(List<FileDownloader.FileList> fileList) {
                            progressDialog.dismiss();
                            // Adds one sticker row for each file in fileList, stored as the file
                            // URI of getFilesDir()/stickers/<name>, the same directory passed to
                            // downloadFile below; StickerManager.deletePack parses this string
                            // back to delete the file.
                            for (int i=0;i<fileList.size();i++){
                                File file = new File(getFilesDir()+"/stickers",fileList.get(i).getFileName());
                                stickerDatabaseHelper.addSticker(packId,String.valueOf(Uri.fromFile(file)));
                            }
                            Toast.makeText(context,"Sticker pack downloaded",Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(String error) {
                            progressDialog.dismiss();
                            // The pack row added above is removed again unless it already holds
                            // stickers from an earlier download of the same pack.
                            if (stickerDatabaseHelper.getPackIcon(packId) == null) {
                                stickerDatabaseHelper.deleteStickerPack(packId);
                            }
                            Toast.makeText(context,"Failed download sticker pack",Toast.LENGTH_SHORT).show();
                        }
                    });
                    // File names were fixed when the feed was parsed, so pressing download twice
                    // on the same row reuses the same local names.
                    fileDownloader.downloadFile(stickerPack.getStickerList(),new File(getFilesDir(),"stickers").getPath());
                }
            });
        }

        @Override
        public int getItemCount() {
            return stickerPackList.size();
        }

        public class StickerPackAdapterViewHolder extends RecyclerView.ViewHolder{

            ImageView stickerPackIconView;
            TextView stickerPackNameView,stickerPackPublisherView;
            Button stickerPackDownloadBtn;

            public StickerPackAdapterViewHolder(@NonNull View itemView) {
                super(itemView);
                stickerPackIconView = itemView.findViewById(R.id.stickerPackIconView);
                stickerPackNameView = itemView.findViewById(R.id.stickerPackNameView);
                stickerPackPublisherView = itemView.findViewById(R.id.stickerPackPublisherView);
                stickerPackDownloadBtn = itemView.findViewById(R.id.stickerPackDownloadBtn);
            }
        }
    }

    /**
     * Takes no parameters; the result is the raw response body, or null when reading fails.
     */
    private class RequestStickersPack extends AsyncTask<String,Void,String>{

        String  feedUrl = "https://sticker-feed.example/packs/stickers.json";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Lines are appended without line breaks, which leaves the JSON meaning unchanged
            // because whitespace between JSON tokens does not matter.
            StringBuilder result = new StringBuilder();
            try {
                URL url = new URL(feedUrl);
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url.openConnection();
                InputStream inputStream = httpsURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = bufferedReader.readLine())!=null){
                    result.append(line);
                }
                bufferedReader.close();
                inputStream.close();
                httpsURLConnection.disconnect();
                return result.toString();
            }catch (IOException e){
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread, so it can touch the dialog, the list and the adapter directly.
         */
        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            if (s!=null){
                try {
                    // Expects an object whose "packs" array holds objects with pack_id, pack_icon,
                    // pack_name, publisher, sticker_count and a "stickers" array of objects with
                    // "url"; getString also accepts numbers and returns their text.
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray packs = jsonObject.getJSONArray("packs");
                    for (int i=0;i<packs.length();i++){
                        JSONObject pack = packs.getJSONObject(i);
                        String packId = pack.getString("pack_id");
                        String packIcon = pack.getString("pack_icon");
                        String packName = pack.getString("pack_name");
                        String publisher = pack.getString("publisher");
                        String count = pack.getString("sticker_count");
                        List<FileDownloader.FileList> stickers = new ArrayList<>();
                        JSONArray stickersArray = pack.getJSONArray("stickers");
                        for (int j=0;j<stickersArray.length();j++){
                            JSONObject stickerObject = stickersArray.getJSONObject(j);
                            String url = stickerObject.getString("url");
                            // Each sticker gets a new local name here, so a pack's file names stay
                            // the same for the life of this screen.
                            stickers.add(new FileDownloader.FileList(url,getStickerFileName()));
                        }
                        // The adapter is notified after each pack, so packs parsed before a
                        // JSONException stay on screen while parsing stops at the failing pack; a
                        // body that fails to parse gives no toast and an empty list.
                        packList.add(new StickerPack(packId,packIcon,packName,publisher,count,stickers));
                        stickerPackAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                Toast.makeText(StickersDownloader.this,"Please check your internet connection",Toast.LENGTH_SHORT).show();
                StickersDownloader.this.finish();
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
     * The activity finishes only in onClosed or failedToShow, or at once when no helper exists;
     * onShowed and onClicked do nothing.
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
