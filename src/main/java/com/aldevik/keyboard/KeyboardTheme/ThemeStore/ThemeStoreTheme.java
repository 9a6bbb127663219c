/*
 * Holds one store image as two addresses: a small preview for grid cells and the full image for
 * the preview screen.
 */
package com.aldevik.keyboard.KeyboardTheme.ThemeStore;

public class ThemeStoreTheme {

    String preview,image;

    public ThemeStoreTheme(String preview, String image) {
        this.preview = preview;
        this.image = image;
    }

    public String getPreview() {
        return preview;
    }

    public String getImage() {
        return image;
    }
}
