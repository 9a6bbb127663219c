/*
 * Binds each emoji of the given list to a text cell. The click handler is set anew at every bind
 * and acts on the emoji at that position. The listener, input connection and database helper are
 * shared by all cells, and the listener field is read at tap time, so a newly set listener takes
 * effect on the next tap without a rebind.
 */
package com.aldevik.keyboard.Keyboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldevik.keyboard.DatabaseManage.KeyboardDatabaseHelper;
import com.aldevik.keyboard.EmojiProcess;
import com.aldevik.keyboard.R;

import java.util.List;

/**
 * The emoji row of the top bar. Tapping an emoji lets the keyboard commit its pending word first,
 * then writes the emoji into the editor and records it as recently used.
 */
public class EmojiRowAdapter extends RecyclerView.Adapter<EmojiRowAdapter.EmojiRowViewHolder> {
    private KeyboardDatabaseHelper keyboardDatabaseHelper;
    private List<EmojiProcess.Emoji> emojiList;
    private InputConnection inputConnection;
    private EditorInfo editorInfo;
    private OnActionListener onActionListener;

    public interface OnActionListener {
        void onCommitText();
    }

    public EmojiRowAdapter(Context context, List<EmojiProcess.Emoji> emojiList, InputConnection inputConnection, EditorInfo editorInfo) {
        // One helper lasts for the adapter's lifetime; every tap uses it to store the emoji with
        // the current time.
        keyboardDatabaseHelper = new KeyboardDatabaseHelper(context);
        this.emojiList = emojiList;
        this.inputConnection = inputConnection;
        this.editorInfo = editorInfo;
    }

    public void setOnActionListener(OnActionListener listener) {
        onActionListener = listener;
    }

    @Override
    public EmojiRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.emoji_row_item, parent, false);
        return new EmojiRowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EmojiRowViewHolder holder, int position) {
        String emoji = emojiList.get(position).getData();
        holder.emojiRowText.setText(emoji);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs first so the keyboard can commit its pending word before the emoji lands
                // after it. With no listener set, the pending word is left as it is.
                if (onActionListener != null) {
                    onActionListener.onCommitText();
                }
                if (inputConnection != null) {
                    // newCursorPosition 1 puts the cursor just after the emoji. Without a
                    // connection nothing is written, but the emoji is still recorded as recent
                    // below.
                    inputConnection.commitText(emoji, 1);
                }
                keyboardDatabaseHelper.addRecentEmoji(emoji, System.currentTimeMillis());
            }
        });
    }

    @Override
    public int getItemCount() {
        return emojiList.size();
    }

    static class EmojiRowViewHolder extends RecyclerView.ViewHolder {
        TextView emojiRowText;

        EmojiRowViewHolder(View itemView) {
            super(itemView);
            emojiRowText = itemView.findViewById(R.id.emojiRowText);
        }
    }
}
