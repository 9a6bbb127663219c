/*
 * Shows the signed-in user's profile and their own sticker packs, and lets them sign out, create a
 * pack or open one for editing. onResume reads the stored auth key: without one it opens
 * LoginAccount and closes; with one, validUser binds the toolbar and views and POSTs the key to
 * the profile endpoint. The JSON reply fills the name, the picture and stickerPackList, which is
 * the same list object the adapter draws from. signOut posts the same authKey field and clears the
 * stored key only on an exact "success" reply. validUser must run before signOut, because signOut
 * uses the dialog it creates.
 */
package com.aldevik.keyboard.Account;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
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
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.aldevik.keyboard.Config;
import com.aldevik.keyboard.R;
import com.aldevik.keyboard.store.sticker.StickerStoreStickerPackView;
import com.aldevik.keyboard.store.sticker.create.CreateNewStickerPack;
import com.aldevik.keyboard.store.sticker.create.EditStickerPack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProfile extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * Null means no signed-in user; it is reloaded from Config on every resume and read by both
     * requests when they build their bodies.
     */
    String authKey = null;
    ProgressDialog progressDialog;

    RelativeLayout myProfileLoadingWindow;
    RoundedImageView myProfilePictureView;
    AppCompatTextView myProfileNameView;
    AppCompatButton myProfileCreateStickerPackBtn;
    RecyclerView myProfileMyStickerPackView;

    /**
     * The adapter keeps this same reference, so items added here show up once notifyDataSetChanged
     * is called.
     */
    List<StickerPack> stickerPackList;
    MyStickerPackAdapter myStickerPackAdapter;

    /**
     * Only the layout is set here; views, listeners and the fetch are set up in validUser from
     * onResume, so they are rebuilt each time the screen resumes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
    }

    @Override
    protected void onResume() {
        super.onResume();

        //get auth key
        authKey = Config.getAuthKey(getApplicationContext());

        if (authKey == null) {
            //invalid user
            //redirect to login
            Intent intent = new Intent(getApplicationContext(), LoginAccount.class);
            startActivity(intent);
            // Finishing removes this screen from the back stack, so backing out of login does not
            // come back to a profile with no key.
            finish();

        } else {
            //valid user
            validUser();
        }
    }

    /*
     * Valid user
     */
    void validUser() {
        /*
         * Initialize toolbar
         */
        toolbar = findViewById(R.id.toolBar);
        /*
         * Set toolbar back arrow icon
         */
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        /*
         * Back click listener
         */
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        /*
         * Initialize toolbar menu resource
         */
        toolbar.getMenu().clear();
        // validUser runs on every resume, so clearing first keeps the menu items from being
        // inflated a second time.
        toolbar.inflateMenu(R.menu.my_profile);
        /*
         * Menu click listener
         */
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.myProfileLogoutBtn) {
                    signOut();
                }
                // Returning false reports the click as not consumed; only the logout item triggers
                // any action.
                return false;
            }
        });

        /*
         * Initialize progress dialog
         */
        progressDialog = new ProgressDialog(this);
        /*
         * Set not cancelable
         */
        progressDialog.setCancelable(false);

        /*
         * Initialize views
         */
        myProfilePictureView = findViewById(R.id.myProfilePictureView);
        myProfileNameView = findViewById(R.id.myProfileNameView);
        myProfileCreateStickerPackBtn = findViewById(R.id.myProfileCreateStickerPackBtn);
        myProfileMyStickerPackView = findViewById(R.id.myProfileMyStickerPackView);
        myProfileLoadingWindow = findViewById(R.id.myProfileLoadingWindow);

        /*
         * Set recycler view layout manager
         */
        myProfileMyStickerPackView.setHasFixedSize(true);
        myProfileMyStickerPackView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

        /*
         * Initialize sticker pack array list
         */
        stickerPackList = new ArrayList<>();

        /*
         * Set sticker pack adapter to recycler view
         */
        myStickerPackAdapter = new MyStickerPackAdapter(getApplicationContext(), stickerPackList);
        myProfileMyStickerPackView.setAdapter(myStickerPackAdapter);

        /*
         * Show loading window
         */
        myProfileLoadingWindow.setVisibility(View.VISIBLE);

        /*
         * Initialize request queue
         */
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        // A new queue is built for each call, and Volley delivers both listeners on the main
        // thread, so they can touch views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://keyboard-api.example/app/profile.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // One request per queue: its dispatcher threads end once the reply is in.
                requestQueue.stop();
                /*
                 * Response not equals invalid profile
                 */
                if (!response.equals("invalid_profile")) {
                    // The reply must be an object holding a "profile_data" array and a
                    // "my_sticker_pack" array. A missing key or a non-JSON body throws
                    // JSONException, which skips every step after it, including hiding the loading
                    // window.
                    try {
                        JSONObject response_data = new JSONObject(response);
                        /*
                         * Set profile data
                         */
                        JSONArray profile_data = response_data.getJSONArray("profile_data");
                        // Only the first element is used; an empty profile_data array throws here.
                        JSONObject profile_data_single = profile_data.getJSONObject(0);
                        //get first and last name
                        String name = profile_data_single.getString("first_name") + " " + profile_data_single.getString("last_name");
                        //get profile image data
                        String profile_picture = profile_data_single.getString("profile_picture");
                        /*
                         * Set profile picture to image view
                         */
                        Glide.with(getApplicationContext()).load("https://keyboard-api.example/" + profile_picture).placeholder(android.R.color.darker_gray).into(myProfilePictureView);
                        /*
                         * Set name to text view
                         */
                        myProfileNameView.setText(name);

                        /*
                         * Set my sticker pack to recycler view
                         */
                        JSONArray my_sticker_pack = response_data.getJSONArray("my_sticker_pack");
                        for (int n = 0; n < my_sticker_pack.length(); ++n) {
                            JSONObject stickerPackObject = my_sticker_pack.getJSONObject(n);
                            //get single sticker pack data
                            String pack_id = stickerPackObject.getString("pack_id");
                            String pack_name = stickerPackObject.getString("name");
                            String tray = stickerPackObject.getString("tray");
                            String downloads = stickerPackObject.getString("downloads");
                            String status = stickerPackObject.getString("status");
                            stickerPackList.add(new StickerPack(pack_id, pack_name, "https://keyboard-api.example/" + tray, downloads, status));
                        }
                        // One refresh after the loop redraws the whole list at once instead of
                        // once per pack.
                        myStickerPackAdapter.notifyDataSetChanged();

                        /*
                         * Create sticker pack button
                         */
                        myProfileCreateStickerPackBtn.setOnClickListener(new View.OnClickListener() {
                            // This listener is attached only after a reply parses, so before that
                            // the create button does nothing.
                            @Override
                            public void onClick(View view) {
                                //redirect to create sticker pack
                                Intent intent = new Intent(getApplicationContext(), CreateNewStickerPack.class);
                                startActivity(intent);
                            }
                        });

                        /*
                         * Success
                         * Hide loading window
                         */
                        myProfileLoadingWindow.setVisibility(View.GONE);

                    } catch (JSONException e) {
                        // On a parse failure the list keeps whatever packs were added before the
                        // error, and the loading window stays shown.
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network or HTTP error the loading window is also left visible; only a toast
                // is shown.
                requestQueue.stop();
                Toast.makeText(MyProfile.this, "Something error. Please try again later.", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Volley calls this when it builds the POST body, so it sends authKey as it is at send
            // time, form-encoded as auth_key=<key>.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parms = new HashMap<>();
                parms.put("auth_key", authKey);
                return parms;
            }
        };
        /*
         * Start requests
         */
        requestQueue.add(stringRequest);
        requestQueue.start();

    }

    /*
     * Sign out
     */
    void signOut() {
        /*
         * Show progress dialog
         */
        progressDialog.setMessage("Please wait...");
        // The dialog was made non-cancelable in validUser, so it stays up until one of the two
        // listeners dismisses it.
        progressDialog.show();

        /*
         * Initialize request queue
         */
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://keyboard-api.example/app/sign_out.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // One request per queue: its dispatcher threads end once the reply is in.
                requestQueue.stop();
                /*
                 * Hide progress dialog
                 */
                progressDialog.dismiss();
                /*
                 * Sign out success
                 */
                if (response.equals("success")) {
                    /*
                     * Reset auth key
                     */
                    Config.setAuthKey(getApplicationContext(), null);
                    // With the stored key now null, the next onResume of this screen redirects to
                    // login.
                    Toast.makeText(MyProfile.this, "Sign out successful", Toast.LENGTH_SHORT).show();
                    finish();

                    /*
                     * Sign out failed
                     */
                } else {
                    // Any body other than exactly "success", including one with extra whitespace,
                    // counts as a failure and leaves the stored key in place.
                    Toast.makeText(MyProfile.this, "Sign out failed. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The dialog is dismissed on this path too; otherwise the non-cancelable dialog
                // would stay on screen.
                requestQueue.stop();
                /*
                 * Hide progress dialog
                 */
                progressDialog.dismiss();
                Toast.makeText(MyProfile.this, "Something error. Please try again later.", Toast.LENGTH_SHORT).show();

            }
        }) {
            // Sends the same auth_key field as the profile request.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parms = new HashMap<>();
                parms.put("auth_key", authKey);
                return parms;
            }
        };
        /*
         * Start requests
         */
        requestQueue.add(stringRequest);
        requestQueue.start();
    }

    /*
     * My sticker pack adapter
     */
    private class MyStickerPackAdapter extends RecyclerView.Adapter<MyStickerPackAdapter.MyStickerPackAdapterViewHolder> {
        Context context;
        List<StickerPack> stickerPackList;

        public MyStickerPackAdapter(Context context, List<StickerPack> stickerPackList) {
            this.context = context;
            this.stickerPackList = stickerPackList;
        }

        /**
         * Passing the parent with attach set to false lets the row take its layout params from the
         * RecyclerView, which attaches the row itself.
         */
        @NonNull
        @Override
        public MyStickerPackAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            /*
             * Inflate custom layout resource file
             */
            final View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_my_profile_my_sticker_pack, parent, false);

            return new MyStickerPackAdapter.MyStickerPackAdapterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyStickerPackAdapterViewHolder holder, final int position) {
            // The position indexes the shared stickerPackList, which changes only on the main
            // thread, inside the profile reply.
            final StickerPack stickerPack = stickerPackList.get(position);
            /*
             * Set sticker pack tray icon
             */
            Glide.with(getApplicationContext()).load(stickerPack.getTray()).placeholder(android.R.color.darker_gray).into(holder.myProfileMyStickerPackTrayIconView);
            /*
             * Set sticker pack name
             */
            holder.myProfileMyStickerPackNameView.setText(stickerPack.getName());
            /*
             * Set status
             */
            String status = stickerPack.getStatus();
            // Six server values each get a label and a tint color. Any other value sets neither,
            // so the row keeps what the layout or an earlier bind of this recycled holder left.
            if (status.equals("draft")) {
                holder.myProfileMyStickerPackStatusView.setText("Draft");
                holder.myProfileMyStickerPackStatusView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.sticker_pack_status_draft)));
            } else if (status.equals("pending")) {
                holder.myProfileMyStickerPackStatusView.setText("Pending");
                holder.myProfileMyStickerPackStatusView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.sticker_pack_status_pending)));
            } else if (status.equals("reject")) {
                holder.myProfileMyStickerPackStatusView.setText("Reject");
                holder.myProfileMyStickerPackStatusView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.sticker_pack_status_reject)));
            } else if (status.equals("suspend")) {
                holder.myProfileMyStickerPackStatusView.setText("Suspend");
                holder.myProfileMyStickerPackStatusView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.sticker_pack_status_suspend)));
            } else if (status.equals("un_publish")) {
                holder.myProfileMyStickerPackStatusView.setText("Un publish");
                holder.myProfileMyStickerPackStatusView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.sticker_pack_status_un_publish)));
            } else if (status.equals("publish")) {
                holder.myProfileMyStickerPackStatusView.setText("Publish");
                holder.myProfileMyStickerPackStatusView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.sticker_pack_status_publish)));
            }

            // Tapping the row opens the editor for this pack, identified only by the "pack_id"
            // extra.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    /*
                     * Redirect to edit sticker pack
                     */
                    Intent intent = new Intent(context, EditStickerPack.class);
                    intent.putExtra("pack_id", stickerPack.getPackId());
                    startActivity(intent);
                }
            });
            // The store button opens the public store page for the same pack_id.
            holder.myProfileMyStickerPackViewInStoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    /*
                     * Redirect to sticker store view
                     */
                    Intent intent = new Intent(context, StickerStoreStickerPackView.class);
                    intent.putExtra("pack_id", stickerPack.getPackId());
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            // The count follows the shared list, so it is zero until the profile reply adds packs.
            return stickerPackList.size();
        }

        /**
         * Looks up the four row views once per inflated row, so each bind only sets values.
         */
        public class MyStickerPackAdapterViewHolder extends RecyclerView.ViewHolder {
            RoundedImageView myProfileMyStickerPackTrayIconView;
            AppCompatTextView myProfileMyStickerPackNameView;
            AppCompatTextView myProfileMyStickerPackStatusView;
            Button myProfileMyStickerPackViewInStoreBtn;

            public MyStickerPackAdapterViewHolder(@NonNull View itemView) {
                super(itemView);
                /*
                 * Initialize view
                 */
                myProfileMyStickerPackTrayIconView = itemView.findViewById(R.id.myProfileMyStickerPackTrayIconView);
                myProfileMyStickerPackNameView = itemView.findViewById(R.id.myProfileMyStickerPackNameView);
                myProfileMyStickerPackStatusView = itemView.findViewById(R.id.myProfileMyStickerPackStatusView);
                myProfileMyStickerPackViewInStoreBtn = itemView.findViewById(R.id.myProfileMyStickerPackViewInStoreBtn);
            }
        }
    }

    /*
     * Sticker pack model
     */

    private class StickerPack {
        /**
         * Holds one pack from the profile reply as plain strings; tray already holds the full
         * image URL.
         */
        String packId;
        String name;
        String tray;
        String downloads;
        /**
         * One of the raw server strings that onBindViewHolder maps to a label and color.
         */
        String status;

        public StickerPack(String packId, String name, String tray, String downloads, String status) {
            this.packId = packId;
            this.name = name;
            this.tray = tray;
            this.downloads = downloads;
            this.status = status;
        }

        public String getPackId() {
            return packId;
        }

        public String getName() {
            return name;
        }

        public String getTray() {
            return tray;
        }

        public String getDownloads() {
            return downloads;
        }

        public String getStatus() {
            return status;
        }
    }

}
