/*
 * Shows the preference screen built from R.xml.preference and keeps the summaries of several list
 * preferences in step with their stored values. onCreate builds a change listener; onResume
 * registers it on the screen's SharedPreferences and onPause removes it, so updates only arrive
 * while the screen is visible. onResume also refreshes four summaries directly to cover changes
 * made while the screen was paused. Turning word prediction on copies a bundled suggestions
 * database from assets into the app's database folder the first time. The public constants are the
 * preference keys.
 */
package com.aldevik.keyboard;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SettingsPreferenceFragment extends PreferenceFragment {
    /**
     * The same instance must be passed to unregister in onPause, so it is kept in a field rather
     * than created in onResume.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;

    /**
     * findPreference and the listener's switch look preferences up by these strings, so each must
     * equal the key used in the preference XML.
     */
    public static final String SAVE_WORD_PREDICTION_DICTIONARY = "save_word_prediction_dictionary";
    public static final String KEYBOARD_SHORTCUT = "keyboard_shortcut";
    public static final String DEFAULT_EMOJI_TAB = "default_emoji_tab";
    public static final String KEYBOARD_ANIMATION = "keyboard_animations";
    public static final String GESTURE_SPACE_BAR_CURSOR_SLIDING = "gesture_space_bar_cursor_sliding";
    public static final String DOUBLE_SPACE_PERIOD = "double_space_period";
    public static final String WORD_PREDICTION = "word_prediction";
    public static final String NEXT_WORD_PREDICATION = "next_word_prediction";
    public static final String POPUP_KEYPRESS = "popup_key_press";
    public static final String EMOTION_ROW_TYPE = "emotion_row_type";
    public static final String NUMBER_ROW = "number_row";
    public static final String KEYBOARD_HEIGHT = "keyboard_height";
    public static final String VIBRATE_KEY_PRESS = "vibrate_key_press";
    public static final String AUTO_CAPITALIZE = "auto_capitalize";
    public static final String SINHALA_INPUT_METHOD = "sinhala_input_method";
    public static final String SIGNATURE_TEXT = "signature_text";
    public static final String SUGGEST_SINHALA_IN_ENGLISH = "suggest_sinhala_in_english";
    public static final String SECONDARY_KEY = "secondary_key";
    public static final String EMOTION_ROW = "emotion_row";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference);

        preferenceChangeListener = new SharedPreferences
                .OnSharedPreferenceChangeListener() {
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                // Keys not listed here change nothing. WORD_PREDICTION is handled only here and
                // not in onResume, so the database copy runs only when that switch changes while
                // the screen is open.
                switch (key) {
                    case KEYBOARD_HEIGHT:
                        KeyboardHeightChanged();
                        break;
                    
                    case WORD_PREDICTION:
                        WordPredictionChange();
                        break;

                    case SINHALA_INPUT_METHOD:
                        SinhalaInputMethodChanged();
                        break;
                    
                    case SECONDARY_KEY:
                        SecondaryKeyChange();
                        break;
                    
                    case DEFAULT_EMOJI_TAB:
                        defaultEmojiTab();
                        break;
                }
            }
        };



    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceScreen()
                .getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(
                        preferenceChangeListener);
        // Summaries are refreshed on every resume because changes made while the listener was
        // unregistered were not reported.
        KeyboardHeightChanged();
        SinhalaInputMethodChanged();
        SecondaryKeyChange();
        defaultEmojiTab();
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen()
                .getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(
                        preferenceChangeListener);
    }

    void defaultEmojiTab() {
        ListPreference preference = (ListPreference) findPreference(DEFAULT_EMOJI_TAB);
        // Any stored value other than "recent" gets the favourite summary, including whatever the
        // resource default is.
        String emojiTab = getPreferenceScreen().getSharedPreferences().getString(DEFAULT_EMOJI_TAB, getResources().getString(R.string.default_emoji_tab_default_value));
        if (emojiTab.equals("recent")){
            preference.setSummary("Recent emoji tab");
        } else {
            preference.setSummary("Favourite emoji tab");
        }
    }

    void SecondaryKeyChange() {
        ListPreference preference = (ListPreference) findPreference(SECONDARY_KEY);
        String secondaryKey = getPreferenceScreen().getSharedPreferences()
                .getString(SECONDARY_KEY, getResources().getString(R.string.secondary_key_default));

        // Values other than "full" and "disable" fall through to "Default".
        if (secondaryKey.equals("full")) {
            preference.setSummary("Full");

        } else if (secondaryKey.equals("disable")) {
            preference.setSummary("Disable");
        } else {
            preference.setSummary("Default");
        }
    }

    void WordPredictionChange() {
        // When the key has never been stored, prediction counts as enabled.
        boolean isEnableWordPrediction = getPreferenceScreen().getSharedPreferences().getBoolean(WORD_PREDICTION, true);
        SwitchPreference switchPreference = (SwitchPreference) findPreference(SAVE_WORD_PREDICTION_DICTIONARY);

        if (isEnableWordPrediction){
            // Checks for the file at the app's database path, so the copy from assets happens only
            // while that file is absent.
            File database = getActivity().getApplicationContext().getDatabasePath("KeyboardSuggestions.db");
            if (!database.exists()) {
                // Copy the bundled suggestions database from assets into the app's databases folder
                try {

                    InputStream input = getActivity().getApplicationContext().getAssets().open("KeyboardSuggestions.db");
                    String outputFileName = database.getPath();
                    // On a fresh install the databases folder may not exist yet.
                    database.getParentFile().mkdirs();
                    OutputStream output = new FileOutputStream(outputFileName);

                    // Copies in 1024-byte chunks until read returns -1. For example, a 2500-byte
                    // asset is written as 1024, 1024 and then 452 bytes.
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = input.read(buffer)) > 0) {
                        output.write(buffer, 0, length);
                    }
                    output.flush();
                    output.close();
                    input.close();

                    Toast.makeText(getActivity().getApplicationContext(),"Added Word Prediction",Toast.LENGTH_SHORT).show();
                    switchPreference.setChecked(true);

                } catch (IOException e) {
                    // On an IO error the failure is only logged, and no toast appears and the
                    // switch is not changed.
                    e.printStackTrace();
                }
            } else {
                switchPreference.setChecked(true);
            }


        } else {
            // Turning prediction off only unchecks the save switch; the copied database file is
            // left where it is.
            switchPreference.setChecked(false);
        }

    }

    void KeyboardHeightChanged() {
        ListPreference preference = (ListPreference) findPreference(KEYBOARD_HEIGHT);
        // The summary starts as the literal text "null" and stays that way for any string not
        // listed, such as the "95" fallback.
        String keyboardHeightString = getPreferenceScreen().getSharedPreferences().getString(KEYBOARD_HEIGHT, "95");
        String value = "null";
        // The stored values are scale factors kept as text and compared exactly, so "1.0" would
        // not match the "1" case.
        if (keyboardHeightString.equals("0.8")){
            value = "Shortest";
        } else if (keyboardHeightString.equals("0.9")) {
            value = "Short";
        } else if (keyboardHeightString.equals("1")) {
            value = "Normal";
        } else if (keyboardHeightString.equals("1.1")) {
            value = "Tall";
        } else if (keyboardHeightString.equals("1.25")) {
            value = "Tallest";
        }

        preference.setSummary(value);
    }

    void SinhalaInputMethodChanged() {
        Preference preference = findPreference(SINHALA_INPUT_METHOD);
        // Values other than the two known ones are shown exactly as stored, and the empty fallback
        // gives an empty summary.
        String sinhalaInputMethod = getPreferenceScreen().getSharedPreferences().getString(SINHALA_INPUT_METHOD, "");
        if (sinhalaInputMethod.equals("sinhala_phonetics")){
            sinhalaInputMethod = "Sinhala Phonetics";
        } else if (sinhalaInputMethod.equals("sinhala_wijesekara")) {
            sinhalaInputMethod = "Sinhala Wijesekara";
        }

        preference.setSummary(sinhalaInputMethod);
    }

}
