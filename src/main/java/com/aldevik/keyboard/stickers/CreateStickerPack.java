/*
 * Lets the user build a sticker pack. Cropped images are saved as WEBP files in app storage and
 * shown in a four-column grid, and on save the pack and each file URI are inserted through
 * StickerDatabaseHelper. Each sticker goes through addSticker, which opens the crop screen, then
 * onActivityResult, then saveStickerFile, which appends the file URI to stickersList. The adapter
 * holds that same list, so notifyDataSetChanged is enough to display a new sticker. The back key,
 * the toolbar arrow and a successful save all leave through showInterstitialAdInBack, which
 * finishes the activity once the ad closes or fails to show.
 */
package com.aldevik.keyboard.stickers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.aldevik.keyboard.DatabaseManage.StickerDatabaseHelper;
import com.aldevik.keyboard.R;
import com.aldevik.keyboard.UnityMediationUtils;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CreateStickerPack extends AppCompatActivity {

    Toolbar toolbar;
    StickerDatabaseHelper stickerDatabaseHelper;
    List<String> stickersList;
    EditText createStickerPackNameInput, createStickerPackAuthorInput;
    Button createStickerPackSavePackBtn, addStickerBtn;
    RecyclerView createStickerPackStickersView;
    StickerAdapter stickerAdapter;
    /**
     * Null until onCreate runs; showInterstitialAdInBack finishes at once while it is still null.
     */
    UnityMediationUtils unityMediationUtils;

    public CreateStickerPack() {
        unityMediationUtils = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_sticker_pack);

        unityMediationUtils = new UnityMediationUtils(this);
        // The interstitial is loaded only after initialization completes, and both load callbacks
        // are empty, so the screen never waits on the ad.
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

        toolbar = findViewById(R.id.toolBar);
        toolbar.setTitle("Create Sticker Pack");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.background_light));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitialAdInBack();
            }
        });

        stickerDatabaseHelper = new StickerDatabaseHelper(getApplicationContext());
        createStickerPackNameInput = findViewById(R.id.createStickerPackNameInput);
        createStickerPackAuthorInput = findViewById(R.id.createStickerPackAuthorInput);
        createStickerPackSavePackBtn = findViewById(R.id.createStickerPackSavePackBtn);
        addStickerBtn = findViewById(R.id.addStickerBtn);
        createStickerPackStickersView = findViewById(R.id.createStickerPackStickersView);

        stickersList = new ArrayList<>();
        // The adapter keeps this same list instance rather than a copy, so saveStickerFile only
        // has to add to it and notify.
        stickerAdapter = new StickerAdapter(getApplicationContext(), stickersList);
        createStickerPackStickersView.setHasFixedSize(true);
        // Four columns, matching the quarter-screen-width cell height set in the view holder.
        createStickerPackStickersView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        createStickerPackStickersView.setAdapter(stickerAdapter);

        createStickerPackSavePackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Name and author must both be non-empty, and at least one sticker added, before
                // anything is written. isEmpty checks only the length, so text made of spaces
                // counts as filled.
                if (!TextUtils.isEmpty(createStickerPackNameInput.getText().toString()) & !TextUtils.isEmpty(createStickerPackAuthorInput.getText().toString())) {
                    if (stickersList.size() > 0) {
                        saveStickerPack(createStickerPackNameInput.getText().toString(), createStickerPackAuthorInput.getText().toString(), stickersList);
                        Toast.makeText(CreateStickerPack.this, "Sticker pack saved", Toast.LENGTH_SHORT).show();
                        // After a save the screen always closes through the ad path, so one visit
                        // builds one pack.
                        showInterstitialAdInBack();
                    } else {
                        Toast.makeText(CreateStickerPack.this, "Please add stickers", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(CreateStickerPack.this, "Required failed", Toast.LENGTH_SHORT).show();
                }
            }
        });

        addStickerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Name and author are also required before a sticker can be added, although
                // neither is used until save.
                if (!TextUtils.isEmpty(createStickerPackNameInput.getText().toString()) & !TextUtils.isEmpty(createStickerPackAuthorInput.getText().toString())) {
                    addSticker();
                } else {
                    Toast.makeText(CreateStickerPack.this, "Required failed", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Inserts the pack row first so that getStickerPackId can find it by name, then adds one row
     * per sticker URI under that ID, in list order. The count stored with the pack is the list
     * size at call time.
     */
    void saveStickerPack(String name, String author, List<String> stickers) {
        stickerDatabaseHelper.addStickerPack(name, author, stickers.size());
        String stickerPackID = stickerDatabaseHelper.getStickerPackId(name);
        for (int a = 0; a < stickers.size(); a++) {
            stickerDatabaseHelper.addSticker(stickerPackID, stickers.get(a));
        }
    }

    void addSticker() {
        // Requests a square crop at 512 by 512 pixels with a 512 by 512 minimum; the result
        // arrives in onActivityResult.
        CropImage.activity().setAspectRatio(1, 1).setRequestedSize(512, 512).setMinCropResultSize(512, 512).start(CreateStickerPack.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled crops and results of other requests are ignored; only an OK crop result is
        // saved.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE & resultCode == RESULT_OK) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            saveStickerFile(result.getUri());
        }
    }

    void saveStickerFile(Uri uri) {
        try {
            // Files go into the app's private files directory under stickers, which is created on
            // first use.
            File dir = new File(getFilesDir(), "stickers");
            if (!dir.exists())
                dir.mkdirs();

            File imgFile = new File(dir, getStickerFileName());

            FileOutputStream fileOutputStream = new FileOutputStream(imgFile);
            // If decoding or compressing throws, the partial file is deleted and the exception
            // rethrown to the outer catch, which shows its message. The finally closes the stream
            // on both paths, so the list only grows after a complete write.
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                // WEBP at quality 100, matching the extension that getStickerFileName gives the
                // file.
                bitmap.compress(Bitmap.CompressFormat.WEBP, 100, fileOutputStream);
            } catch (IOException e) {
                imgFile.delete();
                throw e;
            } finally {
                fileOutputStream.close();
            }

            // Stores the file URI as a string, which Glide loads for the grid and saveStickerPack
            // later writes to the database.
            stickersList.add(Uri.fromFile(imgFile) + "");
            stickerAdapter.notifyDataSetChanged();

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    String getStickerFileName() {
        // Takes the characters of a random double after its first three. For example, 0.7391045
        // gives sticker_91045.webp.
        return "sticker_" + (Math.random() + "").substring(3) + ".webp";
    }

    @Override
    public void onBackPressed() {
        // super is not called; closing is left to showInterstitialAdInBack so an ad can be shown
        // first.
        showInterstitialAdInBack();
    }

    public void showInterstitialAdInBack() {
        if (unityMediationUtils != null) {
            // finish is called only from onClosed and failedToShow, so the activity stays open
            // while the ad is showing.
            unityMediationUtils.showInterstitialAd(new UnityMediationUtils.OnInterstitialAdShowListener() {
                @Override
                public void onClosed() {
                    finish();
                }

                @Override
                public void onShowed() {
                }

                @Override
                public void onClicked() {
                }

                @Override
                public void failedToShow() {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Shows each URI string in the shared list as one image cell, in the order the stickers were
     * added.
     */
    private class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerAdapterViewHolder> {

        Context context;
        List<String> stickersList;

        public StickerAdapter(Context context, List<String> stickersList) {
            this.context = context;
            this.stickersList = stickersList;
        }

        @NonNull
        @Override
        public StickerAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.view_create_sticker_pack_sticker_view, parent, false);
            return new StickerAdapterViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull StickerAdapterViewHolder holder, int position) {
            // A gray placeholder fills the cell until Glide has loaded the file.
            Glide.with(context).load(stickersList.get(position)).placeholder(android.R.color.darker_gray).into(holder.stickerPackStickerView);
        }

        @Override
        public int getItemCount() {
            return stickersList.size();
        }

        public class StickerAdapterViewHolder extends RecyclerView.ViewHolder {

            ImageView stickerPackStickerView;

            public StickerAdapterViewHolder(@NonNull View itemView) {
                super(itemView);
                stickerPackStickerView = itemView.findViewById(R.id.stickerPackStickerView);
                // Each cell is as tall as a quarter of the screen width, which keeps the
                // four-column grid square. Example: 1080 px wide gives 270 px cells.
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int width = displayMetrics.widthPixels / 4;
                itemView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width));
            }
        }
    }
}
