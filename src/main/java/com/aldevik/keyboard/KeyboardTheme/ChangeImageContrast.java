/*
 * Shows a theme image, lets the user scale its colours with a seek bar, and saves the result as
 * the keyboard's image theme. onCreate reads the "ImageData" extra. If it is a valid URL, Glide
 * downloads it; otherwise it is decoded as a content Uri. Both paths end in editImageContrast,
 * which wires up the seek bar and the save button. Each seek bar change redraws the original
 * bitmap through changeBitmapContrastBrightness into contrastChangedImage. The save button writes
 * that bitmap to a file under the app's themes directory, stores the file name in the
 * "keyboard_option" preferences and opens KeyboardTheme.
 */
package com.aldevik.keyboard.KeyboardTheme;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.makeramen.roundedimageview.RoundedImageView;
import com.aldevik.keyboard.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ChangeImageContrast extends AppCompatActivity {

    Toolbar toolbar;

    /**
     * Holds the raw "ImageData" extra, which is either a web URL or a Uri string; when it is null,
     * onCreate finishes at once.
     */
    String selectedImage;
    RoundedImageView changeContrastImageView;
    SeekBar changeContrastProgress;
    Bundle extras;

    ProgressDialog progressDialog;

    SharedPreferences keyboardOption;
    SharedPreferences.Editor keyboardOptionEditor;

    /**
     * Latest preview produced by the seek bar; this is what gets saved, not the bitmap first
     * shown.
     */
    Bitmap contrastChangedImage;
    Button saveImageButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_image_contrast);

        toolbar = findViewById(R.id.toolBar);
        toolbar.setTitle("Change Brightness");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.background_light));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        keyboardOption = getSharedPreferences("keyboard_option", MODE_PRIVATE);
        // One editor is kept for the activity's life; the save button fills it and calls apply.
        keyboardOptionEditor = keyboardOption.edit();

        extras = getIntent().getExtras();
        selectedImage = extras.getString("ImageData", null);

        changeContrastImageView = findViewById(R.id.changeContrastImageView);
        changeContrastProgress = findViewById(R.id.changeContrastProgress);
        saveImageButton = findViewById(R.id.saveImageButton);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        if(selectedImage != null) {
            // URLUtil.isValidUrl decides the source: strings it accepts are fetched over the
            // network, and anything else is parsed as a content Uri and decoded through the
            // ContentResolver.
            if (URLUtil.isValidUrl(selectedImage)) {
                // Load Image
                themeStoreThemeEdit(selectedImage);
            }
            else {
                // Edit Image
                Uri imageUri = Uri.parse(selectedImage);
                try {
                    Bitmap selectedImageBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                    editImageContrast(selectedImageBitmap);
                } catch (IOException e) {
                    // On a decode failure the error is only logged, and the activity stays open
                    // with no image and no listeners attached.
                    e.printStackTrace();

                }
            }
        }
        else {
            // Error
            finish();
        }
    }

    /**
     * Shows a non-cancellable "Loading..." dialog while Glide fetches the URL as a Bitmap. The
     * listener only dismisses the dialog, and closes the screen on failure. The CustomTarget hands
     * the decoded bitmap to editImageContrast.
     */
    void themeStoreThemeEdit(String imageUrl) {

        progressDialog.setMessage("Loading...");
        progressDialog.show();

        Glide.with(getApplicationContext())
                .asBitmap()
                .load(imageUrl)
                .addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        progressDialog.dismiss();
                        finish();
                        // Returning false lets Glide go on to notify the target as well, so the
                        // listener does not consume the failure.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        progressDialog.dismiss();
                        // Returning false here is what lets the bitmap reach the CustomTarget
                        // below.
                        return false;
                    }
                })
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                        editImageContrast(resource);

                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });

    }

    /**
     * The given bitmap stays as the unchanged source: every seek bar change filters it afresh, so
     * moving the bar back undoes earlier settings instead of stacking them.
     */
    void editImageContrast(final Bitmap bitmap) {

        changeContrastImageView.setImageBitmap(bitmap);

        changeContrastProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Progress 0..100 maps to a channel multiplier of 0.0..1.0, and a brightness
                // offset of 1 is added. At progress 40 the multiplier is 0.4, so a channel value
                // of 200 becomes 200 × 0.4 + 1 = 81.
                float contrast = (float) progress / 100;
                contrastChangedImage = changeBitmapContrastBrightness(bitmap, contrast, 1);
                changeContrastImageView.setImageBitmap(contrastChangedImage);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The listener is attached before these calls so that, when setProgress changes the value,
        // the listener runs and renders the first preview into contrastChangedImage.
        changeContrastProgress.setMax(100);
        changeContrastProgress.setProgress(40);

        saveImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new GetOutPutMediaFile per click gives each save its own random file name. The
                // same instance must then be asked for GetFileName, since the name lives only in
                // it.
                GetOutPutMediaFile getOutPutMediaFile = new GetOutPutMediaFile(getApplicationContext());

                try {

                    FileOutputStream fileOutputStream = new FileOutputStream(
                            getOutPutMediaFile.CreateFile()
                    );

                    // The bitmap is written losslessly as PNG, and the quality argument 100 has no
                    // effect for that format.
                    contrastChangedImage.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.close();

                    // Only the bare file name is stored, not the full path under the themes
                    // directory.
                    keyboardOptionEditor.putString("theme_file", getOutPutMediaFile.GetFileName());
                    keyboardOptionEditor.putString("theme_type", "image");
                    keyboardOptionEditor.putBoolean("theme_enable", true);
                    // apply writes to disk asynchronously and does not report failures.
                    keyboardOptionEditor.apply();

                    Toast.makeText(ChangeImageContrast.this, "Save Theme", Toast.LENGTH_SHORT ).show();
                    getThemeActivity();

                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(ChangeImageContrast.this, e.toString(), Toast.LENGTH_SHORT ).show();
                }

            }
        });

    }

    /**
     * Opens KeyboardTheme with resultType "customThemeSelected" and finishes this screen, so Back
     * does not return to the editor.
     */
    void getThemeActivity() {
        Intent getThemeSelectedImage = new Intent(getApplicationContext(), KeyboardTheme.class);
        getThemeSelectedImage.putExtra("resultType", "customThemeSelected");
        startActivity(getThemeSelectedImage);
        finish();
    }

    /**
     * Creates the output file for a saved theme and remembers its name. CreateFile must run before
     * GetFileName, which otherwise returns null.
     */
    public static class GetOutPutMediaFile {

        //Create Image on Device

        Context context;

        String fileName;

        public GetOutPutMediaFile(Context context) {
            this.context = context;
        }

        public File CreateFile() {

            // Files go in a "themes" subfolder of the app's private files directory, created on
            // first use; if it cannot be created, CreateFile returns null.
            File mediaStorageDir = new File(context.getFilesDir() + "/themes");

            if (! mediaStorageDir.exists()){
                if (! mediaStorageDir.mkdirs()){
                    return null;
                }
            }

            // The digits of the random number after "0." form the suffix, e.g. 0.73451... gives
            // "73451...", so a new save does not take the name of an earlier one.
            fileName = "theme_image_" + String.valueOf(Math.random()).substring(2) + ".jpg";

            return new File(mediaStorageDir.getPath() + File.separator + fileName);

        }

        public String GetFileName() {
            return fileName;
        }

    }

    /**
     * Redraws bmp into a new 640×426 ARGB_8888 bitmap through a colour matrix that multiplies red,
     * green and blue by contrast, adds brightness to each, and leaves alpha alone. The source is
     * stretched to that size on each axis independently, so its aspect ratio is not kept: a
     * 1280×720 input is scaled by 0.5 horizontally and about 0.59 vertically.
     */
    public static Bitmap changeBitmapContrastBrightness(Bitmap bmp, float contrast, float brightness)
    {
        ColorMatrix cm = new ColorMatrix(new float[]
                {
                        contrast, 0, 0, 0, brightness,
                        0, contrast, 0, 0, brightness,
                        0, 0, contrast, 0, brightness,
                        0, 0, 0, 1, 0
                });

        Bitmap b = Bitmap.createBitmap(640, 426, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(b);

        Matrix m = new Matrix();
        m.setScale(640f / bmp.getWidth(), 426f / bmp.getHeight());

        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        c.drawBitmap(bmp, m, paint);

        return b;
    }

}
