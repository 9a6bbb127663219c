/*
 * Shows a list of flash-art texts in a RecyclerView and types the tapped one into the current
 * input field. The adapter keeps the caller's list reference rather than a copy, so another
 * component can refill that list and call notifyDataSetChanged to change what is shown;
 * FlashArtCategoryAdapter does this on each category tap. Each bound row gets a click listener
 * that commits its art text through the stored InputConnection.
 */
package com.aldevik.keyboard.Keyboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldevik.keyboard.R;

import java.util.List;

class FlashArtAdapter extends RecyclerView.Adapter<FlashArtAdapter.FlashArtAdapterViewHolder> {

  private Context context;
  private List<FlashArt> flashArtList;
  private InputConnection inputConnection;

    FlashArtAdapter(Context context, List<FlashArt> flashArtList, InputConnection inputConnection) {
        this.context = context;
        this.flashArtList = flashArtList;
        this.inputConnection = inputConnection;
    }

    @NonNull
    @Override
    public FlashArtAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.flash_art_view_layout, null);
        return new FlashArtAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FlashArtAdapterViewHolder holder, final int position) {
        final FlashArt flashArt = flashArtList.get(position);
        holder.flashArtPreview.setText(flashArt.getArt());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A newCursorPosition of 1 puts the cursor just after the committed text, so
                // consecutive taps append one piece after another.
                inputConnection.commitText(flashArt.getArt(), 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return flashArtList.size();
    }

    static class FlashArtAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView flashArtPreview;
        FlashArtAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            flashArtPreview = itemView.findViewById(R.id.flashArtPreview);
        }
    }
}
