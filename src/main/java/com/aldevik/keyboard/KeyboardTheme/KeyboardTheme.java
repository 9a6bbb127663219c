/*
 * Lets the user choose how the keyboard looks, and stores every choice in the "keyboard_option"
 * SharedPreferences for other code to read, mainly under theme_file, theme_type and theme_enable.
 * onCreate wires five pickers: solid colors rendered to a PNG, gradient and animated images
 * downloaded into filesDir/themes, two preset "flash" themes, a cropped photo handed to
 * ChangeImageContrast, and the saved files of that folder shown as My Themes. Most choices end by
 * opening EditThemeWindow, a bottom sheet whose controls write key colors, text size, border and
 * background as soon as they change. The lists that mark the active theme read theme_file, so
 * after a change the affected adapters are refreshed. Leaving the screen goes through
 * showInterstitialAdInBack, which finishes the activity.
 */
package com.aldevik.keyboard.KeyboardTheme;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.azeesoft.lib.colorpicker.ColorPickerDialog;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.makeramen.roundedimageview.RoundedImageView;
import com.aldevik.keyboard.FileDownloader;
import com.aldevik.keyboard.KeyboardTheme.ThemeStore.ThemeStoreMain;
import com.aldevik.keyboard.R;
import com.aldevik.keyboard.UnityMediationUtils;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity that owns the preference editor, the progress dialog and every list. The adapters are
 * inner classes so their click handlers can write through keyboardOptionEditor and call
 * EditThemeWindow directly.
 */
public class KeyboardTheme extends AppCompatActivity {
    /**
     * Every write in this class goes through the single editor below and ends with apply().
     * Changes are written to disk asynchronously but are visible to later reads in this process at
     * once.
     */
    SharedPreferences keyboardOption;
    SharedPreferences.Editor keyboardOptionEditor;
    boolean keyboardEnable = false;
    /**
     * Optional launch extra. Only the value "customThemeSelected" is acted on: it opens the
     * customize sheet as soon as the preferences are loaded.
     */
    String resultType;
    String themeImageFile = null;
    /**
     * Fallback theme_type for a My Themes file whose name starts with neither live_theme_ nor
     * gradient_color_theme_. Nothing in this class reassigns it.
     */
    String themeType = "image";
    /**
     * Extras of the launching intent. onCreate reads from it without a null check, so callers must
     * start this activity with at least one extra.
     */
    Bundle bundle;

    LinearLayout selectCustomTheme;
    LinearLayout getThemeStore;
    RecyclerView keyboardColorThemeView;
    RecyclerView myThemeView;
    RecyclerView liveThemesView;
    RecyclerView gradientThemesView;
    RecyclerView flashThemesView;

    List<ColorThemes> colorThemes;
    ColorThemesAdapter colorThemesAdapter;
    List<MyThemes> myThemesList;
    MyThemesAdapter myThemesAdapter;
    List<String> liveThemeList;
    LiveThemesAdapter liveThemesAdapter;
    List<String> gradientColorThemeList;
    GradientColorThemeAdapter gradientColorThemeAdapter;
    List<FlashTheme> flashThemeList;
    FlashThemeAdapter flashThemeAdapter;

    Toolbar toolbar;
    ProgressDialog progressDialog;

    /**
     * Stays null until onCreate creates it. showInterstitialAdInBack checks for null and finishes
     * directly in that case.
     */
    UnityMediationUtils unityMediationUtils = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_theme);

        bundle = getIntent().getExtras();
        resultType = bundle.getString("resultType",null);

        // The interstitial is requested only after initialization reports completion. Both load
        // callbacks are empty, so nothing here reacts to the load result.
        unityMediationUtils = new UnityMediationUtils(this);
        // ADS
        unityMediationUtils.initialize(new UnityMediationUtils.OnInitializeListener() {
            @Override
            public void onCompleteInitialized() {
                unityMediationUtils.loadInterstitialAd(new UnityMediationUtils.OnInterstitialAdLoadListener() {
                    @Override
                    public void onAdLoadedFailed() {

                    }

                    @Override
                    public void onReadyAd() {

                    }
                });
            }
        });
        // ADS

        toolbar = findViewById(R.id.toolBar);
        // The back arrow does not call finish itself. It goes through the ad call, whose close or
        // failure callback ends the activity.
        toolbar.setTitle("Keyboard Themes");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInterstitialAdInBack(); // ADS
            }
        });

        // Only the customizeTheme item has an action. The handler returns false for it as well,
        // which reports the click as not consumed.
        toolbar.inflateMenu(R.menu.keyboard_theme_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.customizeTheme) EditThemeWindow();

                return false;
            }
        });

        // The preferences must be opened before the resultType check below. EditThemeWindow both
        // reads keyboardOption and writes through keyboardOptionEditor, and would meet null fields
        // if called earlier.
        keyboardOption = getSharedPreferences("keyboard_option",MODE_PRIVATE);
        keyboardOptionEditor = keyboardOption.edit();

        // These two fields keep the values found at start-up. Later choices update the preferences
        // but not these fields.
        themeImageFile = keyboardOption.getString("theme_file", null);
        keyboardEnable = keyboardOption.getBoolean("theme_enable", false);

        // The sheet can open here before the lists below are built, because it needs only the
        // preference fields, which already exist.
        if (resultType != null && resultType.equals("customThemeSelected")) {
            EditThemeWindow();
        }

        // One non-cancelable dialog serves both the live and the gradient downloads. It is built
        // before any list is wired, so every download callback can show and dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        selectCustomTheme = findViewById(R.id.selectCustomTheme);
        getThemeStore = findViewById(R.id.getThemeStore);
        liveThemesView = findViewById(R.id.liveThemesView);
        flashThemesView = findViewById(R.id.flashThemesView);
        gradientThemesView = findViewById(R.id.gradientThemesView);

        selectCustomTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Crops to a 3:2 frame and asks for a 900 by 600 result. The cropper reports back
                // through onActivityResult with CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.activity().setAspectRatio(3,2).setRequestedSize(900,
                        600).start(KeyboardTheme.this);
            }
        });

        getThemeStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens ThemeStoreMain as a separate screen without waiting for a result.
                startActivity(new Intent(getApplicationContext(), ThemeStoreMain.class));
            }
        });

        // Color Themes
        colorThemes = new ArrayList<>();
        // The empty list is handed to the adapter before LoadColorThemes fills it. The adapter and
        // the activity share one list object, so a single notify after filling is enough.
        colorThemesAdapter = new KeyboardTheme.ColorThemesAdapter(this,colorThemes);
        keyboardColorThemeView = findViewById(R.id.keyboardColorThemeView);
        keyboardColorThemeView.setHasFixedSize(true);
        keyboardColorThemeView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        keyboardColorThemeView.setAdapter(colorThemesAdapter);
        LoadColorThemes();

        // Gradient color Theme
        gradientColorThemeList = new ArrayList<>();
        // Same pattern as the color list: a shared list, a horizontal strip, and one notify at the
        // end of loadGradientColorThemes.
        gradientColorThemeAdapter = new GradientColorThemeAdapter(getApplicationContext(),gradientColorThemeList);
        gradientThemesView.setHasFixedSize(true);
        gradientThemesView.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.HORIZONTAL,false));
        gradientThemesView.setAdapter(gradientColorThemeAdapter);
        loadGradientColorThemes();

        // Get My Themes
        myThemesList = new ArrayList<>();
        myThemesAdapter = new MyThemesAdapter(getApplicationContext(),myThemesList);
        myThemeView = findViewById(R.id.myThemeView);
        // Unlike the other lists, My Themes grows and shrinks after setup: downloads add files and
        // deletes remove them.
        myThemeView.setHasFixedSize(false);
        // Two columns. MyThemeAdapterViewHolder sizes each image from the screen width to fit this
        // split.
        myThemeView.setLayoutManager(new GridLayoutManager(getApplicationContext(),2));
        myThemeView.setAdapter(myThemesAdapter);
        // Fills My Themes from filesDir/themes as the folder is at start-up.
        GetMyThemes();

        // Load Live themes
        liveThemeList = new ArrayList<>();
        liveThemesAdapter = new LiveThemesAdapter(getApplicationContext(),liveThemeList);
        liveThemesView.setHasFixedSize(true);
        liveThemesView.setLayoutManager(new GridLayoutManager(getApplicationContext(),2));
        liveThemesView.setAdapter(liveThemesAdapter);
        loadLiveThemes();
        // On item click in liveThemesAdapter
        liveThemesAdapter.setOnActionListener(new LiveThemesAdapter.OnActionListener() {
            @Override
            public void onItemClicked(int position) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(KeyboardTheme.this);
                // Not cancelable, so the dialog closes only through its cancel or apply button.
                alertDialog.setCancelable(false);

                View mView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.window_live_theme_preview, null);
                alertDialog.setView(mView);

                AlertDialog dialog = alertDialog.create();
                dialog.show();

                ImageView liveThemePreviewImageView = mView.findViewById(R.id.liveThemePreviewImageView);
                Button cancel = mView.findViewById(R.id.liveThemePreviewCancelBtn);
                Button apply = mView.findViewById(R.id.liveThemeSaveBtn);

                // position is the row index from the adapter and selects the same URL from
                // liveThemeList that the row shows.
                Glide.with(getApplicationContext()).load(liveThemeList.get(position)).placeholder(android.R.color.darker_gray).into(liveThemePreviewImageView);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                apply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The preview is closed first, so the progress dialog opened by onStart is
                        // the only one on screen.
                        dialog.dismiss();

                        List<FileDownloader.FileList> fileList = new ArrayList<>();
                        // The file is saved under a random-digit name into filesDir/themes,
                        // the folder GetMyThemes lists. The new file therefore shows up in My
                        // Themes once onFinished reloads it.
                        fileList.add(new FileDownloader.FileList(liveThemeList.get(position),getLiveThemeSaveName()));
                        // A new downloader is created for each apply click, each with its own
                        // listener.
                        FileDownloader fileDownloader = new FileDownloader(getApplicationContext());

                        // On download action listener
                        fileDownloader.setOnActionListener(new FileDownloader.OnActionListener() {
                            @Override
                            public void onStart() {
                                progressDialog.setMessage("Downloading...");
                                progressDialog.show();
                            }

                            @Override
                            public void onProgress(int max, int currentStep, int progress) {
                                // Only the percentage is shown. With one file queued, max and
                                // currentStep add nothing.
                                progressDialog.setMessage("Downloading("+progress+"%)...");
                            }

                            @Override
                            public void onFinished(List<FileDownloader.FileList> downloadedFileList) {
                                // Exactly one file was queued above, so the first entry is the
                                // downloaded theme.
                                FileDownloader.FileList livePreviewImage = downloadedFileList.get(0);

                                progressDialog.dismiss();
                                // MyThemesAdapter marks a row active when its file name equals
                                // theme_file. Storing this name lets the new row show as selected
                                // once GetMyThemes rebuilds the list.
                                keyboardOptionEditor.putString("theme_file",livePreviewImage.getFileName());
                                keyboardOptionEditor.putString("theme_type","live_theme");
                                // theme_enable true also switches away from a flash theme, whose
                                // setters store false.
                                keyboardOptionEditor.putBoolean("theme_enable", true);
                                keyboardOptionEditor.apply();
                                Toast.makeText(KeyboardTheme.this, "Theme saved", Toast.LENGTH_SHORT).show();

                                // Rebuilds My Themes from disk so the downloaded file appears in
                                // the grid.
                                GetMyThemes();
                            }

                            @Override
                            public void onError(String errorMsg) {
                                // Nothing is written to the preferences on failure, so the
                                // previous theme stays active.
                                progressDialog.dismiss();
                                Toast.makeText(KeyboardTheme.this, "Live theme downloading failed",
                                        Toast.LENGTH_SHORT).show();
                            }
                        });

                        // This is the same folder that GetMyThemes lists. Its path string is
                        // passed as the target directory.
                        File file = new File(getFilesDir(),"themes");
                        fileDownloader.downloadFile(fileList,file.getPath());
                    }
                });

            }
        });

        // Load Flash themes
        flashThemeList = new ArrayList<>();
        flashThemeAdapter = new FlashThemeAdapter(getApplicationContext(),flashThemeList);
        flashThemesView.setHasFixedSize(true);
        flashThemesView.setLayoutManager(new GridLayoutManager(getApplicationContext(),2));
        flashThemesView.setAdapter(flashThemeAdapter);

        // Runtime permissions only exist from API 23. When read access is denied, read and write
        // access are both requested with request code 1, and the screen goes on without waiting
        // for the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(KeyboardTheme.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(KeyboardTheme.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }

        // Flash themes use bundled drawables, so they load whether or not the permission is
        // granted.
        loadFlashTheme();
    }

    /**
     * Twenty image URLs, shown in this order. The row index of a click selects the URL that
     * downloadGradientTheme fetches.
     */
    void loadGradientColorThemes() {
        gradientColorThemeList.add("https://assets.example/gradient-themes/gradient%20(1).jpg");
        gradientColorThemeList.add("https://assets.example/gradient-themes/gradient%20(1).png");
        gradientColorThemeList.add("https://assets.example/gradient-themes/gradient%20(2).jpg");
        gradientColorThemeList.add("https://assets.example/gradient-themes/gradient%20(2).png");
        gradientColorThemeList.add("https://assets.example/gradient-themes/gradient%20(3).jpg");
        gradientColorThemeList.add("https://assets.example/gradient-themes/gradient%20(4).jpg");
        gradientColorThemeList.add("https://assets.example/gradient-themes/gradient%20(5).jpg");
        gradientColorThemeList.add("https://assets.example/gradient-themes/gradient%20(6).jpg");
        gradientColorThemeList.add("https://assets.example/gradient-themes/gradient%20(7).jpg");
        gradientColorThemeList.add("https://assets.example/gradient-themes/gradient%20(8).jpg");
        gradientColorThemeList.add("https://assets.example/gradient-themes/gradient%20(9).jpg");
        gradientColorThemeList.add("https://assets.example/gradient-themes/gradient%20(10).jpg");
        gradientColorThemeList.add("https://assets.example/gradient-themes/gradient%20(11).jpg");
        gradientColorThemeList.add("https://assets.example/gradient-themes/gradient%20(12).jpg");
        gradientColorThemeList.add("https://assets.example/gradient-themes/gradient%20(13).jpg");
        gradientColorThemeList.add("https://assets.example/gradient-themes/gradient%20(14).jpg");
        gradientColorThemeList.add("https://assets.example/gradient-themes/gradient%20(15).jpg");
        gradientColorThemeList.add("https://assets.example/gradient-themes/gradient%20(16).jpg");
        gradientColorThemeList.add("https://assets.example/gradient-themes/gradient%20(17).jpg");
        gradientColorThemeList.add("https://assets.example/gradient-themes/gradient%20(18).jpg");

        gradientColorThemeAdapter.notifyDataSetChanged();
    }

    /**
     * The order is a contract with FlashThemeAdapter: a click on position 0 applies setRGBTheme,
     * and a click on any other position applies setNeonBlue. Inserting an entry before these two
     * would pair names with the wrong actions.
     */
    void loadFlashTheme() {
        flashThemeList.add(new FlashTheme("RGB",R.drawable.flash_theme_rgb_theme));
        flashThemeList.add(new FlashTheme("Neon Blue",R.drawable.flash_theme_neon_blue));

        flashThemeAdapter.notifyDataSetChanged();
    }

    /**
     * Seventeen animated images in display order. The click handler in onCreate looks up the URL
     * by row index, so the list order is also the lookup order.
     */
    void loadLiveThemes() {
        liveThemeList.add("https://assets.example/live-themes/live%20theme%20(11).gif");
        liveThemeList.add("https://assets.example/live-themes/live%20theme%20(15).gif");
        liveThemeList.add("https://assets.example/live-themes/live%20theme%20(9).gif");
        liveThemeList.add("https://assets.example/live-themes/live%20theme%20(14).gif");
        liveThemeList.add("https://assets.example/live-themes/live%20theme%20(5).gif");
        liveThemeList.add("https://assets.example/live-themes/live%20theme%20(7).gif");
        liveThemeList.add("https://assets.example/live-themes/live%20theme%20(4).gif");
        liveThemeList.add("https://assets.example/live-themes/live%20theme%20(8).gif");
        liveThemeList.add("https://assets.example/live-themes/live%20theme%20(10).gif");
        liveThemeList.add("https://assets.example/live-themes/live%20theme%20(6).gif");
        liveThemeList.add("https://assets.example/live-themes/live%20theme%20(12).gif");
        liveThemeList.add("https://assets.example/live-themes/live%20theme%20(13).gif");
        liveThemeList.add("https://assets.example/live-themes/live%20theme%20(18).gif");
        liveThemeList.add("https://assets.example/live-themes/live%20theme%20(16).gif");
        liveThemeList.add("https://assets.example/live-themes/live%20theme%20(17).gif");
        liveThemeList.add("https://assets.example/live-themes/live%20theme%20(2).gif");
        liveThemeList.add("https://assets.example/live-themes/live%20theme%20(1).gif");

        liveThemesAdapter.notifyDataSetChanged();
    }

    /**
     * Each entry holds a color resource id, not an ARGB value: the adapter shows it with
     * setImageResource and resolves it with getColor. The first argument runs from 0 to 17,
     * matching the list index.
     */
    private void LoadColorThemes() {
        colorThemes.add(new KeyboardTheme.ColorThemes(0,R.color.themeColor1));
        colorThemes.add(new KeyboardTheme.ColorThemes(1,R.color.themeColor2));
        colorThemes.add(new KeyboardTheme.ColorThemes(2,R.color.themeColor3));
        colorThemes.add(new KeyboardTheme.ColorThemes(3,R.color.themeColor4));
        colorThemes.add(new KeyboardTheme.ColorThemes(4,R.color.themeColor5));
        colorThemes.add(new KeyboardTheme.ColorThemes(5,R.color.themeColor6));
        colorThemes.add(new KeyboardTheme.ColorThemes(6,R.color.themeColor7));
        colorThemes.add(new KeyboardTheme.ColorThemes(7,R.color.themeColor8));
        colorThemes.add(new KeyboardTheme.ColorThemes(8,R.color.themeColor9));
        colorThemes.add(new KeyboardTheme.ColorThemes(9,R.color.themeColor10));
        colorThemes.add(new KeyboardTheme.ColorThemes(10,R.color.themeColor11));
        colorThemes.add(new KeyboardTheme.ColorThemes(11,R.color.themeColor12));
        colorThemes.add(new KeyboardTheme.ColorThemes(12,R.color.themeColor13));
        colorThemes.add(new KeyboardTheme.ColorThemes(13,R.color.themeColor14));
        colorThemes.add(new KeyboardTheme.ColorThemes(14,R.color.themeColor15));
        colorThemes.add(new KeyboardTheme.ColorThemes(15,R.color.themeColor16));
        colorThemes.add(new KeyboardTheme.ColorThemes(16,R.color.themeColor17));
        colorThemes.add(new KeyboardTheme.ColorThemes(17,R.color.themeColor18));

        colorThemesAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the customize sheet with the stored values. When nothing is stored it uses white for
     * the three colors, 22 for the text size and LIGHT for the background. Every control writes
     * its own preference as soon as it changes, so closing with the X button keeps what was
     * edited; the save button only leaves the screen.
     */
    void EditThemeWindow() {
        int keyColorPicked = keyboardOption.getInt("key_color",Color.WHITE);
        int secondaryKeyColorPicked = keyboardOption.getInt("secondary_key_color",Color.WHITE);
        int iconColorPicked = keyboardOption.getInt("key_icon_color",Color.WHITE);
        int textSize = keyboardOption.getInt("key_text_size",22);
        String keyBackgroundTheme = keyboardOption.getString("key_background_theme","LIGHT");

        // One picker serves all three color swatches. Each swatch click replaces the picker's
        // listener before show, so a picked color goes to the swatch that opened it.
        ColorPickerDialog colorPickerDialog= ColorPickerDialog.createColorPickerDialog(this, ColorPickerDialog.LIGHT_THEME);
        BottomSheetDialog dialog = new BottomSheetDialog(KeyboardTheme.this);
        // Not cancelable, so a tap outside or a back press does not dismiss the sheet. The close
        // and save buttons are the ways out.
        dialog.setCancelable(false);

        View mView = LayoutInflater.from(this).inflate(R.layout.customize_keyboard_theme, null);
        dialog.setContentView(mView);
        dialog.show();

        ImageButton closeTheme = mView.findViewById(R.id.customizeThemeCloseBtn);
        Switch keyBorderSwitch = mView.findViewById(R.id.customizeThemeKeyBorderSwitch);
        RadioGroup keyBorderColorRadioGroup = mView.findViewById(R.id.customizeThemeKeyBorderTheme);
        RoundedImageView customizeThemeKeyColor = mView.findViewById(R.id.customizeThemeKeyColor);
        RoundedImageView customizeThemeSecondaryKeyColor = mView.findViewById(R.id.customizeThemeSecondaryKeyColor);
        RoundedImageView customizeThemeKeyIconColor = mView.findViewById(R.id.customizeThemeKeyIconColor);
        SeekBar customizeThemeKeySize = mView.findViewById(R.id.customizeThemeKeySize);
        TextView customizeThemeKeySizeLabel = mView.findViewById(R.id.customizeThemeKeySizeLabel);
        Button customizeThemeSaveBtn = mView.findViewById(R.id.customizeThemeSaveBtn);
        RadioButton keyBorderThemeLight = mView.findViewById(R.id.keyBorderThemeLight);
        RadioButton keyBorderThemeDark = mView.findViewById(R.id.keyBorderThemeDark);

        // Set values to views
        customizeThemeKeyColor.setColorFilter(keyColorPicked);
        customizeThemeSecondaryKeyColor.setColorFilter(secondaryKeyColorPicked);
        customizeThemeKeyIconColor.setColorFilter(iconColorPicked);
        // Values are put on the controls before any listener is attached further down, so filling
        // the sheet writes nothing back. For example, a stored size of 22 sets the bar to 22 and
        // the label to "22 Size" without a new put.
        customizeThemeKeySize.setMax(60);
        customizeThemeKeySize.setProgress(textSize);
        customizeThemeKeySizeLabel.setText(textSize+" Size");
        keyBorderSwitch.setChecked(keyboardOption.getBoolean("key_border",true));

        // Any stored value other than LIGHT checks the Dark button. After setNeonBlue stores
        // NEON_BLUE the Dark button shows, and NEON_BLUE stays stored until the user picks a
        // button, because the radio listener is attached only afterwards.
        if (keyBackgroundTheme.equals("LIGHT")) {
            keyBorderThemeLight.setChecked(true);
            keyBorderThemeDark.setChecked(false);
        } else {
            keyBorderThemeDark.setChecked(true);
            keyBorderThemeLight.setChecked(false);
        }

        closeTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Picking Dark stores DARK, and any other button stores LIGHT, so the radios can only ever
        // write these two values.
        keyBorderColorRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.keyBorderThemeDark) {
                    keyboardOptionEditor.putString("key_background_theme","DARK");
                    keyboardOptionEditor.apply();
                } else {
                    keyboardOptionEditor.putString("key_background_theme","LIGHT");
                    keyboardOptionEditor.apply();
                }
            }
        });

        // Stores the switch state as key_border. It applies immediately, like the other controls.
        keyBorderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    keyboardOptionEditor.putBoolean("key_border",true);
                    keyboardOptionEditor.apply();
                } else {
                    keyboardOptionEditor.putBoolean("key_border",false);
                    keyboardOptionEditor.apply();
                }
            }
        });

        // Sizes below 10 are raised to 10, so the stored range is 10 to 60. For progress 4, the
        // label reads "10 Size", the bar jumps to 10 and 10 is stored. setProgress(10) calls this
        // listener again, which takes the else branch and stores 10 once more.
        customizeThemeKeySize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                if (progress <10) {
                    customizeThemeKeySizeLabel.setText("10 Size");
                    customizeThemeKeySize.setProgress(10);
                    keyboardOptionEditor.putInt("key_text_size",10);
                    keyboardOptionEditor.apply();
                }
                else {
                    customizeThemeKeySizeLabel.setText(progress+" Size");
                    keyboardOptionEditor.putInt("key_text_size",progress);
                    keyboardOptionEditor.apply();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Parses the picker's hex string back to an int, stores it as key_color, and tints the
        // swatch with the same value so the sheet shows what was saved.
        customizeThemeKeyColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorPickerDialog.setOnColorPickedListener(new ColorPickerDialog.OnColorPickedListener() {
                    @Override
                    public void onColorPicked(int color, String hexVal) {
                        keyboardOptionEditor.putInt("key_color", Color.parseColor(hexVal));
                        keyboardOptionEditor.apply();

                        customizeThemeKeyColor.setColorFilter(Color.parseColor(hexVal));
                    }
                });
                // Sets the hex label color of the shared picker to white before each show.
                colorPickerDialog.setHexaDecimalTextColor(Color.parseColor("#ffffff"));
                colorPickerDialog.show();
            }
        });

        // Same flow as the key color swatch, writing secondary_key_color instead.
        customizeThemeSecondaryKeyColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorPickerDialog.setOnColorPickedListener(new ColorPickerDialog.OnColorPickedListener() {
                    @Override
                    public void onColorPicked(int color, String hexVal) {
                        keyboardOptionEditor.putInt("secondary_key_color", Color.parseColor(hexVal));
                        keyboardOptionEditor.apply();

                        customizeThemeSecondaryKeyColor.setColorFilter(Color.parseColor(hexVal));
                    }
                });
                colorPickerDialog.setHexaDecimalTextColor(Color.parseColor("#ffffff"));
                colorPickerDialog.show();
            }
        });

        // Same flow again, writing key_icon_color.
        customizeThemeKeyIconColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorPickerDialog.setOnColorPickedListener(new ColorPickerDialog.OnColorPickedListener() {
                    @Override
                    public void onColorPicked(int color, String hexVal) {
                        keyboardOptionEditor.putInt("key_icon_color", Color.parseColor(hexVal));
                        keyboardOptionEditor.apply();

                        customizeThemeKeyIconColor.setColorFilter(Color.parseColor(hexVal));
                    }
                });
                colorPickerDialog.setHexaDecimalTextColor(Color.parseColor("#ffffff"));
                colorPickerDialog.show();
            }
        });

        // The settings are already saved by the listeners above. Save just leaves through the ad
        // call, which finishes the activity.
        customizeThemeSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInterstitialAdInBack(); // ADS
            }
        });

    }

    /**
     * Handles the cropper result. On success, the cropped image URI is passed as the string extra
     * "ImageData" to ChangeImageContrast and this screen finishes. On a cropper error, the error
     * text is shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            Uri imageUrl = result.getUri();
            Intent intent = new Intent(KeyboardTheme.this, ChangeImageContrast.class);
            intent.putExtra("ImageData", String.valueOf(imageUrl));

            // Finishing right after starting the next screen removes this one from the back stack.
            startActivity(intent);
            finish();

        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            Toast.makeText(this, String.valueOf(CropImage.getActivityResult(data).getError()), Toast.LENGTH_SHORT).show();
        }


        // Request code 1 is also used for the permission request in onCreate. Permission answers
        // go to onRequestPermissionsResult, not here, so this branch only reacts to an activity
        // result with that code.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Toast.makeText(this, data.getDataString(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Rebuilds myThemesList from the files in filesDir/themes. The list is cleared first, so a
     * missing or unreadable folder leaves it empty. Each entry gets a file URI, used by Glide for
     * the preview and by deleteMyTheme for the path, and the bare file name, which is compared
     * with theme_file to mark the active row. File.listFiles returns entries in no fixed order, so
     * the grid order can differ between runs.
     */
    void GetMyThemes() {
        myThemesList.clear();

        File themesFolder = new File(getApplicationContext().getFilesDir() + "/themes");
        if (themesFolder.exists() && themesFolder.canRead()) {
            File[] themeFiles = themesFolder.listFiles();

            // Every entry in the folder is added, with no filter on type or extension.
            for (File themeEntry : themeFiles) {
                String fileName = themeEntry.getName();
                File file = new File(themesFolder.getPath(),fileName);
                Uri uri = Uri.fromFile(file);
                myThemesList.add(new KeyboardTheme.MyThemes(uri,fileName));
            }
            myThemesAdapter.notifyDataSetChanged();

        }
    }

    /**
     * One saved theme file: its URI for loading and deleting, and its plain name as stored in
     * theme_file.
     */
    static class MyThemes {
        Uri themeUri;
        String themeFile;

        MyThemes(Uri themeUri, String themeFile) {
            this.themeUri = themeUri;
            this.themeFile = themeFile;
        }

        Uri getThemeUri() {return themeUri;}
        String getThemeFile() {return themeFile;}
    }

    // Getting save name using split string of random number
    String getLiveThemeSaveName() {
        // Math.random() prints as "0." followed by digits, and all of them after the point are
        // kept. For 0.83741 this gives "83741" and the name "live_theme_83741.gif", so a new save
        // does not take the name of an earlier one.
        return "live_theme_"+String.valueOf(Math.random()).substring(2)+".gif";
    }

    /**
     * MyThemesAdapter relies on the gradient_color_theme_ prefix of this name to set theme_type
     * when the saved file is picked later.
     */
    String getGradientColorThemeSaveName() {
        // Same digit pick as getLiveThemeSaveName: 0.52918 gives "52918" and the name
        // "gradient_color_theme_52918.png".
        return "gradient_color_theme_"+String.valueOf(Math.random()).substring(2)+".png";
    }

    /**
     * A non-static inner class, so its click handler can reach keyboardOptionEditor, getResources
     * and EditThemeWindow of the activity.
     */
    class ColorThemesAdapter extends RecyclerView.Adapter<KeyboardTheme.ColorThemesAdapter.ColorThemeAdapterViewHolder> {
        Context context;
        List<KeyboardTheme.ColorThemes> colorThemesList;

        public ColorThemesAdapter(Context context, List<KeyboardTheme.ColorThemes> colorThemesList) {
            this.context = context;
            this.colorThemesList = colorThemesList;
        }

        @NonNull
        @Override
        public KeyboardTheme.ColorThemesAdapter.ColorThemeAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_keyboard_theme_color,null);
            return new KeyboardTheme.ColorThemesAdapter.ColorThemeAdapterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull KeyboardTheme.ColorThemesAdapter.ColorThemeAdapterViewHolder holder, int position) {
            KeyboardTheme.ColorThemes colorTheme = colorThemesList.get(position);
            // The color resource id doubles as an image resource, so the rounded preview shows the
            // plain color.
            holder.colorThemePreview.setImageResource(colorTheme.getColor());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Renders the color into a 300 by 150 bitmap and saves it as a PNG. The
                    // quality value 100 has no effect for PNG, which is lossless.
                    Bitmap bitmap = Bitmap.createBitmap(300,150, Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(bitmap);
                    int color = KeyboardTheme.this.getResources().getColor(colorTheme.getColor());
                    canvas.drawColor(color);

                    ChangeImageContrast.GetOutPutMediaFile getOutPutMediaFile = new ChangeImageContrast.GetOutPutMediaFile(context);

                    try {
                        // The target file and the stored name both come from the same
                        // GetOutPutMediaFile instance. The name is read only after the file has
                        // been written.
                        FileOutputStream fileOutputStream = new FileOutputStream(getOutPutMediaFile.CreateFile().getPath());
                        bitmap.compress(Bitmap.CompressFormat.PNG,100,fileOutputStream);
                        fileOutputStream.close();

                        // The preferences change only after the PNG was written and closed. On an
                        // exception, the catch blocks show the error and the previous theme stays.
                        keyboardOptionEditor.putString("theme_file", getOutPutMediaFile.GetFileName());
                        keyboardOptionEditor.putString("theme_type", "image");
                        keyboardOptionEditor.putBoolean("theme_enable", true);
                        keyboardOptionEditor.apply();

                        // Opens the customize sheet so key colors can be set against the new
                        // background.
                        EditThemeWindow();
                        Toast.makeText(KeyboardTheme.this, "Color Theme Saved", Toast.LENGTH_SHORT).show();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(KeyboardTheme.this, e.toString(), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(KeyboardTheme.this, e.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return colorThemesList.size();
        }

        class ColorThemeAdapterViewHolder extends RecyclerView.ViewHolder {
            RoundedImageView colorThemePreview;

            ColorThemeAdapterViewHolder(View view) {
                super(view);

                colorThemePreview = view.findViewById(R.id.colorThemePreview);
            }
        }
    }


    /**
     * Private inner class whose clicks start a download through the activity's progress dialog and
     * editor.
     */
    private class GradientColorThemeAdapter extends RecyclerView.Adapter<KeyboardTheme.GradientColorThemeAdapter.GradientColorThemeViewHolder> {
        Context context;
        List<String> gradientColorThemeList;

        public GradientColorThemeAdapter(Context context,List<String> gradientColorThemeList) {
            this.context = context;
            this.gradientColorThemeList = gradientColorThemeList;
        }

        @NonNull
        @Override
        public KeyboardTheme.GradientColorThemeAdapter.GradientColorThemeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching it, so the item layout's own layout
            // params are resolved.
            View view = LayoutInflater.from(context).inflate(R.layout.view_gradient_color_theme,parent,false);
            return new GradientColorThemeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull KeyboardTheme.GradientColorThemeAdapter.GradientColorThemeViewHolder holder, int position) {
            String imageUrl = gradientColorThemeList.get(position);

            Glide.with(context).load(imageUrl).placeholder(android.R.color.darker_gray).into(holder.gradientThemesViewThemePreview);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured when the row is bound and indexes
                    // gradientColorThemeList at click time.
                    downloadGradientTheme(position);
                }
            });

        }

        @Override
        public int getItemCount() {return gradientColorThemeList.size();}

        public class GradientColorThemeViewHolder extends RecyclerView.ViewHolder {
            ImageView gradientThemesViewThemePreview;

            public GradientColorThemeViewHolder(View view) {
                super(view);

                gradientThemesViewThemePreview = view.findViewById(R.id.gradientThemesViewThemePreview);
            }
        }

        /**
         * Same download flow as the live theme apply in onCreate, but without a preview. One file
         * is queued into filesDir/themes under a gradient_color_theme_ name. On success,
         * theme_file, theme_type gradient_color_theme and theme_enable are stored and My Themes is
         * rebuilt. On error, only the dialog closes and a message is shown.
         */
        void downloadGradientTheme(int position) {
            String gradientTheme = gradientColorThemeList.get(position);

            List<FileDownloader.FileList> fileList = new ArrayList<>();
            fileList.add(new FileDownloader.FileList(gradientTheme,getGradientColorThemeSaveName()));
            FileDownloader fileDownloader = new FileDownloader(getApplicationContext());

            // On download action listener
            fileDownloader.setOnActionListener(new FileDownloader.OnActionListener() {
                @Override
                public void onStart() {
                    progressDialog.setMessage("Downloading....");
                    progressDialog.show();
                }

                @Override
                public void onProgress(int max, int currentStep, int progress) {
                    progressDialog.setMessage("Downloading("+progress+"%)...");
                }

                @Override
                public void onFinished(List<FileDownloader.FileList> downloadedFileList) {
                    FileDownloader.FileList gradientThemeImage = downloadedFileList.get(0);

                    progressDialog.dismiss();
                    keyboardOptionEditor.putString("theme_file",gradientThemeImage.getFileName());
                    keyboardOptionEditor.putString("theme_type","gradient_color_theme");
                    keyboardOptionEditor.putBoolean("theme_enable", true);
                    keyboardOptionEditor.apply();
                    Toast.makeText(KeyboardTheme.this, "Theme saved", Toast.LENGTH_SHORT).show();

                    GetMyThemes();
                }

                @Override
                public void onError(String errorMsg) {
                    progressDialog.dismiss();
                    Toast.makeText(KeyboardTheme.this, "Live theme downloading failed",
                            Toast.LENGTH_SHORT).show();
                }
            });

            File file = new File(getFilesDir(),"themes");
            fileDownloader.downloadFile(fileList,file.getPath());
        }
    }

    /**
     * Grid of saved theme files. It marks the file equal to theme_file and lets a row be chosen as
     * the theme or deleted.
     */
    class MyThemesAdapter extends RecyclerView.Adapter<KeyboardTheme.MyThemesAdapter.MyThemeAdapterViewHolder> {
        Context context;
        List<KeyboardTheme.MyThemes> myThemesList;

        MyThemesAdapter(Context context, List<KeyboardTheme.MyThemes> myThemesList) {
            this.context = context;
            this.myThemesList = myThemesList;
        }

        @NonNull
        @Override
        public KeyboardTheme.MyThemesAdapter.MyThemeAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_my_theme,null);
            return new KeyboardTheme.MyThemesAdapter.MyThemeAdapterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull KeyboardTheme.MyThemesAdapter.MyThemeAdapterViewHolder holder, int position) {
            KeyboardTheme.MyThemes myThemes = myThemesList.get(position);

            // centerCrop fills the fixed-height image that the view holder sets up.
            Glide.with(context)
                    .load(myThemes.getThemeUri())
                    .centerCrop()
                    .placeholder(android.R.color.darker_gray)
                    .into(holder.myThemeImageView);

            // The fallback "default" applies when nothing is stored. Flash themes store rgb or
            // neon_blue, names that no live or gradient download takes, since those start with
            // live_theme_ or gradient_color_theme_.
            String selectedTheme = keyboardOption.getString("theme_file","default");
            if (selectedTheme.equals(myThemes.getThemeFile())) {
                holder.myThemeStatusViewImageView.setImageResource(R.drawable.activated_theme);
                holder.myThemeStatusViewImageView.setVisibility(View.VISIBLE);
                // The active row hides its delete button, so the theme in use cannot be deleted
                // from this grid.
                holder.myThemeDeleteBtn.setVisibility(View.GONE);
            } else {
                holder.myThemeStatusViewImageView.setImageResource(android.R.color.transparent);
                holder.myThemeStatusViewImageView.setVisibility(View.GONE);
                holder.myThemeDeleteBtn.setVisibility(View.VISIBLE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // theme_type follows the picked file, by the name it was saved under: a live
                    // or gradient download, else an image.
                    String themeFile = myThemes.getThemeFile();
                    keyboardOptionEditor.putString("theme_type", themeFile.startsWith("live_theme_") ? "live_theme" : themeFile.startsWith("gradient_color_theme_") ? "gradient_color_theme" : themeType);
                    // theme_enable true also turns off a flash theme, whose setters store false.
                    keyboardOptionEditor.putString("theme_file",myThemes.getThemeFile());
                    keyboardOptionEditor.putBoolean("theme_enable",true);
                    keyboardOptionEditor.apply();

                    // Both grids read theme_file when binding, so both are redrawn: this one moves
                    // its marker, and the flash grid clears its own.
                    notifyDataSetChanged();
                    flashThemeAdapter.notifyDataSetChanged();
                    EditThemeWindow();
                    Toast.makeText(context, "Selected Theme Saved", Toast.LENGTH_SHORT).show();
                }
            });

            holder.myThemeDeleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the bind-time index passed on to deleteMyTheme.
                    deleteMyTheme(position);
                }
            });

        }

        /**
         * Asks for confirmation. On Delete, the file behind the row's URI is removed, then the row
         * at position, and the whole grid is redrawn so later rows rebind with their new indices.
         * If the file no longer exists, neither the list nor the grid changes.
         */
        void deleteMyTheme(int position) {
            KeyboardTheme.MyThemes myThemes = myThemesList.get(position);
            AlertDialog.Builder dialog = new AlertDialog.Builder(KeyboardTheme.this);
            dialog.setTitle("Delete theme");
            dialog.setMessage("Are you sure you want to delete this theme?");
            dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                }
            }).setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // getPath of the file URI gives back the absolute path built in GetMyThemes.
                    File f = new File(myThemes.getThemeUri().getPath());
                    if (f.exists()) {
                        f.delete();

                        myThemesList.remove(position);
                        notifyDataSetChanged();
                    }
                }
            });
            dialog.create().show();
        }

        @Override
        public int getItemCount() {return myThemesList.size();}

        class MyThemeAdapterViewHolder extends RecyclerView.ViewHolder {
            ImageView myThemeImageView;
            ImageView myThemeStatusViewImageView;
            ImageButton myThemeDeleteBtn;

            MyThemeAdapterViewHolder(View view) {
                super(view);

                myThemeImageView = view.findViewById(R.id.myThemeImageView);
                myThemeStatusViewImageView = view.findViewById(R.id.myThemeStatusViewImageView);
                myThemeDeleteBtn = view.findViewById(R.id.myThemeDeleteBtn);

                // Setting layout params height
                DisplayMetrics displayMetrics = new DisplayMetrics();
                KeyboardTheme.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                // The image height is a quarter of the screen width plus 25 pixels, a little over
                // half a column in the two-column grid. At 1080 pixels wide, 1080/2/2 = 270 and
                // 270 + 25 = 295. The width matches the parent.
                int height = (displayMetrics.widthPixels/2/2)+25;

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,height);
                myThemeImageView.setLayoutParams(params);
            }
        }

    }

    /**
     * One swatch: its list position and a color resource id.
     */
    static class ColorThemes {
        int position;
        int color;

        public ColorThemes(int position,int color) {
            this.position = position;
            this.color = color;
        }

        public int getPosition() {return position;}
        public int getColor() {return color;}
    }


    /**
     * Grid of the two preset themes. Its marker depends on the exact string stored in theme_file.
     */
    private class FlashThemeAdapter extends RecyclerView.Adapter<KeyboardTheme.FlashThemeAdapter.FlashThemeAdapterViewHolder> {
        Context context;
        List<FlashTheme> themeList;

        public FlashThemeAdapter(Context context,List<FlashTheme> themeList) {
            this.context = context;
            this.themeList = themeList;
        }

        @NonNull
        @Override
        public KeyboardTheme.FlashThemeAdapter.FlashThemeAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_flash_theme,parent,false);
            return new KeyboardTheme.FlashThemeAdapter.FlashThemeAdapterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull KeyboardTheme.FlashThemeAdapter.FlashThemeAdapterViewHolder holder, int position) {
            FlashTheme flashTheme = themeList.get(position);

            // theme_file "rgb" marks the RGB row, and "neon_blue" marks the Neon Blue row. Any
            // other stored value clears the marker, and when no value is stored the status image
            // is left untouched.
            String selectedFlashTheme = keyboardOption.getString("theme_file",null);
            if (selectedFlashTheme != null) {
                if (selectedFlashTheme.equals("rgb")) {
                    if (flashTheme.getName().equals("RGB")) {
                        holder.flashThemeStatusView.setImageResource(R.drawable.activated_theme);
                    } else {
                        holder.flashThemeStatusView.setImageResource(android.R.color.transparent);
                    }
                }
                else if (selectedFlashTheme.equals("neon_blue")) {
                    if (flashTheme.getName().equals("Neon Blue")) {
                        holder.flashThemeStatusView.setImageResource(R.drawable.activated_theme);
                    } else {
                        holder.flashThemeStatusView.setImageResource(android.R.color.transparent);
                    }
                } else {
                    holder.flashThemeStatusView.setImageResource(android.R.color.transparent);
                }
            }

            holder.flashThemeImageView.setImageResource(flashTheme.getImage());
            holder.flashThemeNameView.setText(flashTheme.getName());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tied to the order in loadFlashTheme: row 0 is RGB and every other row is
                    // Neon Blue.
                    if (position == 0) {
                        setRGBTheme();
                    } else {
                        setNeonBlue();
                    }

                    // theme_file changed, so both grids rebind: this one moves its marker, and My
                    // Themes clears its own.
                    notifyDataSetChanged();
                    myThemesAdapter.notifyDataSetChanged();
                    Toast.makeText(context, "Theme saved", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public int getItemCount() {return themeList.size();}

        public class FlashThemeAdapterViewHolder extends RecyclerView.ViewHolder {
            ImageView flashThemeImageView;
            TextView flashThemeNameView;
            ImageView flashThemeStatusView;

            public FlashThemeAdapterViewHolder(View view) {
                super(view);


                flashThemeImageView = view.findViewById(R.id.flashThemeImageView);
                flashThemeNameView = view.findViewById(R.id.flashThemeNameView);
                flashThemeStatusView = view.findViewById(R.id.flashThemeStatusView);

                // Setting layout params height
                DisplayMetrics displayMetrics = new DisplayMetrics();
                KeyboardTheme.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                // The item height is a quarter of the screen width plus 45 pixels: at 1080 wide,
                // 270 + 45 = 315. It is set on the whole item view.
                int height = (displayMetrics.widthPixels/2/2)+45;

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,height);
                view.setLayoutParams(params);
            }
        }
    }

    /**
     * The name is shown under the preview and compared in onBindViewHolder; image is a drawable
     * resource id for the preview.
     */
    private static class FlashTheme {
        String name;
        int image;

        public FlashTheme (String name, int image) {
            this.name = name;
            this.image = image;
        }

        public String getName() {return name;}
        public int getImage() {return image;}
    }

    /**
     * Stores the RGB preset in one apply: theme_enable false, theme_type flash_theme, theme_file
     * rgb, border on, white icons and a DARK background. theme_file is put twice with the same
     * value, and the second put replaces the first. key_color and secondary_key_color keep
     * whatever they held before.
     */
    void setRGBTheme() {
        keyboardOptionEditor.putBoolean("theme_enable",false);
        keyboardOptionEditor.putString("theme_type", "flash_theme");
        keyboardOptionEditor.putString("theme_file","rgb");
        keyboardOptionEditor.putBoolean("key_border", true);
        keyboardOptionEditor.putInt("key_icon_color", Color.WHITE);
        keyboardOptionEditor.putString("theme_file","rgb");
        keyboardOptionEditor.putString("key_background_theme","DARK");
        keyboardOptionEditor.apply();
    }

    /**
     * Stores the Neon Blue preset in one apply. Key, secondary key and icon colors all get the
     * same parsed color. The background becomes NEON_BLUE, which EditThemeWindow shows as the Dark
     * button, and theme_file becomes neon_blue, the value FlashThemeAdapter looks for.
     */
    void setNeonBlue() {
        keyboardOptionEditor.putBoolean("theme_enable",false);
        keyboardOptionEditor.putString("theme_type", "flash_theme");
        keyboardOptionEditor.putBoolean("key_border", true);
        keyboardOptionEditor.putInt("key_color", Color.parseColor("#FF00A6FF"));
        keyboardOptionEditor.putInt("secondary_key_color", Color.parseColor("#FF00A6FF"));
        keyboardOptionEditor.putInt("key_icon_color", Color.parseColor("#FF00A6FF"));
        keyboardOptionEditor.putString("theme_file","neon_blue");
        keyboardOptionEditor.putString("key_background_theme","NEON_BLUE");
        keyboardOptionEditor.apply();
    }

    /**
     * super.onBackPressed is not called, so back does not close the screen by itself. Closing
     * happens in showInterstitialAdInBack.
     */
    @Override
    public void onBackPressed() {
        showInterstitialAdInBack(); // ADS
    }

    // ####################################################
    //                      ADS
    // ####################################################

    public void showInterstitialAdInBack() {
        // Shows the interstitial and finishes the activity when the ad is closed or fails to show;
        // clicks and shows need no action. Without a UnityMediationUtils instance, the activity
        // finishes at once.
        if (unityMediationUtils != null) {
            unityMediationUtils.showInterstitialAd(new UnityMediationUtils.OnInterstitialAdShowListener() {
                @Override
                public void onClosed() {
                    KeyboardTheme.this.finish();
                }

                @Override
                public void failedToShow() {
                    KeyboardTheme.this.finish();
                }

                @Override
                public void onClicked() {

                }

                @Override
                public void onShowed() {

                }
            });
        } else {
            finish();
        }
    }
}
