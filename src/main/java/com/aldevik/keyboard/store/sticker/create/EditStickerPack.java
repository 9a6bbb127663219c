/*
 * Shows one sticker pack belonging to the signed-in author and lets them add or delete stickers
 * and change the pack's review state. onCreate reads the pack id and stored auth key, validUser
 * binds the views, and loadStickerPack posts both values to the server. Its reply sets packStatus
 * and the status-dependent controls, then loadStickerPackStickers fills stickersList, the same
 * list the grid adapter draws from. Uploads go picker, onActivityResult, uploadSticker,
 * UploadStickerTask and then reload the list, while deletes confirm in a dialog and drop the item
 * locally. One non-cancelable progressDialog is shared by every request.
 */
package com.aldevik.keyboard.store.sticker.create;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.makeramen.roundedimageview.RoundedImageView;
import com.aldevik.keyboard.Account.LoginAccount;
import com.aldevik.keyboard.Config;
import com.aldevik.keyboard.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all editor state in plain fields; the inner adapter, view holder and upload task read
 * authKey, packId, packStatus, stickersList and progressDialog directly from the enclosing
 * instance.
 */
public class EditStickerPack extends AppCompatActivity {

    /**
     * Read from Config in onCreate and sent as auth_key with every request this screen makes,
     * including the upload task's hand-built body.
     */
    String authKey = null;
    /**
     * Taken from the "pack_id" intent extra; recreate() rebuilds the activity from the same
     * intent, so the id survives a reload.
     */
    String packId = null;
    /**
     * Stays null until the details reply parses; view holders read it to decide whether each cell
     * gets a delete button.
     */
    String packStatus = null;

    Toolbar toolbar;
    /**
     * Shared by every request: each one sets its own message and shows it, and the success and
     * error listeners dismiss it.
     */
    ProgressDialog progressDialog;

    AppCompatTextView editStickerPackNameView, editStickerPackStatusView, editStickerPackAdminMessageView;
    AppCompatImageView editStickerPackCoverView;
    RoundedImageView editStickerPackTrayView;
    AppCompatButton editStickerPackAddNewStickerBtn, editStickerPackMainActionBtn;
    LinearLayout editStickerPackNoItemShowWindow, editStickerPackAddNewStickerContainer;
    RecyclerView editStickerPackStickersView;

    StickersAdapter stickersAdapter;
    /**
     * The same list object is handed to the adapter, so changing it here and calling
     * notifyDataSetChanged is how the grid is updated.
     */
    List<StickerItem> stickersList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_sticker_pack);

        packId = getIntent().getStringExtra("pack_id");
        if (packId == null){
            finish();
        }

        // A null key means no author is signed in, so the login screen opens and this one closes;
        // setup runs only when a key exists.
        authKey = Config.getAuthKey(getApplicationContext());
        if (authKey == null){
            startActivity(new Intent(getApplicationContext(), LoginAccount.class));
            finish();
        }else {
            validUser();
        }


    }

    /**
     * Must run after setContentView, because every findViewById below looks in that layout; it
     * finishes by starting the first network load.
     */
    void validUser(){

        toolbar = findViewById(R.id.toolBar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.background_light));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        progressDialog = new ProgressDialog(this);
        // Back cannot close the dialog while a request runs; only the listeners dismiss it.
        progressDialog.setCancelable(false);

        editStickerPackNameView = findViewById(R.id.editStickerPackNameView);
        editStickerPackTrayView = findViewById(R.id.editStickerPackTrayView);
        editStickerPackCoverView = findViewById(R.id.editStickerPackCoverView);
        editStickerPackStatusView = findViewById(R.id.editStickerPackStatusView);
        editStickerPackAddNewStickerBtn = findViewById(R.id.editStickerPackAddNewStickerBtn);
        editStickerPackStickersView = findViewById(R.id.editStickerPackStickersView);
        editStickerPackNoItemShowWindow = findViewById(R.id.editStickerPackNoItemShowWindow);
        editStickerPackMainActionBtn = findViewById(R.id.editStickerPackMainActionBtn);
        editStickerPackAddNewStickerContainer = findViewById(R.id.editStickerPackAddNewStickerContainer);
        editStickerPackAdminMessageView = findViewById(R.id.editStickerPackAdminMessageView);

        // Starts empty; it is filled only once loadStickerPackStickers gets a reply.
        stickersList = new ArrayList<>();
        stickersAdapter = new StickersAdapter(getApplicationContext(), stickersList);
        editStickerPackStickersView.setHasFixedSize(true);
        // Three columns, matching the view holder, which sizes each cell to a third of the screen
        // width.
        editStickerPackStickersView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        editStickerPackStickersView.setAdapter(stickersAdapter);

        loadStickerPack();



    }

    /**
     * Posts auth_key and pack_id and expects a JSON array whose first object has name, tray,
     * cover, status and status_message. The image fields are paths relative to the server root, so
     * the host is prefixed before Glide loads them. A request error closes the screen, since there
     * is nothing to show.
     */
    void loadStickerPack(){
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.start();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://sticker-host.example/app/author_load_sticker_pack_details.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // Only element 0 is read; an empty array or a missing key throws
                    // JSONException, caught below, which leaves the header blank and skips the
                    // sticker load.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String name = jsonObject.getString("name");
                    String tray = jsonObject.getString("tray");
                    String cover = jsonObject.getString("cover");
                    String status = jsonObject.getString("status");
                    String status_message = jsonObject.getString("status_message");
                    Glide
                            .with(getApplicationContext())
                            .load("https://sticker-host.example/"+cover)
                            .placeholder(android.R.color.darker_gray)
                            .into(editStickerPackCoverView);
                    Glide
                            .with(getApplicationContext())
                            .load("https://sticker-host.example/"+tray)
                            .placeholder(android.R.color.darker_gray)
                            .into(editStickerPackTrayView);
                    editStickerPackNameView.setText(name);
                    // Stored before the sticker list is requested, so every view holder built for
                    // that list sees the status.
                    packStatus = status;
                    // Both optional panels are hidden first, and each branch re-shows only the
                    // ones it needs; a status matching no branch leaves both hidden.
                    editStickerPackAddNewStickerContainer.setVisibility(View.GONE);
                    editStickerPackAdminMessageView.setVisibility(View.GONE);

                    // Draft keeps the layout's button text and allows adding. Pending hides the
                    // button. Reject relabels the button, allows adding and shows the admin
                    // message. Suspend hides the button and shows the message. Un_publish relabels
                    // the button to Publish. Publish only relabels it, leaving its visibility as
                    // the layout set it.
                    if (status.equals("draft")){
                        editStickerPackStatusView.setText("Draft");
                        editStickerPackStatusView.
                                setBackgroundTintList(
                                        ColorStateList.valueOf(
                                                getResources()
                                                        .getColor(R.color.sticker_pack_status_draft)
                                        ));
                        editStickerPackMainActionBtn.setVisibility(View.VISIBLE);

                        editStickerPackAddNewStickerContainer.setVisibility(View.VISIBLE);
                    }else if (status.equals("pending")){
                        editStickerPackStatusView.setText("Pending");
                        editStickerPackStatusView.
                                setBackgroundTintList(
                                        ColorStateList.valueOf(
                                                getResources()
                                                        .getColor(R.color.sticker_pack_status_pending)
                                        ));
                        editStickerPackMainActionBtn.setVisibility(View.GONE);
                    }else if (status.equals("reject")){
                        editStickerPackStatusView.setText("Reject");
                        editStickerPackStatusView.
                                setBackgroundTintList(
                                        ColorStateList.valueOf(
                                                getResources()
                                                        .getColor(R.color.sticker_pack_status_reject)
                                        ));
                        editStickerPackMainActionBtn.setVisibility(View.VISIBLE);
                        editStickerPackMainActionBtn.setText("Request Re Approval");
                        editStickerPackAddNewStickerContainer.setVisibility(View.VISIBLE);
                        editStickerPackAdminMessageView.setVisibility(View.VISIBLE);
                        editStickerPackAdminMessageView.setText(status_message);
                    }else if (status.equals("suspend")){
                        editStickerPackStatusView.setText("Suspend");
                        editStickerPackStatusView.
                                setBackgroundTintList(
                                        ColorStateList.valueOf(
                                                getResources()
                                                        .getColor(R.color.sticker_pack_status_suspend)
                                        ));
                        editStickerPackMainActionBtn.setVisibility(View.GONE);
                        editStickerPackAdminMessageView.setVisibility(View.VISIBLE);
                        editStickerPackAdminMessageView.setText(status_message);
                    }else if (status.equals("un_publish")){
                        editStickerPackStatusView.setText("Un publish");
                        editStickerPackStatusView.
                                setBackgroundTintList(
                                        ColorStateList.valueOf(
                                                getResources()
                                                        .getColor(R.color.sticker_pack_status_un_publish)
                                        ));
                        editStickerPackMainActionBtn.setVisibility(View.VISIBLE);
                        editStickerPackMainActionBtn.setText("Publish");
                    }else if (status.equals("publish")){
                        editStickerPackStatusView.setText("Publish");
                        editStickerPackStatusView.
                                setBackgroundTintList(
                                        ColorStateList.valueOf(
                                                getResources()
                                                        .getColor(R.color.sticker_pack_status_publish)
                                        ));
                        editStickerPackMainActionBtn.setText("Un Publish");
                    }

                    // Listeners are attached only after a reply parses, so until then these
                    // buttons do nothing when tapped.
                    editStickerPackAddNewStickerBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            addNewSticker();
                        }
                    });

                    // Every label of this button sends the same action request, and the server
                    // decides the new state. It needs at least one loaded sticker, and
                    // stickersList is empty until the sticker reply parses.
                    editStickerPackMainActionBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (stickersList.size() > 0){
                                stickerPackActionGetApproval(packId);
                            }else {
                                Toast.makeText(EditStickerPack.this, "Please add stickers", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });


                    // Chained here, not run in parallel from validUser, so packStatus is already
                    // set when the grid's holders are created.
                    loadStickerPackStickers();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs after the try block, so the raw reply is logged even when parsing failed.
                Log.d("MyTest", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(EditStickerPack.this, "Failed to load pack. Please try again.", Toast.LENGTH_SHORT).show();
                finish();
            }
        }){
            @Nullable
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                params.put("auth_key",authKey);
                params.put("pack_id",packId);
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 matches addNewSticker. A cancelled pick returns a result other than RESULT_OK and
        // is ignored.
        if (requestCode == 1 && resultCode == RESULT_OK){
            Uri uri = data.getData();
            uploadSticker(uri);
        }
    }

    void addNewSticker(){
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 1);
    }

    /**
     * Decodes the picked image at full size on the UI thread, re-encodes it as PNG and Base64, and
     * hands the text to UploadStickerTask. PNG is lossless, so the quality argument of 100 has no
     * effect. Base64.DEFAULT wraps its output with newlines. A 300-byte PNG becomes 4 ×
     * ceil(300/3) = 400 characters plus line breaks.
     */
    void uploadSticker(Uri imageUri){
        progressDialog.setMessage("Uploading...");
        progressDialog.show();
        Bitmap bitmap=null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream .toByteArray();
            String base64String = Base64.encodeToString(byteArray,Base64.DEFAULT);
            @SuppressLint("StaticFieldLeak")
            UploadStickerTask uploadStickerTask = new UploadStickerTask(packId, base64String);
            uploadStickerTask.execute();
        } catch (IOException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Toast.makeText(EditStickerPack.this, "Failed to upload sticker. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the upload over HttpsURLConnection instead of Volley. It takes packId and the Base64
     * text in its constructor, reads authKey from the activity, and reports back on the UI thread
     * through onPostExecute.
     */
    private class UploadStickerTask extends AsyncTask<String, Void, String> {

        String packId, base64Sticker;

        public UploadStickerTask(String packId, String base64Sticker) {
            this.packId = packId;
            this.base64Sticker = base64Sticker;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                URL url = new URL("https://sticker-host.example/app/upload_sticker.php");
                HttpsURLConnection httpURLConnection = (HttpsURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                // A POST body needs output enabled (the JDK connection refuses to write one otherwise).
                httpURLConnection.setDoOutput(true);
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(httpURLConnection.getOutputStream()));
                // Every key and value is URL-encoded, so the Base64 characters '+', '/', '=' and
                // the newline become %2B, %2F, %3D and %0A. The pairs are joined with a doubled
                // ampersand.
                String postData = URLEncoder.encode("auth_key","UTF-8")+"="+
                        URLEncoder.encode(authKey,"UTF-8")
                        +"&&"+URLEncoder.encode("pack_id","UTF-8")+"="+
                        URLEncoder.encode(packId,"UTF-8")+
                        "&&"+URLEncoder.encode("base64_sticker","UTF-8")+"="+
                        URLEncoder.encode(base64Sticker,"UTF-8");

                // Write data
                bufferedWriter.write(postData);
                bufferedWriter.flush();

                // Close the writer
                bufferedWriter.close();

                // Get response
                BufferedReader reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                // getInputStream throws IOException for HTTP error statuses of 400 and up, which
                // ends in a null result and the failure toast.
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                // readLine drops line endings, so a reply of "added" followed by a newline still
                // compares equal below.
                while ((line=reader.readLine()) != null){
                    stringBuilder.append(line);
                }

                reader.close();
                httpURLConnection.disconnect();
                return stringBuilder.toString();

            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            if (s != null){
                if (s.equals("added")){
                    // The whole list is fetched again rather than appended to, so the new sticker
                    // appears with the id and path the server assigned.
                    loadStickerPackStickers();
                }else {
                    Toast.makeText(EditStickerPack.this, "Failed to upload sticker. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(EditStickerPack.this, "Failed to upload sticker. Please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts auth_key and pack_id and expects a JSON array of objects with sticker_id and path. It
     * rebuilds stickersList and toggles the empty-state panel. It is called after the details load
     * and after each successful upload.
     */
    void loadStickerPackStickers(){
        // The list keeps its items until a reply is parsed, so the grid and the list match while
        // the request runs and after a request error.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.start();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://sticker-host.example/app/get_sticker_pack_stickers.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // Cleared only after the array has parsed, so a reply that is not an array
                    // leaves the old items in place.
                    stickersList.clear();
                    for (int i=0; i< jsonArray.length(); i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String sticker_id = jsonObject.getString("sticker_id");
                        // Paths are relative to the server root, so a reply path of stickers/1.png
                        // becomes the host root followed by stickers/1.png.
                        String path = "https://sticker-host.example/"+jsonObject.getString("path");

                        stickersList.add(new StickerItem(sticker_id, path));
                    }
                    stickersAdapter.notifyDataSetChanged();
                    // An empty reply, 0 items, hides the grid and shows the placeholder panel.
                    showNoStickerItemWindow(stickersList.size());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only logs the failure; the grid keeps whatever it showed before.
                progressDialog.dismiss();
                Log.d("MyTest", "Error");
            }
        }){
            @Nullable
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                params.put("auth_key",authKey);
                params.put("pack_id",packId);
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Keeps exactly one of the grid and the empty-state panel visible: 0 shows the panel, and any
     * other count shows the grid.
     */
    void showNoStickerItemWindow(int itemCount){
        if (itemCount == 0){
            editStickerPackStickersView.setVisibility(View.GONE);
            editStickerPackNoItemShowWindow.setVisibility(View.VISIBLE);
        }else {
            editStickerPackNoItemShowWindow.setVisibility(View.GONE);
            editStickerPackStickersView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Pairs the server's sticker id, which is sent when deleting, with the full image URL that the
     * adapter loads.
     */
    private class StickerItem{

        String stickerId, path;

        public StickerItem(String stickerId, String path) {
            this.stickerId = stickerId;
            this.path = path;
        }

        public String getStickerId() {
            return stickerId;
        }

        public String getPath() {
            return path;
        }
    }

    /**
     * Draws the shared stickersList as square image cells. Each cell has a delete button that
     * confirms, calls the server, and removes the item locally on success.
     */
    private class StickersAdapter extends RecyclerView.Adapter<StickersAdapter.StickersAdapterViewHolder>{

        Context context;
        List<StickerItem> stickerItems;

        public StickersAdapter(Context context, List<StickerItem> stickerItems) {
            this.context = context;
            this.stickerItems = stickerItems;
        }

        @NonNull
        @Override
        public StickersAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with the parent but not attaching lets the RecyclerView add the view
            // itself while the parent's layout params still apply.
            View view = LayoutInflater.from(context).inflate(R.layout.view_edit_sticker_pack_sticker_view, parent, false);
            return new StickersAdapterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull StickersAdapterViewHolder holder, int position) {
            StickerItem stickerItem = stickerItems.get(position);
            Glide
                    .with(context)
                    .load(stickerItem.getPath())
                    .placeholder(android.R.color.darker_gray)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            Log.d("MyTest", e.getMessage());
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(holder.editStickerPackStickerView);

            // Captures the position at bind time; after a delete, notifyDataSetChanged rebinds
            // every cell, so the remaining handlers get fresh positions.
            holder.editStickerPackDeleteStickerItemBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteSticker(position);
                }
            });

        }

        /**
         * The item is looked up when the dialog opens, so the sticker_id sent is the one that was
         * tapped. The list entry is removed only if the server replies exactly "success".
         */
        void deleteSticker(int index){
            StickerItem stickerItem = stickerItems.get(index);
            AlertDialog.Builder builder = new AlertDialog.Builder(EditStickerPack.this);
            builder.setCancelable(false);
            builder.setMessage("Do you sure to delete this sticker?");
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Closes the dialog without sending anything.
                    dialogInterface.cancel();
                }
            }).setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    progressDialog.setMessage("Deleting...");
                    progressDialog.show();
                    RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
                    requestQueue.start();
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://sticker-host.example/app/delete_sticker_item.php", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressDialog.dismiss();
                            if (response.equals("success")){
                                // Removed by index instead of reloading, then the grid and empty
                                // state are refreshed. With 3 stickers, deleting index 1 leaves 2
                                // and rebinds both.
                                stickersList.remove(index);
                                stickersAdapter.notifyDataSetChanged();
                                showNoStickerItemWindow(stickersList.size());
                            }else {
                                Toast.makeText(context, "Failed to delete this sticker. Please try again.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();
                            Toast.makeText(context, "Something error. Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    }){
                        @Nullable
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            params.put("auth_key", authKey);
                            params.put("pack_id", packId);
                            params.put("sticker_id", stickerItem.getStickerId());
                            return params;
                        }
                    };
                    requestQueue.add(stringRequest);
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

        @Override
        public int getItemCount() {
            return stickerItems.size();
        }

        /**
         * Returns the base value, which is NO_ID because stable ids are not enabled.
         */
        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        /**
         * Sizes each cell and decides, once when the holder is created, whether its delete button
         * shows.
         */
        public class StickersAdapterViewHolder extends RecyclerView.ViewHolder{
            RelativeLayout editStickerPackStickerViewContainer;
            AppCompatImageView editStickerPackStickerView;
            AppCompatImageButton editStickerPackDeleteStickerItemBtn;

            public StickersAdapterViewHolder(@NonNull View itemView) {
                super(itemView);
                editStickerPackStickerViewContainer = itemView.findViewById(R.id.editStickerPackStickerViewContainer);
                editStickerPackStickerView = itemView.findViewById(R.id.editStickerPackStickerView);
                editStickerPackDeleteStickerItemBtn = itemView.findViewById(R.id.editStickerPackDeleteStickerItemBtn);

                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                // Integer division over the full screen width: on a 1080-pixel screen each cell is
                // 360 pixels, and the same value is used for the height to make it square.
                int width = displayMetrics.widthPixels/3;
                int height = width;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        height
                );
                editStickerPackStickerViewContainer.setLayoutParams(layoutParams);
                // Delete is offered only for draft and reject, the same states that show the add
                // panel. The status changes only through recreate(), which builds new holders, so
                // this one-time choice stays current.
                if (packStatus != null){
                    if (packStatus.equals("draft")){
                        editStickerPackDeleteStickerItemBtn.setVisibility(View.VISIBLE);
                    }else if (packStatus.equals("reject")){
                        editStickerPackDeleteStickerItemBtn.setVisibility(View.VISIBLE);
                    }else {
                        editStickerPackDeleteStickerItemBtn.setVisibility(View.GONE);
                    }
                }else {
                    editStickerPackDeleteStickerItemBtn.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Sends the same request whatever the button's label. A reply of "pending" opens the
     * waiting-approval screen for this pack and closes this one. Any other reply rebuilds the
     * activity, so the new status is loaded again. The parameter carries the same value as the
     * field.
     */
    void stickerPackActionGetApproval(String packId){
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.start();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://sticker-host.example/app/author_sticker_pack_action.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                if (response.equals("pending")){
                    Intent intent = new Intent(getApplicationContext(), StickerPackWaitingApproval.class);
                    intent.putExtra("pack_id", packId);
                    startActivity(intent);
                    finish();
                }else {
                    // Rebuilds the activity from its original intent, which runs onCreate again
                    // and reloads the details and stickers.
                    recreate();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(EditStickerPack.this, "Something error. Please try again.", Toast.LENGTH_SHORT).show();
            }
        }){
            @Nullable
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                params.put("auth_key",authKey);
                params.put("pack_id",packId);
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

}
