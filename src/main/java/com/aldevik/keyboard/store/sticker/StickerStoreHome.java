/*
 * Shows a scrolling list of sticker packs that the server returns for the home page, and offers a
 * button to create a new pack. onCreate wires the toolbar, the RecyclerView and its adapter to one
 * shared list, then calls loadStickerPacks. The Volley callbacks fill that list, hide the loading
 * overlay and either refresh the adapter or end the screen with a toast. The create button only
 * gets its click listener after a successful parse.
 */
package com.aldevik.keyboard.store.sticker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.aldevik.keyboard.R;
import com.aldevik.keyboard.store.sticker.create.CreateNewStickerPack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerStoreHome extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * Built per activity in onCreate and stopped in onDestroy.
     */
    RequestQueue requestQueue;
    RecyclerView stickerStoreHomeStickerPackView;
    FloatingActionButton stickerStoreHomeCreateStickerPackBtn;
    RelativeLayout stickerStoreHomeLoadingProgress;
    /**
     * The adapter keeps this same list object, so appending here and notifying the adapter is
     * enough to show new rows.
     */
    List<StickerStoreStickerPack> popularStickerPackList;
    StickerStoreStickerPackAdapter popularStickerPackAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_store_home);
        toolbar = findViewById(R.id.toolBar);
        toolbar.setTitle("Stickers");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.background_light));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        stickerStoreHomeStickerPackView = findViewById(R.id.stickerStoreHomeStickerPackView);
        stickerStoreHomeCreateStickerPackBtn = findViewById(R.id.stickerStoreHomeCreateStickerPackBtn);
        stickerStoreHomeLoadingProgress = findViewById(R.id.stickerStoreHomeLoadingProgress);
        popularStickerPackList = new ArrayList<>();
        // The activity is passed rather than the application context because the adapter uses it
        // both for Glide and to start the detail screen.
        popularStickerPackAdapter = new StickerStoreStickerPackAdapter(StickerStoreHome.this,popularStickerPackList);
        // Lets the RecyclerView skip re-measuring itself when items change, since row count does
        // not affect its size in this layout.
        stickerStoreHomeStickerPackView.setHasFixedSize(true);
        stickerStoreHomeStickerPackView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL,false));
        stickerStoreHomeStickerPackView.setAdapter(popularStickerPackAdapter);

        // The only caller of loadStickerPacks, so the list is filled once per opening of the
        // screen.
        loadStickerPacks();
    }

    /**
     * Shows the overlay, queues one POST and restarts the queue; every outcome (parse success,
     * parse failure, network error) hides the overlay again.
     */
    void loadStickerPacks() {
        stickerStoreHomeLoadingProgress.setVisibility(View.VISIBLE);
        // Stopping halts the dispatcher threads that Volley.newRequestQueue already started; the
        // request added below waits until start() creates fresh ones.
        requestQueue.stop();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://sticker-host.example/app/load_sticker_pack_for_home_page.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Hidden before parsing, so neither the success nor the JSONException
                        // branch leaves the overlay up.
                        stickerStoreHomeLoadingProgress.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Expects an object whose "new_pack" key holds an array; a missing key
                            // or non-array throws JSONException and ends the screen.
                            JSONArray newStickerPackArray = jsonObject.getJSONArray("new_pack");
                            for (int i = 0; i < newStickerPackArray.length(); i++) {
                                JSONObject newStickerPack = newStickerPackArray.getJSONObject(i);

                                // Android's getString coerces numbers to text, so numeric
                                // downloads or counts still parse; any absent field aborts the
                                // whole load.
                                String packId = newStickerPack.getString("pack_id");
                                String packName = newStickerPack.getString("name");
                                String publisherName = newStickerPack.getString("publisher");
                                String packTray = newStickerPack.getString("tray");
                                String packDownloadsCount = newStickerPack.getString("downloads");
                                String packStickersCount = newStickerPack.getString("stickers_count");
                                // Entries are appended without clearing, so a second call would
                                // duplicate rows; each pack keeps the server's order.
                                popularStickerPackList.add(new StickerStoreStickerPack(packId,packName,publisherName,packTray,packDownloadsCount,
                                        packStickersCount));
                            }

                            // A full refresh is used because rows are only added in one batch
                            // after the loop.
                            popularStickerPackAdapter.notifyDataSetChanged();
                            // Set only here, so until the list loads the button does nothing, and
                            // after a failed load the screen closes before it could be used.
                            stickerStoreHomeCreateStickerPackBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startActivity(new Intent(getApplicationContext(), CreateNewStickerPack.class));
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                            stickerStoreHomeLoadingProgress.setVisibility(View.GONE);
                            Toast.makeText(StickerStoreHome.this, "Loading failed. Please try again.", Toast.LENGTH_SHORT).show();
                            // Closes the screen instead of leaving an empty list, matching the
                            // network-error path.
                            finish();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Covers Volley errors such as timeouts, no connection or error status codes, with
                // the same toast and exit as a bad response.
                stickerStoreHomeLoadingProgress.setVisibility(View.GONE);
                Toast.makeText(StickerStoreHome.this, "Loading failed. Please try again.", Toast.LENGTH_SHORT).show();
                finish();
            }
        }){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                return params;
            }
        };
        requestQueue.add(stringRequest);
        // Starts new dispatcher threads, which then pick up the request added just above.
        requestQueue.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each opening builds its own queue, so its dispatcher threads end with the screen.
        requestQueue.stop();
    }

}
