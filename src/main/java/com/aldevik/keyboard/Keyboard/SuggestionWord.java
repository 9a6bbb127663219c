/*
 * Immutable pair of a type string and a word's text, set once in the constructor and only read
 * back.
 */
package com.aldevik.keyboard.Keyboard;

public class SuggestionWord {
    private String type;
    private String wordText;
    public SuggestionWord(String type,String wordText)
    {
        this.type=type;
        this.wordText=wordText;
    }
    public String getType()
    {
        return type;
    }
    public String getWordText()
    {
        return wordText;
    }

}
