/*
 * Checks the two conversions of SinhalaAlphabetConverter on plain strings, with no Android
 * runtime: Singlish phonetics to Sinhala, and Wijesekara key order to Unicode order.
 */
package com.aldevik.keyboard.Keyboard;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SinhalaAlphabetConverterTest {
    private final SinhalaAlphabetConverter converter = new SinhalaAlphabetConverter();

    @Test
    public void phoneticsTurnsSinglishIntoSinhala() {
        // Each expectation covers one rule. Doubled vowels lengthen, and a lone consonant gets the
        // virama. Case matters, as dha and Dha give different letters. Joined forms carry a
        // zero-width joiner.
        assertEquals("අම්මා", converter.ConvertPhonetics("ammaa"));
        assertEquals("කෝ", converter.ConvertPhonetics("koo"));
        assertEquals("ක්", converter.ConvertPhonetics("k"));
        assertEquals("ද", converter.ConvertPhonetics("dha"));
        assertEquals("ධ", converter.ConvertPhonetics("Dha"));
        assertEquals("ශ්\u200dරී", converter.ConvertPhonetics("shrii"));
        assertEquals("ක්\u200dය", converter.ConvertPhonetics("kya"));
    }

    @Test
    public void phoneticsCapitalIIsTheLongVowelIi() {
        assertEquals("ඊ", converter.ConvertPhonetics("I"));
        assertEquals("කී", converter.ConvertPhonetics("kI"));
    }

    @Test
    public void wijesekaraMovesTheKombuvaAfterItsConsonant() {
        // Wijesekara keys put the kombuva before the consonant as typed; the converter moves it
        // after, and two kombuvas together become one sign.
        assertEquals("කෙ", converter.ConvertWijesekara("ෙක"));
        assertEquals("කෛ", converter.ConvertWijesekara("ෙෙක"));
    }

    @Test
    public void wijesekaraMergesSplitSignsAndMapsThePrivateKeys() {
        assertEquals("ආ", converter.ConvertWijesekara("අා"));
        assertEquals("කෝ", converter.ConvertWijesekara("ෙකා්"));
        assertEquals("කෞ", converter.ConvertWijesekara("ෙකෟ"));
        // Code points outside the Sinhala block stand for keys the layout adds. The converter
        // expands them, here into a conjunct that lands before the moved kombuva.
        assertEquals("ළු", converter.ConvertWijesekara("\u0e6f"));
        assertEquals("ක්\u200dයෙ", converter.ConvertWijesekara("ෙක\u0e6e"));
        assertEquals("ප්\u200dරෙ", converter.ConvertWijesekara("ෙප්\u200dර"));
    }
}
