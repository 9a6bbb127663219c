/*
 * Immutable wrapper around one flash-art text, set once at construction.
 */
package com.aldevik.keyboard.Keyboard;

class FlashArt {
    private String art;

    FlashArt(String art) {
        this.art = art;
    }

    String getArt() {
        return art;
    }
}
