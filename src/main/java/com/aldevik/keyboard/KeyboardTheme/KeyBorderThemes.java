/*
 * Screen for choosing a key background style for the keyboard. It builds a fixed list of preview
 * drawables with their style keys and shows them in a four-column grid. The inner adapter is a
 * non-static class, so it shares the activity's "keyboard_option" preferences and editor. Each
 * bind reads "key_background" to mark the active style. A click stores the chosen key, sets
 * "key_border" to true, and then rebinds the whole grid through notifyAllAdapter.
 */
package com.aldevik.keyboard.KeyboardTheme;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldevik.keyboard.R;

import java.util.ArrayList;
import java.util.List;

public class KeyBorderThemes extends AppCompatActivity {

    /**
     * These values are stored in preferences under "key_background", so changing one means a
     * stored choice no longer matches any tile.
     */
    public static final String KEY_BORDER_LIGHT = "LIGHT";
    public static final String KEY_BORDER_DARK = "DARK";
    public static final String KEY_BORDER_GRADIENT_BLUE = "key_border_gradient_blue";
    public static final String KEY_BORDER_GRADIENT_RED = "key_border_gradient_red";
    public static final String KEY_BORDER_GRADIENT_GREEN = "key_border_gradient_green";
    public static final String KEY_BORDER_GRADIENT_BLUE_RED = "key_border_gradient_blue_red";
    public static final String KEY_BORDER_BORDER_BLUE = "key_border_border_blue";
    public static final String KEY_BORDER_BORDER_YELLOW = "key_border_border_yellow";
    public static final String KEY_BORDER_BORDER_RED = "key_border_border_red";
    public static final String KEY_BORDER_STROKE_BLUE = "key_border_stroke_blue";
    public static final String KEY_BORDER_OVAL_RED = "key_border_oval_red";

    RecyclerView keyBorderGradientThemesView;

    SharedPreferences keyboardOption;
    SharedPreferences.Editor keyboardOptionEditor;

    KeyBorderThemesAdapter gradientKeyBorderAdapter;

    List<KeyBorderTheme> gradientKeyBorderThemeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_key_border_themes);

        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitle("Key Border Themes");

        toolbar.setTitleTextColor(getResources().getColor(android.R.color.background_light));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both preferences and the editor must be ready before loadGradientKeyBorderThemes,
        // because binding reads them and clicks write through them.
        keyboardOption = getSharedPreferences("keyboard_option", MODE_PRIVATE);
        keyboardOptionEditor = keyboardOption.edit();

        keyBorderGradientThemesView = findViewById(R.id.keyBorderGradientThemesView);

        loadGradientKeyBorderThemes();
    }

    /**
     * Builds the adapter over an empty list and attaches it to the grid, then fills the list. The
     * notify call at the end is what makes the grid show the items.
     */
    void loadGradientKeyBorderThemes() {
        gradientKeyBorderThemeList = new ArrayList<>();
        gradientKeyBorderAdapter = new KeyBorderThemesAdapter(this, gradientKeyBorderThemeList);
        keyBorderGradientThemesView.setHasFixedSize(true);
        keyBorderGradientThemesView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        keyBorderGradientThemesView.setAdapter(gradientKeyBorderAdapter);

        // The order of these entries must match the case numbers in the click switch, because
        // clicks map a grid position to a key by index, not through the tile's own keyBorder. For
        // example, moving the dark entry to the front would make a tap on it save LIGHT.
        gradientKeyBorderThemeList.add(new KeyBorderTheme(getResources().getDrawable(R.drawable.key_background_with_border_light), KEY_BORDER_LIGHT));
        gradientKeyBorderThemeList.add(new KeyBorderTheme(getResources().getDrawable(R.drawable.key_background_with_border_dark), KEY_BORDER_DARK));
        gradientKeyBorderThemeList.add(new KeyBorderTheme(getResources().getDrawable(R.drawable.key_background_gradient_blue), KEY_BORDER_GRADIENT_BLUE));
        gradientKeyBorderThemeList.add(new KeyBorderTheme(getResources().getDrawable(R.drawable.key_background_gradient_red), KEY_BORDER_GRADIENT_RED));
        gradientKeyBorderThemeList.add(new KeyBorderTheme(getResources().getDrawable(R.drawable.key_background_gradient_green), KEY_BORDER_GRADIENT_GREEN));
        gradientKeyBorderThemeList.add(new KeyBorderTheme(getResources().getDrawable(R.drawable.key_background_gradient_blue_red), KEY_BORDER_GRADIENT_BLUE_RED));
        gradientKeyBorderThemeList.add(new KeyBorderTheme(getResources().getDrawable(R.drawable.key_background_border_blue), KEY_BORDER_BORDER_BLUE));
        gradientKeyBorderThemeList.add(new KeyBorderTheme(getResources().getDrawable(R.drawable.key_background_border_yellow), KEY_BORDER_BORDER_YELLOW));
        gradientKeyBorderThemeList.add(new KeyBorderTheme(getResources().getDrawable(R.drawable.key_background_border_red), KEY_BORDER_BORDER_RED));
        gradientKeyBorderThemeList.add(new KeyBorderTheme(getResources().getDrawable(R.drawable.key_background_stroke_blue), KEY_BORDER_STROKE_BLUE));
        gradientKeyBorderThemeList.add(new KeyBorderTheme(getResources().getDrawable(R.drawable.key_background_ovel_red), KEY_BORDER_OVAL_RED));

        gradientKeyBorderAdapter.notifyDataSetChanged();
    }

    /**
     * Lets the inner adapter redraw every tile after a selection so that the active marker moves.
     */
    void notifyAllAdapter() {
        gradientKeyBorderAdapter.notifyDataSetChanged();
    }

    /**
     * Pairs a preview drawable with the style key that gets saved for it.
     */
    public static class KeyBorderTheme {
        Drawable preview;
        String keyBorder;

        public KeyBorderTheme(Drawable preview, String keyBorder) {
            this.preview = preview;
            this.keyBorder = keyBorder;
        }

        public Drawable getPreview() {
            return preview;
        }

        public String getKeyBorder() {
            return keyBorder;
        }
    }

    /**
     * Inner class so that binds and clicks can use the enclosing activity's keyboardOption and
     * keyboardOptionEditor.
     */
    class KeyBorderThemesAdapter extends RecyclerView.Adapter<KeyBorderThemesAdapter.KeyBorderThemesAdapterViewHolder> {

        /**
         * Typed as Activity because the view holder needs its window manager to measure the screen
         * width.
         */
        Activity context;
        List<KeyBorderTheme> keyBorderThemeList;

        public KeyBorderThemesAdapter(Activity context, List<KeyBorderTheme> keyBorderThemeList) {
            this.context = context;
            this.keyBorderThemeList = keyBorderThemeList;
        }

        @NonNull
        @Override
        public KeyBorderThemesAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_key_border_theme, parent, false);
            return new KeyBorderThemesAdapterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull KeyBorderThemesAdapterViewHolder holder, int position) {
            KeyBorderTheme theme = keyBorderThemeList.get(position);

            holder.keyBorderThemePreview.setBackground(theme.getPreview());
            // Null means no style has been saved yet under "key_background".
            String savedKeyBackground = keyboardOption.getString("key_background", null);

            // When nothing is saved, the marker image is not set at all, so a recycled view keeps
            // whatever marker it already showed.
            if (savedKeyBackground != null) {
                if (savedKeyBackground.equals(theme.getKeyBorder())) {
                    holder.keyBorderThemeActiveView.setImageResource(R.drawable.activated_theme);
                } else {
                    holder.keyBorderThemeActiveView.setImageResource(android.R.color.transparent);
                }
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Saved on every click, including for position values that match no case.
                    keyboardOptionEditor.putBoolean("key_border", true);

                    // Uses the position captured when the tile was bound. Positions above 10 fall
                    // into default and save only the boolean.
                    switch (position) {
                        case 0:
                            keyboardOptionEditor.putString("key_background", KEY_BORDER_LIGHT);
                            break;
                        case 1:
                            keyboardOptionEditor.putString("key_background", KEY_BORDER_DARK);
                            break;
                        case 2:
                            keyboardOptionEditor.putString("key_background", KEY_BORDER_GRADIENT_BLUE);
                            break;
                        case 3:
                            keyboardOptionEditor.putString("key_background", KEY_BORDER_GRADIENT_RED);
                            break;
                        case 4:
                            keyboardOptionEditor.putString("key_background", KEY_BORDER_GRADIENT_GREEN);
                            break;
                        case 5:
                            keyboardOptionEditor.putString("key_background", KEY_BORDER_GRADIENT_BLUE_RED);
                            break;
                        case 6:
                            keyboardOptionEditor.putString("key_background", KEY_BORDER_BORDER_BLUE);
                            break;
                        case 7:
                            keyboardOptionEditor.putString("key_background", KEY_BORDER_BORDER_YELLOW);
                            break;
                        case 8:
                            keyboardOptionEditor.putString("key_background", KEY_BORDER_BORDER_RED);
                            break;
                        case 9:
                            keyboardOptionEditor.putString("key_background", KEY_BORDER_STROKE_BLUE);
                            break;
                        case 10:
                            keyboardOptionEditor.putString("key_background", KEY_BORDER_OVAL_RED);
                            break;
                        default:
                            break;
                    }

                    // Writes the chosen key and flag together, and the in-memory preferences
                    // update at once, so the rebind below already sees the new choice.
                    keyboardOptionEditor.apply();

                    notifyAllAdapter();
                }
            });
        }

        @Override
        public int getItemCount() {
            return keyBorderThemeList.size();
        }

        public class KeyBorderThemesAdapterViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout keyBorderThemeContainer;
            ImageView keyBorderThemePreview, keyBorderThemeActiveView;

            public KeyBorderThemesAdapterViewHolder(@NonNull View itemView) {
                super(itemView);
                keyBorderThemeContainer = itemView.findViewById(R.id.keyBorderThemeContainer);
                keyBorderThemePreview = itemView.findViewById(R.id.keyBorderThemePreview);
                keyBorderThemeActiveView = itemView.findViewById(R.id.keyBorderThemeActiveView);

                // Four previews per row across the screen width
                DisplayMetrics displayMetrics = new DisplayMetrics();
                context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                // Splits the screen width into four columns to match the GridLayoutManager span.
                // For example, a 1080-pixel-wide screen gives 270, so each container is 250 by 270
                // pixels, which leaves 20 pixels of horizontal spacing.
                int columnWidth = displayMetrics.widthPixels / 4;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(columnWidth - 20, columnWidth);
                keyBorderThemeContainer.setLayoutParams(layoutParams);
            }
        }
    }
}
