package com.aldevik.keyboard.Keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

import com.aldevik.keyboard.R;

/**
 * A key layout read from res/xml. Rows are scaled by the "keyboard_height" setting, the enter key
 * (-4) follows the editor's action and the space key (32) names the active language.
 */
public class CustomKeyboard extends Keyboard {
    // Set from createKeyFromXml, which runs inside the super constructor, so they have no
    // initialiser that would clear them afterwards.
    private Key enterKey;
    private Key spaceKey;
    private Resources resources;

    public CustomKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
        resources = context.getResources();
    }

    @Override
    protected Row createRowFromXml(Resources res, XmlResourceParser parser) {
        Row row = super.createRowFromXml(res, parser);
        // Keys take the row height and the rows stack by it, so this scales the whole layout.
        row.defaultHeight = (int) (row.defaultHeight * Float.parseFloat(FlashKeyboard.keyboardHeightModifier));
        return row;
    }

    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
        Key key = super.createKeyFromXml(res, parent, x, y, parser);
        if (key.codes[0] == KEYCODE_DONE) {
            enterKey = key;
        } else if (key.codes[0] == 32) {
            spaceKey = key;
        }
        return key;
    }

    /**
     * Go, Next and Send show a word; Search and every other action show an icon, which gives the
     * key the enter background in FlashKeyboardView.
     */
    void setImeOptions(Resources res, int options) {
        if (enterKey == null) {
            return;
        }
        switch (options & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
            case EditorInfo.IME_ACTION_GO:
                enterKey.icon = null;
                enterKey.label = res.getString(R.string.label_go_key);
                break;
            case EditorInfo.IME_ACTION_NEXT:
                enterKey.icon = null;
                enterKey.label = res.getString(R.string.label_next_key);
                break;
            case EditorInfo.IME_ACTION_SEND:
                enterKey.icon = null;
                enterKey.label = res.getString(R.string.label_send_key);
                break;
            case EditorInfo.IME_ACTION_SEARCH:
                enterKey.icon = res.getDrawable(R.drawable.ic_keyboard_search);
                enterKey.label = null;
                break;
            default:
                enterKey.icon = res.getDrawable(R.drawable.ic_keyboard_return);
                enterKey.label = null;
                break;
        }
    }

    /** Labels the space key with the language of FlashKeyboard.activeKeyboard. */
    void SpaceKey() {
        if (spaceKey != null) {
            spaceKey.label = resources.getString("si_LK".equals(FlashKeyboard.activeKeyboard) ? R.string.space_key_sinhala : R.string.space_key_english);
        }
    }
}
