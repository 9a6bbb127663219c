/*
 * Binds the store image list to grid cells for a RecyclerView. The list is the caller's own
 * object, stored as given, so items the caller appends appear once it notifies the adapter. Each
 * cell loads the preview address over a grey placeholder. Tapping a cell opens
 * ThemeStoreThemePreview with the full image address as "url".
 */
package com.aldevik.keyboard.KeyboardTheme.ThemeStore;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.aldevik.keyboard.R;

import java.util.List;

class ThemesStoreThemesAdapter extends RecyclerView.Adapter<ThemesStoreThemesAdapter.ThemesStoreThemesAdapterViewHolder> {

    List<ThemeStoreTheme> themeStoreThemeList;
    Context context;

    public ThemesStoreThemesAdapter(Context context,List<ThemeStoreTheme> list) {
        this.context = context;
        themeStoreThemeList = list;
    }

    @NonNull
    @Override
    public ThemesStoreThemesAdapter.ThemesStoreThemesAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context)
                .inflate(R.layout.view_theme_store_theme, parent, false);

        return new ThemesStoreThemesAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ThemesStoreThemesAdapterViewHolder holder, int position) {
        // A new click listener is set on every bind, so a recycled holder opens the image it now
        // shows rather than the one it showed before.
        ThemeStoreTheme storeTheme = themeStoreThemeList.get(position);

        Glide.with(context)
                .load(storeTheme.getPreview())
                .placeholder(android.R.color.darker_gray)
                .into(holder.themeStoreThemePreview);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Start ThemeStoreThemePreview Activity to View theme and user can save as a Keyboard Theme
                Intent intent = new Intent(context, ThemeStoreThemePreview.class);
                intent.putExtra("url",storeTheme.getImage());
                // The context is whatever the caller passed, and the category screen passes the
                // application context. Starting an activity from a non-activity context requires
                // the new-task flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return themeStoreThemeList.size();
    }

    public class ThemesStoreThemesAdapterViewHolder extends RecyclerView.ViewHolder{

        ImageView themeStoreThemePreview;

        public ThemesStoreThemesAdapterViewHolder(@NonNull View itemView) {
            super(itemView);

            themeStoreThemePreview = itemView.findViewById(R.id.themeStoreThemePreview);

            //Get Screen Width
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            int displayWidth = displayMetrics.widthPixels;

            // The image height comes from the screen width. On a 1080-pixel-wide screen,
            // halfScreen is 540 and the height is 540/2+50 = 320 pixels, while the width fills the
            // cell.
            int halfScreen = displayWidth/2;

            //Set width and height
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,halfScreen/2+50);
            themeStoreThemePreview.setLayoutParams(p);

        }
    }

}
