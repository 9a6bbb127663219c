/*
 * Tests change settings by tapping rows in SettingsActivity's preference fragment, then check the
 * effect on a keyboard session, on the suggestion dictionary file and on list summaries. tap opens
 * a new settings screen when given null. Given a fragment, it reuses that fragment, so a second
 * tap toggles the same switch back. suggestionCount types into a new keyboard session and reads
 * the prediction row.
 */
package com.aldevik.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.text.InputType;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldevik.keyboard.Keyboard.KeyboardSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** Opens the settings screen and taps the row of the preference with this key. */
    static PreferenceFragment tap(PreferenceFragment fragment, String key) {
        // A null fragment means a fresh SettingsActivity; its preference fragment is the one in
        // settingLoadFrame.
        if (fragment == null) {
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.settingLoadFrame);
        }
        ListView list = fragment.getView().findViewById(android.R.id.list);
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // Rows are matched by identity with the preference for the key, and performItemClick
            // runs the same click handling as a user tap; if no row matches, nothing is clicked.
            if (rows.getItem(i) == fragment.findPreference(key)) list.performItemClick(null, i, rows.getItemId(i));
        }
        // Runs any work the click posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    static int suggestionCount(KeyboardSession session) throws InterruptedException {
        // After typing "hel" and settling, the result is the number of items the keyboard window's
        // prediction row holds.
        session.type("hel");
        session.settle();
        RecyclerView row = session.service.getWindow().findViewById(R.id.wordPrediction);
        return row.getAdapter().getItemCount();
    }

    @Test
    public void numberRowSettingGivesTheKeyboardANumberRow() throws Exception {
        // One tap from the default state toggles the number row.
        tap(null, "number_row");
        KeyboardSession session = KeyboardSession.open(InputType.TYPE_CLASS_TEXT);
        KeyboardView keys = session.service.getWindow().findViewById(R.id.flashKeyboardView);
        // The first key of the text keyboard must then carry the code '1'.
        assertEquals('1', keys.getKeyboard().getKeys().get(0).codes[0]);
    }

    @Test
    public void wordPredictionOffLeavesTheSuggestionRowEmpty() throws Exception {
        // Predictions appear by default, and a single tap on word_prediction leaves a new
        // session's row empty.
        assertTrue(suggestionCount(KeyboardSession.open(InputType.TYPE_CLASS_TEXT)) > 0);
        tap(null, "word_prediction");
        assertEquals(0, suggestionCount(KeyboardSession.open(InputType.TYPE_CLASS_TEXT)));
    }

    @Test
    public void turningWordPredictionOnInstallsTheDictionary() {
        // The first tap turns prediction off: the save switch must be unchecked and the dictionary
        // file absent.
        PreferenceFragment fragment = tap(null, "word_prediction");
        SwitchPreference save = (SwitchPreference) fragment.findPreference("save_word_prediction_dictionary");
        assertFalse(save.isChecked());
        assertFalse(fragment.getActivity().getDatabasePath("KeyboardSuggestions.db").exists());

        // Tapping the same fragment again turns prediction back on, which must write a non-empty
        // dictionary, check the save switch and show the toast.
        tap(fragment, "word_prediction");
        assertTrue(fragment.getActivity().getDatabasePath("KeyboardSuggestions.db").length() > 0);
        assertTrue(save.isChecked());
        assertEquals("Added Word Prediction", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void summariesNameTheChosenValues() {
        // The tap only serves to obtain the fragment; the summaries below start at their defaults.
        PreferenceFragment fragment = tap(null, "number_row");
        assertEquals("Normal", fragment.findPreference("keyboard_height").getSummary());
        assertEquals("Sinhala Phonetics", fragment.findPreference("sinhala_input_method").getSummary());
        assertEquals("Default", fragment.findPreference("secondary_key").getSummary());

        ((ListPreference) fragment.findPreference("keyboard_height")).setValue("1.25");
        ((ListPreference) fragment.findPreference("sinhala_input_method")).setValue("sinhala_wijesekara");
        ((ListPreference) fragment.findPreference("secondary_key")).setValue("disable");
        // Setting the values must update each summary to the matching label, for example "1.25"
        // shows as "Tallest".
        assertEquals("Tallest", fragment.findPreference("keyboard_height").getSummary());
        assertEquals("Sinhala Wijesekara", fragment.findPreference("sinhala_input_method").getSummary());
        assertEquals("Disable", fragment.findPreference("secondary_key").getSummary());
    }
}
