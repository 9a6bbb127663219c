/*
 * Holds one sticker pack row as read from the server: id, name, publisher, tray image path,
 * download count and sticker count, all stored as strings exactly as received.
 */
package com.aldevik.keyboard.store.sticker;

public class StickerStoreStickerPack {
    String packId;
    String packName;
    String publisherName;
    /**
     * A relative path; the adapter joins it to the host root to build the image address.
     */
    String tray;
    String downloads;
    String stickersCount;

    public StickerStoreStickerPack(String packId, String packName, String publisherName, String tray, String downloads, String stickersCount) {
        this.packId = packId;
        this.packName = packName;
        this.publisherName = publisherName;
        this.tray = tray;
        this.downloads = downloads;
        this.stickersCount = stickersCount;
    }

    public String getPackId() {
        return packId;
    }

    public String getPackName() {
        return packName;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public String getTray() {
        return tray;
    }

    public String getDownloads() {
        return downloads;
    }

    public String getStickersCount() {
        return stickersCount;
    }
}
