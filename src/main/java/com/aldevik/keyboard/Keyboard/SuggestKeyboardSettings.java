/*
 * Builds a list of settings suggestions from the device's API level, files on disk and stored
 * preferences. Check() picks one of two rule sets by SDK version, appends a SuggestSettings entry
 * for each condition that holds, and returns the shared list. Each entry carries a title, a
 * description, an image value and the Activity class to open. The list is created once in the
 * constructor, so repeated Check() calls on the same instance append the same entries again.
 */
package com.aldevik.keyboard.Keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.aldevik.keyboard.EmojiDownload;
import com.aldevik.keyboard.R;
import com.aldevik.keyboard.SettingsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SuggestKeyboardSettings
{
    Context context;
    /**
     * Filled only by Check() and returned directly, so callers get this same list object.
     */
    List<SuggestSettings> suggestSettingsList;
    SharedPreferences sharedPreferences;

    public SuggestKeyboardSettings(Context context)
    {
        this.context=context;
        suggestSettingsList=new ArrayList<>();
        sharedPreferences= PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Entries are appended in the order the checks run; if no condition holds the returned list is
     * empty.
     */
    public List<SuggestSettings> Check()
    {
        // At or below API 21 the checks suggest turning features off; above it they suggest
        // turning word prediction on. For example, on API 21 with KeyboardSuggestions.db present
        // the first entry is the disable hint, while on API 28 the enable hint appears only if
        // that file is absent.
        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.LOLLIPOP)
        {
            File wordPredictionFile=context.getDatabasePath("KeyboardSuggestions.db");
            if(wordPredictionFile.exists())
            {
                suggestSettingsList.add(new SuggestSettings("Can disable Word Prediction to improve your device performance",
                        "If your device has low RAM (<1 GB) you can disable Word Prediction to make the keyboard work smoothly. This is just an awareness and it is not necessary to disable it if you do not like it.",
                        1,
                        SettingsActivity.class));
            }

            // A missing "secondary_key" falls back to the secondary_key_default resource; the hint
            // is added only when the value is exactly "default" or "full", case-sensitive.
            if(sharedPreferences.getString("secondary_key",context.getResources().getString(R.string.secondary_key_default)).equals("default") || sharedPreferences.getString("secondary_key",context.getResources().getString(R.string.secondary_key_default)).equals("full"))
            {
                suggestSettingsList.add(new SuggestSettings("You can disable the Secondary Key Label to speed up your keyboard.",
                        "If you do not like it, you do not need to disable it. If you want to disable this, go to Settings and disable \"Secondary Key Label\".",
                        1,
                        SettingsActivity.class));
            }

            // Resolves to <filesDir>/fonts/emoji-style.ttf; only when that file is absent is the
            // Sinhala-text entry pointing at EmojiDownload added.
            if(!new File(context.getFilesDir()+"/fonts","emoji-style.ttf").exists())
            {
                suggestSettingsList.add(new SuggestSettings("ඔබේ Keyboard Emoji එකේ සමහර Emoji වැඩ කරන්නේ නැත්තම් Custom Emoji Pack එකක් Download කර ගන්න.",
                        "නවතම Android Version එකක් ඇත්නම් මෙය අවශ්‍ය නොමැත. නමුත් ඔබේ පවතින Emoji Style එක වෙනස් කිරීමට අවශ්‍ය නම් ඔබට වෙනත් Pack එකක් Download කල හැකිය. ඒ සදහා පහත Button එකෙන් යන්න.",
                        1,
                        EmojiDownload.class));
            }

            // A missing preference counts as false, so this hint appears only once animations are
            // stored as enabled.
            if(sharedPreferences.getBoolean("keyboard_animations",false))
            {
                suggestSettingsList.add(new SuggestSettings("Keyboard Animations Off කිරීම මගින් Performance වැඩි කිරීමට හැකිය",
                        "ඔබේ Device එකේ Ram එක 1GB වලට අඩු නම් හෝ Device එක Slow කියල හිතෙනවා නම් Settings වලට ගොස් Keyboard Animations Off කරන්න.",
                        1,
                        SettingsActivity.class));
            }
        }
        else
        {
            File wordPredictionFile=context.getDatabasePath("KeyboardSuggestions.db");
            // Inverse of the older-device branch: here the hint appears when the database file is
            // absent.
            if(!wordPredictionFile.exists())
            {
                suggestSettingsList.add(new SuggestSettings("Please enable word prediction.",
                        "Please enable word prediction. Then you can type quickly. To do this, go to Keyboard Settings and enable \"Word Prediction.\"",
                        1,
                        SettingsActivity.class));
            }

            if(!new File(context.getFilesDir()+"/fonts","emoji-style.ttf").exists())
            {
                suggestSettingsList.add(new SuggestSettings("ඔබේ Keyboard Emoji එකේ සමහර Emoji වැඩ කරන්නේ නැත්තම් Custom Emoji Pack එකක් Download කර ගන්න.",
                        "නවතම Android Version එකක් ඇත්නම් මෙය අවශ්‍ය නොමැත. නමුත් ඔබේ පවතින Emoji Style එක වෙනස් කිරීමට අවශ්‍ය නම් ඔබට වෙනත් Pack එකක් Download කල හැකිය. ඒ සදහා පහත Button එකෙන් යන්න.",
                        1,
                        EmojiDownload.class));
            }
        }

        return suggestSettingsList;
    }

    /**
     * Inner (non-static) class, so each instance keeps a reference to the enclosing
     * SuggestKeyboardSettings; every entry built in Check() passes 1 as the image value.
     */
    public class SuggestSettings
    {
        String title;
        String description;
        int suggestImage;
        Class suggestPage;

        public SuggestSettings(String title, String description, int suggestImage,Class suggestPage)
        {
            this.title=title;
            this.description=description;
            this.suggestImage=suggestImage;
            this.suggestPage=suggestPage;
        }

        public String getTitle()
        {
            return title;
        }

        public String getDescription()
        {
            return description;
        }

        public int getSuggestImage()
        {
            return suggestImage;
        }

        public Class getSuggestPage()
        {
            return suggestPage;
        }
    }
}
