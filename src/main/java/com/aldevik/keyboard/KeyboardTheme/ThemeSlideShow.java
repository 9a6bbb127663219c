/*
 * Manages a collection of keyboard theme images for a slide show. The saved collection is loaded
 * from KeyboardSqLiteHelper into a two-column grid, and each grid item has a delete button. A
 * bottom sheet, opened from the toolbar menu, lists the image files in filesDir/themes, and
 * tapping one stores its file URI in the collection. The enable button switches the
 * "keyboard_option" preferences to the collection theme type. slideShowThemeList is rebuilt from
 * the database on each resume and after every add or delete. bSheetDialog lets the picker adapter
 * close the sheet it is shown in.
 */
package com.aldevik.keyboard.KeyboardTheme;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.aldevik.keyboard.DatabaseManage.KeyboardSqLiteHelper;
import com.aldevik.keyboard.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThemeSlideShow extends AppCompatActivity {

    // Variable Objects
    KeyboardSqLiteHelper keyboardSqLiteHelper;
    /**
     * Preferences file "keyboard_option": read for theme_type when the screen is created, and
     * written by the enable button.
     */
    SharedPreferences keyboardOption;
    SharedPreferences.Editor keyboardOptionEditor;

    Toolbar toolbar;

    /**
     * The same list instance is handed to SlideShowMyThemesAdapter, so clearing or adding here
     * changes what that adapter shows once it is notified.
     */
    List<KeyboardTheme.MyThemes> myThemesList;
    SlideShowMyThemesAdapter slideShowMyThemesAdapter;

    RecyclerView slideShowThemesView;
    /**
     * Shared with SlideShowThemesAdapter and refilled only by getSlideShowAllThemes, so the grid
     * always mirrors the last database read.
     */
    List<SlideShowTheme> slideShowThemeList;
    SlideShowThemesAdapter slideShowThemesAdapter;

    /**
     * Holds the picker sheet that is currently shown, or null. The close button sets it back to
     * null, and the picker items use it to close the sheet after an add.
     */
    BottomSheetDialog bSheetDialog = null;

    // Enable slide show themes
    LinearLayout enableSlideShowThemeBtnContainer;
    Button enableSlideShowThemeBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_slide_show);

        // Setup Toolbar here
        toolbar = findViewById(R.id.toolBar);
        toolbar.setTitle("Collection Themes");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.background_light));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.inflateMenu(R.menu.slide_show_themes_option_menu);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Only the add item opens the picker, and the listener reports the event as not
                // consumed in every case.
                if (menuItem.getItemId() == R.id.addNewThemeForSlideShowCollectionBtn) {
                    showSelectThemesWindow();
                }
                return false;
            }
        });

        // finding Objects
        keyboardSqLiteHelper = new KeyboardSqLiteHelper(this);
        keyboardOption = getSharedPreferences("keyboard_option", MODE_PRIVATE);
        keyboardOptionEditor = keyboardOption.edit();
        slideShowThemesView = findViewById(R.id.slideShowThemesView);

        // enable slide show theme objects
        enableSlideShowThemeBtnContainer = findViewById(R.id.enableSlideShowThemeBtnContainer);
        enableSlideShowThemeBtn = findViewById(R.id.enableSlideShowThemeBtn);


        // Other objects creating
        // create my themes list
        myThemesList = new ArrayList<KeyboardTheme.MyThemes>();
        // Created once and reused by every picker sheet, because showSelectThemesWindow attaches
        // this same adapter to each newly inflated RecyclerView.
        slideShowMyThemesAdapter = new SlideShowMyThemesAdapter(this, myThemesList);

        // create slide show themes list
        slideShowThemeList = new ArrayList<SlideShowTheme>();
        slideShowThemesAdapter = new SlideShowThemesAdapter(this, slideShowThemeList);
        slideShowThemesView.setHasFixedSize(true);
        // Two columns; each item's height is set in its view holder from the screen width.
        slideShowThemesView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        slideShowThemesView.setAdapter(slideShowThemesAdapter);

        // check theme type and show enable button
        String themeType = keyboardOption.getString("theme_type", null);
        if (themeType != null) {
            if (themeType.equals("collection_theme")) { // hide button
                enableSlideShowThemeBtnContainer.setVisibility(View.GONE);
            } else { // show button
                enableSlideShowThemeBtnContainer.setVisibility(View.VISIBLE);
            }
        } else {
            enableSlideShowThemeBtnContainer.setVisibility(View.VISIBLE);
        }

        // make enable slide show theme button work
        enableSlideShowThemeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching to the collection theme also puts null for "theme", which
                // SharedPreferences treats as removing that key.
                keyboardOptionEditor.putString("theme_type", "collection_theme");
                keyboardOptionEditor.putString("theme", null);
                // apply() commits in memory at once and writes to disk in the background, so the
                // button can be hidden right away.
                keyboardOptionEditor.apply();
                Toast.makeText(ThemeSlideShow.this, "Collection Theme Enabled", Toast.LENGTH_SHORT).show();
                enableSlideShowThemeBtnContainer.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again each time the activity returns to the foreground, so the
        // grid also does its first load here.
        getSlideShowAllThemes();
    }

    void getSlideShowAllThemes() {
        // Clearing first stops rows from piling up as duplicates when this method is called again
        // after an add, a delete or a resume.
        slideShowThemeList.clear();
        Cursor c = keyboardSqLiteHelper.slideShowThemesGetAllThemes();
        while (c.moveToNext()) {
            // Only the column at index 1 is read; that string is later parsed for display and
            // passed back unchanged when the entry is deleted.
            slideShowThemeList.add(new SlideShowTheme(c.getString(1)));
        }
        // The cursor is closed before the adapter is notified, so no database handle outlives this
        // method.
        c.close();

        // refresh adapter with changes
        slideShowThemesAdapter.notifyDataSetChanged();
    }

    void showSelectThemesWindow() {
        // clear themes list
        myThemesList.clear();

        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        // Not cancelable, so the back key and taps outside leave the sheet open; only the close
        // button or picking a theme dismisses it.
        bottomSheetDialog.setCancelable(false);
        // Inflated with no parent because the dialog supplies the container when setContentView
        // attaches it.
        View view = LayoutInflater.from(this).inflate(R.layout.window_add_theme_for_slide_show_theme_collection, null);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
        // The picker adapter's click handler closes the sheet through this field, since it has no
        // other reference to the local dialog.
        bSheetDialog = bottomSheetDialog;

        // find objects in window
        ImageButton closeButton = view.findViewById(R.id.closeSlideShowMyThemesWindowBtn);
        RecyclerView myThemesView = view.findViewById(R.id.themeSlideShowViewMyThemes);

        // make close button work
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.cancel();
                // Reset so that a later item click does not cancel a dialog that is already gone.
                bSheetDialog = null;
            }
        });

        myThemesView.setHasFixedSize(true);
        myThemesView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        // The list was cleared at the top of this method, so the grid starts empty until
        // getMyThemes refills it.
        myThemesView.setAdapter(slideShowMyThemesAdapter);

        // show existing themes
        getMyThemes();
    }

    /**
     * Adds one entry per file in filesDir/themes. Nothing is added when the folder is missing or
     * unreadable.
     */
    void getMyThemes() {
        // Themes are read from a "themes" subfolder of the app's private files directory.
        File themesFolder = new File(getApplicationContext().getFilesDir()+"/themes");
        if (themesFolder.exists() && themesFolder.canRead()) {
            File[] files = themesFolder.listFiles();
            for (File theme : files) {
                String fileName = theme.getName();
                Uri uri = Uri.fromFile(new File(themesFolder.getPath(), fileName));
                myThemesList.add(new KeyboardTheme.MyThemes(uri, fileName));
            }
            // refresh adapter with changes
            slideShowMyThemesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adapter for the picker grid; it reads the activity's helper, the bSheetDialog field and
     * getSlideShowAllThemes through the enclosing instance.
     */
    class SlideShowMyThemesAdapter extends RecyclerView.Adapter<SlideShowMyThemesAdapter.SlideShowMyThemesAdapterViewHolder> {
        Activity context;
        List<KeyboardTheme.MyThemes> myThemesList;

        public SlideShowMyThemesAdapter(Activity context, List<KeyboardTheme.MyThemes> myThemesList) {
            this.context = context;
            this.myThemesList = myThemesList;
        }

        @NonNull
        @Override
        public SlideShowMyThemesAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_slide_show_my_themes, viewGroup, false);
            return new SlideShowMyThemesAdapterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SlideShowMyThemesAdapterViewHolder slideShowMyThemesAdapterViewHolder, int position) {
            final KeyboardTheme.MyThemes theme = myThemesList.get(position);
            // setImageURI decodes the image file on the UI thread while the item is bound.
            slideShowMyThemesAdapterViewHolder.slideShowMyThemeImageView.setImageURI(theme.getThemeUri());

            slideShowMyThemesAdapterViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Adds the URI string of the tapped file to the collection table; this exact
                    // string is what SlideShowThemesAdapter later parses and deletes by.
                    keyboardSqLiteHelper.slideShowThemesAddTheme(theme.getThemeUri().toString());
                    Toast.makeText(context, "Theme Added", Toast.LENGTH_SHORT).show();
                    // cancel window
                    if (bSheetDialog != null) {
                        // Closes whichever sheet is recorded as open, so the user returns straight
                        // to the collection grid.
                        bSheetDialog.cancel();
                    }

                    // update slide show adapter
                    getSlideShowAllThemes();
                }
            });
        }

        @Override
        public int getItemCount() {
            return myThemesList.size();
        }

        public class SlideShowMyThemesAdapterViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout slideShowMyThemeLayoutContainer;
            ImageView slideShowMyThemeImageView;

            public SlideShowMyThemesAdapterViewHolder(@NonNull View itemView) {
                super(itemView);
                slideShowMyThemeLayoutContainer = itemView.findViewById(R.id.slideShowMyThemeLayoutContainer);
                slideShowMyThemeImageView = itemView.findViewById(R.id.slideShowMyThemeImageView);
                // set layout params
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                // The item height is half the screen width minus 130 px. For example, a 1080 px
                // wide screen gives 1080/2 = 540, then 540 - 130 = 410 px.
                int height = displayMetrics.widthPixels/2;
                height = height - 130;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                slideShowMyThemeLayoutContainer.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Adapter for the saved collection grid; deletion goes through the activity's database helper
     * and is followed by a full reload.
     */
    class SlideShowThemesAdapter extends RecyclerView.Adapter<SlideShowThemesAdapter.SlideShowThemesAdapterViewHolder> {
        Activity context;
        List<SlideShowTheme> slideShowThemeList;

        public SlideShowThemesAdapter(Activity context, List<SlideShowTheme> slideShowThemeList) {
            this.context = context;
            this.slideShowThemeList = slideShowThemeList;
        }

        @NonNull
        @Override
        public SlideShowThemesAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_slide_show_theme, viewGroup, false);
            return new SlideShowThemesAdapterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SlideShowThemesAdapterViewHolder slideShowThemesAdapterViewHolder, final int position) {
            SlideShowTheme theme = slideShowThemeList.get(position);
            // The stored string is turned back into a Uri here, so it must be the same form that
            // the picker saved.
            slideShowThemesAdapterViewHolder.slideShowThemeImageView.setImageURI(Uri.parse(theme.getFileUri()));

            // make delete btn work
            slideShowThemesAdapterViewHolder.slideShowThemeDeleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position captured when this item was bound; the list is then
                    // rebuilt from the database, which rebinds every item with fresh positions.
                    deleteTheme(position);
                    Toast.makeText(context, "Theme deleted", Toast.LENGTH_SHORT).show();
                    // reload database data
                    getSlideShowAllThemes();
                }
            });
        }

        void deleteTheme(int i) {
            SlideShowTheme theme = slideShowThemeList.get(i);
            // The row is identified by the URI string it was loaded with, not by its position in
            // the list.
            keyboardSqLiteHelper.deleteSlideShowTheme(theme.getFileUri());
        }

        @Override
        public int getItemCount() {
            return slideShowThemeList.size();
        }

        public class SlideShowThemesAdapterViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout slideShowThemeLayoutContainer;
            ImageView slideShowThemeImageView;
            ImageButton slideShowThemeDeleteBtn;

            public SlideShowThemesAdapterViewHolder(@NonNull View itemView) {
                super(itemView);
                slideShowThemeLayoutContainer = itemView.findViewById(R.id.slideShowThemeLayoutContainer);
                slideShowThemeImageView = itemView.findViewById(R.id.slideShowThemeImageView);
                slideShowThemeDeleteBtn = itemView.findViewById(R.id.slideShowThemeDeleteBtn);

                // set layout params
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                // Uses the same formula as the picker items, so both grids have the same item
                // height: half the screen width minus 130 px.
                int height = displayMetrics.widthPixels/2;
                height = height - 130;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                slideShowThemeLayoutContainer.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Holds a single database row of the collection: the URI string of one theme image.
     */
    static class SlideShowTheme {
        String fileUri;

        public SlideShowTheme(String fileUri) {
            this.fileUri = fileUri;
        }

        public String getFileUri() {
            return fileUri;
        }
    }
}
