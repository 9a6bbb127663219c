/*
 * Drives the keyboard's panels end to end under Robolectric. Each test opens a KeyboardSession on
 * a plain text field and taps the top bar, the widget manager or a held key. It then checks what
 * reached the field, the databases or the preferences. view() lays the keyboard out again on every
 * call, so a panel that has just opened has its rows built before a test reaches into them.
 * press() finds tappable views by label inside the open panel, and panels built with unbound()
 * have no editor behind them.
 */
package com.aldevik.keyboard.Keyboard.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.SharedPreferences;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.text.InputType;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldevik.keyboard.DatabaseManage.ClipboardDatabaseHelper;
import com.aldevik.keyboard.DatabaseManage.KeyboardDatabaseHelper;
import com.aldevik.keyboard.DatabaseManage.StickerPackDatabaseHelper;
import com.aldevik.keyboard.Keyboard.KeyboardSession;
import com.aldevik.keyboard.Keyboard.KeyboardWidget;
import com.aldevik.keyboard.R;
import com.aldevik.keyboard.VoiceTyping;
import com.aldevik.keyboard.store.sticker.StickerStoreHome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The keyboard's panels, opened from its top bar, the widget manager or a long-pressed key. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * The Robolectric application; the database helpers, preference files and started-activity
     * checks below all go through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private KeyboardSession session;

    @Before
    public void bind() throws Exception {
        // Each test starts with a fresh session bound to a plain text field, so typed and
        // committed text is read back with session.text().
        session = KeyboardSession.open(InputType.TYPE_CLASS_TEXT);
    }

    /** Lays the keyboard's input view out on a phone-sized screen, then finds a view in it. */
    private View view(int id) {
        // The parent of the panel container is the keyboard's whole input view, so top bar
        // buttons, the key view and the open panel are all searched from one root.
        View keyboard = (View) session.service.getWindow().findViewById(R.id.widgetView).getParent();
        // Layout runs on every call because RecyclerView and GridView only create their row views
        // during layout; without it a panel opened by the previous click would report no children.
        // Width is fixed at 1080 and height may grow to 1920.
        keyboard.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        keyboard.layout(0, 0, keyboard.getMeasuredWidth(), keyboard.getMeasuredHeight());
        return keyboard.findViewById(id);
    }

    /** Taps the buttons of the open panel that carry these labels. */
    private void press(String... labels) {
        // Labels are pressed in order and the panel is searched again for each one, since a tap
        // may change what the panel shows.
        for (String label : labels) {
            List<View> found = new ArrayList<>();
            collect(view(R.id.widgetView), label, found);
            // The first match in tree order is tapped; a label with no match makes get(0) throw
            // IndexOutOfBoundsException and fails the test.
            found.get(0).performClick();
        }
    }

    /**
     * Walks the tree depth first, parent before children, adding matching views in the order they
     * appear.
     */
    private static void collect(View v, String label, List<View> found) {
        // A match needs both the exact text and a way to be tapped, so a plain caption with the
        // same text as a button is skipped.
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())
                && (v instanceof Button || v.hasOnClickListeners())) found.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), label, found);
    }

    @Test
    public void clipboardPanelPastesACopiedTextAndLongPressDeletesIt() {
        // The copy is made on the system clipboard before the panel opens, so the panel has it to
        // list as its first row.
        session.service.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("t", "see you at 5"));
        view(R.id.keyboardTopBarBtn4).performClick();
        RecyclerView clips = (RecyclerView) view(R.id.clipboardClipsView);
        assertEquals("see you at 5", ((TextView) clips.getChildAt(0).findViewById(R.id.flashPinClipTextView)).getText().toString());
        // Tapping a row commits its text to the field; holding it afterwards removes it from the
        // list.
        clips.getChildAt(0).performClick();
        assertEquals("see you at 5", session.text());
        clips.getChildAt(0).performLongClick();
        assertEquals(0, ((RecyclerView) view(R.id.clipboardClipsView)).getChildCount());
        // moveToFirst is false only on an empty cursor, so no clip is left in the database either.
        assertFalse(new ClipboardDatabaseHelper(app).getAllClips().moveToFirst());
    }

    @Test
    public void clipboardPinModeLongPressPinsAClipAndListsItFirst() {
        ClipboardDatabaseHelper clipboard = new ClipboardDatabaseHelper(app);
        clipboard.addClip("older", 0, 1);
        clipboard.addClip("newer", 0, 2);
        view(R.id.keyboardTopBarBtn4).performClick();
        // Switches the panel to pin mode, in which holding a row pins it instead of deleting it:
        // both clips are still listed afterwards, and "older" is expected at the top.
        press("Pin");
        ((RecyclerView) view(R.id.clipboardClipsView)).getChildAt(1).performLongClick();
        RecyclerView clips = (RecyclerView) view(R.id.clipboardClipsView);
        assertEquals(2, clips.getChildCount());
        assertEquals("older", ((TextView) clips.getChildAt(0).findViewById(R.id.flashPinClipTextView)).getText().toString());
    }

    @Test
    public void calculatorOpensOnLongPressOfTheDotKeyAndInsertsItsResult() throws Exception {
        KeyboardView keys = (KeyboardView) view(R.id.flashKeyboardView);
        // 46 is the character code of '.', so this picks the dot key from the current layout.
        Keyboard.Key dot = keys.getKeyboard().getKeys().stream().filter(k -> k.codes[0] == 46).findFirst().get();
        // onLongPress is protected, so it is called by reflection; invoke dispatches like a normal
        // call, so any override in the view's class runs, and that is what opens the calculator
        // here.
        Method onLongPress = KeyboardView.class.getDeclaredMethod("onLongPress", Keyboard.Key.class);
        onLongPress.setAccessible(true);
        onLongPress.invoke(keys, dot);
        // 9 ÷ 4 = 2.25: the display shows the result and Insert commits that same text.
        press("9", "÷", "4", "=");
        assertEquals("2.25", ((TextView) view(R.id.calculatorDisplay)).getText().toString());
        press("Insert");
        assertEquals("2.25", session.text());
    }

    @Test
    public void calculatorRules() {
        // × binds tighter than +, so 2+3×4 is 2+12 = 14, not 20.
        assertEquals("14", WidgetCalculator.evaluate("2+3×4"));
        // Both the display minus − and the ASCII - subtract, left to right: 10−2 = 8, then 8-3 =
        // 5.
        assertEquals("5", WidgetCalculator.evaluate("10−2-3"));
        // Likewise ÷ and / both divide, left to right: 8÷4 = 2, then 2/2 = 1.
        assertEquals("1", WidgetCalculator.evaluate("8÷4/2"));
        // A leading − negates and % divides by 100: −3 × 0.5 = -1.5, printed with an ASCII minus.
        assertEquals("-1.5", WidgetCalculator.evaluate("−3×50%"));
        // 0.1+0.2 prints as 0.3, not the double sum 0.30000000000000004, and 2÷3 is cut to 12
        // decimal places.
        assertEquals("0.3", WidgetCalculator.evaluate("0.1+0.2"));
        assertEquals("0.666666666667", WidgetCalculator.evaluate("2÷3"));
        // Division by zero, a trailing operator and a number with two points all give the text
        // Error rather than throwing.
        assertEquals("Error", WidgetCalculator.evaluate("1÷0"));
        assertEquals("Error", WidgetCalculator.evaluate("2+"));
        assertEquals("Error", WidgetCalculator.evaluate("1.2.3"));
    }

    @Test
    public void choosingAStylishFontStylesEnglishTyping() throws Exception {
        // Top bar button 3 opens the stylish font panel; the label pressed is the sample text of
        // one style.
        view(R.id.keyboardTopBarBtn3).performClick();
        press("𝐀𝐛𝐜");
        view(R.id.stylishFontCloseBtn).performClick();
        // Once the panel is closed, plain letters typed on the keyboard come out in the chosen
        // style, capital and small letters each mapped.
        session.type("Ab");
        assertEquals("𝐀𝐛", session.text());
    }

    @Test
    public void textEditorCopiesTheSelectionAndPastesItAtTheEnd() throws Exception {
        // The expected "Hello Hello " shows the first letter typed was capitalised; select all,
        // copy, move to the end and paste then doubles it.
        session.type("hello ");
        view(R.id.keyboardTopBarBtn5).performClick();
        press("Select all", "Copy");
        // Moves the cursor past the end, so the paste lands after the text instead of replacing
        // the selection.
        view(R.id.textEditorSkipRightBtn).performClick();
        press("Paste");
        assertEquals("Hello Hello ", session.text());
    }

    @Test
    public void textEditorSelectButtonsWithNoEditorBoundDoNothing() {
        // No assertion follows: the test passes as long as neither tap throws without an editor.
        View panel = unbound(new WidgetTextEditor()).getView();
        panel.findViewById(R.id.textEditorSelectBtn).performClick();
        panel.findViewById(R.id.textEditorSelectAllBtn).performClick();
    }

    /** A panel made as the keyboard makes it when no editor is bound: no input connection or editor info. */
    private <W extends KeyboardWidget> W unbound(W widget) {
        // Only a context and an inflated view with no parent: the widget is never attached to the
        // keyboard service, so it has no input connection or editor info to use.
        widget.setContext(app);
        widget.performCreateView(LayoutInflater.from(app), null);
        return widget;
    }

    @Test
    public void artPieceTappedInTheArtPanelIsCommitted() throws Exception {
        // The art panel reads a prepared database; the asset is copied to the path the app opens,
        // creating the databases directory first since a fresh test app may not have it.
        File db = app.getDatabasePath("flashArt.db");
        db.getParentFile().mkdirs();
        try (InputStream in = app.getAssets().open("flashArt.db"); FileOutputStream out = new FileOutputStream(db)) {
            in.transferTo(out);
        }
        view(R.id.keyboardTopBarBtn1).performClick();
        view(R.id.getArtBtn).performClick();
        ((RecyclerView) view(R.id.artView)).getChildAt(0).performClick();
        // The first piece of the first category is committed; tapping the second category tab and
        // its first piece then appends, giving both pieces in order.
        assertEquals("(♥ω♥)", session.text());
        ((RecyclerView) view(R.id.artCategoryView)).getChildAt(1).performClick();
        ((RecyclerView) view(R.id.artView)).getChildAt(0).performClick();
        assertEquals("(♥ω♥)(＾▽＾)", session.text());
    }

    @Test
    public void artPanelWithoutItsDatabaseOpensEmptyAndCreatesNoEmptyDatabase() {
        view(R.id.keyboardTopBarBtn1).performClick();
        view(R.id.getArtBtn).performClick();
        assertEquals(0, ((RecyclerView) view(R.id.artView)).getChildCount());
        // With no database copied in, the panel lists nothing and the file is still absent
        // afterwards, so opening it does not create one.
        assertFalse(app.getDatabasePath("flashArt.db").exists());
    }

    @Test
    public void emojiTappedIsCommittedAndShownAsRecentNextTime() {
        view(R.id.keyboardTopBarBtn1).performClick();
        GridView grid = (GridView) view(R.id.emojiView);
        // The first cell of the opening grid is tapped by position; the tap also records it as
        // recent.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("😀", session.text());
        view(R.id.mediaCloseBtn).performClick();
        // Reopening the panel shows the recent list, which now holds exactly the one emoji tapped.
        view(R.id.keyboardTopBarBtn1).performClick();
        grid = (GridView) view(R.id.emojiView);
        assertEquals(1, grid.getCount());
        assertEquals("😀", ((TextView) grid.getChildAt(0).findViewById(R.id.emojiTextView)).getText().toString());
    }

    @Test
    public void emojiPanelBackspaceDeletesAndRepeatsWhileHeld() throws Exception {
        session.type("abc ");
        view(R.id.keyboardTopBarBtn1).performClick();
        View backspace = view(R.id.emojiBackSpaceBtn);
        // obtain(downTime, eventTime, action, x, y, metaState): a press at time 0 that stays held
        // until the ACTION_UP below.
        backspace.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Running queued work lets the press delete once straight away: the trailing space of "Abc
        // " goes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Abc", session.text());
        // Moving the looper's clock 400 ms on lets the held key repeat, removing one more
        // character.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("Ab", session.text());
        backspace.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // After release the same wait deletes nothing, so the repeat stops on ACTION_UP.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("Ab", session.text());
    }

    @Test
    public void emojiLongPressFavouritesItThenDeletesItAndSendsARecentOneAsABigEmoji() throws Exception {
        // The field must accept images before the panel opens, so the big emoji later has
        // somewhere to go.
        List<Uri> received = receiveImages();
        view(R.id.keyboardTopBarBtn1).performClick();
        // Holding an emoji in the opening grid adds it to favourites, which tab 0 then lists as
        // its only cell.
        longPressFirst((GridView) view(R.id.emojiView));
        tab(0);
        GridView grid = (GridView) view(R.id.emojiView);
        assertEquals(1, grid.getCount());
        assertEquals("😀", ((TextView) grid.getChildAt(0)).getText().toString());
        // Holding it inside favourites removes it, leaving that grid empty.
        longPressFirst(grid);
        assertEquals(0, grid.getCount());
        // Tab 2 is the first emoji group; tapping its first emoji by position only, with no cell
        // view, makes it recent.
        tab(2);
        ((GridView) view(R.id.emojiView)).performItemClick(null, 0, 0);
        tab(1);
        // Holding a recent emoji sends it as a single image through the app's content provider
        // instead of committing text.
        longPressFirst((GridView) view(R.id.emojiView));
        assertEquals("[content://com.aldevik.keyboard.provider/big_emoji/big_emoji.webp]", received.toString());
    }

    @Test
    public void recentEmojiHeldWithNoEditorBoundSendsNothing() {
        // One recent emoji is stored so the unbound panel has a cell to hold.
        new KeyboardDatabaseHelper(app).addRecentEmoji("😀", 1);
        WidgetMedia media = unbound(new WidgetMedia());
        longPressFirst(media.getView().findViewById(R.id.emojiView));
        // With no editor, holding the cell sends nothing and leaves the loaded list at its one
        // entry.
        assertEquals(1, media.emojiList.size());
    }

    /** What the grid does when its first cell is held. */
    private static void longPressFirst(GridView grid) {
        // Calls the grid's long-click listener directly, with the first cell, position 0 and id 0,
        // instead of simulating a held touch.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
    }

    /** Taps a tab of the emoji panel's category strip: 0 favourite, 1 recent, 2 the first emoji group. */
    private void tab(int position) {
        ((RecyclerView) view(R.id.emojiCategoryView)).getChildAt(position).performClick();
    }

    /** The field accepts images, as a messaging app's does; returns the content it receives. */
    private List<Uri> receiveImages() {
        List<Uri> received = new ArrayList<>();
        // The listener records the first item's URI; returning null tells the platform all the
        // content was consumed.
        session.field.setOnReceiveContentListener(new String[]{"image/*"}, (v, payload) -> {
            received.add(payload.getClip().getItemAt(0).getUri());
            return null;
        });
        // Input is started again so the keyboard gets the field's editor info with the image types
        // just set.
        session.startInput(InputType.TYPE_CLASS_TEXT);
        return received;
    }

    @Test
    public void stickerTappedIsSentToTheFieldAndKeptAsRecent() throws Exception {
        // The sticker file is written under the app's files directory, where the pack's entry
        // below points.
        File sticker = new File(app.getFilesDir(), "sticker_pack/stickers/s1.webp");
        sticker.getParentFile().mkdirs();
        Files.write(sticker.toPath(), new byte[]{1});
        StickerPackDatabaseHelper packs = new StickerPackDatabaseHelper(app);
        packs.createStickerPack("p1", "Pack", "me");
        packs.addStickerToPack("p1", "s1", Uri.fromFile(sticker).toString());
        // Only an active pack is listed; with none, the panel shows the store prompt, as the last
        // test checks.
        packs.setStickerPackActive("p1");
        List<Uri> received = receiveImages();
        view(R.id.keyboardTopBarBtn2).performClick();
        // Not laid out: drawing a sticker makes Robolectric close a file descriptor, which this JDK refuses
        // without --add-opens java.base/java.io; the grid's tap handler needs only the position.
        GridView grid = session.service.getWindow().findViewById(R.id.stickersView);
        grid.performItemClick(null, 0, 0);
        assertEquals("[content://com.aldevik.keyboard.provider/sticker_pack/stickers/s1.webp]", received.toString());
        // The sticker went out as a content URI under the app's provider, and was counted once
        // among recent stickers.
        assertEquals(1, packs.getRecentStickersCount());
    }

    @Test
    public void widgetManagerDropOnATopBarSlotSwapsItAndTheBarFollows() throws Exception {
        view(R.id.getWidgetManagerBtn).performClick();
        // The drop the system delivers to the slot's drag listener after a long-pressed entry is dragged there.
        Method drop = View.class.getDeclaredMethod("callDragEventHandler", DragEvent.class);
        drop.setAccessible(true);
        // The clip's text names the entry being dragged: emoji, dropped on top bar slot 2.
        drop.invoke(view(R.id.widgetManagerTopBarBtn2), DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP)
                .setClipData(ClipData.newPlainText("menu", WidgetManager.TOP_BAR_BTN_EMOJI)).build());
        SharedPreferences menu = app.getSharedPreferences(WidgetManager.KEYBOARD_TOP_BAR_MENU, 0);
        // As the other tests use them, slot 1 opened emoji and slot 2 stickers; the drop swaps
        // them, so slot 1 now reads sticker and slot 2 emoji.
        assertEquals("top_bar_btn_sticker", menu.getString("btn_1", null));
        assertEquals("top_bar_btn_emoji", menu.getString("btn_2", null));
        // Dropping the calculator on slot 5, the text editor's slot in the other tests, puts it
        // there.
        drop.invoke(view(R.id.widgetManagerTopBarBtn5), DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP)
                .setClipData(ClipData.newPlainText("menu", WidgetManager.TOP_BAR_BTN_CALCULATOR)).build());
        assertEquals("top_bar_btn_calculator", menu.getString("btn_5", null));
        view(R.id.widgetManagerCloseBtn).performClick();
        // The rebuilt top bar follows the stored order: button 1 now opens stickers and button 5
        // the calculator.
        view(R.id.keyboardTopBarBtn1).performClick();
        assertNotNull(view(R.id.stickersView));
        view(R.id.stickerCloseBtn).performClick();
        view(R.id.keyboardTopBarBtn5).performClick();
        assertNotNull(view(R.id.calculatorDisplay));
    }

    @Test
    public void voiceTypingCommitsWhatTheRecognizerReturns() {
        // With the microphone granted, opening voice typing starts recognition straight away
        // instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        view(R.id.getWidgetManagerBtn).performClick();
        view(R.id.widgetManagerWidgetVoiceTypingBtn).performClick();
        // A partial guess is put in the field at once; the final result then replaces it, so the
        // field reads "good morning" rather than both texts joined.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnPartialResults(heard("good"));
        assertEquals("good", session.text());
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard("good morning"));
        assertEquals("good morning", session.text());
    }

    @Test
    public void voiceTypingIgnoresAPartialResultWithNoGuessYet() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        view(R.id.getWidgetManagerBtn).performClick();
        view(R.id.widgetManagerWidgetVoiceTypingBtn).performClick();
        Bundle nothingYet = new Bundle();
        // A partial result whose guess list is empty must be skipped without committing or
        // failing; only the next real guess ends up in the field.
        nothingYet.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>());
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnPartialResults(nothingYet);
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnPartialResults(heard("good"));
        assertEquals("good", session.text());
    }

    @Test
    public void voiceTypingPanelReleasesItsRecognizerWhenClosed() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Both close buttons are checked, each on a freshly opened panel, and each must destroy
        // the recognizer that panel created.
        for (int button : new int[]{R.id.voiceTypingCloseBtn, R.id.voiceTypingBackToKeyboardBtn}) {
            view(R.id.getWidgetManagerBtn).performClick();
            view(R.id.widgetManagerWidgetVoiceTypingBtn).performClick();
            SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
            view(button).performClick();
            assertTrue(shadowOf(recognizer).isDestroyed());
        }
    }

    private static Bundle heard(String words) {
        Bundle results = new Bundle();
        // Results carry one guess, under the RESULTS_RECOGNITION key the recognizer listener
        // reads.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of(words)));
        return results;
    }

    @Test
    public void voiceTypingWithoutMicrophonePermissionAsksForIt() {
        // No permission is granted here, so the panel starts the VoiceTyping activity instead of
        // listening.
        view(R.id.getWidgetManagerBtn).performClick();
        view(R.id.widgetManagerWidgetVoiceTypingBtn).performClick();
        assertEquals(VoiceTyping.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stickerPanelWithoutPacksSendsTheUserToTheStickerStore() {
        view(R.id.keyboardTopBarBtn2).performClick();
        // With no sticker pack in the database the panel shows its empty window, whose download
        // button opens the sticker store.
        assertEquals(View.VISIBLE, view(R.id.notStickerWindow).getVisibility());
        view(R.id.downloadStickerPacksBtn).performClick();
        assertEquals(StickerStoreHome.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
