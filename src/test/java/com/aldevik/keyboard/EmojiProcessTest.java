/*
 * Loads EmojiProcess's emoji data. It checks that the "Smileys & Emotion" group starts with the
 * expected emoji, and that "People & Body" contains the two-code-point sequence 1F590 FE0F.
 */
package com.aldevik.keyboard;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmojiProcessTest {
    @Test
    public void emojiTestFileIsReadIntoGroupsWithEveryCodePoint() {
        EmojiProcess emojiProcess = new EmojiProcess(RuntimeEnvironment.getApplication());
        List<EmojiProcess.Emoji> smileys = emojiProcess.filterEmojiByGroup("Smileys & Emotion");
        assertEquals("\uD83D\uDE00", smileys.get(0).getData());
        for (EmojiProcess.Emoji emoji : emojiProcess.filterEmojiByGroup("People & Body")) {
            // The first match ends the test as passed; finishing the loop without one fails it.
            if (emoji.getData().equals("\uD83D\uDD90\uFE0F")) return;
        }
        throw new AssertionError("hand with fingers splayed (1F590 FE0F) is missing");
    }
}
