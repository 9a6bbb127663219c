/*
 * Binds the shared list of sticker packs to rows of the pack layout. Each row shows the tray image
 * through Glide plus name, publisher and both counts as text. Tapping a row opens the pack detail
 * screen, passing the pack's id under "pack_id". The list is read live, so the owning activity
 * changes it and then notifies this adapter.
 */
package com.aldevik.keyboard.store.sticker;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.aldevik.keyboard.R;

import java.util.List;

public class StickerStoreStickerPackAdapter extends RecyclerView.Adapter<StickerStoreStickerPackAdapter.StickerStoreStickerPackAdapterViewHolder> {
    /**
     * An Activity so it can both inflate rows and start the detail screen.
     */
    Activity context;
    /**
     * Not copied; the activity and adapter share this list.
     */
    List<StickerStoreStickerPack> stickerPackList;

    public StickerStoreStickerPackAdapter(Activity context, List<StickerStoreStickerPack> stickerPackList) {
        this.context = context;
        this.stickerPackList = stickerPackList;
    }

    @NonNull
    @Override
    public StickerStoreStickerPackAdapter.StickerStoreStickerPackAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.view_sticker_store_sticker_pack,parent,false);
        return new StickerStoreStickerPackAdapter.StickerStoreStickerPackAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StickerStoreStickerPackAdapter.StickerStoreStickerPackAdapterViewHolder holder, int position) {
        StickerStoreStickerPack stickerStoreStickerPack = stickerPackList.get(position);

        // The tray string is appended to the host root, e.g. a tray of "trays/p1.png" loads from
        // that root plus "trays/p1.png"; grey shows until the image arrives or if it fails.
        Glide.with(context).load("https://sticker-host.example/"+stickerStoreStickerPack.getTray()).placeholder(android.R.color.darker_gray).into(holder.stickerStorePackViewTrayView);
        holder.stickerStorePackViewNameView.setText(stickerStoreStickerPack.getPackName());
        holder.stickerStorePackViewPublisherView.setText(stickerStoreStickerPack.getPublisherName());
        // Counts are shown as the raw server text, with no number formatting.
        holder.stickerStorePackViewDownloadsCountView.setText(stickerStoreStickerPack.getDownloads());
        holder.stickerStorePackViewStickersCountView.setText(stickerStoreStickerPack.getStickersCount());

        // Reset on every bind because holders are recycled, so each listener captures the pack now
        // shown at this position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, StickerStoreStickerPackView.class);
                // The detail screen reads the id from the "pack_id" extra.
                intent.putExtra("pack_id",stickerStoreStickerPack.getPackId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return stickerPackList.size();
    }

    /**
     * Looks up the five row views once per inflated row, so binding avoids repeated findViewById
     * calls.
     */
    public class StickerStoreStickerPackAdapterViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView stickerStorePackViewTrayView;
        AppCompatTextView stickerStorePackViewNameView,stickerStorePackViewPublisherView, stickerStorePackViewDownloadsCountView,
        stickerStorePackViewStickersCountView;

        public StickerStoreStickerPackAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            stickerStorePackViewTrayView = itemView.findViewById(R.id.stickerStorePackViewTrayView);
            stickerStorePackViewNameView = itemView.findViewById(R.id.stickerStorePackViewNameView);
            stickerStorePackViewPublisherView = itemView.findViewById(R.id.stickerStorePackViewPublisherView);
            stickerStorePackViewDownloadsCountView = itemView.findViewById(R.id.stickerStorePackViewDownloadsCountView);
            stickerStorePackViewStickersCountView = itemView.findViewById(R.id.stickerStorePackViewStickersCountView);
        }
    }
}
