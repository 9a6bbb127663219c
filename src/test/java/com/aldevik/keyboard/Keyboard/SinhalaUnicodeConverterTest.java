/*
 * Checks that SinhalaUnicodeConverter rewrites Unicode Sinhala into a legacy font encoding. Vowel
 * signs are split, the kombuva is placed before its consonant or conjunct, and a space passes
 * through unchanged.
 */
package com.aldevik.keyboard.Keyboard;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SinhalaUnicodeConverterTest {
    @Test
    public void signsAreSplitAndTheKombuvaGoesBeforeItsConsonantOrConjunct() {
        SinhalaUnicodeConverter converter = new SinhalaUnicodeConverter();
        assertEquals("flda", converter.Convert("කෝ"));
        assertEquals("ffl", converter.Convert("කෛ"));
        assertEquals("flH", converter.Convert("ක්\u200dයෙ"));
        assertEquals("wd J", converter.Convert("ආ ළු"));
    }
}
