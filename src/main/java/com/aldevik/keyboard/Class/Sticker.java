/*
 * Pairs a pack id with a sticker string, both set in the constructor and read through getters.
 */
package com.aldevik.keyboard.Class;

public class Sticker {
    int packId;
    String sticker;

    public Sticker(int packId, String sticker) {
        this.packId = packId;
        this.sticker = sticker;
    }

    public int getPackId() {
        return packId;
    }

    public String getSticker() {
        return sticker;
    }
}
