/*
 * Immutable pair of a font file name and a preview string, both fixed at construction and only
 * read through the getters.
 */
package com.aldevik.keyboard.Keyboard;

class StylishFontCategory {
    private String fontFileName;
    private String fontPreview;

    public StylishFontCategory(String fontFileName, String fontPreview) {
        this.fontFileName = fontFileName;
        this.fontPreview = fontPreview;
    }

    public String getFontFileName() {
        return fontFileName;
    }

    public String getFontPreview() {
        return fontPreview;
    }
}
