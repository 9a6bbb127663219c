/*
 * Binds a list of image URLs to RecyclerView tiles, loading each with Glide as a centre-cropped
 * image over a grey placeholder. Taps are reported as adapter positions to the OnActionListener
 * given through setOnActionListener. That listener must be set before any tile is tapped, because
 * the click handler calls it without a check.
 */
package com.aldevik.keyboard.KeyboardTheme;

import android.content.Context;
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

public class LiveThemesAdapter extends RecyclerView.Adapter<LiveThemesAdapter.LiveThemesAdapterViewHolder> {

    Context context;
    List<String> liveThemeList;

    OnActionListener actionListener;

    public LiveThemesAdapter(Context context, List<String> liveThemeList) {
        this.context = context;
        this.liveThemeList = liveThemeList;
    }

    @NonNull
    @Override
    public LiveThemesAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.view_live_theme, parent, false);

        return new LiveThemesAdapterViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull LiveThemesAdapter.LiveThemesAdapterViewHolder holder, final int position) {
        Glide.with(context).load(liveThemeList.get(position))
                .centerCrop()
                .placeholder(android.R.color.darker_gray)
                .into(holder.liveThemeImageView);

        // The position captured at bind time is the one the click reports.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener.onItemClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return liveThemeList.size();
    }

    public class LiveThemesAdapterViewHolder extends RecyclerView.ViewHolder {

        ImageView liveThemeImageView;

        public LiveThemesAdapterViewHolder(@NonNull View itemView) {
            super(itemView);

            liveThemeImageView = itemView.findViewById(R.id.liveThemeImageView);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            // The tile height comes from the full screen width, not the parent's width: a
            // 1080-pixel-wide screen gives 1080 / 2 / 2 + 25 = 295 pixels.
            int devicewidth = displayMetrics.widthPixels;

            int height = devicewidth/2/2 + 25;

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    height);

            liveThemeImageView.setLayoutParams(layoutParams);

        }
    }

    /**
     * Replaces any earlier listener; only one receives clicks.
     */
    public void setOnActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface OnActionListener {
        void onItemClicked(int pos);
    }

}
