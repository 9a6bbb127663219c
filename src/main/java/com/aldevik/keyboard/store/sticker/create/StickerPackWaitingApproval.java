/*
 * Shows the name and tray image of a submitted sticker pack that is still waiting for approval.
 * onCreate needs a "pack_id" extra and a stored auth key before anything loads. validUser binds
 * the views, shows the loading overlay and posts both values to the server. A reply of "failed"
 * closes the screen; any other reply is parsed as a JSON array whose first object fills the views.
 * The profile button gets its click handler only after that parse succeeds.
 */
package com.aldevik.keyboard.store.sticker.create;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.aldevik.keyboard.Account.LoginAccount;
import com.aldevik.keyboard.Account.MyProfile;
import com.aldevik.keyboard.Config;
import com.aldevik.keyboard.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerPackWaitingApproval extends AppCompatActivity {
    Toolbar toolbar;

    /**
     * Both fields are set in onCreate before validUser runs, and getParams reads them when the
     * request body is built, so neither is null in the form it sends.
     */
    String authKey = null;
    String packId = null;

    RoundedImageView stickerPackWaitingApprovalPackTrayView;
    AppCompatTextView stickerPackWaitingApprovalPackNameView;
    AppCompatButton stickerPackWaitingApprovalPackGoMyProfileBtn;
    RelativeLayout stickerPackWaitingApprovalLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_pack_waiting_approval);
        packId = getIntent().getStringExtra("pack_id");
        // Without a pack id there is nothing to look up, so the screen closes before any view or
        // network work, and the return skips the auth check.
        if (packId == null) {
            finish();
            return;
        }
        authKey = Config.getAuthKey(getApplicationContext());
        if (authKey == null) {
            // A missing key means no signed-in user, so the login screen opens and this one closes
            // instead of sending a request that would lack credentials.
            startActivity(new Intent(getApplicationContext(), LoginAccount.class));
            finish();
        } else {
            validUser();
        }
    }

    void validUser() {
        toolbar = findViewById(R.id.toolBar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.background_light));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        stickerPackWaitingApprovalPackTrayView = findViewById(R.id.stickerPackWaitingApprovalPackTrayView);
        stickerPackWaitingApprovalPackNameView = findViewById(R.id.stickerPackWaitingApprovalPackNameView);
        stickerPackWaitingApprovalPackGoMyProfileBtn = findViewById(R.id.stickerPackWaitingApprovalPackGoMyProfileBtn);
        stickerPackWaitingApprovalLoading = findViewById(R.id.stickerPackWaitingApprovalLoading);

        // The overlay stays up until one of the two listeners below hides it.
        stickerPackWaitingApprovalLoading.setVisibility(View.VISIBLE);

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        String applicationUrl = "https://keyboard-store.example/app/author_get_pending_pack_details.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, applicationUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // One request per queue: its dispatcher threads end once the reply is in.
                requestQueue.stop();
                stickerPackWaitingApprovalLoading.setVisibility(View.GONE);
                // The server reports failure with the literal body "failed" rather than an error
                // status, so only an exact match takes this branch; any other body is handed to
                // the JSON parser.
                if (response.equals("failed")) {
                    Toast.makeText(StickerPackWaitingApproval.this, "Something error. Please try again.", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        // Only element 0 is read; an empty array or a missing key throws
                        // JSONException, which the catch below turns into a toast and a closed
                        // screen.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                        String packName = jsonObject.getString("name");
                        String packTray = jsonObject.getString("tray");
                        String packStatus = jsonObject.getString("status");

                        // The tray value is a path relative to the site root, so "uploads/t.png"
                        // loads from the root plus "uploads/t.png"; the gray placeholder shows
                        // until the image arrives.
                        Glide.with(getApplicationContext()).load("https://keyboard-store.example/" + packTray).placeholder(android.R.color.darker_gray).into(stickerPackWaitingApprovalPackTrayView);
                        stickerPackWaitingApprovalPackNameView.setText(packName);

                        stickerPackWaitingApprovalPackGoMyProfileBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startActivity(new Intent(getApplicationContext(), MyProfile.class));
                                // Finishing here removes this screen from the back stack, so Back
                                // from the profile does not return to it.
                                finish();
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(StickerPackWaitingApproval.this, "Something error. Please try again.", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the "failed" branch, a network error leaves the screen open with empty
                // views and an inert profile button.
                requestQueue.stop();
                stickerPackWaitingApprovalLoading.setVisibility(View.GONE);
                Toast.makeText(StickerPackWaitingApproval.this, "Something error. Please try again later.", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends these entries as the form-encoded POST body.
                Map<String, String> param = new HashMap<>();
                param.put("auth_key", authKey);
                param.put("pack_id", packId);
                return param;
            }
        };

        requestQueue.add(stringRequest);
        requestQueue.start();
    }
}
