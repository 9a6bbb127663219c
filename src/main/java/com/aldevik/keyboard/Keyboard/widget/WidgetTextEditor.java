/*
 * Provides a text-editing panel for the keyboard: onCreateView inflates the layout, looks up each
 * button and wires it to an action on the current input connection, the clipboard or the widget's
 * own close and backspace helpers. The arrow and backspace buttons go through RepeatListener,
 * while the skip, select, copy, cut, paste and close buttons act once per click. The only shared
 * state is isSelect, flipped by enableDisableSelect, which sends a left-shift key down when
 * turning selection mode on and a key up when turning it off, then restores a selection range from
 * FlashKeyboard on the way out. Actions that touch the editor first check
 * getCurrentInputConnection() for null and do nothing without a connection.
 */
package com.aldevik.keyboard.Keyboard.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.aldevik.keyboard.Keyboard.FlashKeyboard;
import com.aldevik.keyboard.Keyboard.KeyboardWidget;
import com.aldevik.keyboard.R;
import com.aldevik.keyboard.RepeatListener;

public class WidgetTextEditor extends KeyboardWidget {

    ImageButton textEditorBackSpaceBtn;
    ImageButton textEditorCloseBtn;
    ImageButton textEditorLeftBtn;
    ImageButton textEditorRightBtn;
    ImageButton textEditorUpBtn;
    ImageButton textEditorDownBtn;
    Button textEditorSelectBtn;
    Button textEditorCopyBtn;
    Button textEditorPasteBtn;
    Button textEditorCutBtn;
    Button textEditorSelectAllBtn;
    ImageButton textEditorSkipLeftBtn;
    ImageButton textEditorSkipRightBtn;

    /**
     * True while selection mode is on; both the select and the select-all buttons flip it through
     * enableDisableSelect, so the two buttons share one mode and the button colour follows it.
     */
    boolean isSelect = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with attachToRoot false so the caller attaches the returned view; the layout
        // params set next replace whatever the layout file gave the root.
        View root = inflater.inflate(R.layout.widget_text_editor, container, false);

        // The height comes from the widget's getHeight().
        root.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getHeight()));

        textEditorBackSpaceBtn = root.findViewById(R.id.textEditorBackSpaceBtn);
        textEditorCloseBtn = root.findViewById(R.id.textEditorCloseBtn);
        textEditorLeftBtn = root.findViewById(R.id.textEditorLeftBtn);
        textEditorRightBtn = root.findViewById(R.id.textEditorRightBtn);
        textEditorUpBtn = root.findViewById(R.id.textEditorUpBtn);
        textEditorDownBtn = root.findViewById(R.id.textEditorDownBtn);
        textEditorSelectBtn = root.findViewById(R.id.textEditorSelectBtn);
        textEditorCopyBtn = root.findViewById(R.id.textEditorCopyBtn);
        textEditorPasteBtn = root.findViewById(R.id.textEditorPasteBtn);
        textEditorCutBtn = root.findViewById(R.id.textEditorCutBtn);
        textEditorSelectAllBtn = root.findViewById(R.id.textEditorSelectAllBtn);
        textEditorSkipLeftBtn = root.findViewById(R.id.textEditorSkipLeftBtn);
        textEditorSkipRightBtn = root.findViewById(R.id.textEditorSkipRightBtn);

        // Closing does not touch isSelect, so a shift key-down sent in selection mode gets no
        // matching key-up from this button.
        textEditorCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        textEditorSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enableDisableSelect();
            }
        });

        // A collapsed selection at offset 0 puts the cursor at the start of the field, whatever
        // the selection mode.
        textEditorSkipLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCurrentInputConnection() != null) {
                    getCurrentInputConnection().setSelection(0, 0);
                }
            }
        });

        textEditorSkipRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCurrentInputConnection() != null) {
                    // A default ExtractedTextRequest asks for the field's text; when the editor
                    // returns null the button does nothing, and otherwise the cursor goes to the
                    // text length, e.g. "hello" gives setSelection(5, 5).
                    ExtractedText extractedText = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0);
                    if (extractedText != null) {
                        String text = extractedText.text.toString();
                        getCurrentInputConnection().setSelection(text.length(), text.length());
                    }
                }
            }
        });

        textEditorSelectAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is toggled first and the branch reads the new value: entering selects
                // the whole text ("hello" gives 0 to 5), leaving collapses to the end. On leaving,
                // enableDisableSelect has already applied the FlashKeyboard range, and the
                // setSelection below overrides it.
                enableDisableSelect();
                if (isSelect) {
                    if (getCurrentInputConnection() != null) {
                        ExtractedText extractedText = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0);
                        if (extractedText != null) {
                            String text = extractedText.text.toString();
                            getCurrentInputConnection().setSelection(0, text.length());
                        }
                    }
                } else {
                    if (getCurrentInputConnection() != null) {
                        ExtractedText extractedText = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0);
                        if (extractedText != null) {
                            String text = extractedText.text.toString();
                            getCurrentInputConnection().setSelection(text.length(), text.length());
                        }
                    }
                }
            }
        });

        textEditorCutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCurrentInputConnection() != null) {

                    // getSelectedText returns null when nothing is selected, and String.valueOf
                    // turns that into the string "null", which the next check compares against to
                    // skip the copy.
                    String text = String.valueOf(getCurrentInputConnection().getSelectedText(0));
                    if (!text.equals("null")) {
                        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        // The selected text is used both as the clip label and as its content.
                        ClipData clipData = ClipData.newPlainText(text, text);
                        clipboardManager.setPrimaryClip(clipData);
                        // Committing an empty string replaces the selected text, so this runs only
                        // after the clip is stored and the text is both copied and removed.
                        getCurrentInputConnection().commitText("", 1);
                    }
                }
            }
        });

        textEditorPasteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCurrentInputConnection() != null) {
                    ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // getPrimaryClip returns null when the clipboard is empty; only the first item
                    // of a clip is pasted.
                    ClipData clipData = clipboardManager.getPrimaryClip();
                    // Clips without text (e.g. images) have nothing to paste
                    if (clipData != null && clipData.getItemAt(0).getText() != null) {
                        String text = clipData.getItemAt(0).getText().toString();
                        // A new cursor position of 1 places the cursor right after the inserted
                        // text.
                        getCurrentInputConnection().commitText(text, 1);
                    }
                }
            }
        });

        // Same steps as cut, but the selection is left in place.
        textEditorCopyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCurrentInputConnection() != null) {

                    String text = String.valueOf(getCurrentInputConnection().getSelectedText(0));
                    if (!text.equals("null")) {
                        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText(text, text);
                        clipboardManager.setPrimaryClip(clipData);
                    }
                }
            }
        });

        // Each repeat sends only a key-down event for the arrow key, with no matching key-up.
        textEditorLeftBtn.setOnTouchListener(new RepeatListener(400, 50, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCurrentInputConnection() != null) {
                    getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
                }
            }
        }));

        textEditorRightBtn.setOnTouchListener(new RepeatListener(400, 50, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCurrentInputConnection() != null) {
                    getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
                }
            }
        }));

        textEditorUpBtn.setOnTouchListener(new RepeatListener(400, 50, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCurrentInputConnection() != null) {
                    getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
                }
            }
        }));

        textEditorDownBtn.setOnTouchListener(new RepeatListener(400, 50, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCurrentInputConnection() != null) {
                    getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
                }
            }
        }));

        textEditorBackSpaceBtn.setOnTouchListener(new RepeatListener(400, 50, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardBackSpace();
            }
        }));

        return root;
    }

    /**
     * Flips isSelect and applies it: on, it sends a left-shift key-down and paints the button
     * blue; off, it sends the key-up, makes the background transparent and sets the selection to
     * FlashKeyboard's static newSelectionStart and newSelectionEnd.
     */
    void enableDisableSelect() {
        isSelect = !isSelect;
        if (isSelect) {
            if (getCurrentInputConnection() != null) {
                getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT));
            }
            textEditorSelectBtn.setBackgroundColor(Color.BLUE);
        } else {
            if (getCurrentInputConnection() != null) {
                getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT));
            }
            textEditorSelectBtn.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
            if (getCurrentInputConnection() != null) {
                // The colour change above runs even without a connection, so the button can show
                // off while no key-up reached the editor.
                getCurrentInputConnection().setSelection(FlashKeyboard.newSelectionStart, FlashKeyboard.newSelectionEnd);
            }
        }
    }

}
