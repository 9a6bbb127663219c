/*
 * Reads the bundled emoji/emoji-test.txt once, in the constructor, into an in-memory list of
 * Emoji. Each entry is tagged with the latest "# group:" and "# subgroup:" headers seen above it.
 * filterEmojiByGroup and getEmojiList then work only on that list. An IOException is printed and
 * leaves the list with whatever was parsed before it.
 */
package com.aldevik.keyboard;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class EmojiProcess {

    List<Emoji> emojiList;
    Context context;

    public EmojiProcess(Context context) {
        this.context = context;
        emojiList = new ArrayList<>();
        // try-with-resources closes both the reader and the asset stream, including on error.
        try (InputStream inputStream = context.getAssets().open("emoji/emoji-test.txt");
             BufferedReader br = new BufferedReader(new InputStreamReader(inputStream))) {

            String line;
            String group = "";
            String subGroup = "";

            while ((line = br.readLine()) != null) {
                // Blank lines are skipped.
                if (line.length() > 0) {
                    // skip plain comments, skin tone variants and unqualified emoji
                    if (!line.contains("# group:") && !line.contains("# subgroup:") && String.valueOf(line.charAt(0)).equals("#")
                            || line.contains("skin tone") || line.contains("unqualified")) {
                        continue;
                    }
                    // For example, "# group: Smileys & Emotion" becomes "Smileys & Emotion".
                    // subGroup is not reset here and keeps its old value until the next subgroup
                    // header.
                    if (line.contains("# group:")) {
                        group = line.replace("# group:", "").trim();
                        continue;
                    }
                    if (line.contains("# subgroup:")) {
                        subGroup = line.replace("# subgroup:", "").trim();
                        continue;
                    }

                    // Takes the code points before the first ';'. For example, "1F600 ;
                    // fully-qualified # ..." gives "1F600". Every remaining line is expected to
                    // contain a ';'.
                    String emojiData = line.substring(0, line.indexOf(";")).trim();
                    String[] hexCodes = emojiData.split(" ");

                    StringBuilder builder = new StringBuilder();

                    for (int i = 0; i < hexCodes.length; i++) {
                        // Each hex code point becomes its UTF-16 chars. For example, 1F600 is
                        // 128512, which becomes a surrogate pair, and a sequence such as "2764
                        // FE0F" joins into one string.
                        int emojiChar = Integer.parseInt(hexCodes[i], 16);
                        builder.append(String.valueOf(Character.toChars(emojiChar)));
                    }

                    emojiList.add(new Emoji(group, subGroup, builder.toString()));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * Exact, case-sensitive match on group, returned as a new list in file order.
     */
    public List<Emoji> filterEmojiByGroup(String group) {
        List<Emoji> filterList = new ArrayList<>();
        for (int i = 0; i < emojiList.size(); i++) {
            if (emojiList.get(i).getGroup().equals(group)) {
                filterList.add(emojiList.get(i));
            }
        }
        return filterList;
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public List<Emoji> getEmojiList() {
        return emojiList;
    }

    public static class Emoji {
        String group;
        String subGroup;
        String data;

        public Emoji(String group, String subGroup, String data) {
            this.group = group;
            this.subGroup = subGroup;
            this.data = data;
        }

        public String getGroup() {
            return group;
        }

        public String getSubGroup() {
            return subGroup;
        }

        public String getData() {
            return data;
        }
    }
}
