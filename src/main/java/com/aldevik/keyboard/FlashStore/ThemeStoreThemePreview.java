/*
 * Shows a full-size theme image from the "url" extra with a loading spinner and a banner ad above
 * it. The download button hands the URL to FileDownloader, which saves it under
 * App.WALLPAPER_SAVE_PATH with a random name and reports progress through listener callbacks that
 * swap the button and a progress bar. The add-keyboard button forwards the URL to
 * ChangeImageContrast and closes this screen. The ad view is created in onCreate and released in
 * onDestroy.
 */
package com.aldevik.keyboard.FlashStore;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.aldevik.keyboard.App;
import com.aldevik.keyboard.KeyboardTheme.ChangeImageContrast;
import com.aldevik.keyboard.R;
import com.aldevik.keyboard.Utils.FileDownloader;

public class ThemeStoreThemePreview extends AppCompatActivity {

    Bundle bundle;
    String imageUrl;
    Toolbar toolbar;
    ImageView themeStoreThemePreviewImageView;
    ImageButton themeStoreThemeDownloadBtn;
    Button themeStoreThemePreviewAddKeyboardBtn;
    ProgressBar themeStoreThemeDownloadProgress, themeStoreThemePreviewLoading;
    /**
     * Kept as a field so onDestroy can release it.
     */
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_store_theme_preview);

        // mobile ads start----------------------------
        AudienceNetworkAds.initialize(this);

        LinearLayout adContainer = findViewById(R.id.themeStoreThemePreviewBannerContainer);
        // A 50dp-high banner is built with this placement id and added to the container before
        // loadAd requests content.
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        adContainer.addView(adView);
        adView.loadAd();

        // mobile ads end----------------------------

        //get bundle
        bundle = getIntent().getExtras();
        // As with the other store screens, the intent must carry extras or this line throws.
        imageUrl = bundle.getString("url");

        //ToolBar -------------------------------------------------
        toolbar = findViewById(R.id.themeStoreThemePreviewToolbar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.background_light));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //---------------------------------------------------------

        themeStoreThemePreviewImageView = findViewById(R.id.themeStoreThemePreviewImageView);
        themeStoreThemeDownloadBtn = findViewById(R.id.themeStoreThemeDownloadBtn);
        themeStoreThemePreviewAddKeyboardBtn = findViewById(R.id.themeStoreThemePreviewAddKeyboardBtn);
        themeStoreThemeDownloadProgress = findViewById(R.id.themeStoreThemeDownloadProgress);
        themeStoreThemePreviewLoading = findViewById(R.id.themeStoreThemePreviewLoading);
        // The spinner shows before the request starts; only onResourceReady hides it, so after a
        // failed load it stays visible.
        themeStoreThemePreviewLoading.setVisibility(View.VISIBLE);

        //view image in imageview
        Glide.with(getApplicationContext()).load(imageUrl).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide continue its normal failure handling on the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                themeStoreThemePreviewLoading.setVisibility(View.GONE);
                // Returning false lets Glide still put the drawable into the image view; returning
                // true would leave the view unset.
                return false;
            }
        }).into(themeStoreThemePreviewImageView);

        themeStoreThemeDownloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new downloader is made on each tap, each with its own listener and file name.
                FileDownloader fileDownloader = new FileDownloader(ThemeStoreThemePreview.this, imageUrl);
                // Digits after "0." of a random double form the name: 0.731 gives
                // "flash_wall_731.jpg".
                String salt = String.valueOf(Math.random()).substring(2);
                fileDownloader.setPath(App.WALLPAPER_SAVE_PATH, "flash_wall_"+salt+".jpg");
                fileDownloader.setOnActionListener(new FileDownloader.OnActionListener() {
                    @Override
                    public void onStart() {
                        // The button is hidden while the progress bar shows, so it cannot be
                        // tapped again until onFinished restores it.
                        themeStoreThemeDownloadBtn.setVisibility(View.INVISIBLE);
                        themeStoreThemeDownloadProgress.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinished() {
                        // Restores the button and hides the progress bar.
                        themeStoreThemeDownloadProgress.setVisibility(View.GONE);
                        themeStoreThemeDownloadBtn.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDownloaded() {
                        Toast.makeText(ThemeStoreThemePreview.this, "Theme Is Downloaded(Flash Board/Wallpapers)", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onPermissionDenied() {
                        Toast.makeText(ThemeStoreThemePreview.this, "Storage Permission Denied", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailedDownloaded() {
                        Toast.makeText(ThemeStoreThemePreview.this, "Failed download. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                });
                fileDownloader.startDownload();
            }
        });

        themeStoreThemePreviewAddKeyboardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent activity = new Intent(getApplicationContext(), ChangeImageContrast.class);
                // String.valueOf turns a null URL into the text "null" rather than passing null.
                activity.putExtra("ImageData", String.valueOf(imageUrl));
                startActivity(activity);
                // Finishing here means Back from the contrast screen skips this preview.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            // Releases the banner's resources before the activity's own teardown in
            // super.onDestroy.
            adView.destroy();
        }
        super.onDestroy();
    }
}
