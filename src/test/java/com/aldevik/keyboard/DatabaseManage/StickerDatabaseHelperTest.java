/*
 * Checks that a pack added after the newest pack was deleted starts empty. Cats gets one sticker
 * and is then deleted; Dogs is added next, and its sticker cursor must hold no rows.
 */
package com.aldevik.keyboard.DatabaseManage;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StickerDatabaseHelperTest {
    @Test
    public void packAddedAfterTheNewestPackWasDeletedStartsEmpty() {
        StickerDatabaseHelper db = new StickerDatabaseHelper(RuntimeEnvironment.getApplication());
        db.addStickerPack("Cats", "Nimal", 1);
        String cats = db.getStickerPackId("Cats");
        db.addSticker(cats, "file:///data/stickers/cat.webp");
        db.deleteStickerPack(cats);

        db.addStickerPack("Dogs", "Nimal", 0);
        // The cursor is closed after counting so it is not left open.
        Cursor dogs = db.getStickers(db.getStickerPackId("Dogs"));
        assertEquals(0, dogs.getCount());
        dogs.close();
    }
}
