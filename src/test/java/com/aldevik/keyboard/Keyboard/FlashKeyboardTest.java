/*
 * Drives the FlashKeyboard input method end to end under Robolectric. Each test opens a
 * KeyboardSession that binds the service to an EditText, presses key codes through type, and
 * checks the field's text, the layout shown, the suggestion row or stored data. Settings are
 * written to preferences or databases before the session opens, or before startInput is called
 * again, so the service reads them when input starts. Suggestions come from a background pool and
 * are posted to the main thread, so tests that read them go through settle or
 * awaitFirstSuggestion.
 */
package com.aldevik.keyboard.Keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.inputmethodservice.Keyboard;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.aldevik.keyboard.DatabaseManage.ClipboardDatabaseHelper;
import com.aldevik.keyboard.DatabaseManage.KeyboardDatabaseHelper;
import com.aldevik.keyboard.DatabaseManage.ShortWordDatabaseHelper;
import com.aldevik.keyboard.MainActivity;
import com.aldevik.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class FlashKeyboardTest {
    /**
     * The application context, through which tests write the preferences and databases the service
     * reads.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void typingEnglishCommitsTheWordAtSpace() throws Exception {
        // A plain text field capitalises the first letter at the start of the text, and the space
        // commits the composing word.
        KeyboardSession session = KeyboardSession.open(InputType.TYPE_CLASS_TEXT);
        session.type("hello ");
        assertEquals("Hello ", session.text());
    }

    @Test
    public void sinhalaPhoneticTypingGivesSinhala() throws Exception {
        KeyboardSession session = KeyboardSession.open(InputType.TYPE_CLASS_TEXT);
        // The {-8} press comes before the Singlish letters; the space then commits them converted
        // by the phonetic rules, as in the converter test.
        session.type("{-8}ammaa ");
        assertEquals("අම්මා ", session.text());
    }

    @Test
    public void wijesekaraKeysGiveSinhalaWithTheKombuvaAfterItsConsonant() throws Exception {
        // Both settings are saved before the session opens, so the service starts on the
        // Wijesekara layout with Sinhala switched on.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("sinhala_input_method", "sinhala_wijesekara").commit();
        context.getSharedPreferences("keyboard_option", Context.MODE_PRIVATE).edit().putString("switched_language", "si_LK").commit();
        KeyboardSession session = KeyboardSession.open(InputType.TYPE_CLASS_TEXT);
        assertSame(session.service.sinhalaWijesekara, session.service.flashKeyboardView.getKeyboard());
        // The syllable is typed in key order with the kombuva first; the space commits it with the
        // kombuva moved after ka.
        session.type("ෙකා ");
        // {-1} is KEYCODE_SHIFT, which swaps to the caps Wijesekara layout.
        session.type("{-1}");
        assertSame(session.service.sinhalaWijesekaraCaps, session.service.flashKeyboardView.getKeyboard());
        // The key with code 3694 adds the conjunct shown after ka in the expected text.
        session.type("ක{3694} ");
        assertEquals("කො ක්\u200dය ", session.text());
    }

    @Test
    public void autoCapitalShiftIsOneShotAndADoublePressLocksCaps() throws Exception {
        KeyboardSession session = KeyboardSession.open(InputType.TYPE_CLASS_TEXT);
        // The field start turns ab into Ab. The single shift before cd capitalises only c, so
        // shift is off again once the word is done.
        session.type("ab {-1}cd ");
        assertFalse(session.service.flashKeyboardView.isShifted());
        // The two presses are back to back, since type sleeps only before a shift that does not
        // follow another, so they lock caps. Both letters come out capital and shift stays on.
        session.type("{-1}{-1}ef ");
        assertTrue(session.service.flashKeyboardView.isShifted());
        assertEquals("Ab Cd EF ", session.text());
    }

    @Test
    public void symbolKeySwapsToSymbolsAndShiftToSymbolCaps() throws Exception {
        KeyboardSession session = KeyboardSession.open(InputType.TYPE_CLASS_TEXT);
        // {-2} is KEYCODE_MODE_CHANGE and toggles between the letter and symbol layouts; shift
        // toggles between symbols and symbol caps.
        session.type("{-2}");
        assertSame(session.service.symbolKeyboard, session.service.flashKeyboardView.getKeyboard());
        session.type("{-1}");
        assertSame(session.service.symbolKeyboardCaps, session.service.flashKeyboardView.getKeyboard());
        session.type("{-1}");
        assertSame(session.service.symbolKeyboard, session.service.flashKeyboardView.getKeyboard());
        session.type("{-2}");
        assertSame(session.service.qwerty, session.service.flashKeyboardView.getKeyboard());
    }

    @Test
    public void numberFieldGetsTheNumberLayoutAndTypesAtOnce() throws Exception {
        // A decimal number field gets the number layout and hides the emoji row. Digits and the
        // point land in the field at once, with no space needed to commit them.
        KeyboardSession session = KeyboardSession.open(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        assertSame(session.service.numberKeyboard, session.service.flashKeyboardView.getKeyboard());
        assertEquals(View.GONE, session.service.emojiRow.getVisibility());
        session.type("12.5");
        assertEquals("12.5", session.text());
    }

    @Test
    public void backspaceAndEnterEditTheText() throws Exception {
        KeyboardSession session = KeyboardSession.open(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // {-5} is KEYCODE_DELETE and {-4} is KEYCODE_DONE. Abc loses c; then " x" loses x and the
        // space, leaving Ab. Enter gives a newline because the field is multi-line.
        session.type("abc{-5} x{-5}{-5}{-4}");
        session.settle();
        assertEquals("Ab\n", session.text());
    }

    @Test
    public void dictionaryWordIsSuggestedAndTappingItCommitsIt() throws Exception {
        KeyboardSession session = KeyboardSession.open(InputType.TYPE_CLASS_TEXT);
        session.type("hel");
        // The dictionary copied in by KeyboardSession.open offers Hello first for hel; tapping it
        // replaces the composing word and adds a space.
        awaitFirstSuggestion(session, "Hello");
        clickItem(session.service.wordPrediction, 0);
        assertEquals("Hello ", session.text());
    }

    @Test
    public void lookupThatEndsBeforeSpaceShowsNothingOnceTheWordIsCommitted() throws Exception {
        KeyboardSession session = KeyboardSession.open(InputType.TYPE_CLASS_TEXT);
        session.type("hel");
        // The lookups for the typed letters finish on the pool; their words wait on the main thread.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) session.service.executorService;
        while (pool.getCompletedTaskCount() < pool.getTaskCount()) Thread.sleep(20);
        // The pool's completed count has reached its submitted count, so no lookup is still
        // running when the space commits the word.
        session.type(" ");
        // Running the queued results only after the commit must not bring back suggestions for the
        // finished word.
        session.settle();
        assertEquals("Hel ", session.text());
        assertTrue(session.service.suggestionWordList.isEmpty());
        assertEquals(View.GONE, session.service.wordPrediction.getVisibility());
    }

    @Test
    public void nextWordLearningSkipsShortWordsAndOffersTheLearntWord() throws Exception {
        KeyboardSession session = KeyboardSession.open(InputType.TYPE_CLASS_TEXT);
        // This learns good followed by morning. The pair good and a is not learnt, as the single
        // letter a is skipped as too short.
        session.type("good a good morning ");
        assertEquals(List.of("morning"), nextWords(session, "good"));
        session.type("goo");
        // Tapping good commits it with a space; the row then offers morning, the word learnt to
        // follow it.
        awaitFirstSuggestion(session, "good");
        clickItem(session.service.wordPrediction, 0);
        assertEquals("Good a good morning good ", session.text());
        assertEquals("morning", session.service.suggestionWordList.get(0).getWordText());
    }

    @Test
    public void shortWordIsOfferedAndExpands() throws Exception {
        // The short form is stored before the session opens. The settle between om and w runs the
        // work already queued before the last letter completes omw, and tapping the offer replaces
        // the short form.
        new ShortWordDatabaseHelper(context).addNewShortWord("omw", "on my way");
        KeyboardSession session = KeyboardSession.open(InputType.TYPE_CLASS_TEXT);
        session.type("a om");
        session.settle();
        session.type("w");
        awaitFirstSuggestion(session, "on my way");
        clickItem(session.service.wordPrediction, 0);
        assertEquals("A on my way ", session.text());
    }

    @Test
    public void copiedTextIsKeptInTheClipboardHistory() throws Exception {
        // The session is opened only so the service exists to watch the clipboard; the copy must
        // then appear as the first stored clip, with its text in column 1.
        KeyboardSession.open(InputType.TYPE_CLASS_TEXT);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("copy", "copied text"));
        try (Cursor cursor = new ClipboardDatabaseHelper(context).getAllClips()) {
            assertTrue(cursor.moveToFirst());
            assertEquals("copied text", cursor.getString(1));
        }
    }

    @Test
    public void destroyedKeyboardKeepsNoLaterCopyAndEndsItsLookupThreads() throws Exception {
        KeyboardSession session = KeyboardSession.open(InputType.TYPE_CLASS_TEXT);
        // After onDestroy, a copy made later must leave the clip table empty and the lookup pool
        // must be shut down.
        session.service.onDestroy();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("copy", "copied later"));
        try (Cursor cursor = new ClipboardDatabaseHelper(context).getAllClips()) {
            assertFalse(cursor.moveToFirst());
        }
        assertTrue(session.service.executorService.isShutdown());
    }

    @Test
    public void emojiRowCommitsARecentEmojiAfterThePendingWord() throws Exception {
        // The emoji is stored as recent before the session opens, so the row shows it at position
        // 0. Tapping it after hi commits the pending word first and then the emoji, with no space
        // between.
        new KeyboardDatabaseHelper(context).addRecentEmoji("\uD83D\uDE00", 1);
        KeyboardSession session = KeyboardSession.open(InputType.TYPE_CLASS_TEXT);
        session.type("hi");
        clickItem(session.service.emojiRow, 0);
        assertEquals("Hi\uD83D\uDE00", session.text());
    }

    @Test
    public void languageTogglePersistsToTheNextField() throws Exception {
        KeyboardSession session = KeyboardSession.open(InputType.TYPE_CLASS_TEXT);
        // The switch is made on the current input view. startInput then builds a new view, which
        // must read the saved language and label the space key (code 32) in Sinhala.
        session.service.keyboardView.findViewById(R.id.switchLanguageSinhalaBtn).performClick();
        session.startInput(InputType.TYPE_CLASS_TEXT);
        assertEquals("si_LK", context.getSharedPreferences("keyboard_option", Context.MODE_PRIVATE).getString("switched_language", null));
        assertEquals("සිංහල", key(session.service.currentKeyboard, 32).label);
    }

    @Test
    public void unicodeConverterToggleWritesTheLegacyFontEncoding() throws Exception {
        // Listing unicode_converter among the shortcuts makes the toggle visible. The first ammaa,
        // typed with the toggle on, is written in the legacy font encoding; after toggling off,
        // the second comes out as Unicode Sinhala.
        Set<String> shortcuts = new HashSet<>(List.of("unicode_converter"));
        PreferenceManager.getDefaultSharedPreferences(context).edit().putStringSet("keyboard_shortcut", shortcuts).commit();
        KeyboardSession session = KeyboardSession.open(InputType.TYPE_CLASS_TEXT);
        View toggle = session.service.keyboardView.findViewById(R.id.sinhalaUnicodeConverter);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        session.type("{-8}");
        toggle.performClick();
        session.type("ammaa ");
        toggle.performClick();
        session.type("ammaa ");
        assertEquals("wuaud අම්මා ", session.text());
    }

    @Test
    public void keyboardHeightSettingScalesTheKeys() throws Exception {
        KeyboardSession session = KeyboardSession.open(InputType.TYPE_CLASS_TEXT);
        // The height is read when input starts, so saving 1.25 and restarting input should scale
        // the keyboard by that factor, within 5 pixels for rounding.
        int height = session.service.currentKeyboard.getHeight();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("keyboard_height", "1.25").commit();
        session.startInput(InputType.TYPE_CLASS_TEXT);
        assertEquals(height * 1.25, session.service.currentKeyboard.getHeight(), 5);
    }

    @Test
    public void enterSendsGoAndSearchAsEditorActions() throws Exception {
        KeyboardSession session = KeyboardSession.open(InputType.TYPE_CLASS_TEXT);
        List<Integer> actions = new ArrayList<>();
        // The listener records each editor action the field receives. Input is restarted for each
        // option so the service reads the new imeOptions before enter is pressed.
        session.field.setOnEditorActionListener((view, action, event) -> actions.add(action));
        for (int option : new int[]{EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_SEARCH}) {
            session.field.setImeOptions(option);
            session.startInput(InputType.TYPE_CLASS_TEXT);
            session.type("{-4}");
        }
        assertEquals(List.of(EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_SEARCH), actions);
    }

    @Test
    public void typedWordIsLearntAndSuggestedFirst() throws Exception {
        KeyboardSession session = KeyboardSession.open(InputType.TYPE_CLASS_TEXT);
        // The word and space teach the keyboard Ratmalana, so the prefix ratm must then suggest it
        // first, in lower case.
        session.type("Ratmalana ratm");
        awaitFirstSuggestion(session, "ratmalana");
    }

    @Test
    public void wordSeparatorsCommitTheWordButAnApostropheStaysInIt() throws Exception {
        KeyboardSession session = KeyboardSession.open(InputType.TYPE_CLASS_TEXT);
        // Comma and exclamation mark commit the composing word, but the apostrophe stays in it, so
        // it's is still composing; the period commits it and empties the static composingText.
        session.type("hi,you!it's");
        assertEquals("it's", FlashKeyboard.composingText.toString());
        session.type(".");
        assertEquals("Hi,you!it's.", session.text());
        assertEquals(0, FlashKeyboard.composingText.length());
    }

    @Test
    public void wijesekaraLongPressAddsTheRakaransayaBeforeTheKombuva() throws Exception {
        // After ෙප, a long press on the key with code 3540 adds the rakaransaya. The space commits
        // the syllable with the conjunct placed before the moved kombuva.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("sinhala_input_method", "sinhala_wijesekara").commit();
        context.getSharedPreferences("keyboard_option", Context.MODE_PRIVATE).edit().putString("switched_language", "si_LK").commit();
        KeyboardSession session = KeyboardSession.open(InputType.TYPE_CLASS_TEXT);
        session.type("ෙප");
        session.service.flashKeyboardView.onLongPress(key(session.service.sinhalaWijesekara, 3540));
        session.type(" ");
        assertEquals("ප්\u200dරෙ ", session.text());
    }

    @Test
    public void doubleTapOnSpaceTypesAPeriod() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("double_space_period", true).commit();
        KeyboardSession session = KeyboardSession.open(InputType.TYPE_CLASS_TEXT);
        FlashKeyboardView view = session.service.flashKeyboardView;
        // On screen, as in the input method's window: KeyboardView reads touches only when attached.
        ((ViewGroup) session.service.keyboardView.getParent()).removeView(session.service.keyboardView);
        ((ViewGroup) session.activity.findViewById(android.R.id.content)).addView(session.service.keyboardView);
        // Gives the view the size of a 1080-pixel-wide screen, so key coordinates are real and the
        // touches below land on the space key.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        Keyboard.Key space = key(session.service.currentKeyboard, 32);
        session.type("hi");
        long time = SystemClock.uptimeMillis();
        // Two taps 100 ms apart, each a down and an up 50 ms later at the centre of the space key.
        // With double_space_period on, the second tap turns the first space into a period and
        // space, so Hi becomes Hi followed by ". ".
        for (long down : new long[]{time, time + 100}) {
            view.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, space.x + space.width / 2f, space.y + space.height / 2f, 0));
            view.onTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, space.x + space.width / 2f, space.y + space.height / 2f, 0));
        }
        assertEquals("Hi. ", session.text());
    }

    @Test
    public void stylishFontTypingDropsAOneShotShift() throws Exception {
        // With the fullwidth font file chosen, the capital from auto capitalisation uses up the
        // one-shot shift, so b comes out lowercase in the same font.
        context.getSharedPreferences("keyboard_option", Context.MODE_PRIVATE).edit().putString("stylish_font_file", "fullwidth.json").commit();
        KeyboardSession session = KeyboardSession.open(InputType.TYPE_CLASS_TEXT);
        session.type("ab");
        assertEquals("Ａｂ", session.text());
    }

    @Test
    public void topBarSlotsCommitTheSignatureAndOpenTheApp() throws Exception {
        // Slot 1 is set to the signature and slot 2 to settings. The signature is committed
        // straight after hi; settings starts MainActivity, which the application's shadow records.
        context.getSharedPreferences("keyboard_top_bar_menu", Context.MODE_PRIVATE).edit()
                .putString("btn_1", "top_bar_btn_signature").putString("btn_2", "top_bar_btn_settings").commit();
        KeyboardSession session = KeyboardSession.open(InputType.TYPE_CLASS_TEXT);
        session.type("hi");
        session.service.keyboardTopBarBtn1.performClick();
        assertEquals("HiSent with Flash Board", session.text());
        session.service.keyboardTopBarBtn2.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    /**
     * Returns the first key whose primary code matches; the AssertionError turns a missing key
     * into a test failure rather than a null.
     */
    private static Keyboard.Key key(Keyboard keyboard, int code) {
        for (Keyboard.Key key : keyboard.getKeys()) {
            if (key.codes[0] == code) return key;
        }
        throw new AssertionError("no key " + code);
    }

    /** Waits, as long as a busy machine needs, for the background search to offer this word first. */
    private static void awaitFirstSuggestion(KeyboardSession session, String word) throws InterruptedException {
        // shown is the service's live list, so each settle can change it; up to 10 settles of
        // about 300 ms each, about 3 s, run before the final check.
        List<SuggestionWord> shown = session.service.suggestionWordList;
        for (int i = 0; i < 10 && (shown.isEmpty() || !shown.get(0).getWordText().equals(word)); i++) session.settle();
        assertEquals(word, shown.get(0).getWordText());
    }

    private static List<String> nextWords(KeyboardSession session, String word) {
        List<String> words = new ArrayList<>();
        // Collects column 2 of each row that nextWordSqLiteHelper returns for the word; the try
        // closes the cursor.
        try (Cursor cursor = session.service.nextWordSqLiteHelper.getNextWord(word)) {
            while (cursor.moveToNext()) words.add(cursor.getString(2));
        }
        return words;
    }

    /** Lays the row out as the top bar would and taps one of its items. */
    private static void clickItem(RecyclerView row, int position) {
        // A RecyclerView creates item views only during layout, so the row is measured at 1080 by
        // 120 pixels before getChildAt can return the item.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 1080, 120);
        row.getChildAt(position).performClick();
    }
}
