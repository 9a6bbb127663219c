package com.aldevik.keyboard.Keyboard;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SinhalaAlphabetConverterTest {
    private final SinhalaAlphabetConverter converter = new SinhalaAlphabetConverter();

    @Test
    public void phoneticsTurnsSinglishIntoSinhala() {
        assertEquals("අම්මා", converter.ConvertPhonetics("ammaa"));
        assertEquals("කෝ", converter.ConvertPhonetics("koo"));
        assertEquals("ක්", converter.ConvertPhonetics("k"));
        assertEquals("ද", converter.ConvertPhonetics("dha"));
        assertEquals("ධ", converter.ConvertPhonetics("Dha"));
    }

    @Test
    public void wijesekaraMovesTheKombuvaAfterItsConsonant() {
        assertEquals("කෙ", converter.ConvertWijesekara("ෙක"));
        assertEquals("කෛ", converter.ConvertWijesekara("ෙෙක"));
    }
}
