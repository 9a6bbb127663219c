/*
 * Shows a preview of a theme image whose URL arrives in the "url" intent extra, and on the save
 * button fetches that image as a file through Glide. It then copies the file into an app-private
 * "Themes" folder under a generated name, records it in the "keyboard_option" preferences as a
 * live theme, and opens the KeyboardTheme screen. onCreate fills themeFile and the preference
 * editor before the preview load and the click handler use them. A GetOutPutMediaFile instance
 * carries the generated name from CreateFile to GetFileName, so those two calls must happen in
 * that order on the same instance.
 */
package com.aldevik.keyboard.FlashStore;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.aldevik.keyboard.KeyboardTheme.KeyboardTheme;
import com.aldevik.keyboard.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class ThemeStoreSaveLiveTheme extends AppCompatActivity {

    Toolbar toolbar;
    Button saveThemeBtnForThemeStore;

    Bundle extras;
    /**
     * Image URL taken from the extras; both the preview and the saved-file download load this same
     * value.
     */
    String themeFile;

    SharedPreferences keyboardOption;
    SharedPreferences.Editor keyboardOptionEditor;
    /**
     * Modal while a download runs; it is closed only from the Glide failure or ready callback.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_store_save_live_theme);

        //ToolBar -------------------------------------------------
        toolbar = findViewById(R.id.toolBar);
        toolbar.setTitle("Live Theme Preview");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.background_light));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //---------------------------------------------------------

        progressDialog = new ProgressDialog(this);
        // Back presses and outside touches cannot close the dialog, so it stays up until one of
        // those callbacks runs.
        progressDialog.setCancelable(false);

        extras = getIntent().getExtras();
        // The starting intent must carry extras; with none, getExtras returns null and this call
        // throws.
        themeFile = extras.getString("url");

        //getting access to shared preference
        keyboardOption = getSharedPreferences("keyboard_option", MODE_PRIVATE);
        keyboardOptionEditor = keyboardOption.edit();

        // Runs after themeFile is assigned, since the preview loads that URL.
        CreateThemeStoreKeyboardPreview();

        saveThemeBtnForThemeStore = findViewById(R.id.saveThemeBtnForThemeStore);
        saveThemeBtnForThemeStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog.setMessage("Downloading...");
                progressDialog.show();

                // asFile makes Glide deliver the fetched data as a File instead of a decoded
                // image, so the raw bytes can be copied as they are.
                Glide.with(ThemeStoreSaveLiveTheme.this)
                        .asFile()
                        .load(themeFile)
                        .apply(new RequestOptions()
                                .format(DecodeFormat.PREFER_ARGB_8888)
                                .override(Target.SIZE_ORIGINAL)
                        )
                        .into(new Target<File>() {
                            // Target requires every lifecycle method; only onLoadFailed and
                            // onResourceReady do any work here.
                            @Override
                            public void onLoadStarted(@Nullable Drawable placeholder) {

                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                // Failure only closes the dialog; nothing is saved and no message
                                // is shown.
                                progressDialog.dismiss();
                            }

                            @Override
                            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                                progressDialog.dismiss();
                                // The dialog closes before the copy, so the copy and the screen
                                // switch run without it.
                                StoreThemeImage(resource);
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
        });
    }

    /**
     * Loads the theme URL into the rounded preview view, showing the loading drawable until the
     * image arrives.
     */
    void CreateThemeStoreKeyboardPreview() {
        RoundedImageView keyboardPreview = findViewById(R.id.themeStoreKeyboardPreviewTheme);
        Glide.with(ThemeStoreSaveLiveTheme.this)
                .load(themeFile)
                .placeholder(R.drawable.live_theme_loading)
                .into(keyboardPreview);
    }

    /**
     * Copies the fetched file to a new file in the Themes folder and selects it as the theme. If
     * the folder cannot be made, CreateFile returns null and the method stops after a toast,
     * leaving the preferences unchanged.
     */
    private void StoreThemeImage(File resource) {
        GetOutPutMediaFile mediaFile = new GetOutPutMediaFile();
        File destination = mediaFile.CreateFile();

        if (destination == null) {
            Toast.makeText(ThemeStoreSaveLiveTheme.this, "Permission Is Denied", Toast.LENGTH_SHORT).show();
            return;
        }

        // try-with-resources closes both streams whether the copy succeeds or throws.
        try (FileOutputStream fileOutputStream = new FileOutputStream(destination);
             FileInputStream fileInputStream = new FileInputStream(resource)) {
            FileChannel fromChannel = fileInputStream.getChannel();
            FileChannel toChannel = fileOutputStream.getChannel();
            // Copies from position 0 for the source's full size, straight between the two
            // channels.
            fromChannel.transferTo(0, fromChannel.size(), toChannel);

            //saving the selected theme
            keyboardOptionEditor.putString("theme_type", "live_theme");
            // Only the bare name, such as "theme_image_48213.gif", is stored, not the folder path.
            keyboardOptionEditor.putString("theme", mediaFile.GetFileName());
            // apply commits in memory at once and writes to disk in the background.
            keyboardOptionEditor.apply();

            Toast.makeText(ThemeStoreSaveLiveTheme.this, "File Saved", Toast.LENGTH_SHORT).show();

            getThemeActivity();
        } catch (FileNotFoundException e) {
            Toast.makeText(ThemeStoreSaveLiveTheme.this, "File not found: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(ThemeStoreSaveLiveTheme.this, "Error accessing file: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens KeyboardTheme with resultType "customThemeSelected", then finishes so Back does not
     * return to this screen.
     */
    void getThemeActivity() {
        Intent activity = new Intent(getApplicationContext(), KeyboardTheme.class);
        activity.putExtra("resultType", "customThemeSelected");
        startActivity(activity);
        finish();
    }

    /**
     * Inner (non-static) class so it can call the activity's getFilesDir; fileName stays null
     * until CreateFile runs.
     */
    class GetOutPutMediaFile {
        String fileName;

        File CreateFile() {
            // getFilesDir is the app's internal storage, which needs no storage permission.
            File themesFolder = new File(getFilesDir() + File.separator + "Themes");

            if (!themesFolder.exists()) {
                // If the folder is missing and mkdirs fails, null is returned to signal that no
                // destination exists.
                if (!themesFolder.mkdirs()) {
                    return null;
                }
            }

            // All digits of the random value after "0." are used: "0.48213" gives
            // "theme_image_48213.gif", so a new save does not take the name of an earlier one.
            fileName = "theme_image_" + String.valueOf(Math.random()).substring(2) + ".gif";
            // Only a path is built here; the file itself is created when the FileOutputStream
            // opens it.
            return new File(themesFolder.getPath() + File.separator + fileName);
        }

        String GetFileName() {
            return fileName;
        }
    }
}
