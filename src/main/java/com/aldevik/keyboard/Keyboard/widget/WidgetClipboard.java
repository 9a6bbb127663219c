/*
 * Builds the keyboard's clipboard panel and keeps it in step with ClipboardDatabaseHelper.
 * onCreateView binds a RecyclerView to clipList through ClipboardPinClipAdapter, then loadClips
 * fills that list from getAllClips. A tap commits the clip's text to the current input connection
 * and records its use. A long press pins or deletes the clip, depending on the isPin toggle, and
 * then reloads the whole list. The pin button flips isPin and shows the state through its
 * background colour.
 */
package com.aldevik.keyboard.Keyboard.widget;

import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldevik.keyboard.DatabaseManage.ClipboardDatabaseHelper;
import com.aldevik.keyboard.Keyboard.Clipboard.ClipboardPinClipAdapter;
import com.aldevik.keyboard.Keyboard.FlashKeyboard;
import com.aldevik.keyboard.Keyboard.KeyboardWidget;
import com.aldevik.keyboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Clipboard panel over the "clipboard" database that the keyboard fills with copied text. A tap
 * pastes a clip and counts its use; a long press deletes it, or pins it while pin mode is on.
 * Pinned clips are listed first.
 */
public class WidgetClipboard extends KeyboardWidget {

    ImageButton clipboardCloseBtn;
    Button clipboardPinBtn;
    RecyclerView clipboardClipsView;
    ClipboardPinClipAdapter clipboardAdapter;
    List<FlashKeyboard.ClipBoardItem> clipList;
    ClipboardDatabaseHelper clipboardDatabaseHelper;
    /**
     * Long-press mode, where false deletes and true pins; it is set only by the constructor's
     * initializer and the pin button, so rebuilding the view does not reset it.
     */
    boolean isPin = false;

    public WidgetClipboard() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.widget_clipboard, container, false);
        // Width matches the parent and height comes from getHeight(); the params are
        // RelativeLayout ones, matching the container the root is placed in.
        root.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getHeight()));

        clipboardDatabaseHelper = new ClipboardDatabaseHelper(getContext());

        clipboardCloseBtn = root.findViewById(R.id.clipboardCloseBtn);
        clipboardPinBtn = root.findViewById(R.id.clipboardPinBtn);
        clipboardClipsView = root.findViewById(R.id.clipboardClipsView);

        clipList = new ArrayList<>();
        // The adapter keeps this same list object, so loadClips must clear and refill it in place
        // and then notify, never assign a new list.
        clipboardAdapter = new ClipboardPinClipAdapter(getContext(), clipList);
        clipboardAdapter.setOnActionListener(new ClipboardPinClipAdapter.OnAction() {
            @Override
            public void itemClicked(String id, String text) {
                commitText();
                // There may be no connected editor; the usage count below is still updated in that
                // case.
                if (getCurrentInputConnection() != null) {
                    // A newCursorPosition of 1 leaves the cursor just after the inserted clip.
                    getCurrentInputConnection().commitText(text, 1);
                }
                clipboardDatabaseHelper.updateClipUsage(id);
            }

            @Override
            public void itemLongClicked(String id) {
                if (isPin) {
                    clipboardDatabaseHelper.pinClipItem(id);
                } else {
                    clipboardDatabaseHelper.deleteClipItem(id);
                }
                // A full reload from the database shows the new pin order or the removed row.
                loadClips();
            }
        });
        clipboardClipsView.setLayoutManager(new LinearLayoutManager(getContext()));
        clipboardClipsView.setAdapter(clipboardAdapter);

        clipboardCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        clipboardPinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the mode only changes what the next long press does; the list is not
                // reloaded.
                isPin = !isPin;
                if (isPin) {
                    clipboardPinBtn.setBackgroundColor(Color.BLUE);
                } else {
                    clipboardPinBtn.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });

        loadClips();

        return root;
    }

    /**
     * Rebuilds clipList from getAllClips, reading column 0 as the id and column 1 as the text, in
     * the order the query returns; the cursor is closed before the adapter is told to redraw.
     */
    void loadClips() {
        clipList.clear();
        Cursor cursor = clipboardDatabaseHelper.getAllClips();
        while (cursor.moveToNext()) {
            clipList.add(new FlashKeyboard.ClipBoardItem(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        clipboardAdapter.notifyDataSetChanged();
    }
}
