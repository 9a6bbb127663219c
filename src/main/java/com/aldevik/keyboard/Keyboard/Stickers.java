package com.aldevik.keyboard.Keyboard;

import java.io.File;

/**
 * Wraps one sticker file; its path string is the key in the recents table.
 */
class Stickers {

    File StickerFile;

    public Stickers(File stickerFile) {
        StickerFile = stickerFile;
    }

    public File getStickerFile() {
        return StickerFile;
    }
}
