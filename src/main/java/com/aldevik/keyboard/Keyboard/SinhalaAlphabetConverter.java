/*
 * Converts typed Sinhala input into Unicode Sinhala text, either from a Latin phonetic spelling or
 * from characters entered in Wijesekara typing order. The constructor fills pairs of parallel
 * lists: the key at index i of one list is replaced by the entry at index i of its partner, so
 * each pair must keep the same length and order. Each conversion method runs a fixed sequence of
 * literal String.replace passes over the whole text. Within a list, longer keys are placed ahead
 * of keys that are their prefixes, because the first pass that matches consumes the text.
 */
package com.aldevik.keyboard.Keyboard;

import java.util.ArrayList;
import java.util.List;

public class SinhalaAlphabetConverter {
    /**
     * vowels, vowelsUni and vowelModifiersUni share one index: the Latin spelling, the independent
     * letter used when the vowel stands alone, and the dependent sign used after a consonant.
     */
    private List<String> vowels = new ArrayList<String>();
    private List<String> vowelsUni = new ArrayList<String>();
    private List<String> vowelModifiersUni = new ArrayList<String>();
    private List<String> specialConsonantsUni = new ArrayList<String>();
    /**
     * specialConsonants and specialConsonantsUni pair Latin keys with the anusvara and visarga
     * signs, which are replaced before any consonant is examined.
     */
    private List<String> specialConsonants = new ArrayList<String>();
    /**
     * characterUni holds the output for the Latin consonant key at the same index in character.
     */
    private List<String> characterUni = new ArrayList<String>();
    private List<String> character = new ArrayList<String>();
    /**
     * specialChar pairs the "ruu" and "ru" spellings with their dependent vowel signs in
     * specialCharUni.
     */
    private List<String> specialChar = new ArrayList<String>();
    private List<String> specialCharUni = new ArrayList<String>();
    /**
     * Consonant letters that the Wijesekara passes accept as the base that a kombuva or vowel sign
     * attaches to.
     */
    private List<String> sinhalaCharacters = new ArrayList<String>();
    /**
     * The three Wijesekara list pairs map sequences in typing order to composed Unicode forms:
     * split vowels, vowel-sign sequences after a consonant, and joined-consonant fixes.
     */
    private List<String> sinhalaWijesekaraVowels=new ArrayList<String>();
    private List<String> sinhalaWijesekaraVowelsUni=new ArrayList<String>();
    private List<String> sinhalaWijesekaraVowelsModifiers=new ArrayList<String>();
    private List<String> sinhalaWijesekaraVowelsModifiersUni=new ArrayList<String>();
    private List<String> sinhalaWijesekaraSpecialCharacter=new ArrayList<String>();
    private List<String> sinhalaWijesekaraSpecialCharacterUni=new ArrayList<String>();
    public SinhalaAlphabetConverter()
    {
        // ArrayList.add(index, value) inserts and throws IndexOutOfBoundsException if index
        // exceeds the current size, so indices here must run 0, 1, 2 in order. "a" maps to an
        // empty modifier, so "ka" keeps the consonant's inherent vowel and becomes "ක".
        vowelsUni.add(0,"ඕ"); vowels.add(0,"oo");vowelModifiersUni.add(0,"ෝ");
        vowelsUni.add(1,"ඕ"); vowels.add(1,"OO");vowelModifiersUni.add(1,"ෝ");
        vowelsUni.add(2,"ඕ"); vowels.add(2,"oe");vowelModifiersUni.add(2,"ෝ");
        vowelsUni.add(3,"ආ"); vowels.add(3,"aa");vowelModifiersUni.add(3,"ා");
        vowelsUni.add(4,"ඈ"); vowels.add(4,"AA");vowelModifiersUni.add(4,"ෑ");
        vowelsUni.add(5,"ඈ"); vowels.add(5,"Aa");vowelModifiersUni.add(5,"ෑ");
        vowelsUni.add(6,"ඊ"); vowels.add(6,"ii");vowelModifiersUni.add(6,"ී");
        vowelsUni.add(7,"ඊ"); vowels.add(7,"ie");vowelModifiersUni.add(7,"ී");
        vowelsUni.add(8,"ඒ"); vowels.add(8,"ee");vowelModifiersUni.add(8,"ේ");
        vowelsUni.add(9,"ඒ"); vowels.add(9,"e\\)");vowelModifiersUni.add(9,"ේ");
        vowelsUni.add(10,"ඒ"); vowels.add(10,"ei");vowelModifiersUni.add(10,"ේ");
        vowelsUni.add(11,"ඌ"); vowels.add(11,"uu");vowelModifiersUni.add(11,"ූ");
        vowelsUni.add(12,"ඖ"); vowels.add(12,"au");vowelModifiersUni.add(12,"ෞ");
        vowelsUni.add(13,"ඓ"); vowels.add(13,"ai");vowelModifiersUni.add(13,"ෛ");
        vowelsUni.add(14,"අ"); vowels.add(14,"a");vowelModifiersUni.add(14,"");
        vowelsUni.add(15,"ඇ"); vowels.add(15,"A");vowelModifiersUni.add(15,"ැ");
        vowelsUni.add(16,"ඉ"); vowels.add(16,"i");vowelModifiersUni.add(16,"ි");
        vowelsUni.add(17,"එ"); vowels.add(17,"e");vowelModifiersUni.add(17,"ෙ");
        vowelsUni.add(18,"උ"); vowels.add(18,"u");vowelModifiersUni.add(18,"ු");
        vowelsUni.add(19,"උ"); vowels.add(19,"U");vowelModifiersUni.add(19,"ු");
        vowelsUni.add(20,"ඔ"); vowels.add(20,"o");vowelModifiersUni.add(20,"ො");
        vowelsUni.add(21,"ඔ"); vowels.add(21,"O");vowelModifiersUni.add(21,"ො");
        vowelsUni.add(22,"ඓ"); vowels.add(22,"E");vowelModifiersUni.add(22,"ෛ");
        vowelsUni.add(23,"ඍ"); vowels.add(23,"R");vowelModifiersUni.add(23,"ෘ");
        vowelsUni.add(24,"ඊ"); vowels.add(24,"I");vowelModifiersUni.add(24,"ී");

        specialConsonants.add(0,"x");
        specialConsonantsUni.add(0,"ං");
        specialConsonants.add(1,"zn");
        specialConsonantsUni.add(1,"ං");
        specialConsonants.add(2,"H");
        specialConsonantsUni.add(2,"ඃ");


        // Longer keys come ahead of their prefixes ("zdh" before "zd", "dh" at 17 before "d" at
        // 23), so "dha" is matched by the dh entry as "ද" before d is tried.
        character.add(0,"zdh");
        characterUni.add(0,"\u0db3");

        character.add(1,"zq");
        characterUni.add(1,"\u0db3");

        character.add(2,"zd");
        characterUni.add(2,"\u0dac");

        character.add(3,"zg");
        characterUni.add(3,"ඟ");

        character.add(4,"zj");
        characterUni.add(4,"ඦ");

        character.add(5,"zb");
        characterUni.add(5,"ඹ");

        character.add(6,"Th");
        characterUni.add(6,"ථ");

        character.add(7,"Dh");
        characterUni.add(7,"ධ");

        character.add(8,"gh");
        characterUni.add(8,"ඝ");

        character.add(9,"Ch");
        characterUni.add(9,"ඡ");

        character.add(10,"ph");
        characterUni.add(10,"\u0db5");

        character.add(11,"bh");
        characterUni.add(11,"භ");

        character.add(12,"sh");
        characterUni.add(12,"\u0dc1");

        character.add(13,"Sh");
        characterUni.add(13,"ෂ");

        character.add(14,"zh");
        characterUni.add(14,"\u0da5");

        character.add(15,"zk");
        characterUni.add(15,"\u0da4");

        character.add(16,"Lu");
        characterUni.add(16,"ළු");

        character.add(17,"dh");
        characterUni.add(17,"ද");

        character.add(18,"ch");
        characterUni.add(18,"ච");

        character.add(19,"kh");
        characterUni.add(19,"ඛ");

        character.add(20,"th");
        characterUni.add(20,"ත");

        character.add(21,"t");
        characterUni.add(21,"ට");

        character.add(22,"k");
        characterUni.add(22,"ක");

        character.add(23,"d");
        characterUni.add(23,"ඩ");

        character.add(24,"n");
        characterUni.add(24,"න");

        character.add(25,"p");
        characterUni.add(25,"ප");

        character.add(26,"b");
        characterUni.add(26,"බ");

        character.add(27,"m");
        characterUni.add(27,"ම");

        character.add(28,"y");
        characterUni.add(28,"ය");

        character.add(29,"Y");
        characterUni.add(29,"ය");

        character.add(30,"j");
        characterUni.add(30,"ජ");

        character.add(31,"l");
        characterUni.add(31,"ල");

        character.add(32,"v");
        characterUni.add(32,"ව");

        character.add(33,"w");
        characterUni.add(33,"ව");

        character.add(34,"s");
        characterUni.add(34,"ස");

        character.add(35,"h");
        characterUni.add(35,"හ");

        character.add(36,"N");
        characterUni.add(36,"ණ");

        character.add(37,"L");
        characterUni.add(37,"ළ");

        character.add(38,"K");
        characterUni.add(38,"ඛ");

        character.add(39,"G");
        characterUni.add(39,"ඝ");

        character.add(40,"T");
        characterUni.add(40,"ඨ");

        character.add(41,"D");
        characterUni.add(41,"ඪ");

        character.add(42,"P");
        characterUni.add(42,"\u0db5");

        character.add(43,"B");
        characterUni.add(43,"\u0db9");

        character.add(44,"f");
        characterUni.add(44,"ෆ");

        character.add(45,"J");
        characterUni.add(45,"ඣ");

        character.add(46,"g");
        characterUni.add(46,"ග");

        character.add(47,"r");
        characterUni.add(47,"ර");

        character.add(48,"c");
        characterUni.add(48,"ක");

        character.add(49,"C");
        characterUni.add(49,"ක");

        character.add(50,"W");
        characterUni.add(50,"ව");

        character.add(51,"F");
        characterUni.add(51,"ෆ");

        character.add(52,"J");
        characterUni.add(52,"ඣ");

        character.add(53,"V");
        characterUni.add(53,"ව");

        character.add(54,"M");
        characterUni.add(54,"ම");

        character.add(55,"S");
        characterUni.add(55,"ෂ");

        character.add(56,"q");
        characterUni.add(56,"ද");

        character.add(57,"Q");
        characterUni.add(57,"ද");

        character.add(58,"X");
        characterUni.add(58,"ඞ");


        // "ruu" is listed before "ru", so "kruu" becomes "ක" + "ෲ" instead of "ක" + "ෘ" followed
        // by a stray u.
        specialChar.add(0,"ruu");
        specialCharUni.add(0,"ෲ");

        specialChar.add(1,"ru");
        specialCharUni.add(1,"ෘ");

        // Each key is a letter followed by a vowel sign, typed as two keys; it is merged into one
        // independent vowel, for example "අ" + "ා" becomes "ආ".
        sinhalaWijesekaraVowels.add(0,"අා");
        sinhalaWijesekaraVowelsUni.add(0,"ආ");

        sinhalaWijesekaraVowels.add(1,"අැ");
        sinhalaWijesekaraVowelsUni.add(1,"ඇ");

        sinhalaWijesekaraVowels.add(2,"අෑ");
        sinhalaWijesekaraVowelsUni.add(2,"ඈ");

        sinhalaWijesekaraVowels.add(3,"එ්");
        sinhalaWijesekaraVowelsUni.add(3,"ඒ");

        sinhalaWijesekaraVowels.add(4,"ඔ්");
        sinhalaWijesekaraVowelsUni.add(4,"ඕ");

        sinhalaWijesekaraVowels.add(5,"උෟ");
        sinhalaWijesekaraVowelsUni.add(5,"ඌ");

        sinhalaWijesekaraVowels.add(6,"ඔෟ");
        sinhalaWijesekaraVowelsUni.add(6,"ඖ");

        sinhalaWijesekaraVowels.add(6,"ඔෟ");
        sinhalaWijesekaraVowelsUni.add(6,"ඖ");



        // Keys are sign sequences that follow a consonant once the kombuva has been moved; for
        // example kombuva plus virama becomes "ේ".
        sinhalaWijesekaraVowelsModifiers.add(0,"\u0dd9\u0dca");
        sinhalaWijesekaraVowelsModifiersUni.add(0,"ේ");

        sinhalaWijesekaraVowelsModifiers.add(1,"\u0dd9\u0dcf");
        sinhalaWijesekaraVowelsModifiersUni.add(1,"ො");

        // Because add(1, ...) inserts, the two-code-point entry from the line above shifts to
        // index 2 in both lists. The pairs stay aligned, and the longer three-code-point key is
        // tried first. The next add therefore uses index 3.
        sinhalaWijesekaraVowelsModifiers.add(1,"\u0dd9\u0dcf\u0dca");
        sinhalaWijesekaraVowelsModifiersUni.add(1,"ෝ");

        sinhalaWijesekaraVowelsModifiers.add(3,"ා");
        sinhalaWijesekaraVowelsModifiersUni.add(3,"ා");

        sinhalaWijesekaraVowelsModifiers.add(4,"ැ");
        sinhalaWijesekaraVowelsModifiersUni.add(4,"ැ");

        sinhalaWijesekaraVowelsModifiers.add(5,"ෑ");
        sinhalaWijesekaraVowelsModifiersUni.add(5,"ෑ");

        sinhalaWijesekaraVowelsModifiers.add(6,"ි");
        sinhalaWijesekaraVowelsModifiersUni.add(6,"ි");

        sinhalaWijesekaraVowelsModifiers.add(7,"ී");
        sinhalaWijesekaraVowelsModifiersUni.add(7,"ී");

        sinhalaWijesekaraVowelsModifiers.add(8,"ූ");
        sinhalaWijesekaraVowelsModifiersUni.add(8,"ූ");

        sinhalaWijesekaraVowelsModifiers.add(9,"\u0dd9\u0ddf");
        sinhalaWijesekaraVowelsModifiersUni.add(9,"ෞ");



        sinhalaCharacters.add("\u0dac");
        sinhalaCharacters.add("\u0db3");
        sinhalaCharacters.add("ඟ");
        sinhalaCharacters.add("ථ");
        sinhalaCharacters.add("ධ");
        sinhalaCharacters.add("ඝ");
        sinhalaCharacters.add("ඡ");
        sinhalaCharacters.add("\u0db5");
        sinhalaCharacters.add("භ");
        sinhalaCharacters.add("\u0dc1");
        sinhalaCharacters.add("ෂ");
        sinhalaCharacters.add("\u0da5");
        sinhalaCharacters.add("\u0da4");
        sinhalaCharacters.add("ළු");
        sinhalaCharacters.add("ද");
        sinhalaCharacters.add("ච");
        sinhalaCharacters.add("ඛ");
        sinhalaCharacters.add("ත");
        sinhalaCharacters.add("ට");
        sinhalaCharacters.add("ක");
        sinhalaCharacters.add("ඩ");
        sinhalaCharacters.add("න");
        sinhalaCharacters.add("ප");
        sinhalaCharacters.add("බ");
        sinhalaCharacters.add("ම");
        sinhalaCharacters.add("ය");
        sinhalaCharacters.add("ජ");
        sinhalaCharacters.add("ල");
        sinhalaCharacters.add("ව");
        sinhalaCharacters.add("ස");
        sinhalaCharacters.add("හ");
        sinhalaCharacters.add("ණ");
        sinhalaCharacters.add("ළ");
        sinhalaCharacters.add("ඛ");
        sinhalaCharacters.add("ඝ");
        sinhalaCharacters.add("ඨ");
        sinhalaCharacters.add("ඪ");
        sinhalaCharacters.add("\u0db5");
        sinhalaCharacters.add("\u0db9");
        sinhalaCharacters.add("ෆ");
        sinhalaCharacters.add("ඣ");
        sinhalaCharacters.add("ග");
        sinhalaCharacters.add("ර");
        sinhalaCharacters.add("ඞ");


        // These replacements run last in ConvertWijesekara. Entries 2 and 3 move a vowel sign so
        // that it follows a virama + zero-width joiner conjunct.
        sinhalaWijesekaraSpecialCharacter.add(0,"\u0e6e");
        sinhalaWijesekaraSpecialCharacterUni.add(0,"\u0dca\u200d\u0dba");

        sinhalaWijesekaraSpecialCharacter.add(1,"\u0e6f");
        sinhalaWijesekaraSpecialCharacterUni.add(1,"\u0dc5\u0dd4");

        sinhalaWijesekaraSpecialCharacter.add(2,"\u0dda\u200d\u0dbb");
        sinhalaWijesekaraSpecialCharacterUni.add(2,"\u0dca\u200d\u0dbb\u0dd9");

        sinhalaWijesekaraSpecialCharacter.add(3,"\u0dd9\u0dca\u200d\u0dba");
        sinhalaWijesekaraSpecialCharacterUni.add(3,"\u0dca\u200d\u0dba\u0dd9");
    }

    /**
     * Every replacement output is Sinhala, virama or joiner code points, never Latin letters, so a
     * later pass cannot re-match text that is already converted. For example, "kaa" is matched by
     * "k" + "aa" and becomes "කා", while a lone "k" survives until the bare-consonant pass and
     * becomes "ක්".
     */
    String ConvertPhonetics(String text)
    {

        //special Consonants
        for (int i=0;i<specialConsonants.size();i++)
        {
            // This runs first so that, in "zn", the n is consumed as part of the anusvara and does
            // not become "න්".
            text=text.replace(specialConsonants.get(i),specialConsonantsUni.get(i));
        }



        //special characters in consonants
        for (int i=0;i<specialCharUni.size();i++)
        {
            // This must run before the r pass. Otherwise "kru" would be read as k + r + u and
            // produce the joined-ra form with a u sign instead of "ක" + "ෘ".
            for (int j=0; j<character.size();j++)
            {
                text=text.replace(character.get(j)+ specialChar.get(i),characterUni.get(j)+specialCharUni.get(i));
            }
        }

        // r
        for (int i=0;i<character.size();i++)
        {
            for (int j=0;j<vowels.size();j++)
            {
                text=text.replace(character.get(i) +"r"+ vowels.get(j),characterUni.get(i)+"\u0dca\u200d\u0dbb"+vowelModifiersUni.get(j));
            }
            // This runs after the vowel loop for the same consonant, so an "r" followed by a vowel
            // is already converted and only an r with no vowel after it is left here.
            text=text.replace(character.get(i) +"r",characterUni.get(i)+"\u0dca\u200d\u0dbb");
        }


        //consonants with vowels
        for (int i=0;i<character.size() ;i++)
        {
            for (int j=0;j<vowels.size();j++)
            {
                // For each consonant, vowel keys are tried in list order, so "kaa" matches "aa" at
                // index 3 before "a" at index 14.
                text=text.replace(character.get(i)+vowels.get(j),characterUni.get(i)+vowelModifiersUni.get(j));
            }

        }


        //without any vowel
        for(int i=0;i<character.size();i++)
        {
            // Any Latin consonant still unconverted has no vowel after it, so it gets the virama
            // sign.
            text=text.replace(character.get(i),characterUni.get(i)+"\u0dca");
        }




        //only vowels
        for (int i=0;i<vowels.size();i++)
        {
            // Latin vowels left at this point did not follow a consonant key, so they become
            // independent letters; "aa" alone becomes "ආ".
            text=text.replace(vowels.get(i),vowelsUni.get(i));
        }

        //join the yansaya with a zero-width joiner
        for(int i=0;i<characterUni.size();i++)
        {
            text=text.replace(characterUni.get(i)+"\u0dca\u0dba",characterUni.get(i)+"\u0dca\u200d\u0dba");
        }
        return text;
    }

    /**
     * Input arrives in typing order, where the kombuva is entered before its consonant. The passes
     * run in this order: merge split vowels, mark each kombuva, move it after the next consonant,
     * compose the sign sequences, then apply the conjunct fixes.
     */
    String ConvertWijesekara(String text)
    {
        for(int i=0;i<sinhalaWijesekaraVowels.size();i++)
        {
            text=text.replace(sinhalaWijesekaraVowels.get(i),sinhalaWijesekaraVowelsUni.get(i));
        }
        //mark each kombuva typed before its consonant with a zero-width space
        text=text.replace("\u0dd9","\u200b\u0dd9");

        // Two adjacent marked kombuvas collapse into one unit with a single marker, so the next
        // loop can recognise the doubled form.
        text=text.replace("\u200b\u0dd9\u200b\u0dd9","\u200b\u0dd9\u0dd9");

        for(int i=0;i<sinhalaCharacters.size();i++)
        {
            // A doubled kombuva before a consonant becomes that consonant followed by the ai sign;
            // for example, a marked "ෙෙ" + "ක" gives "කෛ".
            String typed="\u200b\u0dd9\u0dd9"+sinhalaCharacters.get(i);
            String converted=sinhalaCharacters.get(i)+"ෛ";
            text=text.replace(typed,converted);
        }

        for(int i=0;i<sinhalaCharacters.size();i++)
        {
            // A single marked kombuva moves after its consonant. A kombuva not followed by a
            // listed consonant keeps its zero-width space in the returned text.
            String typed="\u200b\u0dd9"+sinhalaCharacters.get(i);
            String converted=sinhalaCharacters.get(i)+"\u0dd9";
            text=text.replace(typed,converted);
        }




        for(int i=0;i<sinhalaCharacters.size();i++)
        {
            for(int j=0;j<sinhalaWijesekaraVowelsModifiers.size();j++){
                // For example, typed "ෙ", "ක", "්" is marked, then reordered to "ක" + kombuva +
                // virama, and is finally replaced here by "කේ".
                String typed= sinhalaCharacters.get(i)+sinhalaWijesekaraVowelsModifiers.get(j);
                String converted= sinhalaCharacters.get(i)+sinhalaWijesekaraVowelsModifiersUni.get(j);
                text=text.replace(typed,converted);
            }
        }

        for(int i=0;i<sinhalaWijesekaraSpecialCharacter.size();i++)
        {
            // This is applied after the kombuvas have been moved, so the keys see the reordered
            // text.
            text=text.replace(sinhalaWijesekaraSpecialCharacter.get(i),sinhalaWijesekaraSpecialCharacterUni.get(i));
        }

        return text;
    }
}
