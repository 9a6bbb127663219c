/*
 * Provides a keyboard panel where the user opens tool widgets and arranges which five tools appear
 * in the keyboard's top bar. Tapping one of nine tool tiles opens that tool, commits the stored
 * signature, launches the settings activity or, for the close button, closes the panel.
 * Long-pressing a tile starts a drag that carries the tool's key string as plain text. Dropping it
 * on one of five slot images stores the key in that slot and swaps out any duplicate. The btnKey
 * array, the "keyboard_top_bar_menu" preferences and the slot icons are kept in step by reloading
 * all three after every change.
 */
package com.aldevik.keyboard.Keyboard.widget;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.aldevik.keyboard.Keyboard.KeyboardWidget;
import com.aldevik.keyboard.MainActivity;
import com.aldevik.keyboard.R;

public class WidgetManager extends KeyboardWidget {
    /**
     * Five slot images form the drop targets, in slot order; the nine tiles below them are the
     * drag sources and the tap targets.
     */
    ImageButton widgetManagerCloseBtn;
    ImageView widgetManagerTopBarBtn1, widgetManagerTopBarBtn2, widgetManagerTopBarBtn3, widgetManagerTopBarBtn4, widgetManagerTopBarBtn5;
    LinearLayout widgetManagerWidgetEmojiBtn, widgetManagerWidgetStickerBtn, widgetManagerWidgetStylishFontBtn, widgetManagerWidgetClipboardBtn,
            widgetManagerWidgetTextEditorBtn, widgetManagerWidgetSignatureBtn, widgetManagerWidgetSettingsBtn, widgetManagerWidgetCalculatorBtn,
            widgetManagerWidgetVoiceTypingBtn;

    /**
     * Tool keys. They are the values written to preferences, carried as drag clip text and mapped
     * to icons in getKeyboardTopBarMenuIcon, so renaming one orphans any value already saved under
     * the old string.
     */
    public static final String TOP_BAR_BTN_EMOJI = "top_bar_btn_emoji",
            TOP_BAR_BTN_STICKER = "top_bar_btn_sticker",
            TOP_BAR_BTN_STYLISH_FONT = "top_bar_btn_stylish_font",
            TOP_BAR_BTN_CLIPBOARD = "top_bar_btn_clipboard",
            TOP_BAR_BTN_TEXT_EDITOR = "top_bar_btn_text_editor",
            TOP_BAR_BTN_SIGNATURE = "top_bar_btn_signature",
            TOP_BAR_BTN_SETTINGS = "top_bar_btn_settings",
            TOP_BAR_BTN_CALCULATOR = "top_bar_btn_calculator",
            TOP_BAR_BTN_VOICE_TYPING = "top_bar_btn_voice_typing";

    /**
     * Name of the private preferences file, then the per-slot keys inside it; btn_1 to btn_5 match
     * btnKey indexes 0 to 4.
     */
    public static final String KEYBOARD_TOP_BAR_MENU = "keyboard_top_bar_menu",
            KEYBOARD_TOP_BAR_MENU_BTN_1 = "btn_1",
            KEYBOARD_TOP_BAR_MENU_BTN_2 = "btn_2",
            KEYBOARD_TOP_BAR_MENU_BTN_3 = "btn_3",
            KEYBOARD_TOP_BAR_MENU_BTN_4 = "btn_4",
            KEYBOARD_TOP_BAR_MENU_BTN_5 = "btn_5";

    /**
     * One editor is created in onCreateView and reused by every commitChanges call, so
     * commitChanges must not run before onCreateView.
     */
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    /**
     * Read only for the signature text; the slot layout lives in the separate named file held by
     * sharedPreferences.
     */
    SharedPreferences defaultSharedPreference;
    /**
     * In-memory copy of the five slot keys, filled by loadMenuItems; entries are null only until
     * the first load.
     */
    String[] btnKey = {null, null, null, null, null};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View inputView = inflater.inflate(R.layout.widget_manager, container, false);
        // The panel fills the width and takes the keyboard height reported by getHeight(), so it
        // covers the same area as the keys it replaces.
        inputView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getHeight()));
        // Preferences and editor must exist before loadMenuItems runs at the end of this method,
        // which reads them.
        defaultSharedPreference = PreferenceManager.getDefaultSharedPreferences(getContext());
        sharedPreferences = getContext().getSharedPreferences(KEYBOARD_TOP_BAR_MENU, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        widgetManagerCloseBtn = inputView.findViewById(R.id.widgetManagerCloseBtn);
        widgetManagerTopBarBtn1 = inputView.findViewById(R.id.widgetManagerTopBarBtn1);
        widgetManagerTopBarBtn2 = inputView.findViewById(R.id.widgetManagerTopBarBtn2);
        widgetManagerTopBarBtn3 = inputView.findViewById(R.id.widgetManagerTopBarBtn3);
        widgetManagerTopBarBtn4 = inputView.findViewById(R.id.widgetManagerTopBarBtn4);
        widgetManagerTopBarBtn5 = inputView.findViewById(R.id.widgetManagerTopBarBtn5);
        widgetManagerWidgetEmojiBtn = inputView.findViewById(R.id.widgetManagerWidgetEmojiBtn);
        widgetManagerWidgetStickerBtn = inputView.findViewById(R.id.widgetManagerWidgetStickerBtn);
        widgetManagerWidgetStylishFontBtn = inputView.findViewById(R.id.widgetManagerWidgetStylishFontBtn);
        widgetManagerWidgetClipboardBtn = inputView.findViewById(R.id.widgetManagerWidgetClipboardBtn);
        widgetManagerWidgetTextEditorBtn = inputView.findViewById(R.id.widgetManagerWidgetTextEditorBtn);
        widgetManagerWidgetSignatureBtn = inputView.findViewById(R.id.widgetManagerWidgetSignatureBtn);
        widgetManagerWidgetSettingsBtn = inputView.findViewById(R.id.widgetManagerWidgetSettingsBtn);
        widgetManagerWidgetCalculatorBtn = inputView.findViewById(R.id.widgetManagerWidgetCalculatorBtn);
        widgetManagerWidgetVoiceTypingBtn = inputView.findViewById(R.id.widgetManagerWidgetVoiceTypingBtn);

        // Only the five slots listen for drags, so a drop outside them changes nothing.
        widgetManagerTopBarBtn1.setOnDragListener(dragListener);
        widgetManagerTopBarBtn2.setOnDragListener(dragListener);
        widgetManagerTopBarBtn3.setOnDragListener(dragListener);
        widgetManagerTopBarBtn4.setOnDragListener(dragListener);
        widgetManagerTopBarBtn5.setOnDragListener(dragListener);

        // The same listener serves all nine tiles and picks the key from the tile's view id.
        widgetManagerWidgetEmojiBtn.setOnLongClickListener(longClickListener);
        widgetManagerWidgetStickerBtn.setOnLongClickListener(longClickListener);
        widgetManagerWidgetStylishFontBtn.setOnLongClickListener(longClickListener);
        widgetManagerWidgetClipboardBtn.setOnLongClickListener(longClickListener);
        widgetManagerWidgetTextEditorBtn.setOnLongClickListener(longClickListener);
        widgetManagerWidgetSignatureBtn.setOnLongClickListener(longClickListener);
        widgetManagerWidgetSettingsBtn.setOnLongClickListener(longClickListener);
        widgetManagerWidgetCalculatorBtn.setOnLongClickListener(longClickListener);
        widgetManagerWidgetVoiceTypingBtn.setOnLongClickListener(longClickListener);

        widgetManagerWidgetEmojiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadWidget(new WidgetMedia());
            }
        });

        widgetManagerWidgetStickerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadWidget(new WidgetStickers());
            }
        });

        widgetManagerWidgetStylishFontBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadWidget(new WidgetStylishFonts());
            }
        });

        widgetManagerWidgetClipboardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadWidget(new WidgetClipboard());
            }
        });

        widgetManagerWidgetTextEditorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadWidget(new WidgetTextEditor());
            }
        });

        widgetManagerWidgetSignatureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signatureAction();
            }
        });

        widgetManagerWidgetSettingsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_NEW_TASK is needed because the context here is not an activity,
                // and starting an activity from a non-activity context without it fails.
                Intent settingsIntent = new Intent(getContext(), MainActivity.class);
                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(settingsIntent);
            }
        });

        widgetManagerWidgetCalculatorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadWidget(new WidgetCalculator());
            }
        });

        widgetManagerWidgetVoiceTypingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The voice widget is built with the current keyboard language so recognition
                // matches what the user is typing.
                loadWidget(new WidgetVoiceTyping(getCurrentLanguage()));
            }
        });

        widgetManagerCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        // Runs last because it sets images on the slot views found above; calling it earlier would
        // dereference null fields.
        loadMenuItems();

        return inputView;
    }

    /**
     * Highlights a slot while a drag hovers over it and, on drop, assigns the dragged key to that
     * slot. It returns true for every action, including ACTION_DRAG_STARTED, which Android
     * requires for the view to keep receiving the later enter, exit and drop events.
     */
    View.OnDragListener dragListener = new View.OnDragListener() {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            int dragEvent = event.getAction(), id = v.getId();
            if(dragEvent == DragEvent.ACTION_DRAG_ENTERED) {
                switch (id) {
                    case R.id.widgetManagerTopBarBtn1 :
                        widgetManagerTopBarBtn1.setBackgroundResource(R.drawable.widget_manager_button_drag_entered_background);
                        break;
                    case R.id.widgetManagerTopBarBtn2 :
                        widgetManagerTopBarBtn2.setBackgroundResource(R.drawable.widget_manager_button_drag_entered_background);
                        break;
                    case R.id.widgetManagerTopBarBtn3 :
                        widgetManagerTopBarBtn3.setBackgroundResource(R.drawable.widget_manager_button_drag_entered_background);
                        break;
                    case R.id.widgetManagerTopBarBtn4 :
                        widgetManagerTopBarBtn4.setBackgroundResource(R.drawable.widget_manager_button_drag_entered_background);
                        break;
                    case R.id.widgetManagerTopBarBtn5 :
                        widgetManagerTopBarBtn5.setBackgroundResource(R.drawable.widget_manager_button_drag_entered_background);
                        break;
                }
            } else if(dragEvent == DragEvent.ACTION_DRAG_EXITED) {
                switch (id) {
                    case R.id.widgetManagerTopBarBtn1 :
                        widgetManagerTopBarBtn1.setBackgroundResource(R.drawable.widget_manager_main_button_background);
                        break;
                    case R.id.widgetManagerTopBarBtn2 :
                        widgetManagerTopBarBtn2.setBackgroundResource(R.drawable.widget_manager_main_button_background);
                        break;
                    case R.id.widgetManagerTopBarBtn3 :
                        widgetManagerTopBarBtn3.setBackgroundResource(R.drawable.widget_manager_main_button_background);
                        break;
                    case R.id.widgetManagerTopBarBtn4 :
                        widgetManagerTopBarBtn4.setBackgroundResource(R.drawable.widget_manager_main_button_background);
                        break;
                    case R.id.widgetManagerTopBarBtn5 :
                        widgetManagerTopBarBtn5.setBackgroundResource(R.drawable.widget_manager_main_button_background);
                        break;
                }
            } else if (dragEvent == DragEvent.ACTION_DROP) {
                // All five backgrounds are reset because the drop ends the drag and no slot should
                // keep the highlight.
                widgetManagerTopBarBtn1.setBackgroundResource(R.drawable.widget_manager_main_button_background);
                widgetManagerTopBarBtn2.setBackgroundResource(R.drawable.widget_manager_main_button_background);
                widgetManagerTopBarBtn3.setBackgroundResource(R.drawable.widget_manager_main_button_background);
                widgetManagerTopBarBtn4.setBackgroundResource(R.drawable.widget_manager_main_button_background);
                widgetManagerTopBarBtn5.setBackgroundResource(R.drawable.widget_manager_main_button_background);
                // The clip comes from longClickListener, whose first and only item holds the tool
                // key as text.
                String item = event.getClipData().getItemAt(0).getText().toString();
                // Each slot id maps to its zero-based index in btnKey; slot 1 is index 0.
                switch (id) {
                    case R.id.widgetManagerTopBarBtn1 :
                        changeBtnKeyArray(0, item);
                        break;
                    case R.id.widgetManagerTopBarBtn2 :
                        changeBtnKeyArray(1, item);
                        break;
                    case R.id.widgetManagerTopBarBtn3 :
                        changeBtnKeyArray(2, item);
                        break;
                    case R.id.widgetManagerTopBarBtn4 :
                        changeBtnKeyArray(3, item);
                        break;
                    case R.id.widgetManagerTopBarBtn5 :
                        changeBtnKeyArray(4, item);
                        break;
                }
            }
            return true;
        }
    };

    /**
     * Starts a drag from a tile. The tile's view id is mapped to its tool key, which travels as a
     * single plain-text ClipData item labelled "menu". Because the listener is only attached to
     * the nine tiles, the switch always matches and btn is never null here.
     */
    View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            String btn = null;
            switch (v.getId()) {
                case R.id.widgetManagerWidgetEmojiBtn :
                    btn = TOP_BAR_BTN_EMOJI;
                    break;
                case R.id.widgetManagerWidgetStickerBtn :
                    btn = TOP_BAR_BTN_STICKER;
                    break;
                case R.id.widgetManagerWidgetStylishFontBtn :
                    btn = TOP_BAR_BTN_STYLISH_FONT;
                    break;
                case R.id.widgetManagerWidgetClipboardBtn :
                    btn = TOP_BAR_BTN_CLIPBOARD;
                    break;
                case R.id.widgetManagerWidgetTextEditorBtn :
                    btn = TOP_BAR_BTN_TEXT_EDITOR;
                    break;
                case R.id.widgetManagerWidgetSignatureBtn :
                    btn = TOP_BAR_BTN_SIGNATURE;
                    break;
                case R.id.widgetManagerWidgetSettingsBtn :
                    btn = TOP_BAR_BTN_SETTINGS;
                    break;
                case R.id.widgetManagerWidgetCalculatorBtn :
                    btn = TOP_BAR_BTN_CALCULATOR;
                    break;
                case R.id.widgetManagerWidgetVoiceTypingBtn :
                    btn = TOP_BAR_BTN_VOICE_TYPING;
                    break;
            }

            ClipData.Item item = new ClipData.Item(btn);
            String[] clipDescription = {ClipDescription.MIMETYPE_TEXT_PLAIN};

            ClipData dragData = new ClipData("menu", clipDescription, item);

            // The shadow is a copy of the pressed tile, so the user sees the tile follow the
            // finger.
            View.DragShadowBuilder myShadow = new View.DragShadowBuilder(v);

            // The tile is passed as local state and flags are zero; only the clip text is read on
            // drop.
            v.startDrag(dragData, myShadow, v, 0);
            // Returning true consumes the long press so no normal click follows it.
            return true;
        }
    };

    /**
     * Inserts the user's saved signature, or the string resource default when none is saved, into
     * the focused field. The inherited commitText() runs first, and nothing is inserted when no
     * input connection is active. A cursor position of 1 leaves the caret just after the inserted
     * text.
     */
    void signatureAction(){
        commitText();
        if (getCurrentInputConnection() != null) {
            getCurrentInputConnection().commitText(defaultSharedPreference.getString("signature_text", getContext().getString(R.string.signature_text_default_value)), 1);
        }
    }

    /**
     * Places key in slot pos and keeps the five slots free of duplicates by swapping. Example:
     * with btnKey = [emoji, sticker, font, clipboard, editor], dropping clipboard on slot index 0
     * finds oldPos 3, moves emoji to index 3 and gives [clipboard, sticker, font, emoji, editor].
     * Dropping calculator, which is not present, on index 1 leaves oldPos at -1 and simply
     * replaces sticker. Dropping a key on its own slot sets oldPos to pos and changes nothing.
     */
    void changeBtnKeyArray(int pos, String key) {
        int oldPos = -1;
        // If a key appeared twice, the last matching index would win, since the loop does not stop
        // early.
        for(int i = 0; i < btnKey.length; i++)
            if(btnKey[i] != null)
                if(btnKey[i].equals(key))
                    oldPos = i;
        // The old slot takes whatever the target slot held before the overwrite, which is why this
        // swap must run before the assignment below.
        if(oldPos > -1)
            btnKey[oldPos] = btnKey[pos];
        btnKey[pos] = key;
        // Every change is saved and the slot icons are redrawn right away.
        commitChanges();
    }

    /**
     * Writes all five slots together, then redraws. apply() writes to disk in the background but
     * updates the in-memory preferences at once, so the loadMenuItems call that follows already
     * reads the new values.
     */
    void commitChanges() {
        editor.putString(KEYBOARD_TOP_BAR_MENU_BTN_1, btnKey[0]);
        editor.putString(KEYBOARD_TOP_BAR_MENU_BTN_2, btnKey[1]);
        editor.putString(KEYBOARD_TOP_BAR_MENU_BTN_3, btnKey[2]);
        editor.putString(KEYBOARD_TOP_BAR_MENU_BTN_4, btnKey[3]);
        editor.putString(KEYBOARD_TOP_BAR_MENU_BTN_5, btnKey[4]);
        editor.apply();
        loadMenuItems();
    }

    /**
     * Reads each slot from preferences, falling back to emoji, sticker, stylish font, clipboard
     * and text editor for slots 1 to 5, then copies the values into btnKey and sets each slot's
     * icon. Because btnKey is overwritten from storage here, any edit to btnKey that has not gone
     * through commitChanges is lost on the next load.
     */
    void loadMenuItems() {
        String btn1 = sharedPreferences.getString(KEYBOARD_TOP_BAR_MENU_BTN_1, TOP_BAR_BTN_EMOJI);
        String btn2 = sharedPreferences.getString(KEYBOARD_TOP_BAR_MENU_BTN_2, TOP_BAR_BTN_STICKER);
        String btn3 = sharedPreferences.getString(KEYBOARD_TOP_BAR_MENU_BTN_3, TOP_BAR_BTN_STYLISH_FONT);
        String btn4 = sharedPreferences.getString(KEYBOARD_TOP_BAR_MENU_BTN_4, TOP_BAR_BTN_CLIPBOARD);
        String btn5 = sharedPreferences.getString(KEYBOARD_TOP_BAR_MENU_BTN_5, TOP_BAR_BTN_TEXT_EDITOR);
        btnKey[0] = btn1;
        btnKey[1] = btn2;
        btnKey[2] = btn3;
        btnKey[3] = btn4;
        btnKey[4] = btn5;
        widgetManagerTopBarBtn1.setImageResource(getKeyboardTopBarMenuIcon(btn1));
        widgetManagerTopBarBtn2.setImageResource(getKeyboardTopBarMenuIcon(btn2));
        widgetManagerTopBarBtn3.setImageResource(getKeyboardTopBarMenuIcon(btn3));
        widgetManagerTopBarBtn4.setImageResource(getKeyboardTopBarMenuIcon(btn4));
        widgetManagerTopBarBtn5.setImageResource(getKeyboardTopBarMenuIcon(btn5));
    }

    /**
     * Maps a tool key to its drawable; a key that matches none of the nine cases returns -1. The
     * settings key is the only one handled here whose tile has no default slot, so it appears in
     * the top bar only after the user drags it there.
     */
    int getKeyboardTopBarMenuIcon(String iconKey) {
        int iconResource = -1;
        switch (iconKey) {
            case TOP_BAR_BTN_EMOJI :
                iconResource = R.drawable.ic_face_emoji;
                break;
            case TOP_BAR_BTN_SETTINGS :
                iconResource = R.drawable.ic_settings;
                break;
            case TOP_BAR_BTN_STICKER :
                iconResource = R.drawable.ic_sticker;
                break;
            case TOP_BAR_BTN_CLIPBOARD :
                iconResource = R.drawable.ic_clipboard;
                break;
            case TOP_BAR_BTN_TEXT_EDITOR :
                iconResource = R.drawable.ic_text_editor;
                break;
            case TOP_BAR_BTN_CALCULATOR :
                iconResource = R.drawable.ic_calculator;
                break;
            case TOP_BAR_BTN_SIGNATURE :
                iconResource = R.drawable.ic_signature;
                break;
            case TOP_BAR_BTN_STYLISH_FONT :
                iconResource = R.drawable.ic_stylish_font_disable;
                break;
            case TOP_BAR_BTN_VOICE_TYPING :
                iconResource = R.drawable.ic_mic_white;
                break;
        }
        return iconResource;
    }
}
