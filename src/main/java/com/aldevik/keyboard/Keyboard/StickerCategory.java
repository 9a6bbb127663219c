/*
 * Immutable pair of a sticker folder and one image URI used as its preview tile;
 * StickerCategoryAdapter lists the folder when the category is tapped.
 */
package com.aldevik.keyboard.Keyboard;

import android.net.Uri;

import java.io.File;

class StickerCategory {
    private File categoryFolder;
    private Uri categoryImagePreview;

    public StickerCategory(File categoryFolder, Uri categoryImagePreview) {
        this.categoryFolder = categoryFolder;
        this.categoryImagePreview = categoryImagePreview;
    }

    public File getCategoryFolder() {
        return categoryFolder;
    }

    public Uri getCategoryImagePreview() {
        return categoryImagePreview;
    }
}
