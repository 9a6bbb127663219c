/*
 * Shows pinned clipboard entries as a scrolling list and passes taps back to the owner. Each row
 * shows one ClipBoardItem's text. A tap reports the item's id and text through OnAction, and a
 * long press reports only the id. The list is held by reference, so the owner must call a notify
 * method after changing it.
 */
package com.aldevik.keyboard.Keyboard.Clipboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.aldevik.keyboard.Keyboard.FlashKeyboard;
import com.aldevik.keyboard.R;

import java.util.List;

public class ClipboardPinClipAdapter extends RecyclerView.Adapter<ClipboardPinClipAdapter.ClipboardPinClipAdapterViewHolder> {

    /**
     * Used only to inflate row layouts.
     */
    Context context;
    List<FlashKeyboard.ClipBoardItem> clipBoardItemList;
    /**
     * Stays null until setOnActionListener is called, and both row listeners call it directly, so
     * it must be set before the user can tap a row.
     */
    OnAction onAction;

    public ClipboardPinClipAdapter(Context context, List<FlashKeyboard.ClipBoardItem> clipBoardItemList) {
        this.context = context;
        this.clipBoardItemList = clipBoardItemList;
    }

    @NonNull
    @Override
    public ClipboardPinClipAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.clipboard_clip_pin_layout, parent, false);
        return new ClipboardPinClipAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ClipboardPinClipAdapterViewHolder holder, int position) {
        FlashKeyboard.ClipBoardItem clipBoardItem = clipBoardItemList.get(position);
        holder.flashPinClipTextView.setText(clipBoardItem.getText());

        // The item is captured when the row is bound, so a click reports the entry that was shown
        // at that moment.
        holder.flashPinClipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction.itemClicked(clipBoardItem.getId(), clipBoardItem.getText());
            }
        });

        holder.flashPinClipButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onAction.itemLongClicked(clipBoardItem.getId());
                // Returning true consumes the long press, so a plain click is not also delivered
                // after it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return clipBoardItemList.size();
    }

    public void setOnActionListener(OnAction onAction) {
        this.onAction = onAction;
    }

    public class ClipboardPinClipAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView flashPinClipTextView;
        ConstraintLayout flashPinClipButton;

        public ClipboardPinClipAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            flashPinClipTextView = itemView.findViewById(R.id.flashPinClipTextView);
            flashPinClipButton = itemView.findViewById(R.id.flashPinClipButton);
        }
    }

    /**
     * Callback through which the owner handles taps, for example pasting text on a click or
     * unpinning by id on a long press.
     */
    public interface OnAction {

        void itemClicked(String id, String text);

        void itemLongClicked(String id);
    }
}
