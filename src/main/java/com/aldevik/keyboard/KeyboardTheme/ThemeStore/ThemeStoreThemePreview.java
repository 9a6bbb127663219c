/*
 * Shows one full-size store image and offers two actions on it: using it as a keyboard theme or
 * saving a copy to shared storage. The image address arrives as the "url" extra, and Glide loads
 * it behind a spinner; the activity closes if loading fails. Saving as a theme hands the same
 * address to ChangeImageContrast and closes this screen. Downloading goes through FileDownloader,
 * replaces the button with a progress bar until the download reports back, and registers the
 * finished file with the media scanner. Leaving by back or the toolbar arrow shows an interstitial
 * ad before finishing.
 */
package com.aldevik.keyboard.KeyboardTheme.ThemeStore;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.aldevik.keyboard.FileDownloader;
import com.aldevik.keyboard.KeyboardTheme.ChangeImageContrast;
import com.aldevik.keyboard.R;
import com.aldevik.keyboard.UnityMediationUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThemeStoreThemePreview extends AppCompatActivity {
    Toolbar toolbar;
    Bundle bundle;
    String themeUrl;
    Button themeStoreSaveThemeBtn;
    ImageView themeStorePreviewImageView;
    ProgressBar themeStoreThemePreviewLoading;

    ImageButton themeStorePreviewDownloadBtn;
    ProgressBar themeStorePreviewDownloadProgress;

    UnityMediationUtils unityMediationUtils = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_store_theme_preview);

        //Get Extra Data from intent
        bundle = getIntent().getExtras();
        // getExtras() must not return null here. The "url" value is the full image address from
        // the grid adapter, used for display, theme creation and download alike.
        themeUrl = bundle.getString("url");

        unityMediationUtils = new UnityMediationUtils(this);
        // The interstitial loads in the background once mediation is ready, and nothing on this
        // screen waits for it.
        unityMediationUtils.initialize(new UnityMediationUtils.OnInitializeListener() {
            @Override
            public void onCompleteInitialized() {
                unityMediationUtils.loadInterstitialAd(new UnityMediationUtils.OnInterstitialAdLoadListener() {
                    @Override
                    public void onReadyAd() {

                    }

                    @Override
                    public void onAdLoadedFailed() {

                    }
                });
            }
        });

        //Init ToolBar data
        toolbar = findViewById(R.id.toolBar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitialAdInBack();
            }
        });

        //Init Views
        themeStorePreviewImageView = findViewById(R.id.themeStorePreviewImageView);
        themeStoreThemePreviewLoading = findViewById(R.id.themeStoreThemePreviewLoading);
        themeStoreSaveThemeBtn = findViewById(R.id.themeStoreSaveThemeBtn);
        themeStorePreviewDownloadBtn = findViewById(R.id.themeStorePreviewDownloadBtn);
        themeStorePreviewDownloadProgress = findViewById(R.id.themeStorePreviewDownloadProgress);

        // The spinner stays visible until Glide reports either outcome, and both listener methods
        // hide it.
        themeStoreThemePreviewLoading.setVisibility(View.VISIBLE);
        Glide
                .with(getApplicationContext())
                .load(themeUrl)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        themeStoreThemePreviewLoading.setVisibility(View.GONE);
                        finish(); //Finish activity if image cannot load
                        // Returning false leaves Glide's own failure handling in place. Closing
                        // the screen means neither button can act on an image that did not load.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        themeStoreThemePreviewLoading.setVisibility(View.GONE);
                        // Returning false lets Glide place the drawable into the ImageView itself;
                        // returning true would leave the view empty.
                        return false;
                    }
                })
                .into(themeStorePreviewImageView);


        //Save As Keyboard Theme
        themeStoreSaveThemeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Set intent to resize theme image
                Intent intent = new Intent(getApplicationContext(), ChangeImageContrast.class);
                // ChangeImageContrast receives the remote address under "ImageData", not
                // downloaded bytes. This screen then finishes without showing the ad.
                intent.putExtra("ImageData",themeUrl);
                startActivity(intent);
                finish();

            }
        });


        themeStorePreviewDownloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                downloadImageToGallery();
            }
        });


    }


    /**
     * Saves the image under Flash Board/Download/Images in external storage. On Android 6 and
     * later it stops with a toast when write permission is denied, and it does not request the
     * permission itself.
     */
    void downloadImageToGallery(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            Toast.makeText(ThemeStoreThemePreview.this, "Permission Dined", Toast.LENGTH_SHORT).show();
            return;
        }

        // onFinished uses rootDir to rebuild the saved file's full path, so it must match the
        // directory passed to downloadFile.
        File rootDir = new File(Environment.getExternalStorageDirectory(), "Flash Board" + File.separator + "Download" + File.separator + "Images");
        // substring(2) drops the leading "0." of the random value, so a draw of 0.4172 gives
        // image_4172.jpg.
        String fileName = "image_" + String.valueOf(Math.random()).substring(2) + ".jpg";

        // FileDownloader takes a list, and this method always passes exactly one entry.
        List<FileDownloader.FileList> fileLists = new ArrayList<>();

        fileLists.add(new FileDownloader.FileList(themeUrl, fileName));

        FileDownloader fileDownloader = new FileDownloader(getApplicationContext());
        fileDownloader.setOnActionListener(new FileDownloader.OnActionListener() {
            @Override
            public void onStart() {
                // The download button stays hidden while the download runs, until onFinished or
                // onError brings it back.
                themeStorePreviewDownloadBtn.setVisibility(View.GONE);
                themeStorePreviewDownloadProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgress(int max, int currentStep, int progress) {
            }

            @Override
            public void onFinished(List<FileDownloader.FileList> files) {

                // Only the first entry is read, matching the single file queued above. Its path
                // joins rootDir with the returned file name.
                File file = new File(rootDir,files.get(0).getFileName());

                // Scanning registers the new file with the media store so gallery apps can list
                // it. The null callback means completion is not awaited.
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getPath()}, new String[]{"image/jpg"}, null);

                themeStorePreviewDownloadProgress.setVisibility(View.GONE);
                themeStorePreviewDownloadBtn.setVisibility(View.VISIBLE);
                Toast.makeText(ThemeStoreThemePreview.this, "Image downloaded", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String message) {
                // Errors restore the button the same way as success and show the downloader's
                // message.
                themeStorePreviewDownloadProgress.setVisibility(View.GONE);
                themeStorePreviewDownloadBtn.setVisibility(View.VISIBLE);
                Toast.makeText(ThemeStoreThemePreview.this, message, Toast.LENGTH_SHORT).show();
            }
        });

        // The target directory is passed as a path string, and each list entry pairs the image
        // address with its file name.
        fileDownloader.downloadFile(fileLists, rootDir.getPath());

    }

    @Override
    public void onBackPressed() {
        showInterstitialAdInBack();
    }

    /**
     * finish runs only after the ad closes or fails to show, or at once if there is no mediation
     * helper.
     */
    public void showInterstitialAdInBack(){
        if(unityMediationUtils != null){
            unityMediationUtils.showInterstitialAd(new UnityMediationUtils.OnInterstitialAdShowListener() {
                @Override
                public void onShowed() {

                }

                @Override
                public void onClicked() {

                }

                @Override
                public void onClosed() {
                    finish();
                }

                @Override
                public void failedToShow() {
                    finish();
                }
            });
        }else {
            finish();
        }
    }

}
