package com.aldevik.keyboard.Class;

/**
 * One saved sticker pack as listed by the sticker manager: its id, name, author, sticker count and
 * the URI string of its preview sticker.
 */
public class StickerCategory {
    int id;
    String name;
    String author;
    int count;
    String preview;

    public StickerCategory(int id, String name, String author, int count, String preview) {
        this.id = id;
        this.name = name;
        this.author = author;
        this.count = count;
        this.preview = preview;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public int getCount() {
        return count;
    }

    public String getPreview() {
        return preview;
    }
}
