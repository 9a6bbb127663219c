/*
 * Holder for one store category: a key, a display name and a background colour string, fixed at
 * construction because the private fields have getters and no setters.
 */
package com.aldevik.keyboard.FlashStore;

public class ThemeStoreCategory {
    private String categoryKey;
    private String categoryName;
    private String backgroundColor;

    public ThemeStoreCategory(String categoryKey, String categoryName, String backgroundColor) {
        this.categoryKey = categoryKey;
        this.categoryName = categoryName;
        this.backgroundColor = backgroundColor;
    }

    public String getCategoryKey() {
        return categoryKey;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }
}
