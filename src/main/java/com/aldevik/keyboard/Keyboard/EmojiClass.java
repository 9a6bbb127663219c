/*
 * Immutable holder pairing an id string with an emotion-response string, both fixed by the
 * constructor and only read afterwards.
 */
package com.aldevik.keyboard.Keyboard;

public class EmojiClass {
    private String id;
    private String emotionResponse;

    public EmojiClass(String id, String emotionResponse) {
        this.id = id;
        this.emotionResponse = emotionResponse;
    }

    public String getId() {
        return id;
    }

    public String getEmotionResponse() {
        return emotionResponse;
    }
}
