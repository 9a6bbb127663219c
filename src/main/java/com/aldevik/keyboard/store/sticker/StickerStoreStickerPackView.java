/*
 * Shows one store sticker pack and lets the user install it or report it. onCreate wires the views
 * and calls loadStickerPack, which posts the pack id and fills the header, the counts and the
 * sticker grid from the JSON reply. Only after that load succeeds does it attach the download
 * button and report menu handlers. downloadStickerPack asks the server for the pack's file list
 * and hands it to StickerPackDownloadingTask, which saves the tray icon and every sticker under
 * the app's files directory and records them through StickerPackDatabaseHelper.
 * changeDownloadButton reads that same database to label the button, so the button tracks whether
 * the pack is stored.
 */
package com.aldevik.keyboard.store.sticker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.makeramen.roundedimageview.RoundedImageView;
import com.aldevik.keyboard.Account.LoginAccount;
import com.aldevik.keyboard.Config;
import com.aldevik.keyboard.DatabaseManage.StickerPackDatabaseHelper;
import com.aldevik.keyboard.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for a single pack, identified by the "pack_id" intent extra; the grid, the download flow
 * and the report sheet all key their requests on that id.
 */
public class StickerStoreStickerPackView extends AppCompatActivity {

    /**
     * Set once in onCreate from the launching intent and sent as the "pack_id" form field in the
     * load, download and report requests.
     */
    String packId = null;
    /**
     * Read from Config at creation; a null value is what sends the user to login instead of
     * downloading.
     */
    String authKey = null;

    Toolbar toolbar;
    ProgressDialog progressDialog;
    StickerPackDatabaseHelper stickerPackDatabaseHelper;

    RelativeLayout stickerStoreStickerPackViewLoading;
    AppCompatImageView stickerStoreStickerPackViewCoverView;
    RoundedImageView stickerStoreStickerPackViewTrayView;
    AppCompatTextView stickerStoreStickerPackViewPackNameView;
    AppCompatTextView stickerStoreStickerPackViewPublisherNameView;

    RecyclerView stickerStoreStickerPackViewStickersView;
    /**
     * Filled in place by loadStickerPack and shared by reference with stickersAdapter, so
     * appending here plus notifyDataSetChanged is how the grid updates.
     */
    List<StickerPackStickers> stickersList;
    StickerPackStickersAdapter stickersAdapter;

    AppCompatButton stickerStoreStickerPackViewDownloadBtn;
    AppCompatTextView stickerStoreStickerPackViewDownloadsCountView;
    AppCompatTextView stickerStoreStickerPackViewStickersCountView;
    AppCompatTextView stickerStoreStickerPackViewDescriptionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_store_sticker_pack_view);

        // Extras are read before any request is built, because every getParams override captures
        // packId from this field.
        packId = getIntent().getStringExtra("pack_id");
        authKey = Config.getAuthKey(getApplicationContext());

        toolbar = findViewById(R.id.toolBar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.background_light));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The menu is inflated here, but its click listener is attached only inside the successful
        // load response, so tapping report before the pack loads does nothing.
        toolbar.inflateMenu(R.menu.sticker_store_sticker_pack_view_option);

        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the dialog stays up until one of the download outcome paths dismisses
        // it explicitly.
        progressDialog.setCancelable(false);
        stickerPackDatabaseHelper = new StickerPackDatabaseHelper(this);

        stickerStoreStickerPackViewLoading = findViewById(R.id.stickerStoreStickerPackViewLoading);
        stickerStoreStickerPackViewCoverView = findViewById(R.id.stickerStoreStickerPackViewCoverView);
        stickerStoreStickerPackViewTrayView = findViewById(R.id.stickerStoreStickerPackViewTrayView);
        stickerStoreStickerPackViewPackNameView = findViewById(R.id.stickerStoreStickerPackViewPackNameView);
        stickerStoreStickerPackViewPublisherNameView = findViewById(R.id.stickerStoreStickerPackViewPublisherNameView);
        stickerStoreStickerPackViewStickersView = findViewById(R.id.stickerStoreStickerPackViewStickersView);
        stickerStoreStickerPackViewDownloadBtn = findViewById(R.id.stickerStoreStickerPackViewDownloadBtn);
        stickerStoreStickerPackViewDownloadsCountView = findViewById(R.id.stickerStoreStickerPackViewDownloadsCountView);
        stickerStoreStickerPackViewStickersCountView = findViewById(R.id.stickerStoreStickerPackViewStickersCountView);
        stickerStoreStickerPackViewDescriptionView = findViewById(R.id.stickerStoreStickerPackViewDescriptionView);

        stickersList = new ArrayList<>();
        stickersAdapter = new StickerPackStickersAdapter(StickerStoreStickerPackView.this, stickersList);
        stickerStoreStickerPackViewStickersView.setHasFixedSize(true);
        // Four columns; each cell's height is set to a quarter of the screen width in the view
        // holder to match this span count.
        stickerStoreStickerPackViewStickersView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        stickerStoreStickerPackViewStickersView.setAdapter(stickersAdapter);

        // Loading starts immediately; the loading overlay covers the screen until the response is
        // parsed or the activity finishes on error.
        loadStickerPack();

    }

    /**
     * Fetches pack metadata and sticker list with a form POST and fills every header view from it.
     * On any network error or malformed JSON it shows a toast and closes the activity rather than
     * showing a partial page.
     */
    void loadStickerPack() {
        stickerStoreStickerPackViewLoading.setVisibility(View.VISIBLE);
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        // Volley delivers onResponse and onErrorResponse on the main thread, which is why the
        // views below are touched directly inside the callbacks.
        StringRequest request = new StringRequest(Request.Method.POST, "https://stickerstore.example/app/get_sticker_pack.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Expects a "pack" array and reads only its first element; an empty array
                    // throws JSONException and takes the error path below.
                    JSONObject pack = jsonObject.getJSONArray("pack").getJSONObject(0);
                    String publisherName = pack.getString("publisher");
                    String packName = pack.getString("name");
                    String packDescription = pack.getString("description");
                    String tags = pack.getString("tags");
                    String trayItem = pack.getString("tray");
                    String coverItem = pack.getString("cover");
                    String downloads = pack.getString("downloads");
                    JSONArray stickers = jsonObject.getJSONArray("stickers");
                    // Each element needs both "sticker_id" and "path"; one missing key aborts the
                    // whole parse, not just that sticker.
                    for (int i = 0; i < stickers.length(); i++) {
                        JSONObject sticker = stickers.getJSONObject(i);
                        String stickerId = sticker.getString("sticker_id");
                        String stickerPath = sticker.getString("path");
                        // Server paths are relative and are prefixed with the store base before
                        // being handed to Glide via the adapter.
                        stickersList.add(new StickerPackStickers(stickerId, "https://stickerstore.example/" + stickerPath));
                    }
                    Glide.with(getApplicationContext()).load("https://stickerstore.example/" + coverItem).placeholder(android.R.color.darker_gray).into(stickerStoreStickerPackViewCoverView);
                    Glide.with(getApplicationContext()).load("https://stickerstore.example/" + trayItem).placeholder(android.R.color.darker_gray).into(stickerStoreStickerPackViewTrayView);
                    stickerStoreStickerPackViewPackNameView.setText(packName);
                    stickerStoreStickerPackViewPublisherNameView.setText(publisherName);
                    stickerStoreStickerPackViewDownloadsCountView.setText(downloads + " downloads");
                    // The count shown is the length of the JSON array, e.g. 12 entries gives "12
                    // stickers", regardless of how many images later load.
                    stickerStoreStickerPackViewStickersCountView.setText(stickers.length() + " stickers");
                    stickerStoreStickerPackViewDescriptionView.setText(packDescription);
                    // Called once after the loop so the grid rebinds all appended items together.
                    stickersAdapter.notifyDataSetChanged();
                    stickerStoreStickerPackViewLoading.setVisibility(View.GONE);
                    // Labels the button from the local database before enabling it, so an already
                    // stored pack shows "Ready" at once.
                    changeDownloadButton();
                    // Attached only here, which guarantees downloadStickerPack can read the pack
                    // and publisher names from their text views.
                    stickerStoreStickerPackViewDownloadBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            downloadStickerPack();
                        }
                    });
                    // Returning false leaves the click unconsumed; the report sheet still opens
                    // because reportStickerPack is called first.
                    toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            int itemId = item.getItemId();
                            if (itemId == R.id.stickerStoreStickerPackReportBtn) {
                                reportStickerPack();
                            }
                            return false;
                        }
                    });
                } catch (JSONException e) {
                    // A malformed body is treated like a network failure: toast, then finish.
                    e.printStackTrace();
                    Toast.makeText(StickerStoreStickerPackView.this, "Something error. Please try again later.", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(StickerStoreStickerPackView.this, "Something error. Please try again later.", Toast.LENGTH_SHORT).show();
                finish();
            }
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley encodes these params as a form-urlencoded POST body.
                Map<String, String> params = new HashMap<>();
                params.put("pack_id", packId);
                return params;
            }
        };
        requestQueue.add(request);
        requestQueue.start();
    }

    /**
     * Three outcomes: no auth key leads to the login screen and closes this one; a pack already
     * marked ready in the database only shows a toast; otherwise the server is asked for the
     * download list and the background task saves the files.
     */
    void downloadStickerPack() {
        if (authKey != null) {
            // Checks the local database, not the server, so a pack stored earlier is never fetched
            // again from this screen.
            if (!stickerPackDatabaseHelper.isStickerPackReady(packId)) {
                progressDialog.setMessage("Please wait...");
                // Shown before the request so the non-cancelable dialog blocks further taps on the
                // button while the request and the task run.
                progressDialog.show();
                RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
                StringRequest request = new StringRequest(Request.Method.POST, "https://stickerstore.example/app/request_sticker_pack_download.php", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The server answers with the literal text "failed" for a refused download
                        // and with JSON otherwise; only the JSON branch starts the task.
                        if (response.equals("failed")) {
                            progressDialog.dismiss();
                            Toast.makeText(StickerStoreStickerPackView.this, "Downloading failed. Please try again.", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONObject pack = jsonObject.getJSONArray("pack").getJSONObject(0);
                                String trayIcon = pack.getString("tray");
                                JSONArray stickersArray = jsonObject.getJSONArray("stickers");
                                // Same relative path rule as in loadStickerPack: each path gets
                                // the store base prefix before the task opens it as a URL.
                                List<StickerPackDownloadingTask.StickerItem> stickerItems = new ArrayList<>();
                                for (int i = 0; i < stickersArray.length(); i++) {
                                    JSONObject sticker = stickersArray.getJSONObject(i);
                                    String stickerId = sticker.getString("sticker_id");
                                    String stickerPath = sticker.getString("path");
                                    stickerItems.add(new StickerPackDownloadingTask.StickerItem(stickerId, "https://stickerstore.example/" + stickerPath));
                                }
                                // Pack name and publisher are taken from the text views filled by
                                // loadStickerPack, not from this response, and the task gets the
                                // application context rather than the activity.
                                StickerPackDownloadingTask task = new StickerPackDownloadingTask(getApplicationContext(), packId, stickerStoreStickerPackViewPackNameView.getText().toString(), stickerStoreStickerPackViewPublisherNameView.getText().toString(), "https://stickerstore.example/" + trayIcon, stickerItems);
                                task.setOnStickerDownloadActionListener(new StickerPackDownloadingTask.OnStickerDownloadActionListener() {
                                    @Override
                                    public void onDownloadingStart() {
                                        progressDialog.setMessage("Downloading...");
                                    }

                                    @Override
                                    public void onDownloading(int currentItem) {
                                        // currentItem is zero based, so the first sticker of
                                        // twelve shows "Downloading(1/12)...".
                                        progressDialog.setMessage("Downloading(" + (currentItem + 1) + "/" + stickersArray.length() + ")...");
                                    }

                                    @Override
                                    public void onDownloadingEnd() {
                                        // Re-reads the database after the task marked the pack
                                        // active, flipping the button to "Ready".
                                        changeDownloadButton();
                                        progressDialog.dismiss();
                                        Toast.makeText(StickerStoreStickerPackView.this, "Downloaded", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onDownloadFailed() {
                                        progressDialog.dismiss();
                                        Toast.makeText(StickerStoreStickerPackView.this, "Failed to download sticker pack. Please try again.", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                // The listener must already be set, since onPreExecute and every
                                // later callback call actionListener without a null check.
                                task.execute();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Dismissed on every failure path so the non-cancelable dialog
                                // cannot stay on screen.
                                progressDialog.dismiss();
                                Toast.makeText(StickerStoreStickerPackView.this, "Something error. Please try again.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(StickerStoreStickerPackView.this, "Something error. Please try again later.", Toast.LENGTH_SHORT).show();
                    }
                }) {
                    @Nullable
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("auth_key", authKey);
                        params.put("pack_id", packId);
                        // Sends the current time in milliseconds with the auth key and pack id.
                        params.put("time", Long.toString(System.currentTimeMillis()));
                        return params;
                    }
                };
                requestQueue.add(request);
                requestQueue.start();
            } else {
                Toast.makeText(this, "This sticker pack is already downloaded", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Please login your account", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(getApplicationContext(), LoginAccount.class));
            // The login screen replaces this activity, so the pack is loaded again when the user
            // comes back.
            finish();
        }
    }

    /**
     * Derives the button label and tint solely from isStickerPackReady: gray "Ready" when stored,
     * primary colored "Get" otherwise.
     */
    void changeDownloadButton() {
        if (stickerPackDatabaseHelper.isStickerPackReady(packId)) {
            stickerStoreStickerPackViewDownloadBtn.setText("Ready");
            stickerStoreStickerPackViewDownloadBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(android.R.color.darker_gray)));
        } else {
            stickerStoreStickerPackViewDownloadBtn.setText("Get");
            stickerStoreStickerPackViewDownloadBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
        }
    }

    /**
     * Opens a bottom sheet that cycles through three containers: input, then loading while the
     * report is posted, then either the done state on "success" or back to input with a toast.
     */
    void reportStickerPack() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        // Not cancelable, so only the close button or the done button dismisses the sheet.
        bottomSheetDialog.setCancelable(false);
        View bottomSheetView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_sticker_store_sticker_pack_view_report, null, false);
        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.show();
        AppCompatImageButton windowCloseBtn = bottomSheetView.findViewById(R.id.stickerStoreStickerPackViewReportWindowCloseBtn);
        LinearLayout inputContainer = bottomSheetView.findViewById(R.id.stickerStorePackViewReportInputContainer);
        LinearLayout loadingContainer = bottomSheetView.findViewById(R.id.stickerStorePackViewReportLoadingContainer);
        LinearLayout doneContainer = bottomSheetView.findViewById(R.id.stickerStorePackViewReportReportedContainer);
        EditText emailView = bottomSheetView.findViewById(R.id.stickerStorePackViewReportEmailInput);
        EditText descriptionView = bottomSheetView.findViewById(R.id.stickerStorePackViewReportContentInput);
        Button submitBtn = bottomSheetView.findViewById(R.id.stickerStorePackViewReportSubmitBtn);
        Button doneBtn = bottomSheetView.findViewById(R.id.stickerStorePackViewReportActionDoneBtn);
        windowCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = emailView.getText().toString();
                String description = descriptionView.getText().toString();
                // Both email and description must be non-empty; an empty field keeps the input
                // visible and only shows a toast.
                if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(description)) {
                    // Hiding the input while loading keeps the submit button from being pressed
                    // again until a reply arrives.
                    inputContainer.setVisibility(View.GONE);
                    loadingContainer.setVisibility(View.VISIBLE);
                    RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
                    StringRequest request = new StringRequest(Request.Method.POST, "https://stickerstore.example/app/report_sticker_pack.php", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Only the exact text "success" counts as accepted; any other body
                            // restores the input so the user can resend.
                            if (response.equals("success")) {
                                loadingContainer.setVisibility(View.GONE);
                                doneContainer.setVisibility(View.VISIBLE);
                            } else {
                                loadingContainer.setVisibility(View.GONE);
                                inputContainer.setVisibility(View.VISIBLE);
                                Toast.makeText(StickerStoreStickerPackView.this, "Failed to submit your report. Please try again.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            loadingContainer.setVisibility(View.GONE);
                            inputContainer.setVisibility(View.VISIBLE);
                            Toast.makeText(StickerStoreStickerPackView.this, "Something error. Please try again later.", Toast.LENGTH_SHORT).show();
                        }
                    }) {
                        @Nullable
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            // Email and description are captured when the button is pressed, so
                            // edits made while the request is pending are not sent.
                            params.put("pack_id", packId);
                            params.put("email", email);
                            params.put("description", description);
                            params.put("time", String.valueOf(System.currentTimeMillis()));
                            return params;
                        }
                    };
                    requestQueue.add(request);
                    requestQueue.start();
                } else {
                    Toast.makeText(StickerStoreStickerPackView.this, "Required fields are empty", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Holds one grid entry: the sticker id and the full image URL built in loadStickerPack.
     */
    private class StickerPackStickers {
        String stickerId;
        String path;

        public StickerPackStickers(String stickerId, String path) {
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
     * Binds the shared stickersList to the four column grid, loading each image by URL with a gray
     * placeholder.
     */
    private class StickerPackStickersAdapter extends RecyclerView.Adapter<StickerPackStickersAdapter.StickerPackStickersAdapterViewHolder> {
        Activity context;
        List<StickerPackStickers> stickersList;

        public StickerPackStickersAdapter(Activity context, List<StickerPackStickers> stickersList) {
            this.context = context;
            this.stickersList = stickersList;
        }

        @NonNull
        @Override
        public StickerPackStickersAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.view_sticker_store_sticker_pack_sticker, parent, false);
            return new StickerPackStickersAdapterViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull StickerPackStickersAdapterViewHolder holder, int position) {
            StickerPackStickers sticker = stickersList.get(position);
            // Glide is tied to the activity context here, so pending loads follow that activity's
            // lifecycle.
            Glide.with(context).load(sticker.getPath()).placeholder(android.R.color.darker_gray).into(holder.stickerStoreStickerPackStickerView);
        }

        @Override
        public int getItemCount() {
            return stickersList.size();
        }

        public class StickerPackStickersAdapterViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout stickerStoreStickerPackStickerViewContainer;
            AppCompatImageView stickerStoreStickerPackStickerView;

            public StickerPackStickersAdapterViewHolder(@NonNull View itemView) {
                super(itemView);
                stickerStoreStickerPackStickerViewContainer = itemView.findViewById(R.id.stickerStoreStickerPackStickerViewContainer);
                stickerStoreStickerPackStickerView = itemView.findViewById(R.id.stickerStoreStickerPackStickerView);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                // A square looking cell: on a 1080 px wide screen each container gets 1080 / 4 =
                // 270 px of height, matching the four column span.
                int height = displayMetrics.widthPixels / 4;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                stickerStoreStickerPackStickerViewContainer.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Saves a pack to internal storage off the main thread and records it in
     * StickerPackDatabaseHelper. doInBackground creates the pack row, stores the tray icon, then
     * each sticker, and marks the pack active only after all of them succeed; the result string
     * decides which listener callback runs on the main thread.
     */
    private static class StickerPackDownloadingTask extends AsyncTask<String, Void, String> {
        Context context;
        StickerPackDatabaseHelper stickerPackDatabaseHelper;
        Handler handler;
        List<StickerItem> stickerItemList;
        String packId;
        String packName;
        String packAuthor;
        String trayIcon;
        /**
         * Receives every progress and result callback; onDownloading is posted through handler
         * because doInBackground runs on a worker thread.
         */
        StickerPackDownloadingTask.OnStickerDownloadActionListener actionListener;

        public StickerPackDownloadingTask(Context context, String packId, String packName, String packAuthor, String trayIcon, List<StickerPackDownloadingTask.StickerItem> stickerItemList) {
            this.context = context;
            this.packId = packId;
            this.packName = packName;
            this.packAuthor = packAuthor;
            this.trayIcon = trayIcon;
            this.stickerItemList = stickerItemList;
            stickerPackDatabaseHelper = new StickerPackDatabaseHelper(context);
            // Bound to the main looper so runnables posted from the worker thread run where the
            // dialog can be updated.
            handler = new Handler(Looper.getMainLooper());
        }

        public void setOnStickerDownloadActionListener(OnStickerDownloadActionListener actionListener) {
            this.actionListener = actionListener;
        }

        /**
         * Runs on the main thread before doInBackground, switching the dialog text to
         * "Downloading...".
         */
        @Override
        protected void onPreExecute() {
            actionListener.onDownloadingStart();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The pack row is created before any file is fetched; tray icon, stickers and the
            // active flag are written to it as the steps proceed.
            stickerPackDatabaseHelper.createStickerPack(packId, packName, packAuthor);
            // Layout is filesDir/sticker_pack/tray_icon/<packId>_tray.png and
            // filesDir/sticker_pack/stickers/<stickerId>.webp; folders are created on demand and
            // reused across packs.
            File stickerPackFolder = new File(context.getFilesDir(), "sticker_pack");
            if (!stickerPackFolder.exists()) {
                stickerPackFolder.mkdirs();
            }
            File trayIconFolder = new File(stickerPackFolder, "tray_icon");
            if (!trayIconFolder.exists()) {
                trayIconFolder.mkdirs();
            }
            File stickersFolder = new File(stickerPackFolder, "stickers");
            if (!stickersFolder.exists()) {
                stickersFolder.mkdirs();
            }
            try {
                // Downloading tray icon
                File trayItem = resolveInside(trayIconFolder, packId + "_tray.png");
                URL url = new URL(trayIcon);
                HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
                InputStream is = connection.getInputStream();
                OutputStream os = new FileOutputStream(trayItem);
                try {
                    byte[] buffer = new byte[1024];
                    int read;
                    // Raw byte copy in 1024-byte chunks until read returns -1; the tray image is
                    // stored as received, without decoding.
                    while ((read = is.read(buffer)) > -1) {
                        os.write(buffer, 0, read);
                    }
                    os.flush();
                } finally {
                    os.close();
                    is.close();
                    connection.disconnect();
                }
                // The database stores a file URI string, not the bare path, for the tray icon and
                // for each sticker.
                Uri trayUri = Uri.fromFile(trayItem);
                stickerPackDatabaseHelper.updateStickerPackTrayIcon(packId, String.valueOf(trayUri));
                // Stickers are fetched one at a time in list order; the first IOException stops
                // the loop and skips setStickerPackActive.
                for (int i = 0; i < stickerItemList.size(); i++) {
                    final int finalI = i;
                    // finalI is copied because the runnable runs later on the main thread, after i
                    // may have changed.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            actionListener.onDownloading(finalI);
                        }
                    });
                    // The file name comes from the sticker id, so two stickers with the same id
                    // write to the same file.
                    File stickerItem = resolveInside(stickersFolder, stickerItemList.get(i).getStickerId() + ".webp");
                    Uri stickerUri = Uri.fromFile(stickerItem);
                    // The sticker row is written before its image is fetched, using the URI of the
                    // file about to be created.
                    stickerPackDatabaseHelper.addStickerToPack(packId, stickerItemList.get(i).getStickerId(), String.valueOf(stickerUri));
                    URL stickerUrl = new URL(stickerItemList.get(i).getPath());
                    HttpsURLConnection stickerConnection = (HttpsURLConnection) stickerUrl.openConnection();
                    InputStream stickerIs = stickerConnection.getInputStream();
                    OutputStream stickerOs = new FileOutputStream(stickerItem);
                    try {
                        Bitmap stickerBitmap = BitmapFactory.decodeStream(stickerIs);
                        // A body that is not an image decodes to null and fails the download like
                        // a read error.
                        if (stickerBitmap == null) {
                            throw new IOException("Not an image: " + stickerItemList.get(i).getPath());
                        }
                        // Every sticker is re-encoded as WEBP at quality 100, whatever format the
                        // server sent.
                        stickerBitmap.compress(Bitmap.CompressFormat.WEBP, 100, stickerOs);
                        stickerOs.flush();
                    } finally {
                        stickerOs.close();
                        stickerIs.close();
                        stickerConnection.disconnect();
                    }
                }
                // Reached only when the tray icon and every sticker were saved; this flag is what
                // isStickerPackReady later reports as ready.
                stickerPackDatabaseHelper.setStickerPackActive(packId);
                return "success";
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Any IOException, including a rejected file name or an undecodable image, ends here
            // and maps to onDownloadFailed.
            return null;
        }

        /**
         * Rejects names whose canonical path falls outside base; for example "../x.webp" resolves
         * to the parent folder and throws.
         */
        private static File resolveInside(File base, String name) throws IOException {
            File file = new File(base, name);
            // The trailing separator stops a sibling folder whose name merely starts with base's
            // name from passing the prefix check.
            String basePath = base.getCanonicalPath() + File.separator;
            if (!file.getCanonicalPath().startsWith(basePath)) {
                throw new IOException("Invalid file name: " + name);
            }
            return file;
        }

        /**
         * Maps the result to callbacks on the main thread: "success" calls onDownloadingEnd and
         * anything else, including null, calls onDownloadFailed.
         */
        @Override
        protected void onPostExecute(String s) {
            if (s != null) {
                if (s.equals("success")) {
                    actionListener.onDownloadingEnd();
                } else {
                    actionListener.onDownloadFailed();
                }
            } else {
                actionListener.onDownloadFailed();
            }
        }

        /**
         * Download request for one sticker: the id used for its file name and database row, and
         * the full URL to fetch.
         */
        static class StickerItem {
            String stickerId;
            String path;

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
         * Callbacks the task delivers on the main thread; onDownloading receives the zero-based
         * index of the sticker about to be fetched.
         */
        public interface OnStickerDownloadActionListener {
            void onDownloadingStart();

            void onDownloading(int currentItem);

            void onDownloadingEnd();

            void onDownloadFailed();
        }
    }

}
