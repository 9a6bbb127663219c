/*
 * An Android input method that draws its own keyboard, gathers typed letters into a shared
 * composing buffer and shows that buffer in the editor as composing text, converted to Sinhala
 * when the Sinhala layout is active. Key presses arrive through onKey, which sends separators,
 * delete, shift, done, symbol and language keys to their handlers and all other codes to
 * handleCharacter. A separator commits the buffer, and a space also saves the committed word and
 * the word pair to local databases. Suggestions are looked up on a worker pool and posted back to
 * the main thread, where the suggestion row takes the place of the top bar content. Top bar
 * buttons and widget callbacks swap the keyboard for a widget panel until it closes, and
 * onStartInputView rebuilds the view and resets the shared caps, language and buffer state for
 * each new field.
 */
package com.aldevik.keyboard.Keyboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.aldevik.keyboard.DatabaseManage.ClipboardDatabaseHelper;
import com.aldevik.keyboard.DatabaseManage.KeyboardDatabaseHelper;
import com.aldevik.keyboard.DatabaseManage.NextWordSqLiteHelper;
import com.aldevik.keyboard.DatabaseManage.ShortWordDatabaseHelper;
import com.aldevik.keyboard.DatabaseManage.SuggestionDatabaseHelper;
import com.aldevik.keyboard.EmojiProcess;
import com.aldevik.keyboard.Keyboard.widget.WidgetCalculator;
import com.aldevik.keyboard.Keyboard.widget.WidgetClipboard;
import com.aldevik.keyboard.Keyboard.widget.WidgetManager;
import com.aldevik.keyboard.Keyboard.widget.WidgetMedia;
import com.aldevik.keyboard.Keyboard.widget.WidgetStickers;
import com.aldevik.keyboard.Keyboard.widget.WidgetStylishFonts;
import com.aldevik.keyboard.Keyboard.widget.WidgetTextEditor;
import com.aldevik.keyboard.Keyboard.widget.WidgetVoiceTyping;
import com.aldevik.keyboard.MainActivity;
import com.aldevik.keyboard.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The service is its own listener for key actions, gestures, view actions and clipboard changes,
 * so every callback reads and writes the same fields below.
 */
public class FlashKeyboard extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener, FlashKeyboardView.OnKeyboardGestureHandleListener, FlashKeyboardView.OnKeyboardViewActionListener, ClipboardManager.OnPrimaryClipChangedListener {
    /**
     * Shift state: GetSelectedLanguage reads it to choose the Wijesekara caps layout, and
     * setKeyboard passes it to the view as the shifted flag. Being static, it is shared by every
     * instance in the process.
     */
    static boolean isCaps;
    /**
     * Letters typed since the last commit. SetComposingText shows them, commitText writes them out
     * and empties the buffer, and onUpdateSelection drops them when the cursor leaves the word.
     * Public and static, so other classes in the process can reach it.
     */
    public static StringBuilder composingText = new StringBuilder();

    /**
     * Chooses between the phonetic and Wijesekara paths in layout choice, conversion and
     * suggestion lookup; KeyboardSettings reloads it from preferences.
     */
    static String sinhalaInputType = "sinhala_phonetics";
    /**
     * Last selection reported by onUpdateSelection; onDoubleTap acts only when the two are equal,
     * that is, when nothing is selected.
     */
    public static int newSelectionStart, newSelectionEnd;
    /**
     * Set by GetSelectedLanguage to the language code of the layout it picked.
     */
    static String activeKeyboard;
    /**
     * Caps lock: set by CheckToggleCaps on a quick second shift press, and while it holds
     * UpdateShift leaves caps on after each letter.
     */
    static boolean isToggleCaps;
    /**
     * Read from the keyboard_height preference as a string, with "1" when unset.
     */
    static String keyboardHeightModifier;
    /**
     * Loaded from resources in create(); isWordSeparator tests each key code for membership in it.
     */
    String wordSeparators;
    FlashKeyboardView flashKeyboardView;
    KeyboardDatabaseHelper keyboardDatabaseHelper;
    NextWordSqLiteHelper nextWordSqLiteHelper;
    SharedPreferences sharedPreferences;
    SharedPreferences keyboardOption;
    SharedPreferences.Editor keyboardOptionEditor;
    /**
     * Worker pool for suggestion lookups, created in onCreate and shut down in onDestroy.
     */
    ExecutorService executorService;
    /**
     * Bound to the main looper so lookup results are applied to views on the UI thread.
     */
    Handler handler;
    /**
     * Both copied from preferences by KeyboardSettings; they gate space bar sliding and the
     * double-tap period.
     */
    boolean gestureSpaceBarCursorSliding, doubleSpacePeriod;
    SuggestionDatabaseHelper suggestionDatabaseHelper;
    /**
     * Path of the suggestion dictionary file; lookups and word saving run only when this file
     * exists.
     */
    File keyboardSuggestionDatabase;
    ShortWordDatabaseHelper shortWordDatabaseHelper;
    List<SuggestionWord> suggestionWordList;
    SuggestionWordAdapter suggestionWordAdapter;
    SinhalaAlphabetConverter sinhalaAlphabetConverter;
    RelativeLayout keyboardView;
    LinearLayout keyboardBarContent;
    RecyclerView wordPrediction, emojiRow;
    ImageView keyboardTheme;
    AppCompatImageButton getWidgetManagerBtn;
    AppCompatImageButton keyboardTopBarBtn1, keyboardTopBarBtn2, keyboardTopBarBtn3, keyboardTopBarBtn4, keyboardTopBarBtn5;
    /**
     * Index 0 and 1 are the language buttons and index 8 the Unicode converter toggle.
     * KeyboardShortCutChanged decides which slots are visible and SetKeyboardButtonActivate
     * highlights one by index, so the array must stay nine long.
     */
    AppCompatImageButton[] keyboardActionButtons = new AppCompatImageButton[9];
    FrameLayout keyboardTopBar, widgetView;
    View keyboardTopBarView;
    private boolean isSymbol = false;
    private int keyboardHeight = 0;
    /**
     * When on, Sinhala output goes through SinhalaUnicodeConverter after alphabet conversion, both
     * while composing and on commit; it is cleared for each new field and on every language
     * switch.
     */
    private boolean isEnableSinhalaUnicodeConverter = false;
    /**
     * Turned off for number fields in onStartInputView; updateSuggestions and AddWord do nothing
     * while it is false.
     */
    private boolean isPrediction = true;
    /**
     * Number mode: handleCharacter commits each key at once and UpdateShift leaves caps alone.
     */
    private boolean isNumber = false;
    /**
     * pressKeyPrimaryCode is the last code seen by onPress; gestures and double tap act only when
     * it is 32, the space key. newSelStart is the cursor base used for space bar sliding.
     */
    int pressKeyPrimaryCode = 0, newSelStart = 0;
    /**
     * Adds the phonetic Sinhala form of English typing as the first dictionary suggestion.
     */
    boolean sinhalaInEnglish = false;
    /**
     * Either "en_US" or "si_LK"; HandleLanguageSwitch stores it in keyboard_option and
     * KeyboardSettings restores it.
     */
    String switchLanguage = "en_US";
    /**
     * previousWord and lastText form the word pair for next-word data: SaveNextWord stores
     * (previousWord, lastText) and then moves lastText into previousWord.
     */
    String previousWord = null;
    String lastText = null;
    /**
     * Time of the previous shift press; CheckToggleCaps sets it to 0 after a double press so a
     * third quick press starts a new pair.
     */
    private long lastShiftClickTime;
    InputConnection inputConnection;
    ClipboardDatabaseHelper clipboardDatabaseHelper;
    ClipboardManager clipboardManager;
    List<EmojiProcess.Emoji> emojiRowEmojiList;
    EmojiRowAdapter emojiRowAdapter;

    // Keyboards
    CustomKeyboard qwerty, qwertyWithNumber;
    CustomKeyboard sinhalaWijesekara, sinhalaWijesekaraWithNumber;
    CustomKeyboard sinhalaWijesekaraCaps, sinhalaWijesekaraCapsWithNumber;
    CustomKeyboard numberKeyboard, symbolKeyboard, symbolKeyboardCaps;
    /**
     * Layout last chosen by GetSelectedLanguage, or numberKeyboard for number fields;
     * onStartInputView and onGestureDetect hand it to the view.
     */
    CustomKeyboard currentKeyboard;
    /**
     * Swipe events are counted and the cursor moves one place every gestureSpeed events, so a
     * higher value slides more slowly.
     */
    int swipeCount = 0, gestureSpeed = 5;

    /**
     * Sets up what lives as long as the service: two preference stores, a three-thread pool, a
     * main-thread handler and clipboard listening. Views, layouts and databases are built later,
     * in onCreateInputView.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // keyboard_option holds the saved language, theme, clipboard switch and stylish font
        // choice; one editor is kept for the language writes.
        keyboardOption = getSharedPreferences("keyboard_option", MODE_PRIVATE);
        keyboardOptionEditor = keyboardOption.edit();
        executorService = Executors.newFixedThreadPool(3);
        handler = new Handler(Looper.getMainLooper());
        clipboardDatabaseHelper = new ClipboardDatabaseHelper(getApplicationContext());
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // While registered, every copy made on the device reaches onPrimaryClipChanged and may be
        // stored in the history.
        clipboardManager.addPrimaryClipChangedListener(this);
    }

    @Override
    public void onDestroy() {
        // Copies made after the service is gone no longer reach the history, and the lookup
        // threads end.
        clipboardManager.removePrimaryClipChangedListener(this);
        executorService.shutdown();
        super.onDestroy();
    }

    /**
     * Stores copied text in the clipboard history with the current time, unless the clipboard
     * option in keyboard_option is off. Only the first item of the clip is read; items whose
     * getText is null are skipped, and text containing an apostrophe is not stored.
     */
    @Override
    public void onPrimaryClipChanged() {
        if (clipboardManager.hasPrimaryClip() && keyboardOption.getBoolean("clipboard", true)) {
            ClipData primaryClipData = clipboardManager.getPrimaryClip();
            if (primaryClipData != null && primaryClipData.getItemCount() > 0) {
                if (clipboardManager.getPrimaryClip().getItemAt(0).getText() != null) {
                    String text = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
                    if (!text.contains("'")) {
                        clipboardDatabaseHelper.addClip(text, 0, System.currentTimeMillis());
                    }
                }
            }
        }

    }

    /**
     * Builds the database helpers, the alphabet converter, the separator string and the dictionary
     * path. onCreateInputView calls it first, since every later step of view building reads these
     * fields.
     */
    void create() {
        keyboardDatabaseHelper = new KeyboardDatabaseHelper(getApplicationContext());
        nextWordSqLiteHelper = new NextWordSqLiteHelper(getApplicationContext());
        suggestionDatabaseHelper = new SuggestionDatabaseHelper(getApplicationContext());
        shortWordDatabaseHelper = new ShortWordDatabaseHelper(getApplicationContext());
        wordSeparators = getResources().getString(R.string.word_separators);
        sinhalaAlphabetConverter = new SinhalaAlphabetConverter();
        keyboardSuggestionDatabase = getApplicationContext().getDatabasePath("KeyboardSuggestions.db");
    }

    /**
     * Builds every layout from its XML resource. GetSelectedLanguage, HandleShift and OpenSymbol
     * then only switch among these instances, so a new layout must be created here to be
     * reachable.
     */
    void InitializeInterface() {
        // Keyboard
        qwerty = new CustomKeyboard(this, R.xml.qwerty);
        qwertyWithNumber = new CustomKeyboard(this, R.xml.qwerty_with_number);

        sinhalaWijesekara = new CustomKeyboard(this, R.xml.sinhala_wijesekara);
        sinhalaWijesekaraWithNumber = new CustomKeyboard(this, R.xml.sinhala_wijesekara_with_number);

        sinhalaWijesekaraCaps = new CustomKeyboard(this, R.xml.sinhala_wijesekara_caps);
        sinhalaWijesekaraCapsWithNumber = new CustomKeyboard(this, R.xml.sinhala_wijesekara_caps_with_number);

        numberKeyboard = new CustomKeyboard(this, R.xml.numbers);
        symbolKeyboard = new CustomKeyboard(this, R.xml.symbol);
        symbolKeyboardCaps = new CustomKeyboard(this, R.xml.symbol_caps);
    }

    /**
     * Builds the whole input view: databases, layouts, the keyboard view with this service as its
     * three listeners, the top bar with its suggestion and emoji rows, and the button handlers,
     * then applies settings. onStartInputView calls it again for every field, so each field gets
     * new views, adapters and lists.
     */
    @Override
    public View onCreateInputView() {
        create();
        keyboardHeightModifier = sharedPreferences.getString("keyboard_height", "1");
        // Initialize interface
        InitializeInterface();

        // All Layouts
        keyboardView = (RelativeLayout) getLayoutInflater().inflate(R.layout.keyboard_view, null);
        keyboardTopBar = keyboardView.findViewById(R.id.keyboardViewTopBar);
        keyboardTheme = keyboardView.findViewById(R.id.keyboardTheme);
        flashKeyboardView = keyboardView.findViewById(R.id.flashKeyboardView);
        widgetView = keyboardView.findViewById(R.id.widgetView);

        // The service handles key actions, gestures and view requests such as startWidget for this
        // view.
        flashKeyboardView.setOnKeyboardActionListener(this);
        flashKeyboardView.setOnKeyboardGestureHandleListener(this);
        flashKeyboardView.setKeyboardViewActionListener(this);

        // Keyboard Top Bar View
        keyboardTopBarView = getLayoutInflater().inflate(R.layout.keyboard_top_bar, null);
        // The top bar is inflated on its own and placed in a frame, so loadWidget and closeWidget
        // can hide and show it as one unit.
        keyboardTopBar.addView(keyboardTopBarView);

        keyboardBarContent = keyboardTopBarView.findViewById(R.id.keyboardBarContent);
        wordPrediction = keyboardTopBarView.findViewById(R.id.wordPrediction);
        emojiRow = keyboardTopBarView.findViewById(R.id.emojiRow);

        // Word Prediction Row
        wordPrediction.setHasFixedSize(true);
        wordPrediction.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        suggestionWordList = new ArrayList<>();
        suggestionWordAdapter = new SuggestionWordAdapter(this, suggestionWordList);
        wordPrediction.setAdapter(suggestionWordAdapter);
        // The suggestion row stays hidden until suggestionShow has words; then it takes the place
        // of keyboardBarContent.
        wordPrediction.setVisibility(View.GONE);

        // Emoji Row
        emojiRow.setHasFixedSize(true);
        emojiRow.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        emojiRowEmojiList = new ArrayList<>();
        // The adapter gets the input connection and editor info current when the view is built.
        emojiRowAdapter = new EmojiRowAdapter(getApplicationContext(), emojiRowEmojiList, getCurrentInputConnection(), getCurrentInputEditorInfo());
        // Lets the emoji row flush the composing buffer through commitText, so pending letters are
        // written out with the same conversion as typed words.
        emojiRowAdapter.setOnActionListener(new EmojiRowAdapter.OnActionListener() {
            @Override
            public void onCommitText() {
                commitText();
            }
        });
        emojiRow.setAdapter(emojiRowAdapter);
        // loadEmojiRow queries keyboardDatabaseHelper, so it must run after create().
        loadEmojiRow();

        // Top bar buttons
        keyboardActionButtons[0] = keyboardTopBarView.findViewById(R.id.switchLanguageEnglishBtn);
        keyboardActionButtons[1] = keyboardTopBarView.findViewById(R.id.switchLanguageSinhalaBtn);
        keyboardActionButtons[2] = keyboardTopBarView.findViewById(R.id.switchLanguageSinhalaBtn);
        keyboardActionButtons[3] = keyboardTopBarView.findViewById(R.id.switchLanguageSinhalaBtn);
        keyboardActionButtons[4] = keyboardTopBarView.findViewById(R.id.switchLanguageSinhalaBtn);
        keyboardActionButtons[5] = keyboardTopBarView.findViewById(R.id.switchLanguageSinhalaBtn);
        keyboardActionButtons[6] = keyboardTopBarView.findViewById(R.id.switchLanguageSinhalaBtn);
        keyboardActionButtons[7] = keyboardTopBarView.findViewById(R.id.switchLanguageSinhalaBtn);
        keyboardActionButtons[8] = keyboardTopBarView.findViewById(R.id.sinhalaUnicodeConverter);
        getWidgetManagerBtn = keyboardTopBarView.findViewById(R.id.getWidgetManagerBtn);
        keyboardTopBarBtn1 = keyboardTopBarView.findViewById(R.id.keyboardTopBarBtn1);
        keyboardTopBarBtn2 = keyboardTopBarView.findViewById(R.id.keyboardTopBarBtn2);
        keyboardTopBarBtn3 = keyboardTopBarView.findViewById(R.id.keyboardTopBarBtn3);
        keyboardTopBarBtn4 = keyboardTopBarView.findViewById(R.id.keyboardTopBarBtn4);
        keyboardTopBarBtn5 = keyboardTopBarView.findViewById(R.id.keyboardTopBarBtn5);

        // Sets visibility and tint of the action buttons before their listeners are attached.
        KeyboardShortCutChanged();

        // Both language buttons toggle between the two languages instead of choosing one, so
        // tapping the active language also switches it.
        keyboardActionButtons[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HandleLanguageSwitch();
            }
        });
        keyboardActionButtons[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HandleLanguageSwitch();
            }
        });
        getWidgetManagerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadWidget(new WidgetManager());
            }
        });
        // Flips the converter flag and marks the button red while it is on; text composed later,
        // and the next commit, use the new setting.
        keyboardActionButtons[8].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isEnableSinhalaUnicodeConverter = !isEnableSinhalaUnicodeConverter;
                if (isEnableSinhalaUnicodeConverter) {
                    keyboardActionButtons[8].setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
                } else {
                    keyboardActionButtons[8].setBackgroundColor(getResources().getColor(android.R.color.transparent));
                }
            }
        });

        // KeyboardSettings runs last because GetSelectedLanguage needs the layouts and
        // SetKeyboardButtonActivate needs the action buttons already in place.
        keyboardTopBarMenuLoad();

        KeyboardSettings();

        return keyboardView;
    }

    /**
     * Reads which action each of the five top bar slots holds, defaulting to emoji, sticker,
     * stylish font, clipboard and text editor, and gives each slot the icon and click action for
     * that key. It runs again when a widget closes, so a slot choice changed in the meantime shows
     * then.
     */
    void keyboardTopBarMenuLoad() {
        SharedPreferences keyboardTopBarMenu = getSharedPreferences("keyboard_top_bar_menu", MODE_PRIVATE);
        String btn1 = keyboardTopBarMenu.getString("btn_1", "top_bar_btn_emoji");
        String btn2 = keyboardTopBarMenu.getString("btn_2", "top_bar_btn_sticker");
        String btn3 = keyboardTopBarMenu.getString("btn_3", "top_bar_btn_stylish_font");
        String btn4 = keyboardTopBarMenu.getString("btn_4", "top_bar_btn_clipboard");
        String btn5 = keyboardTopBarMenu.getString("btn_5", "top_bar_btn_text_editor");

        keyboardTopBarBtn1.setImageResource(getKeyboardTopBarMenuIcon(btn1));
        keyboardTopBarBtn2.setImageResource(getKeyboardTopBarMenuIcon(btn2));
        keyboardTopBarBtn3.setImageResource(getKeyboardTopBarMenuIcon(btn3));
        keyboardTopBarBtn4.setImageResource(getKeyboardTopBarMenuIcon(btn4));
        keyboardTopBarBtn5.setImageResource(getKeyboardTopBarMenuIcon(btn5));

        // Each listener keeps the key read at load time; a new preference value takes effect only
        // after the next reload.
        keyboardTopBarBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardTopBarMenuAction(btn1);
            }
        });
        keyboardTopBarBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardTopBarMenuAction(btn2);
            }
        });
        keyboardTopBarBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardTopBarMenuAction(btn3);
            }
        });
        keyboardTopBarBtn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardTopBarMenuAction(btn4);
            }
        });
        keyboardTopBarBtn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardTopBarMenuAction(btn5);
            }
        });
    }

    /**
     * Maps a slot key to its drawable. An unknown key leaves the value at -1, which is returned as
     * is.
     */
    int getKeyboardTopBarMenuIcon(String btn) {
        int drawable = -1;

        switch (btn) {
            case "top_bar_btn_emoji":
                drawable = R.drawable.ic_face_emoji;
                break;
            case "top_bar_btn_text_editor":
                drawable = R.drawable.ic_text_editor;
                break;
            case "top_bar_btn_stylish_font":
                drawable = R.drawable.ic_stylish_font_disable;
                break;
            case "top_bar_btn_sticker":
                drawable = R.drawable.ic_sticker;
                break;
            case "top_bar_btn_signature":
                drawable = R.drawable.ic_signature;
                break;
            case "top_bar_btn_clipboard":
                drawable = R.drawable.ic_clipboard;
                break;
            case "top_bar_btn_settings":
                drawable = R.drawable.ic_settings;
                break;
            case "top_bar_btn_calculator":
                drawable = R.drawable.ic_calculator;
                break;
            case "top_bar_btn_voice_typing":
                drawable = R.drawable.ic_mic_white;
                break;
        }

        return drawable;
    }

    /**
     * Most keys open a widget panel; signature inserts text, settings opens the app, and an
     * unknown key does nothing. The voice typing widget is given the current language code.
     */
    void keyboardTopBarMenuAction(String action) {
        if (action.equals("top_bar_btn_emoji")) {
            loadWidget(new WidgetMedia());
        } else if (action.equals("top_bar_btn_sticker")) {
            loadWidget(new WidgetStickers());
        } else if (action.equals("top_bar_btn_stylish_font")) {
            loadWidget(new WidgetStylishFonts());
        } else if (action.equals("top_bar_btn_clipboard")) {
            loadWidget(new WidgetClipboard());
        } else if (action.equals("top_bar_btn_text_editor")) {
            loadWidget(new WidgetTextEditor());
        } else if (action.equals("top_bar_btn_signature")) {
            signatureAction();
        } else if (action.equals("top_bar_btn_settings")) {
            openApp();
        } else if (action.equals("top_bar_btn_calculator")) {
            loadWidget(new WidgetCalculator());
        } else if (action.equals("top_bar_btn_voice_typing")) {
            loadWidget(new WidgetVoiceTyping(switchLanguage));
        }
    }

    /**
     * Commits the composing word first, because commitText on the connection replaces any
     * composing text and would otherwise overwrite the word. It then inserts the signature_text
     * preference, or the default string resource when unset.
     */
    void signatureAction() {
        if (composingText.length() > 0) {
            commitText();
        }

        if (getCurrentInputConnection() != null) {

            getCurrentInputConnection().commitText(sharedPreferences.getString("signature_text", getString(R.string.signature_text_default_value)), 1);

        }
    }

    /**
     * The activity is started from a service context, which has no task of its own, so NEW_TASK is
     * required.
     */
    void openApp() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);

    }

    /**
     * Resets state for the new field, rebuilds the view and picks the layout: number fields get
     * numberKeyboard with the action buttons and emoji row hidden, other fields keep the language
     * layout chosen by KeyboardSettings. State is cleared before KeyboardSettings so
     * GetSelectedLanguage sees caps off, and AutoCapitalize runs before the final setKeyboard so
     * its caps choice reaches the view.
     */
    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // The old view, if any, is closed before a new one replaces it.
        if (flashKeyboardView != null) flashKeyboardView.closing();

        isCaps = false;
        setInputView(onCreateInputView());
        isToggleCaps = false;
        isSymbol = false;
        isEnableSinhalaUnicodeConverter = false;
        composingText.setLength(0);
        previousWord = null;
        lastText = null;

        KeyboardSettings();

        // Masking keeps only the class bits: a decimal number field, TYPE_CLASS_NUMBER with
        // TYPE_NUMBER_FLAG_DECIMAL, masks to TYPE_CLASS_NUMBER and takes this branch.
        switch (info.inputType & InputType.TYPE_MASK_CLASS) {
            case InputType.TYPE_CLASS_NUMBER:
                isPrediction = false;
                isNumber = true;
                for (int i = 0; keyboardActionButtons.length > i; i++) {
                    keyboardActionButtons[i].setVisibility(View.GONE);
                }
                emojiRow.setVisibility(View.GONE);
                currentKeyboard = numberKeyboard;
        }

        // This switch also covers every other class, turning prediction back on and number mode
        // off after a number field.
        switch (info.inputType & InputType.TYPE_MASK_CLASS) {
            case InputType.TYPE_CLASS_NUMBER:
                isPrediction = false;
                isNumber = true;
                break;
            default:
                isPrediction = true;
                isNumber = false;
        }

        // Hands the field's imeOptions to the chosen layout and calls its SpaceKey before the
        // layout is shown.
        if (currentKeyboard != null) {
            currentKeyboard.setImeOptions(getResources(), info.imeOptions);
            currentKeyboard.SpaceKey();
        }
        AutoCapitalize();
        setKeyboard(currentKeyboard);
    }

    /**
     * Pending letters are dropped without being committed, so they cannot carry over into the next
     * field.
     */
    @Override
    public void onFinishInput() {
        super.onFinishInput();
        composingText.setLength(0);
        if (flashKeyboardView != null) flashKeyboardView.closing();
    }

    /**
     * Fills the emoji row from one of three queries chosen by emotion_row_type: recent, favourite
     * or most used. The list is replaced only when the query returns rows, so an empty result
     * leaves it as it was; with the row switched off it is hidden.
     */
    void loadEmojiRow() {
        if (sharedPreferences.getBoolean("emotion_row", true)) {
            String emojiRowType = sharedPreferences.getString("emotion_row_type", "resent_emotion_row");
            emojiRow.setVisibility(View.VISIBLE);
            if (emojiRowType.equals("resent_emotion_row")) {
                // try-with-resources closes the cursor and skips closing when the helper returns
                // null.
                try (Cursor cursor = keyboardDatabaseHelper.getRecentEmojiForEmojiRow()) {
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            emojiRowEmojiList.clear();
                            while (cursor.moveToNext()) {
                                // Column 0 holds the emoji text; the two tags record which query
                                // it came from.
                                emojiRowEmojiList.add(new EmojiProcess.Emoji("recent", "recent", cursor.getString(0)));
                            }
                            emojiRowAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else if (emojiRowType.equals("favourite_emotion_row")) {
                try (Cursor cursor = keyboardDatabaseHelper.getFavouriteEmojiForEmojiRow()) {
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            emojiRowEmojiList.clear();
                            while (cursor.moveToNext()) {
                                emojiRowEmojiList.add(new EmojiProcess.Emoji("favourite", "favourite", cursor.getString(0)));
                            }
                            emojiRowAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else if (emojiRowType.equals("usage_emotion_row")) {
                try (Cursor cursor = keyboardDatabaseHelper.getMostUsingEmojiForEmojiRow()) {
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            emojiRowEmojiList.clear();
                            while (cursor.moveToNext()) {
                                emojiRowEmojiList.add(new EmojiProcess.Emoji("most-usage", "most-usage", cursor.getString(0)));
                            }
                            emojiRowAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        } else {
            emojiRow.setVisibility(View.GONE);
        }
    }

    /**
     * Gives a widget the current connection, editor info, language and the height of the whole
     * input view, builds its view into widgetView, and hides the top bar and keys so the widget
     * takes their place. Its listener sends requests back into the service: close restores the
     * keyboard and reloads the slots, backspace and keys go through the normal handlers, and a
     * widget can open another widget in its place.
     */
    void loadWidget(KeyboardWidget widget) {
        // Any widget already showing is removed, so only one panel is present at a time.
        widgetView.removeAllViews();
        widget.setContext(getApplicationContext());
        widget.setInputConnection(getCurrentInputConnection());
        widget.setEditorInfo(getCurrentInputEditorInfo());
        widget.setHeight(keyboardView.getHeight());
        widget.setCurrentLanguage(switchLanguage);
        widget.performCreateView(getLayoutInflater(), null);
        widgetView.addView(widget.getView());
        widget.setOnActionListener(new KeyboardWidget.OnActionListener() {
            @Override
            public void onClose() {
                closeWidget();
                keyboardTopBarMenuLoad();
            }

            @Override
            public void onBackSpace() {
                handleBackspace();
            }

            @Override
            public void onCommitText() {
                commitText();
            }

            @Override
            public void onLoadWidget(KeyboardWidget widget) {
                loadWidget(widget);
            }

            @Override
            public void sendKey(int primaryCode, int[] keyCodes) {
                onKey(primaryCode, keyCodes);
            }
        });
        keyboardTopBar.setVisibility(View.GONE);
        flashKeyboardView.setVisibility(View.GONE);
        widgetView.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses loadWidget: the panel is emptied and hidden and the top bar and keys shown again.
     */
    void closeWidget() {
        widgetView.removeAllViews();
        widgetView.setVisibility(View.GONE);
        keyboardTopBar.setVisibility(View.VISIBLE);
        flashKeyboardView.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the background of all nine slots, then highlights the one at position, which must be
     * 0 to 8.
     */
    void SetKeyboardButtonActivate(int position) {
        for (int i = 0; keyboardActionButtons.length > i; i++) {
            keyboardActionButtons[i].setBackgroundResource(android.R.color.transparent);
        }
        keyboardActionButtons[position].setBackgroundResource(R.drawable.keyboard_btn_focus);
    }

    /**
     * Picks the layout for switchLanguage and the number_row preference and highlights the
     * matching language button. English and phonetic Sinhala both use the qwerty layouts;
     * Wijesekara has its own and uses the caps variant while isCaps is set. For example si_LK with
     * Wijesekara, isCaps true and the number row on gives sinhalaWijesekaraCapsWithNumber. Any
     * other language value leaves currentKeyboard as it was.
     */
    private CustomKeyboard GetSelectedLanguage() {
        boolean numberRow = sharedPreferences.getBoolean("number_row", false);
        if (switchLanguage.equals("en_US")) {
            activeKeyboard = "en_US";
            currentKeyboard = qwerty;
            if (numberRow) {
                currentKeyboard = qwertyWithNumber;
            }
            SetKeyboardButtonActivate(0);
        } else if (switchLanguage.equals("si_LK")) {
            if (sinhalaInputType.equals("sinhala_phonetics")) {
                activeKeyboard = "si_LK";
                currentKeyboard = qwerty;
                if (numberRow) {
                    currentKeyboard = qwertyWithNumber;
                }
            } else if (sinhalaInputType.equals("sinhala_wijesekara")) {
                activeKeyboard = "si_LK";
                if (isCaps) {
                    currentKeyboard = sinhalaWijesekaraCaps;
                    if (numberRow) {
                        currentKeyboard = sinhalaWijesekaraCapsWithNumber;
                    }
                } else {
                    currentKeyboard = sinhalaWijesekara;
                    if (numberRow) {
                        currentKeyboard = sinhalaWijesekaraWithNumber;
                    }
                }
            }
            SetKeyboardButtonActivate(1);
        }
        // SpaceKey is called on the chosen layout each time it is selected.
        currentKeyboard.SpaceKey();
        return currentKeyboard;
    }

    /**
     * Also pushes isCaps as the view's shift state, so shifted typing and the keys agree; it does
     * nothing before the view exists.
     */
    private void setKeyboard(CustomKeyboard keyboard) {
        if (flashKeyboardView != null) {
            flashKeyboardView.setKeyboard(keyboard);
            flashKeyboardView.setShifted(isCaps);
        }
    }

    @Override
    public boolean onShowInputRequested(int flags, boolean configChange) {
        return super.onShowInputRequested(flags, configChange);
    }

    /**
     * Remembers the code for the gesture and double-tap handlers and vibrates if enabled. The key
     * preview is shown only for character keys and only when popup_key_press is on; shift, delete,
     * mode change, the language key, done and space never show one.
     */
    @Override
    public void onPress(int primaryCode) {
        pressKeyPrimaryCode = primaryCode;
        VibrateKeyPress();
        // -8 is the language switch key
        if (primaryCode != Keyboard.KEYCODE_SHIFT && primaryCode != Keyboard.KEYCODE_DELETE && primaryCode != Keyboard.KEYCODE_MODE_CHANGE && primaryCode != -8 && primaryCode != Keyboard.KEYCODE_DONE && primaryCode != 32) {
            if (sharedPreferences.getBoolean("popup_key_press", true)) {
                flashKeyboardView.setPreviewEnabled(true);
            } else {
                flashKeyboardView.setPreviewEnabled(false);
            }
        } else {
            flashKeyboardView.setPreviewEnabled(false);
        }
    }

    /**
     * Records the new selection for cursor sliding and double tap, and abandons the composing word
     * when the cursor leaves its end. Example: "hel" composes over 10 to 13 and the user taps at
     * 5; 5 differs from candidatesEnd 13, so the buffer is cleared and finishComposingText leaves
     * "hel" in the editor as plain text.
     */
    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        // The instance field is named like the parameter, so this. is needed to assign it.
        this.newSelStart = newSelStart;
        newSelectionStart = newSelStart;
        newSelectionEnd = newSelEnd;
        if (composingText.length() > 0) {
            if ((newSelStart != candidatesEnd) || (newSelEnd != candidatesEnd)) {
                composingText.setLength(0);
                resetSuggestionWordView();
                if (getCurrentInputConnection() != null) {
                    getCurrentInputConnection().finishComposingText();
                }
            }
        }

    }

    /**
     * Back first lets the view handle it on the first press, and delete goes through onKey while a
     * word is composing, so the buffer shrinks along with the editor. Any other key returns false
     * and is left to the editor.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0 && flashKeyboardView != null) {
                    if (flashKeyboardView.handleBack()) {
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_DEL:
                if (composingText.length() > 0) {
                    onKey(Keyboard.KEYCODE_DELETE, null);
                    return true;
                }
                break;
            default:
                return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Central dispatcher for the keyboard view and for widgets through sendKey. Separators commit
     * the buffer first so the separator lands after the word. On space, AddWord reads the text
     * before the cursor, so it runs after the commit and before the space is sent: with "good day"
     * composed, the editor holds "good day", getLastWord returns "day", and then the space
     * follows.
     */
    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        if (isWordSeparator(primaryCode)) {
            if (composingText.length() > 0) {
                commitText();
            }
            if (primaryCode == 32) {
                resetSuggestionWordView();
                AddWord();
                SaveNextWord();
            }
            sendKey(primaryCode);
            // Turns off one-shot caps after a separator.
            UpdateShift();

        } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
            handleBackspace();

        } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            HandleShift();

        } else if (primaryCode == Keyboard.KEYCODE_DONE) {
            // Go and search trigger the editor's action; every other action, including done and
            // next, sends an enter key event.
            EditorInfo editorInfo = getCurrentInputEditorInfo();
            int action = editorInfo.imeOptions & EditorInfo.IME_MASK_ACTION;
            switch (action) {
                case EditorInfo.IME_ACTION_GO:
                case EditorInfo.IME_ACTION_SEARCH:
                    sendDefaultEditorAction(true);
                    break;
                default:
                    keyDownUp(KeyEvent.KEYCODE_ENTER);
                    break;
            }
            resetSuggestionWordView();

        } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
            OpenSymbol();

        } else if (primaryCode == -8) {
            // language switch key
            HandleLanguageSwitch();

        } else {
            handleCharacter(primaryCode, keyCodes);

        }
    }

    /**
     * Runs only while prediction applies and the word_prediction option is on. An empty buffer or
     * one containing an apostrophe clears the row instead of starting a lookup.
     */
    void updateSuggestions() {
        if (isPrediction && sharedPreferences.getBoolean("word_prediction", true)) {
            if (composingText.length() > 0) {
                if (!(composingText.toString().contains("'"))) {
                    setSuggestion();
                } else {
                    resetSuggestionWordView();
                }
            } else {
                resetSuggestionWordView();
            }
        }
    }

    /**
     * At the start of a gesture that began on the space bar the swipe counter restarts from zero
     * and the current layout is set again.
     */
    @Override
    public void onGestureDetect() {
        if (gestureSpaceBarCursorSliding && pressKeyPrimaryCode == 32) {
            swipeCount = 0;
            setKeyboard(currentKeyboard);
        }
    }

    @Override
    public void onGestureClose() {
        // Resetting here means the next slide counts from zero.
        swipeCount = 0;
    }

    @Override
    public void swipeUp() {

    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    /**
     * Moves the cursor one place left every gestureSpeed swipe events while the gesture started on
     * space. With gestureSpeed 5, events one to four only count, since 1/5 to 4/5 are 0 in integer
     * division, and the fifth moves the cursor and resets the count. The target comes from
     * newSelStart, which onUpdateSelection updates after each move.
     */
    @Override
    public void gestureSwipeLeft() {
        if (gestureSpaceBarCursorSliding && pressKeyPrimaryCode == 32) {
            swipeCount++;
            if (swipeCount / gestureSpeed == 1) {
                swipeCount = 0;
                if (getCurrentInputConnection() != null) {
                    getCurrentInputConnection().setSelection((newSelStart - 1), (newSelStart - 1));
                }
            }
        }
    }

    /**
     * Same counting as gestureSwipeLeft, moving one place right.
     */
    @Override
    public void gestureSwipeRight() {
        if (gestureSpaceBarCursorSliding && pressKeyPrimaryCode == 32) {
            swipeCount++;
            if (swipeCount / gestureSpeed == 1) {
                swipeCount = 0;
                if (getCurrentInputConnection() != null) {
                    getCurrentInputConnection().setSelection((newSelStart + 1), (newSelStart + 1));
                }
            }
        }
    }

    @Override
    public void onRelease(int primaryCode) {

    }

    /**
     * Turns a double-tapped space into a period when the option is on, the last key was space and
     * nothing is selected: the character before the cursor is deleted and "." committed in its
     * place. It does nothing when the first of the last two characters is a period, or when the
     * text before the cursor is one or two spaces. Example: "hi " gives "i " before the cursor, so
     * the trailing space becomes "." and the text reads "hi.".
     */
    @Override
    public void onDoubleTap() {
        if (doubleSpacePeriod) {
            if (pressKeyPrimaryCode == 32 && getCurrentInputConnection() != null) {
                CharSequence lastTwoChar = getCurrentInputConnection().getTextBeforeCursor(2, 0);
                if ((lastTwoChar != null) && (newSelectionStart == newSelectionEnd)) {
                    boolean notPeriod = !(String.valueOf(lastTwoChar.charAt(0)).equals("."));
                    boolean notSingleSpace = !(String.valueOf(lastTwoChar).equals(" "));
                    boolean notDoubleSpace = !(String.valueOf(lastTwoChar).equals("  "));
                    if (notPeriod & notSingleSpace & notDoubleSpace) {
                        getCurrentInputConnection().deleteSurroundingText(1, 0);
                        getCurrentInputConnection().commitText(".", 1);
                    }
                }
            }
        }
    }

    /**
     * Lets the keyboard view open a widget through the same path as the top bar buttons.
     */
    @Override
    public void startWidget(KeyboardWidget widget) {
        loadWidget(widget);
    }

    /**
     * Builds suggestions on the executor for composingText as it is at the call. The words are
     * shown only if the buffer still holds that text when they arrive, so a lookup that finishes
     * after the word was committed or typed further shows nothing. Short-word matches come first,
     * then the optional Sinhala transliteration, then dictionary words.
     */
    void setSuggestion() {
        // composingText keeps changing on the main thread, so the worker and the final check both
        // use this copy.
        final String typedText = composingText.toString();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                List<SuggestionWord> suggestionWords = new ArrayList<>();
                String text = typedText;
                if (text.length() > 0) {
                    // Sinhala typing is converted with the same converter that commitText uses, so
                    // lookups match the text that would be committed.
                    if (switchLanguage.equals("si_LK")) {
                        if (sinhalaInputType.equals("sinhala_phonetics")) {
                            text = sinhalaAlphabetConverter.ConvertPhonetics(text);
                        } else if (sinhalaInputType.equals("sinhala_wijesekara")) {
                            text = sinhalaAlphabetConverter.ConvertWijesekara(text);
                        }
                    }

                    Cursor cursor = null;
                    try {
                        // The short-word table is searched by the typed key; column 0 of each row
                        // is the word to suggest.
                        cursor = shortWordDatabaseHelper.getWordUsingKey(text);
                        if (cursor != null) {
                            if (cursor.getCount() > 0) {
                                while (cursor.moveToNext()) {
                                    suggestionWords.add(new SuggestionWord("short_word", cursor.getString(0)));
                                }
                            }
                        }
                    } finally {
                        if (cursor != null) cursor.close();
                    }

                    // Without the dictionary file, the row is cleared on the main thread.
                    if (keyboardSuggestionDatabase.exists()) {

                        char firstCharValue;

                        if (switchLanguage.equals("en_US")) {
                            if (sinhalaInEnglish) {
                                String sinhalaTransContent = sinhalaAlphabetConverter.ConvertPhonetics(text);
                                suggestionWords.add(new SuggestionWord("suggestion", sinhalaTransContent));
                            }
                            // English picks the table by the lowercased first character, Sinhala
                            // by the converted first character as is; "Hello" gives 'h', code 104,
                            // so the table is suggestionsTable_104.
                            firstCharValue = text.toLowerCase().charAt(0);
                        } else {
                            firstCharValue = text.charAt(0);
                        }

                        String tableName = "suggestionsTable_" + ((int) firstCharValue);

                        // If the table is missing nothing is posted, and the row keeps what it
                        // last showed.
                        if (suggestionDatabaseHelper.isTable(tableName)) {
                            try (Cursor wordCursor = suggestionDatabaseHelper.searchWord(text.trim().toLowerCase(), tableName)) {
                                while (wordCursor.moveToNext()) {
                                    // Matches the case of the typed text: "Ap" gives "Apple", "AP"
                                    // gives "APPLE", "ap" gives "apple", and a single "A" gives
                                    // "Apple".
                                    if (text.length() > 1) {
                                        if (Character.isUpperCase(text.charAt(0)) & Character.isLowerCase(text.charAt(1))) {
                                            suggestionWords.add(new SuggestionWord("suggestion", wordCursor.getString(0).substring(0, 1).toUpperCase() + wordCursor.getString(0).substring(1).toLowerCase()));
                                        } else if (Character.isUpperCase(text.charAt(0)) & Character.isUpperCase(text.charAt(1))) {
                                            suggestionWords.add(new SuggestionWord("suggestion", wordCursor.getString(0).toUpperCase()));
                                        } else {
                                            suggestionWords.add(new SuggestionWord("suggestion", wordCursor.getString(0).toLowerCase()));
                                        }
                                    } else {
                                        if (Character.isUpperCase(text.charAt(0))) {
                                            suggestionWords.add(new SuggestionWord("suggestion", wordCursor.getString(0).substring(0, 1).toUpperCase() + wordCursor.getString(0).substring(1).toLowerCase()));
                                        } else {
                                            suggestionWords.add(new SuggestionWord("suggestion", wordCursor.getString(0).toLowerCase()));
                                        }
                                    }
                                }
                            }
                            // The result is shown on the main thread only if the buffer still
                            // equals the snapshot, so a lookup for an older prefix is dropped.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (typedText.equals(composingText.toString())) {
                                        suggestionShow(suggestionWords);
                                    }
                                }
                            });
                        }
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                resetSuggestionWordView();
                            }
                        });
                    }

                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            resetSuggestionWordView();
                        }
                    });
                }
            }
        };
        executorService.submit(runnable);
    }

    /**
     * Replaces the row's words with the new ones and swaps the row in for keyboardBarContent. An
     * empty list resets the row only when the row is already empty, so earlier suggestions
     * otherwise stay on screen.
     */
    void suggestionShow(List<SuggestionWord> suggestionWords) {
        if (suggestionWords.size() > 0) {
            keyboardBarContent.setVisibility(View.GONE);
            wordPrediction.setVisibility(View.VISIBLE);
            int oldListSize = suggestionWordList.size();
            suggestionWordList.clear();
            suggestionWordList.addAll(suggestionWords);
            suggestionWordAdapter.notifyItemRangeRemoved(0, oldListSize);
            suggestionWordAdapter.notifyDataSetChanged();
        } else {
            if (suggestionWordList.size() <= 0) {
                resetSuggestionWordView();
            }
        }
    }

    /**
     * Reloads the gesture, double-space and Sinhala-in-English switches and the saved language,
     * selects and shows the layout, and loads the theme image when themes are enabled.
     */
    void KeyboardSettings() {
        gestureSpaceBarCursorSliding = sharedPreferences.getBoolean("gesture_space_bar_cursor_sliding", false);
        doubleSpacePeriod = sharedPreferences.getBoolean("double_space_period", false);
        sinhalaInEnglish = sharedPreferences.getBoolean("suggest_sinhala_in_english", false);
        switchLanguage = keyboardOption.getString("switched_language", "en_US");
        setKeyboard(GetSelectedLanguage());
        sinhalaInputType = sharedPreferences.getString("sinhala_input_method", getString(R.string.sinhala_input_method_default));

        if (keyboardOption.getBoolean("theme_enable", false)) {
            String fileName = keyboardOption.getString("theme_file", null);
            if (fileName != null) {
                // The theme image is loaded by Glide from the themes folder under the app's files
                // directory.
                Uri uri = Uri.fromFile(new File(this.getFilesDir() + "/themes", fileName));
                Glide.with(getApplicationContext()).load(uri).into(keyboardTheme);
            }
        }

    }

    /**
     * Text sent by a key that outputs several characters joins the buffer just like single
     * letters.
     */
    @Override
    public void onText(CharSequence text) {
        composingText.append(text);
        SetComposingText(composingText.toString());
        updateSuggestions();
    }

    private String getWordSeparators() {
        return wordSeparators;
    }

    /**
     * Casts the code to a char and checks the separator string for it; code 44 becomes "," and
     * counts only if the resource string contains a comma.
     */
    public boolean isWordSeparator(int code) {
        String separators = getWordSeparators();
        String value = String.valueOf((char) code);
        return separators.contains(value);
    }

    /**
     * Commits the pending word in the old language before switching, so it is converted the way it
     * was typed. Caps, caps lock and symbol mode are cleared, the new language is saved, and
     * English also runs AutoCapitalize before the layout is reselected.
     */
    private void HandleLanguageSwitch() {
        isEnableSinhalaUnicodeConverter = false;
        commitText();
        if (switchLanguage.equals("en_US")) {
            SetKeyboardButtonActivate(1);
            commitText();
            isToggleCaps = false;
            isCaps = false;
            isSymbol = false;
            switchLanguage = "si_LK";
            keyboardOptionEditor.putString("switched_language", "si_LK");
            keyboardOptionEditor.apply();
        } else if (switchLanguage.equals("si_LK")) {
            SetKeyboardButtonActivate(0);
            commitText();
            isCaps = false;
            isToggleCaps = false;
            isSymbol = false;
            switchLanguage = "en_US";
            AutoCapitalize();
            keyboardOptionEditor.putString("switched_language", switchLanguage);
            keyboardOptionEditor.apply();
        }
        setKeyboard(GetSelectedLanguage());
    }

    /**
     * Flips caps. In symbol mode it switches between the two symbol layouts directly; otherwise it
     * reselects the language layout, which picks the Wijesekara caps variant or passes the shift
     * state to the qwerty layouts. English also checks for a double press to lock caps.
     */
    private void HandleShift() {
        if (flashKeyboardView == null) return;
        isCaps = !isCaps;
        if (isSymbol) {
            if (isCaps) {
                flashKeyboardView.setKeyboard(symbolKeyboardCaps);
            } else {
                flashKeyboardView.setKeyboard(symbolKeyboard);
            }
        } else {
            if (switchLanguage.equals("en_US")) {
                setKeyboard(GetSelectedLanguage());
                CheckToggleCaps();
            } else if (switchLanguage.equals("si_LK")) {
                setKeyboard(GetSelectedLanguage());
            }
        }
        updateShiftIcon();
    }

    /**
     * A second shift press within 800 ms of the previous one turns on caps lock and forces caps
     * on, since HandleShift had just flipped it off. Example: presses at 1000 and 1500 ms give
     * 1000 + 800 > 1500, so caps locks; a press at 2000 after one at 1000 gives 1800 < 2000, so it
     * only records 2000.
     */
    private void CheckToggleCaps() {
        final long now = System.currentTimeMillis();
        if (lastShiftClickTime + 800 > now) {
            isToggleCaps = true;
            lastShiftClickTime = 0;
            setKeyboard(GetSelectedLanguage());
        } else {
            isToggleCaps = false;
            lastShiftClickTime = now;
        }
        if (isToggleCaps) {
            isCaps = true;
            setKeyboard(GetSelectedLanguage());
        } else {
            setKeyboard(GetSelectedLanguage());
        }
    }

    /**
     * After a letter or separator, one-shot caps turns off; caps lock, symbol mode and number mode
     * keep the current state.
     */
    private void UpdateShift() {
        if (isNumber) return;
        if (isCaps & !isToggleCaps & !isSymbol) {
            isCaps = false;
            setKeyboard(GetSelectedLanguage());
        }
        updateShiftIcon();
    }

    private void updateShiftIcon() {
    }

    /**
     * Writes the buffer in the current language: English as typed, Sinhala through the phonetic or
     * Wijesekara converter and, with the Unicode toggle on, through SinhalaUnicodeConverter as
     * well. The commit replaces the composing text set by SetComposingText, and the buffer is
     * emptied afterwards even when there is no input connection.
     */
    void commitText() {
        if (composingText.length() > 0) {
            if (switchLanguage.equals("en_US")) {
                if (getCurrentInputConnection() != null) {
                    getCurrentInputConnection().commitText(composingText, 1);
                }
            } else if (switchLanguage.equals("si_LK")) {
                if (isEnableSinhalaUnicodeConverter) {
                    if (sinhalaInputType.equals("sinhala_phonetics")) {
                        SinhalaUnicodeConverter converter = new SinhalaUnicodeConverter();
                        String alphabet = sinhalaAlphabetConverter.ConvertPhonetics(composingText.toString());
                        if (getCurrentInputConnection() != null) {
                            getCurrentInputConnection().commitText(converter.Convert(alphabet), 1);
                        }
                    } else if (sinhalaInputType.equals("sinhala_wijesekara")) {
                        SinhalaUnicodeConverter converter = new SinhalaUnicodeConverter();
                        String alphabet = sinhalaAlphabetConverter.ConvertWijesekara(composingText.toString());
                        if (getCurrentInputConnection() != null) {
                            getCurrentInputConnection().commitText(converter.Convert(alphabet), 1);
                        }
                    }
                } else {
                    if (sinhalaInputType.equals("sinhala_phonetics")) {
                        String alphabet = sinhalaAlphabetConverter.ConvertPhonetics(composingText.toString());
                        if (getCurrentInputConnection() != null) {
                            getCurrentInputConnection().commitText(alphabet, 1);
                        }
                    } else if (sinhalaInputType.equals("sinhala_wijesekara")) {
                        String alphabet = sinhalaAlphabetConverter.ConvertWijesekara(composingText.toString());
                        if (getCurrentInputConnection() != null) {
                            getCurrentInputConnection().commitText(alphabet, 1);
                        }
                    }
                }
            } else {
                updateSuggestions();
            }
            composingText.setLength(0);
        }
    }

    /**
     * Sends a key down event followed by its key up event, so the editor sees a full press.
     */
    private void keyDownUp(int keyEventCode) {
        if (getCurrentInputConnection() != null) {
            getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
            getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
        }
    }

    /**
     * Newline becomes an enter key event and digits become their key codes: '7' is 55, 55 - 48 +
     * KEYCODE_0 gives KEYCODE_7. Every other separator is committed as its character.
     */
    private void sendKey(int keyCode) {
        switch (keyCode) {
            case '\n':
                keyDownUp(KeyEvent.KEYCODE_ENTER);
                break;
            default:
                if (keyCode >= '0' && keyCode <= '9') {
                    keyDownUp(keyCode - '0' + KeyEvent.KEYCODE_0);
                } else {
                    if (getCurrentInputConnection() != null) {
                        getCurrentInputConnection().commitText(String.valueOf((char) keyCode), 1);
                    }
                }
                break;
        }
    }

    /**
     * Number mode commits the key at once. English with the default font composes, except in
     * fields of input type 0, where each letter is committed directly; a stylish font maps the
     * letter through its JSON asset and commits the result. Sinhala always composes.
     */
    private void handleCharacter(int primaryCode, int[] keyCodes) {
        String file = keyboardOption.getString("stylish_font_file", "default");
        if (isNumber) {
            if (getCurrentInputConnection() != null) {
                getCurrentInputConnection().commitText(String.valueOf((char) primaryCode), 1);
            }
        } else if (switchLanguage.equals("en_US")) {
            if (file.equals("default")) {
                if (getCurrentInputEditorInfo().inputType != 0) {
                    DefaultTyping(primaryCode);
                } else {
                    InputTypeNullTyping(primaryCode);
                }
            } else {
                try {
                    // Reads the chosen font's JSON map from the stylish fonts assets folder into
                    // one buffer.
                    InputStream inputStream = getAssets().open("stylish fonts/" + file);
                    int sizeOfFile = inputStream.available();
                    byte[] buffer = new byte[sizeOfFile];
                    inputStream.read(buffer);
                    inputStream.close();
                    String jsonData = new String(buffer);
                    JSONObject jsonObject = new JSONObject(jsonData);
                    if (isInputViewShown()) {
                        // Shift is applied before the lookup, so uppercase letters use their own
                        // map entries.
                        if (flashKeyboardView.isShifted()) {
                            primaryCode = Character.toUpperCase(primaryCode);
                        }
                    }

                    // A letter missing from the map throws JSONException and falls back to plain
                    // typing below.
                    String fontText = jsonObject.getString(String.valueOf((char) primaryCode));
                    composingText.append(fontText);
                    // In English commitText writes the mapped text at once, so stylish text never
                    // stays composing.
                    commitText();
                    composingText.setLength(0);
                    UpdateShift();

                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    DefaultTyping(primaryCode);
                }
            }
        } else {
            DefaultTyping(primaryCode);
        }
    }

    void SaveNextWord() {
        if (sharedPreferences.getBoolean("next_word_prediction", true)) {
            boolean previousWordIsNotNull = previousWord != null;
            boolean lastTextIsNotNull = lastText != null;

            if (previousWordIsNotNull & lastTextIsNotNull)
                nextWordSqLiteHelper.saveNextWord(previousWord, lastText);
            previousWord = lastText;
        }
    }

    /**
     * Uppercases the code while the view is shown and shifted, appends it to the buffer, shows the
     * buffer and refreshes suggestions.
     */
    void DefaultTyping(int code) {
        if (isInputViewShown()) {
            if (flashKeyboardView != null) {
                if (flashKeyboardView.isShifted()) {
                    code = Character.toUpperCase(code);
                }
            }
        }
        composingText.append((char) code);
        SetComposingText(composingText.toString());
        updateSuggestions();
    }

    /**
     * Fields of input type 0 get each letter committed directly, with shift applied and one-shot
     * caps turned off after it.
     */
    void InputTypeNullTyping(int code) {
        if (getCurrentInputConnection() != null) {
            if (flashKeyboardView != null) {
                if (flashKeyboardView.isShifted()) {
                    code = Character.toUpperCase(code);
                }
            }
            getCurrentInputConnection().commitText(String.valueOf((char) code), 1);
            UpdateShift();
        }
    }

    /**
     * Shows the whole buffer as composing text, converted the same way commitText will convert it,
     * so what is shown matches what will be committed. UpdateShift afterwards makes one-shot caps
     * cover one letter: shift then "h" and "i" gives "Hi".
     */
    private void SetComposingText(String text) {
        if (switchLanguage.equals("en_US")) {
            if (getCurrentInputConnection() != null) {
                getCurrentInputConnection().setComposingText(text, 1);
            }
        } else if (switchLanguage.equals("si_LK")) {
            if (isEnableSinhalaUnicodeConverter) {
                SinhalaUnicodeConverter converter = new SinhalaUnicodeConverter();
                if (sinhalaInputType.equals("sinhala_phonetics")) {
                    if (getCurrentInputConnection() != null) {
                        String alphabet = sinhalaAlphabetConverter.ConvertPhonetics(text);
                        getCurrentInputConnection().setComposingText(converter.Convert(alphabet), 1);
                    }
                } else if (sinhalaInputType.equals("sinhala_wijesekara")) {
                    if (getCurrentInputConnection() != null) {
                        String alphabet = sinhalaAlphabetConverter.ConvertWijesekara(text);
                        getCurrentInputConnection().setComposingText(converter.Convert(alphabet), 1);
                    }
                }
            } else {
                if (sinhalaInputType.equals("sinhala_phonetics")) {
                    if (getCurrentInputConnection() != null) {
                        String alphabet = sinhalaAlphabetConverter.ConvertPhonetics(text);
                        getCurrentInputConnection().setComposingText(alphabet, 1);
                    }
                } else if (sinhalaInputType.equals("sinhala_wijesekara")) {
                    if (getCurrentInputConnection() != null) {
                        String alphabet = sinhalaAlphabetConverter.ConvertWijesekara(text);
                        getCurrentInputConnection().setComposingText(alphabet, 1);
                    }
                }
            }
        }
        UpdateShift();
    }

    /**
     * Saves the word just committed to the dictionary, lowercased, in the table for its first
     * character. Words of one character or containing an apostrophe are skipped. lastText keeps
     * the trimmed original case for next-word pairs, and is cleared when no word is saved.
     */
    private void AddWord() {
        // Cleared first so that a skipped word leaves no stale value for SaveNextWord to pair.
        lastText = null;
        boolean prediction = sharedPreferences.getBoolean("word_prediction", true);
        boolean saveSuggestion = sharedPreferences.getBoolean("save_word_prediction_dictionary", true);
        if (isPrediction) {
            if (prediction & saveSuggestion) {
                String text = getLastWord();
                if (text != null) {
                    if (text.length() > 1) {
                        if (!(text.contains("'"))) {
                            if (keyboardSuggestionDatabase.exists()) {
                                // Uses the same table naming as the lookup: "Word" gives 'w', code
                                // 119, so suggestionsTable_119.
                                char firstValue = text.toLowerCase().charAt(0);
                                String tableName = "suggestionsTable_" + ((int) firstValue);
                                suggestionDatabaseHelper.addNewWord(text.trim().toLowerCase(), tableName);
                                lastText = text.trim();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes up to 50 characters before the cursor and returns what follows the last space, or the
     * whole span when there is no space. Any period in the span gives null: "see you" returns
     * "you", while "Hi. me" returns null.
     */
    public String getLastWord() {
        CharSequence charSequence = getCurrentInputConnection().getTextBeforeCursor(50, 0);
        if (charSequence != null) {
            String textBeforeCursor = String.valueOf(charSequence);

            if (textBeforeCursor.contains(".")) {
                return null;
            } else {
                return textBeforeCursor.substring(textBeforeCursor.lastIndexOf(" ") + 1);
            }
        }
        return null;
    }

    /**
     * With more than one letter the last is dropped and the rest shown again. With exactly one,
     * the buffer is cleared and an empty commit replaces the composing text, removing the letter.
     * With an empty buffer a delete key event goes to the editor.
     */
    private void handleBackspace() {
        int length = composingText.length();
        if (length > 1) {
            composingText.delete(length - 1, length);
            SetComposingText(composingText.toString());
            updateSuggestions();
        } else if (length > 0) {
            composingText.setLength(0);
            if (getCurrentInputConnection() != null) {
                getCurrentInputConnection().commitText("", 0);
            }
            updateSuggestions();
        } else {
            keyDownUp(KeyEvent.KEYCODE_DEL);
        }
    }

    /**
     * Toggles the symbol layout; caps is reset either way, and leaving symbols reselects the
     * language layout. Suggestions are cleared on both paths.
     */
    private void OpenSymbol() {
        isSymbol = !isSymbol;
        if (isSymbol) {
            isCaps = false;
            flashKeyboardView.setKeyboard(symbolKeyboard);
        } else {
            isCaps = false;
            setKeyboard(GetSelectedLanguage());
        }
        resetSuggestionWordView();
    }

    /**
     * Vibrates for 30 ms when enabled; from API 26 the one-shot effect uses amplitude 10 on the
     * platform's 1 to 255 scale.
     */
    void VibrateKeyPress() {
        if (sharedPreferences.getBoolean("vibrate_key_press", false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(VibrationEffect.createOneShot(30, 10));
            } else {
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(30);
            }
        }
    }

    /**
     * Turns caps on only when the option is on, the language is English, the field has a non-zero
     * input type and its extracted text is empty; every other path turns caps off. An empty
     * English text field therefore starts shifted, and a field that already holds text starts
     * lowercase.
     */
    void AutoCapitalize() {
        if (sharedPreferences.getBoolean("auto_capitalize", true)) {
            EditorInfo editorInfo = getCurrentInputEditorInfo();
            if (getCurrentInputConnection() != null && editorInfo != null) {
                if (getCurrentInputEditorInfo().inputType != 0) {
                    ExtractedText extractedText = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0);
                    if (extractedText != null) {
                        if (extractedText.text.toString().length() == 0) {
                            if (switchLanguage.equals("en_US")) {
                                isCaps = true;
                            } else if (switchLanguage.equals("si_LK")) {
                                isCaps = false;
                            } else {
                                isCaps = false;
                            }
                        } else {
                            isCaps = false;
                        }
                    } else {
                        isCaps = false;
                    }
                } else {
                    isCaps = false;
                }
            } else {
                isCaps = false;
            }
        } else {
            isCaps = false;
        }
    }

    /**
     * Empties the shared suggestion list and shows keyboardBarContent in place of the row.
     */
    void resetSuggestionWordView() {
        suggestionWordList.clear();
        suggestionWordAdapter.notifyDataSetChanged();
        keyboardBarContent.setVisibility(View.VISIBLE);
        wordPrediction.setVisibility(View.GONE);
    }

    /**
     * Slots 0, 1, 3, 6 and 7 are shown in every case; slots 2, 4, 5 and 8 only for the names
     * emoji, stylish_fonts, clipboard and unicode_converter in the saved shortcut set. With no
     * saved set, emoji, stylish_fonts and clipboard are used; unknown names are ignored.
     */
    void KeyboardShortCutChanged() {
        // All slots are hidden and tinted first.
        int keyboardKeyIconColor = keyboardOption.getInt("key_icon_color", Color.WHITE);
        for (int i = 0; keyboardActionButtons.length > i; i++) {
            keyboardActionButtons[i].setVisibility(View.GONE);
            keyboardActionButtons[i].setColorFilter(keyboardKeyIconColor);
        }
        Set<String> set = new HashSet<>();
        set.add("emoji");
        set.add("stylish_fonts");
        set.add("clipboard");

        // The returned set is only iterated, never changed.
        Set<String> keyboardShortCut = sharedPreferences.getStringSet("keyboard_shortcut", set);
        Iterator<String> iterator = keyboardShortCut.iterator();

        keyboardActionButtons[0].setVisibility(View.VISIBLE);
        keyboardActionButtons[1].setVisibility(View.VISIBLE);
        keyboardActionButtons[6].setVisibility(View.VISIBLE);
        keyboardActionButtons[3].setVisibility(View.VISIBLE);
        keyboardActionButtons[7].setVisibility(View.VISIBLE);

        while (iterator.hasNext()) {
            String shortcutName = iterator.next();
            if (shortcutName.equals("emoji")) {
                keyboardActionButtons[2].setVisibility(View.VISIBLE);
            } else if (shortcutName.equals("stylish_fonts")) {
                keyboardActionButtons[4].setVisibility(View.VISIBLE);
            } else if (shortcutName.equals("clipboard")) {
                keyboardActionButtons[5].setVisibility(View.VISIBLE);
            } else if (shortcutName.equals("unicode_converter")) {
                keyboardActionButtons[8].setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the suggestion list shared with the service; tapping a word inserts it and replaces
     * the row's contents with next-word predictions.
     */
    public class SuggestionWordAdapter extends RecyclerView.Adapter<SuggestionWordAdapter.SuggestionWordAdapterViewHolder> {
        private List<SuggestionWord> suggestionWordList;
        private Context context;

        SuggestionWordAdapter(Context context, List<SuggestionWord> suggestionWordList) {
            this.context = context;
            // Keeps the service's own list object, so changes made by suggestionShow and
            // resetSuggestionWordView are what this adapter shows.
            this.suggestionWordList = suggestionWordList;
        }

        @Override
        public SuggestionWordAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.suggestion_word_view_layout, parent, false);
            return new SuggestionWordAdapterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SuggestionWordAdapterViewHolder holder, int position) {
            SuggestionWord suggestionWord = suggestionWordList.get(position);
            holder.suggestionWordText.setText(suggestionWord.getWordText());

            if (sharedPreferences.getBoolean("keyboard_animations", false)) {
                holder.itemView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.keyboard_suggestion_animations));
            }

            // Updates the usage count of a dictionary or next-word suggestion, records the chosen
            // word for next-word pairs, and replaces the composing word with the choice plus a
            // space. It then fills the row with the words stored as following the choice, when
            // next-word prediction is on.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputConnection = getCurrentInputConnection();

                    if (suggestionWord.getType().equals("suggestion")) {
                        // The table comes from the lowercased first character of the word, as in
                        // AddWord.
                        String tableName = "suggestionsTable_" + ((int) suggestionWord.getWordText().toLowerCase().charAt(0));
                        suggestionDatabaseHelper.updateUsage(suggestionWord.getWordText().trim().toLowerCase(), tableName);
                    } else if (suggestionWord.getType().equals("next_word")) {
                        if ((lastText != null) & (previousWord != null)) {
                            nextWordSqLiteHelper.updateNextWordUsage(previousWord, suggestionWord.getWordText());
                        }
                    }

                    lastText = suggestionWord.getWordText();
                    SaveNextWord();

                    if (isEnableSinhalaUnicodeConverter) {
                        SinhalaUnicodeConverter converter = new SinhalaUnicodeConverter();
                        // Setting the choice as composing text replaces the typed word;
                        // finishComposingText then leaves it and the space as plain text.
                        inputConnection.setComposingText(converter.Convert(suggestionWord.getWordText()) + " ", 1);
                        inputConnection.finishComposingText();
                        composingText.setLength(0);
                        previousWord = suggestionWord.getWordText();
                        resetSuggestionWordView();
                    } else {
                        inputConnection.setComposingText(suggestionWord.getWordText() + " ", 1);
                        inputConnection.finishComposingText();
                        composingText.setLength(0);
                        previousWord = suggestionWord.getWordText();
                        resetSuggestionWordView();
                    }

                    if (sharedPreferences.getBoolean("next_word_prediction", true)) {
                        try (Cursor cursor = nextWordSqLiteHelper.getNextWord(suggestionWord.getWordText())) {
                            // resetSuggestionWordView above emptied the list, so the row now holds
                            // only the next words added below.
                            if (cursor.getCount() > 0) {
                                keyboardBarContent.setVisibility(View.GONE);
                                wordPrediction.setVisibility(View.VISIBLE);
                            } else {
                                resetSuggestionWordView();
                            }
                            while (cursor.moveToNext()) {
                                // Column 2 of each next-word row is the following word.
                                String nextWordText = cursor.getString(2);
                                suggestionWordList.add(new SuggestionWord("next_word", nextWordText));
                            }
                        }
                        SuggestionWordAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return suggestionWordList.size();
        }

        /**
         * Holds the text view of one suggestion cell.
         */
        class SuggestionWordAdapterViewHolder extends RecyclerView.ViewHolder {
            TextView suggestionWordText;

            SuggestionWordAdapterViewHolder(View itemView) {
                super(itemView);
                suggestionWordText = itemView.findViewById(R.id.suggestionWordText);
            }
        }
    }

    /** One clip of the clipboard history, as the clipboard panel lists it. */
    public static class ClipBoardItem {
        private final String id;
        private final String text;

        public ClipBoardItem(String id, String text) {
            this.id = id;
            this.text = text;
        }

        public String getId() {
            return id;
        }

        public String getText() {
            return text;
        }
    }
}
