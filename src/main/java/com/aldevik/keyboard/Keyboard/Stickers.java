/*
 * Wraps one sticker file; StickerAdapter stores its path string in sticker.db.
 */
package com.aldevik.keyboard.Keyboard;

import java.io.File;

class Stickers {

    File stickerFile;

    public Stickers(File stickerFile) {
        this.stickerFile = stickerFile;
    }

    public File getStickerFile() {
        return stickerFile;
    }
}
