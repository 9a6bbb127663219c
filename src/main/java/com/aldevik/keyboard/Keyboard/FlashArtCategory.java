/*
 * Holds one flash-art category name; FlashArtCategoryAdapter passes it as the filter for its
 * database lookup.
 */
package com.aldevik.keyboard.Keyboard;

class FlashArtCategory {
    String flashArtCategoryName;

    FlashArtCategory(String flashArtCategoryName) {
        this.flashArtCategoryName = flashArtCategoryName;
    }

    String getFlashArtCategoryName() {
        return flashArtCategoryName;
    }
}
