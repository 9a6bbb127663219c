/*
 * Lets a signed-in user name a new sticker pack, add an optional description and tags, and pick
 * tray and cover images from the gallery, then uploads it. onCreate sends users with no auth key
 * to the login screen; otherwise validUser wires the form. Picker results come back through
 * onActivityResult by request code and set the tray and cover URIs. Pressing create runs
 * validation in createStickerPack and encodes both images as Base64. A background task then posts
 * them and, on success, opens the edit screen for the returned pack id. The isCreatingPack flag
 * blocks repeat submissions until a result or error releases it.
 */
package com.aldevik.keyboard.store.sticker.create;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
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
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateNewStickerPack extends AppCompatActivity {
    AppCompatEditText createNewStickerPackNameInput,createNewStickerPackDescriptionInput,
            createNewStickerPackTagInput;
    Toolbar toolbar;
    /**
     * Read once in onCreate and later sent with the upload.
     */
    String authKey;
    AppCompatImageView createNewStickerPackTrayBtn;
    AppCompatImageView createNewStickerPackCoverBtn;
    AppCompatButton createNewStickerPackActionBtn;
    ProgressDialog progressDialog;
    /**
     * Null until the user picks an image; validation needs both set.
     */
    Uri trayUri = null, coverUri = null;
    RequestQueue requestQueue;
    /**
     * Set on the create click and cleared on every failure path and in onPostExecute, so a second
     * tap during an upload does nothing.
     */
    boolean isCreatingPack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_sticker_pack);
        authKey = Config.getAuthKey(getApplicationContext());
        // Without a key the form is never built, so all view fields stay null and the activity
        // finishes right away.
        if (authKey == null) {
            startActivity(new Intent(getApplicationContext(), LoginAccount.class));
            finish();
        } else {
            validUser();
        }
    }

    void validUser() {
        toolbar = findViewById(R.id.toolBar);
        toolbar.setTitle("Create New Sticker Pack");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.background_light));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it while the upload is running.
        progressDialog.setCancelable(false);
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        createNewStickerPackNameInput = findViewById(R.id.createNewStickerPackNameInput);
        createNewStickerPackDescriptionInput = findViewById(R.id.createNewStickerPackDescriptionInput);
        createNewStickerPackTagInput = findViewById(R.id.createNewStickerPackTagInput);
        createNewStickerPackTrayBtn = findViewById(R.id.createNewStickerPackTrayBtn);
        createNewStickerPackCoverBtn = findViewById(R.id.createNewStickerPackCoverBtn);
        createNewStickerPackActionBtn = findViewById(R.id.createNewStickerPackActionBtn);
        createNewStickerPackTrayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent getStickerPackLogoFromGallery = new Intent(Intent.ACTION_GET_CONTENT);
                getStickerPackLogoFromGallery.setType("image/*");
                // Request code 1 marks the tray pick; onActivityResult routes on it.
                startActivityForResult(getStickerPackLogoFromGallery, 1);
            }
        });

        createNewStickerPackCoverBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent getStickerPackLogoFromGallery = new Intent(Intent.ACTION_GET_CONTENT);
                getStickerPackLogoFromGallery.setType("image/*");
                // Request code 2 marks the cover pick.
                startActivityForResult(getStickerPackLogoFromGallery, 2);
            }
        });

        createNewStickerPackActionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isCreatingPack) {
                    isCreatingPack = true;
                    createStickerPack();
                }
            }
        });
    }

    void createStickerPack() {
        // getText() is treated as non-null; an empty field yields "" and fails the name check
        // below.
        String name = Objects.requireNonNull(createNewStickerPackNameInput.getText()).toString();
        String description = Objects.requireNonNull(createNewStickerPackDescriptionInput.getText()).toString();
        String tag = Objects.requireNonNull(createNewStickerPackTagInput.getText()).toString();
        // Only name, tray and cover are required; description and tags may be empty.
        if (TextUtils.isEmpty(name)||trayUri==null||coverUri==null) {
            isCreatingPack = false;
            // Each required field is restyled on its own, so fixing one clears its error look.
            // Example: name filled, tray missing, cover picked gives name normal, tray error,
            // cover normal.
            if (TextUtils.isEmpty(name)) {
                createNewStickerPackNameInput.setBackgroundResource(R.drawable.create_new_sticker_pack_input_error_background);
            } else {
                createNewStickerPackNameInput.setBackgroundResource(R.drawable.create_new_sticker_pack_input_background);
            }

            if (trayUri==null) {
                createNewStickerPackTrayBtn.setBackgroundResource(R.drawable.create_new_sticker_pack_tray_error_background);
            } else {
                createNewStickerPackTrayBtn.setBackgroundResource(R.drawable.create_new_sticker_pack_tray_background);
            }

            if (coverUri==null) {
                createNewStickerPackCoverBtn.setBackgroundResource(R.drawable.create_new_sticker_pack_cover_error_background);
            } else {
                createNewStickerPackCoverBtn.setBackgroundResource(R.drawable.create_new_sticker_pack_cover_background);
            }
        } else {
            // Validation passed, so any earlier error styling is cleared before the upload starts.
            progressDialog.setMessage("Creating...");
            progressDialog.show();
            createNewStickerPackNameInput.setBackgroundResource(R.drawable.create_new_sticker_pack_input_background);
            createNewStickerPackTrayBtn.setBackgroundResource(R.drawable.create_new_sticker_pack_tray_background);
            createNewStickerPackCoverBtn.setBackgroundResource(R.drawable.create_new_sticker_pack_cover_background);
            try {
                // Decodes the full-size image into memory before compressing.
                Bitmap bitmapTray = MediaStore.Images.Media.getBitmap(getContentResolver(), trayUri);
                ByteArrayOutputStream byteArrayOutputStreamTray = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument has no effect on the tray.
                bitmapTray.compress(Bitmap.CompressFormat.PNG,100,byteArrayOutputStreamTray);
                byte[] byteArrayBitmapTray = byteArrayOutputStreamTray.toByteArray();
                // Base64.DEFAULT inserts line breaks; these survive because each value is
                // URL-encoded before sending.
                String base64Tray = Base64.encodeToString(byteArrayBitmapTray, Base64.DEFAULT);

                Bitmap bitmapCover = MediaStore.Images.Media.getBitmap(getContentResolver(), coverUri);
                ByteArrayOutputStream byteArrayOutputStreamCover = new ByteArrayOutputStream();
                // The cover is re-encoded as JPEG at the highest quality setting.
                bitmapCover.compress(Bitmap.CompressFormat.JPEG,100,byteArrayOutputStreamCover);
                byte[] byteArrayBitmapCover = byteArrayOutputStreamCover.toByteArray();
                String base64Cover = Base64.encodeToString(byteArrayBitmapCover, Base64.DEFAULT);

                // The task runs the network call off the main thread; the flag stays set until
                // onPostExecute.
                new CreateStickerPackTask(name,description,tag,base64Tray,base64Cover).execute();
            } catch (IOException e) {
                e.printStackTrace();
                // Nothing was sent, so the form is released for another attempt.
                isCreatingPack = false;
                progressDialog.dismiss();
                Toast.makeText(CreateNewStickerPack.this, "Something error. Please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns RESULT_CANCELED, so the previous URI and preview stay.
        if (requestCode==1&&resultCode==RESULT_OK) {
            trayUri = data.getData();
            setTrayPreview(trayUri);
        } else if (requestCode==2&&resultCode==RESULT_OK) {
            coverUri = data.getData();
            setCoverPreview(coverUri);
        }
    }

    /**
     * Shows the chosen image in place of the picker button so the user sees the selection.
     */
    void setTrayPreview(Uri trayUri) {
        createNewStickerPackTrayBtn.setImageURI(trayUri);
    }

    void setCoverPreview(Uri coverUri) {
        createNewStickerPackCoverBtn.setImageURI(coverUri);
    }

    /**
     * Sends the pack fields with the outer auth key and returns the raw reply text, or null on an
     * I/O error.
     */
    private class CreateStickerPackTask extends AsyncTask<String, Void, String> {
        String packName,packDescription,tags,tray,cover;

        public CreateStickerPackTask(String packName, String packDescription, String tags, String tray, String cover) {
            this.packName = packName;
            this.packDescription = packDescription;
            this.tags = tags;
            this.tray = tray;
            this.cover = cover;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                URL url = new URL("https://sticker-host.example/app/create_new_sticker_pack.php");
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url.openConnection();
                httpsURLConnection.setRequestMethod("POST");
                // A POST body needs output enabled (the JDK connection refuses to write one otherwise).
                httpsURLConnection.setDoOutput(true);
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(httpsURLConnection.getOutputStream()));
                // Keys and values are URL-encoded as UTF-8, so the Base64 '+', '/', '=' and
                // newline characters reach the server intact.
                String postData = URLEncoder.encode("auth_key","UTF-8")+"="+URLEncoder.encode(authKey,"UTF-8")+"&&"+
                        URLEncoder.encode("pack_name","UTF-8")+"="+URLEncoder.encode(packName,"UTF-8")+"&&"+
                        URLEncoder.encode("pack_description","UTF-8")+"="+URLEncoder.encode(packDescription,"UTF-8")+"&&"+
                        URLEncoder.encode("pack_tags","UTF-8")+"="+URLEncoder.encode(tags,"UTF-8")+"&&"+
                        URLEncoder.encode("base64_tray","UTF-8")+"="+URLEncoder.encode(tray,"UTF-8")+"&&"+
                        URLEncoder.encode("base64_cover","UTF-8")+"="+URLEncoder.encode(cover,"UTF-8");

                bufferedWriter.write(postData);
                bufferedWriter.flush();
                bufferedWriter.close();
                // For error status codes this call throws IOException, which leads to the null
                // return and the generic toast.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpsURLConnection.getInputStream()));
                StringBuilder stringBuilder = new StringBuilder();
                String line="";
                // Lines are joined without separators; the reply is read as one JSON document.
                while ((line=bufferedReader.readLine())!=null) {
                    stringBuilder.append(line);
                }
                bufferedReader.close();
                httpsURLConnection.disconnect();
                return stringBuilder.toString();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            isCreatingPack = false;
            progressDialog.dismiss();
            if (s!=null) {
                try {
                    // Expects a JSON array whose first element is an object holding "result" and
                    // "pack_id".
                    JSONArray jsonArray = new JSONArray(s);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String result = jsonObject.getString("result");
                    // Read before "result" is checked, so a reply without "pack_id" goes to the
                    // JSONException branch even on failure.
                    String responsePackId = jsonObject.getString("pack_id");
                    if (result.equals("success")) {
                        // On success the edit screen takes over with the new id, and this form
                        // finishes so back does not return to it.
                        Intent intent = new Intent(getApplicationContext(), EditStickerPack.class);
                        intent.putExtra("pack_id",responsePackId);
                        startActivity(intent);
                        finish();
                    } else {
                        isCreatingPack = false;
                        Toast.makeText(CreateNewStickerPack.this, "Sticker pack created failed. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(CreateNewStickerPack.this, "Sticker pack created failed. Please try again.", Toast.LENGTH_SHORT).show();
                }
            } else {
                // A null reply means the request itself failed with an I/O error.
                Toast.makeText(CreateNewStickerPack.this, "Something error. Please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
