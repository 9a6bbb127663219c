/*
 * Draws and drives a custom soft keyboard on top of the platform KeyboardView, replacing its key
 * painting with backgrounds, labels, icons and small corner hints chosen from stored style
 * options. Every touch goes through a KeyboardGesture detector before normal key handling, and the
 * detector's callbacks are passed on to an optional gesture listener. Long presses on many keys
 * send an alternate code or text through the keyboard action listener, open the input method
 * picker, or ask a second listener to start a widget. Style options are read once in the
 * two-argument constructor and shared by drawText and drawSecondaryText. onDraw reads the key
 * being redrawn out of the superclass by reflection, so a single-key redraw can skip the other
 * keys.
 */
package com.aldevik.keyboard.Keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.aldevik.keyboard.Keyboard.widget.WidgetCalculator;
import com.aldevik.keyboard.Keyboard.widget.WidgetMedia;
import com.aldevik.keyboard.R;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The class implements the gesture callbacks itself so the constructor can register it as the
 * KeyboardGesture listener and pass each callback outward.
 */
public class FlashKeyboardView extends KeyboardView implements KeyboardGesture.OnGestureActionListener {

    /**
     * Receives the gesture callbacks passed on by this view. It may stay null, and then every
     * gesture callback does nothing.
     */
    OnKeyboardGestureHandleListener gestureHandleListener;
    /**
     * Key that the superclass reports as being redrawn. onDraw refreshes it on each pass and
     * drawText clears it at the end. Null means no single-key redraw is known, so every key is
     * drawn.
     */
    Keyboard.Key invalidatedKey;
    /**
     * Detector that sees every touch event before the superclass does.
     */
    KeyboardGesture keyboardGesture;
    /**
     * keyboardOption holds the style options read once in the constructor. sharedPreferences is
     * the app's default store, and it is read on every draw for the secondary_key mode.
     */
    SharedPreferences keyboardOption, sharedPreferences;
    SharedPreferences.Editor keyboardOptionEditor;
    /**
     * Pixel inset applied to the left and right of each key background, taken from the horizontal
     * gap dimension. drawSecondaryText uses it as well.
     */
    int paddingStartEnd;
    /**
     * Pixel inset applied to the top and bottom of each key background, taken from the vertical
     * gap dimension. It also sets the top reference for the secondary hints.
     */
    int paddingTopBottom;
    /**
     * When true, plain keys get the bordered background chosen by keyBorderTheme and special keys
     * get their own background. When false, only plain keys get a background, and the space key is
     * drawn as a stretched bitmap.
     */
    boolean isKeyBorder;
    /**
     * Label colour for the whole drawText pass whenever the rgb theme path is not taken.
     */
    int keyColor;
    /**
     * Starting colour for the small hint characters drawn by drawSecondaryText.
     */
    int secondaryKeyColor;
    /**
     * Tint applied to every icon key just before it is drawn.
     */
    int keyIconColor;
    /**
     * Label size in dp, converted to pixels with the screen density in drawText. The default is
     * 22.
     */
    int keyLabelSize;
    /**
     * Border style name. LIGHT and NEON_BLUE each select their own drawable, and any other value
     * selects the dark one.
     */
    String keyBorderTheme;
    /**
     * Per-key rgb colours apply only when themeType is flash_theme, themeData is rgb and
     * themeEnable is false. Both strings default to null, which turns that path off.
     */
    boolean themeEnable;
    String themeType;
    String themeData;
    /**
     * Must be set before a long press on the mode change key or on code 46, because onLongPress
     * calls it without a null check.
     */
    OnKeyboardViewActionListener actionListener;

    /**
     * Only this constructor loads the preferences, the gesture detector and the style fields. The
     * values are read once, so later changes to keyboard_option show only in a newly created view.
     */
    public FlashKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        keyboardOption = context.getSharedPreferences("keyboard_option", Context.MODE_PRIVATE);
        keyboardOptionEditor = keyboardOption.edit();
        // The detector is created here and given this view as its listener, so its callbacks
        // arrive in the gesture methods below.
        keyboardGesture = new KeyboardGesture(context);
        keyboardGesture.setOnGestureActionListener(this);
        // getDimension returns a float pixel value and the cast truncates it; for example 3.75 px
        // becomes 3.
        paddingStartEnd = (int) (getResources().getDimension(R.dimen.keyboard_key_horizontal_gap));
        paddingTopBottom = (int) (getResources().getDimension(R.dimen.keyboard_key_vertical_gap));
        // Defaults used when nothing is stored are bordered keys, white colours, a 22 dp label
        // size, the LIGHT border style and the theme turned off.
        isKeyBorder = keyboardOption.getBoolean("key_border", true);
        keyColor = keyboardOption.getInt("key_color", Color.WHITE);
        secondaryKeyColor = keyboardOption.getInt("secondary_key_color", Color.WHITE);
        keyIconColor = keyboardOption.getInt("key_icon_color", Color.WHITE);
        keyLabelSize = keyboardOption.getInt("key_text_size", 22);
        keyBorderTheme = keyboardOption.getString("key_background_theme", "LIGHT");
        themeEnable = keyboardOption.getBoolean("theme_enable", false);
        themeType = keyboardOption.getString("theme_type", null);
        themeData = keyboardOption.getString("theme_file", null);
    }

    public FlashKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    float oldX = 0, oldY = 0;
    boolean isGestureDetect = false;
    int movementPassValue = 15, moveCount = 0;
    MotionEvent e1 = null;

    /**
     * Every event goes to the gesture detector first and then to the superclass, whose result is
     * returned. Because of this, a detected gesture never stops the superclass from handling the
     * same touch as a key press.
     */
    @Override
    public boolean onTouchEvent(MotionEvent me) {
        keyboardGesture.onTouchEvent(me);
        return super.onTouchEvent(me);
    }

    /**
     * Each gesture method below passes one detector callback to gestureHandleListener when one is
     * set, and does nothing otherwise.
     */
    @Override
    public void onCloseGestureScroll() {
        if (gestureHandleListener != null) {
            gestureHandleListener.onGestureClose();
        }
    }

    @Override
    public void onDetectGestureScroll() {
        if (gestureHandleListener != null) {
            gestureHandleListener.onGestureDetect();
        }
    }

    @Override
    public void onGestureScrollLeft() {
        if (gestureHandleListener != null) {
            gestureHandleListener.gestureSwipeLeft();
        }
    }

    @Override
    public void onGestureScrollRight() {
        if (gestureHandleListener != null) {
            gestureHandleListener.gestureSwipeRight();
        }
    }

    /**
     * Double taps are passed on the same way as the scroll callbacks and do not change what the
     * superclass does with the touch.
     */
    @Override
    public void onDoubleTap() {
        if (gestureHandleListener != null) {
            gestureHandleListener.onDoubleTap();
        }
    }

    /**
     * Implemented by the owner that reacts to gestures. Each method matches exactly one detector
     * callback passed on by this view.
     */
    public interface OnKeyboardGestureHandleListener {
        void onGestureDetect();

        void onGestureClose();

        void gestureSwipeLeft();

        void gestureSwipeRight();

        void onDoubleTap();
    }

    /**
     * Only the key's first code is checked against a fixed list. A match sends one replacement
     * code or a text string through the keyboard action listener, or performs an action, and then
     * returns true so the superclass does not also handle the press. Keys that do not match fall
     * through to the superclass.
     */
    @Override
    protected boolean onLongPress(Keyboard.Key key) {
        // Each branch of this form accepts either of two codes for one key and sends a single
        // fixed code with a null codes array. For example, a key whose first code is 113 or 81
        // sends 49.
        if (key.codes[0] == 113 || key.codes[0] == 81) {
            getOnKeyboardActionListener().onKey(49, null);
            return true;
        } else if (key.codes[0] == 119 || key.codes[0] == 87) {
            getOnKeyboardActionListener().onKey(50, null);
            return true;
        } else if (key.codes[0] == 101 || key.codes[0] == 69) {
            getOnKeyboardActionListener().onKey(51, null);
            return true;
        } else if (key.codes[0] == 114 || key.codes[0] == 82) {
            getOnKeyboardActionListener().onKey(52, null);
            return true;
        } else if (key.codes[0] == 116 || key.codes[0] == 84) {
            getOnKeyboardActionListener().onKey(53, null);
            return true;
        } else if (key.codes[0] == 121 || key.codes[0] == 89) {
            getOnKeyboardActionListener().onKey(54, null);
            return true;
        } else if (key.codes[0] == 117 || key.codes[0] == 85) {
            getOnKeyboardActionListener().onKey(55, null);
            return true;
        } else if (key.codes[0] == 105 || key.codes[0] == 73) {
            getOnKeyboardActionListener().onKey(56, null);
            return true;
        } else if (key.codes[0] == 111 || key.codes[0] == 79) {
            getOnKeyboardActionListener().onKey(57, null);
            return true;
        } else if (key.codes[0] == 112 || key.codes[0] == 80) {
            getOnKeyboardActionListener().onKey(48, null);
            return true;
        } else if (key.codes[0] == 97 || key.codes[0] == 65) {
            getOnKeyboardActionListener().onKey(64, null);
            return true;
        } else if (key.codes[0] == 115 || key.codes[0] == 83) {
            getOnKeyboardActionListener().onKey(35, null);
            return true;
        } else if (key.codes[0] == 100 || key.codes[0] == 68) {
            getOnKeyboardActionListener().onKey(36, null);
            return true;
        } else if (key.codes[0] == 102 || key.codes[0] == 70) {
            getOnKeyboardActionListener().onKey(95, null);
            return true;
        } else if (key.codes[0] == 103 || key.codes[0] == 71) {
            getOnKeyboardActionListener().onKey(38, null);
            return true;
        } else if (key.codes[0] == 104 || key.codes[0] == 72) {
            getOnKeyboardActionListener().onKey(45, null);
            return true;
        } else if (key.codes[0] == 106 || key.codes[0] == 74) {
            getOnKeyboardActionListener().onKey(43, null);
            return true;
        } else if (key.codes[0] == 107 || key.codes[0] == 75) {
            getOnKeyboardActionListener().onKey(40, null);
            return true;
        } else if (key.codes[0] == 108 || key.codes[0] == 76) {
            getOnKeyboardActionListener().onKey(41, null);
            return true;
        } else if (key.codes[0] == 122 || key.codes[0] == 90) {
            getOnKeyboardActionListener().onKey(42, null);
            return true;
        } else if (key.codes[0] == 120 || key.codes[0] == 88) {
            getOnKeyboardActionListener().onKey(34, null);
            return true;
        } else if (key.codes[0] == 99 || key.codes[0] == 67) {
            getOnKeyboardActionListener().onKey(39, null);
            return true;
        } else if (key.codes[0] == 118 || key.codes[0] == 86) {
            getOnKeyboardActionListener().onKey(58, null);
            return true;
        } else if (key.codes[0] == 98 || key.codes[0] == 66) {
            getOnKeyboardActionListener().onKey(59, null);
            return true;
        } else if (key.codes[0] == 110 || key.codes[0] == 78) {
            getOnKeyboardActionListener().onKey(33, null);
            return true;
        } else if (key.codes[0] == 109 || key.codes[0] == 77) {
            getOnKeyboardActionListener().onKey(63, null);
            return true;
        } else if (key.codes[0] == 44) {
            getOnKeyboardActionListener().onKey(3572, null);
            return true;
        } else if (key.codes[0] == 3540) {
            getOnKeyboardActionListener().onText("\u0dca\u200d\u0dbb");
            return true;
        } else if (key.codes[0] == 3524) {
            getOnKeyboardActionListener().onKey(3493, null);
            return true;
        } else if (key.codes[0] == 3503) {
            getOnKeyboardActionListener().onKey(3507, null);
            return true;
        } else if (key.codes[0] == 3530) {
            getOnKeyboardActionListener().onText("\u0dca\u200d");
            return true;
        } else if (key.codes[0] == 3482) {
            getOnKeyboardActionListener().onKey(3492, null);
            return true;
        } else if (key.codes[0] == 3458) {
            getOnKeyboardActionListener().onKey(3459, null);
            return true;
        } else if (key.codes[0] == 3490) {
            getOnKeyboardActionListener().onKey(3494, null);
            return true;
        } else if (key.codes[0] == 3497) {
            getOnKeyboardActionListener().onKey(3500, null);
            return true;
        } else if (key.codes[0] == 3484) {
            getOnKeyboardActionListener().onKey(3487, null);
            return true;
        } else if (key.codes[0] == 3525) {
            getOnKeyboardActionListener().onKey(3471, null);
            return true;
        } else if (key.codes[0] == -8) {
            // The service is looked up on each long press rather than stored in a field.
            InputMethodManager imeManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imeManager.showInputMethodPicker();
            return true;
        } else if (key.codes[0] == Keyboard.KEYCODE_MODE_CHANGE) {
            actionListener.startWidget(new WidgetMedia());
            return true;
        } else if (key.codes[0] == 46) {
            actionListener.startWidget(new WidgetCalculator());
            return true;
        }
        // Returning the superclass result keeps its default long-press behaviour for every key not
        // listed above.
        return super.onLongPress(key);
    }

    /**
     * super.onDraw is not called, so everything on screen comes from drawText followed by
     * drawSecondaryText. The hints are painted over the keys that were drawn first.
     */
    @Override
    public void onDraw(Canvas canvas) {
        // KeyboardView keeps the key being redrawn in a private field
        invalidatedKey = (Keyboard.Key) getFieldValue(this, "mInvalidatedKey");
        drawText(canvas);
        drawSecondaryText(canvas);
    }

    /**
     * Sets the paint to a fixed colour chosen by the key's first code, with several codes sharing
     * the same colour. Any code without a case gets white. drawText and drawSecondaryText call it
     * per key only on the rgb theme path. That condition is the same for every key, so each
     * labelled key in a pass overwrites the colour left by the previous one.
     */
    void rgbKeyColors(Paint paint, Keyboard.Key key) {
        switch (key.codes[0]) {
            case 33:
                paint.setColor(Color.parseColor("#a6f742"));
                break;
            case 34:
            case 44:
            case 60:
                paint.setColor(Color.parseColor("#0bfb12"));
                break;
            case 35:
                paint.setColor(Color.parseColor("#9fed5c"));
                break;
            case 36:
                paint.setColor(Color.parseColor("#2ce13a"));
                break;
            case 37:
                paint.setColor(Color.parseColor("#2ef2b2"));
                break;
            case 38:
                paint.setColor(Color.parseColor("#3fb5e5"));
                break;
            case 39:
            case 62:
                paint.setColor(Color.parseColor("#41eab1"));
                break;
            case 40:
            case 41:
                paint.setColor(Color.parseColor("#e52465"));
                break;
            case 42:
                paint.setColor(Color.parseColor("#1838e1"));
                break;
            case 43:
            case 61:
                paint.setColor(Color.parseColor("#f425e7"));
                break;
            case 45:
                paint.setColor(Color.parseColor("#7a26d4"));
                break;
            case 46:
            case 63:
                paint.setColor(Color.parseColor("#e12ced"));
                break;
            case 47:
                paint.setColor(Color.parseColor("#7b24e2"));
                break;
            case 48:
                paint.setColor(Color.parseColor("#f71a12"));
                break;
            case 49:
                paint.setColor(Color.parseColor("#ebb12c"));
                break;
            case 50:
                paint.setColor(Color.parseColor("#ccf153"));
                break;
            case 51:
                paint.setColor(Color.parseColor("#2cff06"));
                break;
            case 52:
                paint.setColor(Color.parseColor("#45dd94"));
                break;
            case 53:
                paint.setColor(Color.parseColor("#38e9e3"));
                break;
            case 54:
                paint.setColor(Color.parseColor("#1372e6"));
                break;
            case 55:
                paint.setColor(Color.parseColor("#431de4"));
                break;
            case 56:
                paint.setColor(Color.parseColor("#c326d9"));
                break;
            case 57:
                paint.setColor(Color.parseColor("#dd328e"));
                break;
            case 58:
                paint.setColor(Color.parseColor("#3ac3e5"));
                break;
            case 59:
                paint.setColor(Color.parseColor("#1c45dd"));
                break;
            case 64:
                paint.setColor(Color.parseColor("#ede022"));
                break;
            case 91:
            case 93:
            case 108:
                paint.setColor(Color.parseColor("#e52465"));
                break;
            case 92:
            case 110:
                paint.setColor(Color.parseColor("#7b24e2"));
                break;
            case 94:
            case 102:
            case 3526:
            case 3545:
                paint.setColor(Color.parseColor("#2ef2b2"));
                break;
            case 95:
            case 106:
            case 3520:
            case 3695:
                paint.setColor(Color.parseColor("#7a26d4"));
                break;
            case 96:
            case 117:
                paint.setColor(Color.parseColor("#431de4"));
                break;
            case 97:
            case 169:
            case 3530:
            case 3551:
                paint.setColor(Color.parseColor("#ede022"));
                break;
            case 98:
            case 124:
                paint.setColor(Color.parseColor("#1c45dd"));
                break;
            case 99:
                paint.setColor(Color.parseColor("#41eab1"));
                break;
            case 100:
            case 3535:
            case 3544:
            case 8364:
                paint.setColor(Color.parseColor("#2ce13a"));
                break;
            case 101:
            case 215:
            case 3536:
            case 3537:
                paint.setColor(Color.parseColor("#2cff06"));
                break;
            case 103:
            case 174:
                paint.setColor(Color.parseColor("#3fb5e5"));
                break;
            case 104:
            case 165:
            case 3694:
                paint.setColor(Color.parseColor("#1838e1"));
                break;
            case 105:
            case 180:
            case 3522:
            case 3523:
                paint.setColor(Color.parseColor("#c326d9"));
                break;
            case 107:
                paint.setColor(Color.parseColor("#f425e7"));
                break;
            case 109:
            case 191:
            case 3517:
            case 3525:
                paint.setColor(Color.parseColor("#e12ced"));
                break;
            case 111:
            case 123:
                paint.setColor(Color.parseColor("#dd328e"));
                break;
            case 112:
            case 125:
                paint.setColor(Color.parseColor("#f71a12"));
                break;
            case 113:
            case 126:
            case 3540:
            case 3542:
                paint.setColor(Color.parseColor("#ebb12c"));
                break;
            case 114:
            case 247:
            case 3469:
                paint.setColor(Color.parseColor("#45dd94"));
                break;
            case 115:
            case 3538:
            case 3539:
                paint.setColor(Color.parseColor("#9fed5c"));
                break;
            case 116:
            case 3473:
            case 3476:
            case 8226:
                paint.setColor(Color.parseColor("#38e9e3"));
                break;
            case 118:
                paint.setColor(Color.parseColor("#3ac3e5"));
                break;
            case 119:
            case 3461:
                paint.setColor(Color.parseColor("#ccf153"));
                break;
            case 120:
                paint.setColor(Color.parseColor("#0bfb12"));
                break;
            case 121:
            case 3521:
            case 3524:
                paint.setColor(Color.parseColor("#1372e6"));
                break;
            case 122:
            case 3458:
                paint.setColor(Color.parseColor("#a6f742"));
                break;
            case 161:
                paint.setColor(Color.parseColor("#a6f742"));
                break;
            case 162:
                paint.setColor(Color.parseColor("#3ac3e5"));
                break;
            case 163:
                paint.setColor(Color.parseColor("#9fed5c"));
                break;
            case 176:
                paint.setColor(Color.parseColor("#1372e6"));
                break;
            case 177:
                paint.setColor(Color.parseColor("#ccf153"));
                break;
            case 3465:
            case 3466:
                paint.setColor(Color.parseColor("#3ac3e5"));
                break;
            case 3467:
                paint.setColor(Color.parseColor("#ccf153"));
                break;
            case 3482:
            case 3483:
                paint.setColor(Color.parseColor("#e52465"));
                break;
            case 3484:
            case 3485:
                paint.setColor(Color.parseColor("#e12ced"));
                break;
            case 3486:
                paint.setColor(Color.parseColor("#a6f742"));
                break;
            case 3488:
            case 3489:
                paint.setColor(Color.parseColor("#f71a12"));
                break;
            case 3490:
            case 3491:
                paint.setColor(Color.parseColor("#0bfb12"));
                break;
            case 3495:
            case 3496:
                paint.setColor(Color.parseColor("#3fb5e5"));
                break;
            case 3497:
            case 3498:
                paint.setColor(Color.parseColor("#41eab1"));
                break;
            case 3499:
                paint.setColor(Color.parseColor("#f425e7"));
                break;
            case 3501:
            case 3502:
                paint.setColor(Color.parseColor("#e52465"));
                break;
            case 3503:
            case 3504:
                paint.setColor(Color.parseColor("#dd328e"));
                break;
            case 3505:
                paint.setColor(Color.parseColor("#f425e7"));
                break;
            case 3508:
            case 3509:
                paint.setColor(Color.parseColor("#7b24e2"));
                break;
            case 3510:
            case 3511:
                paint.setColor(Color.parseColor("#1c45dd"));
                break;
            case 3512:
            case 3513:
                paint.setColor(Color.parseColor("#431de4"));
                break;
            case 3514:
                paint.setColor(Color.parseColor("#1838e1"));
                break;
            case 3515:
                paint.setColor(Color.parseColor("#45dd94"));
                break;
            // The default also covers every negative action code, since no case lists one.
            default:
                paint.setColor(Color.WHITE);
        }
    }

    /**
     * Paints the background and then the label or icon of each key. One Paint, one bounds Rect and
     * one background Drawable are reused for all keys, so the state, bounds and text size are set
     * again before each use.
     */
    private void drawText(Canvas canvas) {
        int labelHeight;
        // Measuring rectangle reused by getTextBounds for every label in the pass.
        Rect bounds = new Rect();
        Paint paint = new Paint();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        List<Keyboard.Key> keys = getKeyboard().getKeys();
        Keyboard.Key key;
        int[] drawableState;
        // when only the invalidated key is being redrawn, skip all other keys
        boolean shouldDrawAllKeys = true;
        Rect dirtyRect = new Rect();
        Keyboard.Key invalidKey = invalidatedKey;
        // The current clip counts as a single-key redraw when it lies inside the invalidated key's
        // rectangle, shifted by the view padding and grown by 1 px on each side. For example, a
        // key at x=10, y=0 that is 50 by 60 with zero padding accepts a clip from 10,0 to 60,60,
        // because 9 <= 10, -1 <= 0, 61 >= 60 and 61 >= 60. When getClipBounds reports an empty
        // clip, every key is drawn.
        if (invalidKey != null && canvas.getClipBounds(dirtyRect)) {
            if (invalidKey.x + paddingLeft - 1 <= dirtyRect.left
                    && invalidKey.y + paddingTop - 1 <= dirtyRect.top
                    && invalidKey.x + invalidKey.width + paddingLeft + 1 >= dirtyRect.right
                    && invalidKey.y + invalidKey.height + paddingTop + 1 >= dirtyRect.bottom) {
                shouldDrawAllKeys = false;
            }
        }

        // Chosen once per pass from isKeyBorder and keyBorderTheme. Without a border, every theme
        // uses the plain key background.
        Drawable keyBackground;
        if (isKeyBorder) {
            if (keyBorderTheme.equals("LIGHT"))
                keyBackground = getContext().getResources().getDrawable(R.drawable.key_background_with_border_light);
            else if (keyBorderTheme.equals("NEON_BLUE"))
                keyBackground = getContext().getResources().getDrawable(R.drawable.key_background_stroke_blue);
            else
                keyBackground = getContext().getResources().getDrawable(R.drawable.key_background_with_border_dark);
        } else {
            keyBackground = getContext().getResources().getDrawable(R.drawable.key_background);
        }
        // Both drawables are fetched on every pass, whether or not a done key or special key is
        // present.
        Drawable enterDrawable = getResources().getDrawable(R.drawable.key_background_enter_key);
        Drawable specialKeyDrawable = getResources().getDrawable(R.drawable.key_background_with_border_special_key);
        // Centre alignment makes the x coordinate passed to drawText the horizontal middle of the
        // label.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setColor(keyColor);
        paint.setTypeface(Typeface.DEFAULT);
        // Converts the stored dp size to pixels using the screen density; for example, 22 dp at a
        // density of 2.0 gives 44 px.
        float labelSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, keyLabelSize, getResources().getDisplayMetrics());
        float symbolSwitchLabelSize = getResources().getDimension(R.dimen.keyboard_symbol_switch_key_label_size);
        float spaceLabelSize = getResources().getDimension(R.dimen.keyboard_space_key_label_size);
        for (int i = 0; i < keys.size(); i++) {
            key = keys.get(i);
            // During a single-key redraw only that key is drawn. The comparison is by identity, so
            // it matches only the same Key object that getKeyboard().getKeys() holds.
            if (shouldDrawAllKeys || invalidatedKey == key) {
                // Keys with a label are drawn as text. Keys with no label but with an icon are
                // drawn as icons, and keys with neither are skipped entirely.
                if (key.label != null) {
                    // The paint colour changes per key only on the rgb theme path; otherwise it
                    // stays keyColor for the whole pass.
                    if (themeType != null && themeType.equals("flash_theme")) {
                        if (themeData != null && themeData.equals("rgb") & !themeEnable)
                            rgbKeyColors(paint, key);
                    }

                    // getCurrentDrawableState reflects whether the key is pressed or on, so
                    // applying it to the drawable shows that look.
                    drawableState = key.getCurrentDrawableState();

                    // The mode change key and codes 44 and 46 use the special background, and only
                    // when borders are on. With borders off they get no background at all.
                    if (key.codes[0] == Keyboard.KEYCODE_MODE_CHANGE || key.codes[0] == 44 || key.codes[0] == 46) {
                        if (isKeyBorder) {
                            specialKeyDrawable.setState(drawableState);
                            // The bounds are the key rectangle inset by the gap dimensions. For
                            // example, a key at x=0 with width 100 and a 4 px horizontal gap is
                            // drawn from 4 to 96.
                            specialKeyDrawable.setBounds(key.x + paddingStartEnd, key.y + paddingTopBottom, (key.x + key.width) - paddingStartEnd, (key.y + key.height) - paddingTopBottom);
                            specialKeyDrawable.draw(canvas);
                        }

                    } else {
                        keyBackground.setState(drawableState);
                        keyBackground.setBounds(key.x + paddingStartEnd, key.y + paddingTopBottom, (key.x + key.width) - paddingStartEnd, (key.y + key.height) - paddingTopBottom);
                        keyBackground.draw(canvas);

                    }

                    String label;
                    // adjustCase gives the shifted form of short lower-case labels, so the drawn
                    // text follows the shift state while key.label itself is left unchanged.
                    label = (String) adjustCase(key.label);

                    // The size is chosen per key because the paint is shared. Space, mode change
                    // and all other keys each set it before the label is measured.
                    if (key.codes[0] == 32) {
                        paint.setTextSize(spaceLabelSize);
                    } else if (key.codes[0] == Keyboard.KEYCODE_MODE_CHANGE) {
                        paint.setTextSize(symbolSwitchLabelSize);
                    } else {
                        paint.setTextSize(labelSize);
                    }

                    // Labels are centred horizontally at the key's middle x. Vertically, the
                    // baseline is placed half the text height below the key's middle y. For
                    // example, key.y=100, height 60 and text 20 px tall give a baseline at 140.
                    if (key.codes[0] == 32) {
                        // Without borders, the space bar is a bitmap stretched over the whole key,
                        // ignoring the gap insets, and its label is raised 4 px. With borders, it
                        // has the normal background and its label is raised 2 px.
                        if (!isKeyBorder) {
                            // The bitmap is decoded and scaled again every time the space key is
                            // drawn.
                            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.space_bar);
                            icon = Bitmap.createScaledBitmap(icon, key.width, key.height, false);
                            Paint bitmapPaint = new Paint();
                            canvas.drawBitmap(icon, key.x, key.y, bitmapPaint);

                            paint.getTextBounds(label, 0, label.length(), bounds);
                            labelHeight = bounds.height() / 2;
                            canvas.drawText(label, (key.x) + ((key.width) / 2), (key.y) + ((key.height) / 2) + labelHeight - 4, paint);
                        }else{
                            paint.getTextBounds(label, 0, label.length(), bounds);
                            labelHeight = bounds.height() / 2;
                            canvas.drawText(label, (key.x) + ((key.width) / 2), (key.y) + ((key.height) / 2) + labelHeight - 2, paint);
                        }
                    } else if (key.codes[0] == 44 || key.codes[0] == 46) {
                        paint.getTextBounds(label, 0, label.length(), bounds);
                        labelHeight = bounds.height() / 2;
                        canvas.drawText(label, (key.x) + ((key.width) / 2), (key.y) + ((key.height) / 2) + labelHeight + 10, paint);
                    } else {
                        paint.getTextBounds(label, 0, label.length(), bounds);
                        labelHeight = bounds.height() / 2;
                        canvas.drawText(label, (key.x) + ((key.width) / 2), (key.y) + ((key.height) / 2) + labelHeight, paint);
                    }

                } else if (key.icon != null) {

                    // Icons are tinted with keyIconColor each time they are drawn, which changes
                    // the key's own Drawable.
                    key.icon.setTint(keyIconColor);
                    drawableState = key.getCurrentDrawableState();

                    // The done key always gets the enter background, even with borders off. Other
                    // icon keys get the special background only when borders are on.
                    if (key.codes[0] == Keyboard.KEYCODE_DONE) {
                        enterDrawable.setState(drawableState);
                        enterDrawable.setBounds(key.x + paddingStartEnd, key.y + paddingTopBottom, (key.x + key.width) - paddingStartEnd, (key.y + key.height) - paddingTopBottom);
                        enterDrawable.draw(canvas);

                    } else {
                        if (isKeyBorder) {
                            specialKeyDrawable.setState(drawableState);
                            specialKeyDrawable.setBounds(key.x + paddingStartEnd, key.y + paddingTopBottom, (key.x + key.width) - paddingStartEnd, (key.y + key.height) - paddingTopBottom);
                            specialKeyDrawable.draw(canvas);
                        }

                    }

                    // The icon keeps its intrinsic size and is centred in the full key rectangle.
                    // For example, a 100 px wide key and a 40 px icon give a left edge at key.x +
                    // 30.
                    key.icon.setBounds(
                            key.x + (key.width - key.icon.getIntrinsicWidth()) / 2,
                            key.y + (key.height - key.icon.getIntrinsicHeight()) / 2,
                            key.x + (key.width - key.icon.getIntrinsicWidth()) / 2 + key.icon.getIntrinsicWidth(),
                            key.y + (key.height - key.icon.getIntrinsicHeight()) / 2 + key.icon.getIntrinsicHeight());
                    key.icon.draw(canvas);
                }
            }
        }
        // Cleared after the pass. onDraw reads the superclass field again before the next pass, so
        // the single-key check always works from a fresh value.
        invalidatedKey = null;
    }

    /**
     * Upper-cases a label only when the keyboard is shifted, the label is shorter than three
     * characters and its first character is lower case. For example, q becomes Q, while a
     * three-letter label or one already in upper case is returned unchanged.
     */
    private CharSequence adjustCase(CharSequence label) {
        if (getKeyboard().isShifted() && label != null && label.length() < 3 && Character.isLowerCase(label.charAt(0))) {
            return label.toString().toUpperCase();
        }
        return label;
    }

    /**
     * Draws small hint characters near the top right of letter keys. The hints are chosen by the
     * active layout name and the input mode held in FlashKeyboard's static fields. Nothing is
     * drawn unless the secondary_key setting is full or default.
     */
    private void drawSecondaryText(Canvas canvas) {
        // Read from the default preferences on every draw, so a change appears on the next redraw.
        // The fallback value comes from a string resource.
        String secondaryKey = sharedPreferences.getString("secondary_key", getResources().getString(R.string.secondary_key_default));
        Paint paint = new Paint();
        float labelSize = getResources().getDimension(R.dimen.secondary_label_key_size);
        float x = getResources().getDimension(R.dimen.canvasKeyX);
        float y = getResources().getDimension(R.dimen.canvasKeyY);
        // In en_US, default draws only the top-row digits, while full also draws symbols on the
        // other letter rows. In si_LK, both values behave the same.
        if (secondaryKey.equals("full") || secondaryKey.equals("default")) {
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(labelSize);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setColor(secondaryKeyColor);

            // Walks every key on each draw, without the single-key shortcut that drawText uses.
            // Only keys with a label are considered.
            for (Keyboard.Key key : getKeyboard().getKeys()) {
                if (key.label != null) {
                    // The two gap terms cancel, so startX is the key's right edge. The hint is
                    // then placed canvasKeyX to the left of that edge and canvasKeyY below the
                    // key's top inset. For example, x=100 and width 90 give 190, and a 20 px
                    // canvasKeyX centres the hint at 170.
                    float startX = ((float) key.x + paddingStartEnd + ((key.width) - paddingStartEnd));
                    float startY = (float) key.y + paddingTopBottom;

                    float drawPositionX = startX - x;
                    float drawPositionY = startY + y;

                    // On the rgb theme path the hint takes the same per-key colour as the main
                    // label; otherwise it keeps secondaryKeyColor.
                    if (themeType != null && themeType.equals("flash_theme")) {
                        if (themeData != null && themeData.equals("rgb") & !themeEnable)
                            rgbKeyColors(paint, key);
                    }
                    // en_US matches labels in both cases, because the raw key.label is compared
                    // rather than the shifted text that drawText shows.
                    if (FlashKeyboard.activeKeyboard.equals("en_US")) {
                        // The top-row letters get the digits 1 through 9 in order from q, and p
                        // gets 0.
                        if (key.label.toString().equals("q") || key.label.toString().equals("Q")) {
                            canvas.drawText(String.valueOf(1), drawPositionX, drawPositionY, paint);
                        } else if (key.label.toString().equals("w") || key.label.toString().equals("W")) {
                            canvas.drawText(String.valueOf(2), drawPositionX, drawPositionY, paint);
                        } else if (key.label.toString().equals("e") || key.label.toString().equals("E")) {
                            canvas.drawText(String.valueOf(3), drawPositionX, drawPositionY, paint);
                        } else if (key.label.toString().equals("r") || key.label.toString().equals("R")) {
                            canvas.drawText(String.valueOf(4), drawPositionX, drawPositionY, paint);
                        } else if (key.label.toString().equals("t") || key.label.toString().equals("T")) {
                            canvas.drawText(String.valueOf(5), drawPositionX, drawPositionY, paint);
                        } else if (key.label.toString().equals("y") || key.label.toString().equals("Y")) {
                            canvas.drawText(String.valueOf(6), drawPositionX, drawPositionY, paint);
                        } else if (key.label.toString().equals("u") || key.label.toString().equals("U")) {
                            canvas.drawText(String.valueOf(7), drawPositionX, drawPositionY, paint);
                        } else if (key.label.toString().equals("i") || key.label.toString().equals("I")) {
                            canvas.drawText(String.valueOf(8), drawPositionX, drawPositionY, paint);
                        } else if (key.label.toString().equals("o") || key.label.toString().equals("O")) {
                            canvas.drawText(String.valueOf(9), drawPositionX, drawPositionY, paint);
                        } else if (key.label.toString().equals("p") || key.label.toString().equals("P")) {
                            canvas.drawText(String.valueOf(0), drawPositionX, drawPositionY, paint);
                        }

                        // Only the full mode adds symbols on the second and third letter rows.
                        if (secondaryKey.equals("full")) {
                            if (key.label.toString().equals("a") || key.label.toString().equals("A")) {
                                canvas.drawText(String.valueOf('@'), drawPositionX, drawPositionY, paint);
                            } else if (key.label.toString().equals("s") || key.label.toString().equals("S")) {
                                canvas.drawText(String.valueOf('#'), drawPositionX, drawPositionY, paint);
                            } else if (key.label.toString().equals("d") || key.label.toString().equals("D")) {
                                canvas.drawText(String.valueOf('$'), drawPositionX, drawPositionY, paint);
                            } else if (key.label.toString().equals("f") || key.label.toString().equals("F")) {
                                canvas.drawText(String.valueOf('_'), drawPositionX, drawPositionY, paint);
                            } else if (key.label.toString().equals("g") || key.label.toString().equals("G")) {
                                canvas.drawText(String.valueOf('&'), drawPositionX, drawPositionY, paint);
                            } else if (key.label.toString().equals("h") || key.label.toString().equals("H")) {
                                canvas.drawText(String.valueOf('-'), drawPositionX, drawPositionY, paint);
                            } else if (key.label.toString().equals("j") || key.label.toString().equals("J")) {
                                canvas.drawText(String.valueOf('+'), drawPositionX, drawPositionY, paint);
                            } else if (key.label.toString().equals("k") || key.label.toString().equals("K")) {
                                canvas.drawText(String.valueOf('('), drawPositionX, drawPositionY, paint);
                            } else if (key.label.toString().equals("l") || key.label.toString().equals("L")) {
                                canvas.drawText(String.valueOf(')'), drawPositionX, drawPositionY, paint);
                            } else if (key.label.toString().equals("z") || key.label.toString().equals("Z")) {
                                canvas.drawText(String.valueOf('*'), drawPositionX, drawPositionY, paint);
                            } else if (key.label.toString().equals("x") || key.label.toString().equals("X")) {
                                canvas.drawText(String.valueOf('"'), drawPositionX, drawPositionY, paint);
                            } else if (key.label.toString().equals("c") || key.label.toString().equals("C")) {
                                canvas.drawText(String.valueOf('\''), drawPositionX, drawPositionY, paint);
                            } else if (key.label.toString().equals("v") || key.label.toString().equals("V")) {
                                canvas.drawText(String.valueOf(':'), drawPositionX, drawPositionY, paint);
                            } else if (key.label.toString().equals("b") || key.label.toString().equals("B")) {
                                canvas.drawText(String.valueOf(';'), drawPositionX, drawPositionY, paint);
                            } else if (key.label.toString().equals("n") || key.label.toString().equals("N")) {
                                canvas.drawText(String.valueOf('!'), drawPositionX, drawPositionY, paint);
                            } else if (key.label.toString().equals("m") || key.label.toString().equals("M")) {
                                canvas.drawText(String.valueOf('?'), drawPositionX, drawPositionY, paint);
                            }
                        }

                    } else if (FlashKeyboard.activeKeyboard.equals("si_LK")) {
                        if (FlashKeyboard.sinhalaInputType.equals("sinhala_phonetics")) {
                            // These comparisons use single lower-case letters only, so a key whose
                            // raw label is upper case gets no hint here.
                            if (FlashKeyboard.isCaps) {
                                if (key.label.toString().equals("e"))
                                    canvas.drawText("\u0d93", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("r"))
                                    canvas.drawText("\u0d8d", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("t"))
                                    canvas.drawText("\u0da8", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("i"))
                                    canvas.drawText("\u0d8a", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("p"))
                                    canvas.drawText("\u0db5", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("a"))
                                    canvas.drawText("\u0d87", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("s"))
                                    canvas.drawText("\u0dc2", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("d"))
                                    canvas.drawText("\u0daa", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("g"))
                                    canvas.drawText("\u0d9d", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("h"))
                                    canvas.drawText("\u0d83", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("j"))
                                    canvas.drawText("\u0da3", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("l"))
                                    canvas.drawText("\u0dc5", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("x"))
                                    canvas.drawText("\u0d9e", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("b"))
                                    canvas.drawText("\u0db9", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("n"))
                                    canvas.drawText("\u0dab", drawPositionX, drawPositionY, paint);
                            } else {
                                // The unshifted phonetics table covers more keys than the shifted
                                // one. A key missing from the active table gets no hint.
                                if (key.label.toString().equals("q"))
                                    canvas.drawText("\u0daf", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("w"))
                                    canvas.drawText("\u0dc0", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("e"))
                                    canvas.drawText("\u0d91", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("r"))
                                    canvas.drawText("\u0dbb", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("t"))
                                    canvas.drawText("\u0da7", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("y"))
                                    canvas.drawText("\u0dba", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("u"))
                                    canvas.drawText("\u0d8b", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("i"))
                                    canvas.drawText("\u0d89", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("o"))
                                    canvas.drawText("\u0d94", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("p"))
                                    canvas.drawText("\u0db4", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("a"))
                                    canvas.drawText("\u0d85", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("s"))
                                    canvas.drawText("\u0dc3", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("d"))
                                    canvas.drawText("\u0da9", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("f"))
                                    canvas.drawText("\u0dc6", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("g"))
                                    canvas.drawText("\u0d9c", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("h"))
                                    canvas.drawText("\u0dc4", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("j"))
                                    canvas.drawText("\u0da2", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("k"))
                                    canvas.drawText("\u0d9a", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("l"))
                                    canvas.drawText("\u0dbd", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("x"))
                                    canvas.drawText("\u0d82", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("c"))
                                    canvas.drawText("\u0d9a", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("v"))
                                    canvas.drawText("\u0dc0", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("b"))
                                    canvas.drawText("\u0db6", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("n"))
                                    canvas.drawText("\u0db1", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("m"))
                                    canvas.drawText("\u0db8", drawPositionX, drawPositionY, paint);
                            }
                        } else if (FlashKeyboard.sinhalaInputType.equals("sinhala_wijesekara")) {
                            // Wijesekara keys are matched against their own labels, and only a few
                            // of them carry hints. Any other sinhalaInputType value draws nothing.
                            if (FlashKeyboard.isCaps) {
                                if (key.label.toString().equals(","))
                                    canvas.drawText("\u0df4", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("\u0dc5"))
                                    canvas.drawText("\u0d8f", drawPositionX, drawPositionY, paint);
                            } else {
                                if (key.label.toString().equals(","))
                                    canvas.drawText("\u0df4", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("ු"))
                                    canvas.drawText("\u0dca\u200d\u0dbb", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("හ"))
                                    canvas.drawText("\u0da5", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("ද"))
                                    canvas.drawText("\u0db3", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("්"))
                                    canvas.drawText("\u0dca\u200d", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("ක"))
                                    canvas.drawText("\u0da4", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("ං"))
                                    canvas.drawText("\u0d83", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("ජ"))
                                    canvas.drawText("\u0da6", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("ඩ"))
                                    canvas.drawText("\u0dac", drawPositionX, drawPositionY, paint);
                                else if (key.label.toString().equals("ග"))
                                    canvas.drawText("\u0d9f", drawPositionX, drawPositionY, paint);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Reads a field by name through reflection. The search starts at the object's runtime class
     * and moves up one superclass each time the lookup or the read throws, stopping before Object.
     * It returns null after logging when no class yields the field, and returns null without
     * logging for a null object or an empty name. For this view, the search moves past
     * FlashKeyboardView and returns the value from the first superclass that declares the field.
     */
    static public Object getFieldValue(Object obj, String fieldName) {
        if (obj == null || TextUtils.isEmpty(fieldName)) {
            return null;
        }
        Class clazz = obj.getClass();
        while (clazz != Object.class) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                // setAccessible allows a private field declared in a superclass to be read.
                field.setAccessible(true);
                return field.get(obj);
            } catch (Exception ex) {
                clazz = clazz.getSuperclass();
            }
        }
        Log.e("reflect", "get field " + fieldName + " not found in " + obj.getClass().getName());
        return null;
    }

    /**
     * Replaces any previous listener; passing null turns off the passing of gestures.
     */
    public void setOnKeyboardGestureHandleListener(OnKeyboardGestureHandleListener listener) {
        gestureHandleListener = listener;
    }

    /**
     * Must be called before any long press that starts a widget.
     */
    public void setKeyboardViewActionListener(OnKeyboardViewActionListener listener) {
        actionListener = listener;
    }

    /**
     * Lets the owner show a widget. The view supplies a newly created instance on every call.
     */
    public interface OnKeyboardViewActionListener {
        void startWidget(KeyboardWidget widget);
    }
}
