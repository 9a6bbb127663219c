package com.aldevik.keyboard.Keyboard;

/**
 * The keyboard's "Unicode converter": turns Sinhala Unicode into the legacy FM font encoding, in
 * which each glyph sits on the ASCII character of its Wijesekara key, for apps that can only
 * show Sinhala through such fonts. It undoes SinhalaAlphabetConverter.ConvertWijesekara (split
 * vowels and signs, kombuva before its consonant) and then writes each letter as the key that
 * types it on the layouts in res/xml (sinhala_wijesekara and its caps page).
 */
public class SinhalaUnicodeConverter {
    // Independent vowels and vowel signs, as the two or three keys that type them.
    private static final String[][] SPLIT = {
            {"ආ", "අා"}, {"ඇ", "අැ"}, {"ඈ", "අෑ"}, {"ඒ", "එ්"}, {"ඕ", "ඔ්"}, {"ඌ", "උෟ"}, {"ඖ", "ඔෟ"},
            {"\u0ddd", "\u0dd9\u0dcf\u0dca"}, {"\u0dda", "\u0dd9\u0dca"}, {"\u0ddc", "\u0dd9\u0dcf"},
            {"\u0dde", "\u0dd9\u0ddf"}, {"\u0ddb", "\u0dd9\u0dd9"}};

    // Keys with more than one character come first, so their letters are not taken one by one.
    private static final String[][] KEYS = {
            {"\u0dca\u200d\u0dba", "H"}, {"ළු", "J"},
            {"ු", "q"}, {"අ", "w"}, {"ැ", "e"}, {"ර", "r"}, {"එ", "t"}, {"හ", "y"}, {"ම", "u"}, {"ස", "i"},
            {"ද", "o"}, {"ච", "p"}, {"්", "a"}, {"ි", "s"}, {"ා", "d"}, {"ෙ", "f"}, {"ට", "g"}, {"ය", "h"},
            {"ව", "j"}, {"න", "k"}, {"ක", "l"}, {"ත", ";"}, {"ං", "z"}, {"ජ", "x"}, {"ඩ", "c"}, {"ඉ", "v"},
            {"බ", "b"}, {"ප", "n"}, {"ල", "m"}, {"ග", ","},
            {"ූ", "Q"}, {"උ", "W"}, {"ෑ", "E"}, {"ඍ", "R"}, {"ඔ", "T"}, {"ශ", "Y"}, {"ඹ", "U"}, {"ෂ", "I"},
            {"ධ", "O"}, {"ඡ", "P"}, {"ෟ", "A"}, {"ී", "S"}, {"ෘ", "D"}, {"ෆ", "F"}, {"ඨ", "G"}, {"ණ", "K"},
            {"ඛ", "L"}, {"ථ", ":"}, {"ඞ", "Z"}, {"ඣ", "X"}, {"ඪ", "C"}, {"ඊ", "V"}, {"භ", "B"}, {"ඵ", "N"},
            {"ළ", "M"}, {"ඝ", "<"}};

    public String Convert(String text) {
        for (String[] split : SPLIT) {
            text = text.replace(split[0], split[1]);
        }
        // The kombuva is typed before its consonant, with any rakaransaya or yansaya that joins it.
        text = text.replaceAll("([\u0d9a-\u0dc6](?:\u0dca\u200d[\u0dba\u0dbb])?)(\u0dd9+)", "$2$1");
        for (String[] key : KEYS) {
            text = text.replace(key[0], key[1]);
        }
        return text;
    }
}
