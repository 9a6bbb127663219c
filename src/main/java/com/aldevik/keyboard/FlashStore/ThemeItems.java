/*
 * Holder, set once in the constructor and read through getters, for one grid theme: a preview
 * image URL, a full image URL, a label and a type tag.
 */
package com.aldevik.keyboard.FlashStore;

public class ThemeItems {
    String themePreview;
    String theme;
    String categoryName;
    String themeType;

    public ThemeItems(String themePreview,String theme,String categoryName,String themeType) {
        this.themePreview = themePreview;
        this.theme = theme;
        this.categoryName = categoryName;
        this.themeType = themeType;
    }

    public String getThemePreview() {
        return themePreview;
    }

    public String getTheme() {
        return theme;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getThemeType() {
        return themeType;
    }
}
