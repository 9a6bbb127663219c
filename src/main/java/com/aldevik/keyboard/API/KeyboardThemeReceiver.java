/*
 * Downloads a theme image from the URL passed in the launching intent, shows it as a preview, and
 * on confirmation stores it as the keyboard's image theme. onCreate checks for the "theme_url"
 * extra, sets up the views and preferences, then starts the Glide load. The Glide target shows and
 * dismisses a progress dialog, and once the bitmap arrives it enables the save button. Saving
 * writes the bitmap as a PNG to a file from ChangeImageContrast.GetOutPutMediaFile and records
 * that file name and the image theme flags in the "keyboard_option" preferences. It then opens
 * KeyboardTheme and closes this screen.
 */
package com.aldevik.keyboard.API;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.makeramen.roundedimageview.RoundedImageView;
import com.aldevik.keyboard.KeyboardTheme.ChangeImageContrast;
import com.aldevik.keyboard.KeyboardTheme.KeyboardTheme;
import com.aldevik.keyboard.R;

import java.io.FileOutputStream;
import java.io.IOException;

public class KeyboardThemeReceiver extends AppCompatActivity {

    /**
     * Extras of the launching intent; they must carry a non-null "theme_url" string or the screen
     * shows a toast and closes.
     */
    Bundle bundle;
    String themeUrl;

    Button confirmSaveThemeBtn;
    RoundedImageView keyboardThemeReceiverThemePreview;

    /**
     * Non-cancelable dialog shown while the image downloads; only the Glide callbacks below show
     * or dismiss it.
     */
    ProgressDialog progressDialog;

    /**
     * The "keyboard_option" preferences receive the saved theme; the editor is kept as a field so
     * the save click can reuse it.
     */
    SharedPreferences keyboardOption;
    SharedPreferences.Editor keyboardOptionEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_theme_receiver);
        // get data form bundle
        bundle = getIntent().getExtras();
        if (bundle == null) {
            // required failed
            Toast.makeText(this, "Flash Board : Error - Required Failed", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        themeUrl = bundle.getString("theme_url", null);
        if (themeUrl == null) {
            // required failed
            Toast.makeText(this, "Flash Board : Error - Required Failed", Toast.LENGTH_SHORT).show();
            finish();
        }

        // toolbar settings
        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitle("Change Flash Board Theme");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.background_light));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // on create activity
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        keyboardOption = getSharedPreferences("keyboard_option", MODE_PRIVATE);
        keyboardOptionEditor = keyboardOption.edit();
        keyboardThemeReceiverThemePreview = findViewById(R.id.keyboardThemeReceiverThemePreview);
        confirmSaveThemeBtn = findViewById(R.id.confirmSaveThemeBtn);

        // load theme image from url
        loadThemeImageFromUrl(themeUrl);

    }

    /**
     * Loads the URL as a full-size ARGB_8888 bitmap into an anonymous Target rather than an
     * ImageView, so the decoded bitmap itself is kept for both the preview and the later save.
     * Target.SIZE_ORIGINAL is given as the override, so the size comes from the request options
     * rather than from getSize.
     */
    void loadThemeImageFromUrl(String url) {
        Glide.with(this).asBitmap()
                .load(url).apply(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).override(Target.SIZE_ORIGINAL))
                .into(new Target<Bitmap>() {
                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        progressDialog.setMessage("Theme Downloading...");
                        progressDialog.show();
                    }

                    // A failed download closes the screen after the toast, so nothing is written
                    // to preferences.
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Failed download image. Please try again.", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    // The save listener is attached only here, so clicks before the bitmap is
                    // ready do nothing; the listener captures this bitmap for writing.
                    @Override
                    public void onResourceReady(
                            @NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        progressDialog.dismiss();
                        keyboardThemeReceiverThemePreview.setImageBitmap(resource);
                        confirmSaveThemeBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // start save theme
                                ChangeImageContrast.GetOutPutMediaFile getOutPutMediaFile = new ChangeImageContrast.GetOutPutMediaFile(getApplicationContext());
                                try {
                                    // PNG is lossless, so the quality value 100 has no effect; the
                                    // stream is closed before the preferences are pointed at the
                                    // file.
                                    FileOutputStream fileOutputStream = new FileOutputStream(getOutPutMediaFile.CreateFile());
                                    resource.compress(
                                            Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                                    fileOutputStream.close();
                                    // The file name, the "image" type and the enabled flag
                                    // together switch the keyboard to this theme; apply() writes
                                    // them asynchronously.
                                    keyboardOptionEditor.putString("theme_file", getOutPutMediaFile.GetFileName());
                                    keyboardOptionEditor.putString("theme_type", "image");
                                    keyboardOptionEditor.putBoolean("theme_enable", true);
                                    keyboardOptionEditor.apply();
                                    Toast.makeText(KeyboardThemeReceiver.this, "Keyboard Theme Saved", Toast.LENGTH_SHORT).show();
                                    getThemeActivity();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Toast.makeText(KeyboardThemeReceiver.this, e.toString(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void getSize(@NonNull SizeReadyCallback cb) {

                    }

                    @Override
                    public void removeCallback(@NonNull SizeReadyCallback cb) {

                    }


                    @Override
                    public void setRequest(@Nullable Request request) {

                    }

                    @Override
                    public Request getRequest() {
                        return null;
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onStop() {

                    }

                    @Override
                    public void onDestroy() {

                    }

                });

    }

    /**
     * Passes resultType "customThemeSelected" as the marker for a saved custom theme, and finishes
     * this activity so Back does not return to the preview.
     */
    void getThemeActivity() {
        Intent intent = new Intent(getApplicationContext(), KeyboardTheme.class);
        intent.putExtra("resultType", "customThemeSelected");
        startActivity(intent);
        finish();
    }

}
