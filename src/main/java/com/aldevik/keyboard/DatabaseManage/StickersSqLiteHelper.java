/*
 * Keeps sticker packs, the stickers in each pack, a recently used list and a favourites list in a
 * separate SQLite database of four tables. Stickers link to packs only through the pack_id column.
 * A pack's count column caches the number of its sticker rows, and addSticker refreshes it through
 * updatePackCount. Recent and favourite rows copy the pack_id and sticker string rather than
 * pointing at a sticker row id. Every method opens the writable database itself, and methods that
 * return a Cursor leave it open for the caller to close.
 */
package com.aldevik.keyboard.DatabaseManage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StickersSqLiteHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "stickers";
    public static final int DB_VERSION = 1;
    public static final String TABLE_STICKER_PACK = "sticker_pack";
    public static final String TABLE_STICKERS = "stickers";
    public static final String TABLE_RECENT_STICKERS = "recent_stickers";
    public static final String TABLE_FAVOURITE_STICKERS = "favourite_stickers";

    public StickersSqLiteHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_STICKER_PACK + "(" +
                "pack_id INTEGER PRIMARY KEY,name TEXT,author TEXT,count INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_STICKERS + "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT,pack_id INTEGER,sticker TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_RECENT_STICKERS + "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT,pack_id INTEGER,sticker TEXT, time INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_FAVOURITE_STICKERS + "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT,pack_id INTEGER,sticker TEXT)");
    }

    /**
     * Any version change drops all four tables and rebuilds them empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STICKER_PACK);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STICKERS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENT_STICKERS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITE_STICKERS);
        onCreate(db);
    }


    /**
     * The caller supplies pack_id, which is the primary key and is not generated. Inserting an
     * existing pack_id makes insert fail and return -1 rather than throw, and the first row stays.
     * count starts at 0 until stickers are added.
     */
    public void addStickerCategory(int pack_id, String name, String author) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("pack_id", pack_id);
        cv.put("name", name);
        cv.put("author", author);
        cv.put("count", 0);
        db.insert(TABLE_STICKER_PACK, null, cv);
    }

    /**
     * Each call adds a new row, even for a sticker string already in the pack, then recounts the
     * pack so its count matches the table.
     */
    public void addSticker(int pack_id, String sticker) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("pack_id", pack_id);
        cv.put("sticker", sticker);
        db.insert(TABLE_STICKERS, null, cv);
        updatePackCount(pack_id);
    }

    /**
     * Skips the insert when the same pack_id and sticker pair is already a favourite.
     */
    public void addStickerForFavourite(int pack_id, String sticker) {
        SQLiteDatabase db = this.getWritableDatabase();
        // pack_id is spliced in as a quoted literal; the INTEGER column's affinity converts '7' to
        // 7 for the comparison, so it still matches.
        Cursor cursor = db.rawQuery("SELECT*FROM " + TABLE_FAVOURITE_STICKERS + " WHERE pack_id='" + pack_id + "' AND sticker=?", new String[]{String.valueOf(sticker)});
        if (cursor.getCount() == 0) {
            ContentValues cv = new ContentValues();
            cv.put("pack_id", pack_id);
            cv.put("sticker", sticker);
            db.insert(TABLE_FAVOURITE_STICKERS, null, cv);
        }
        cursor.close();
    }

    /**
     * Keeps one row per pack_id and sticker pair. A new pair is inserted with the current time,
     * while an existing pair only has its time refreshed, which moves it to the top of
     * getRecentStickers.
     */
    public void addStickerRecent(int pack_id, String sticker) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT*FROM " + TABLE_RECENT_STICKERS + " WHERE pack_id='" + pack_id + "' AND sticker=?", new String[]{String.valueOf(sticker)});
        if (cursor.getCount() == 0) {
            ContentValues cv = new ContentValues();
            cv.put("pack_id", pack_id);
            cv.put("sticker", sticker);
            cv.put("time",System.currentTimeMillis());
            db.insert(TABLE_RECENT_STICKERS, null, cv);
        }else{
            ContentValues cv = new ContentValues();
            cv.put("time",System.currentTimeMillis());
            db.update(TABLE_RECENT_STICKERS,cv,"pack_id=? AND sticker=?",new String[]{String.valueOf(pack_id),sticker});
        }
        cursor.close();
    }

    /**
     * Counts the pack's sticker rows by fetching them all and stores that number in the pack row,
     * so three sticker rows with pack_id 5 set pack 5's count to 3. A pack_id with no pack row
     * updates nothing.
     */
    public void updatePackCount(int pack_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT*FROM " + TABLE_STICKERS + " WHERE pack_id='" + pack_id + "'", null);
        int count = cursor.getCount();

        ContentValues cv = new ContentValues();
        cv.put("count", count);
        db.update(TABLE_STICKER_PACK, cv, "pack_id=?", new String[]{String.valueOf(pack_id)});
        cursor.close();
    }

    public Cursor getStickersCategory() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("SELECT*FROM " + TABLE_STICKER_PACK, null);
    }

    /**
     * Returns the sticker string of the first row SQLite yields for the pack, or null when the
     * pack has no stickers.
     */
    public String getStickerPackPreview(int pack_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT*FROM "+TABLE_STICKERS+" WHERE pack_id='"+pack_id+"' limit 1", null);
        String image=null;
        if(cursor.getCount()!=0){
            cursor.moveToFirst();
            image=cursor.getString(cursor.getColumnIndexOrThrow("sticker"));
        }
        cursor.close();
        return image;
    }


    public Cursor getRecentStickers() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("SELECT*FROM " + TABLE_RECENT_STICKERS +" ORDER by time DESC", null);
    }


    /**
     * Newest favourites come first, by descending AUTOINCREMENT id.
     */
    public Cursor getFavouriteStickers() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("SELECT*FROM " + TABLE_FAVOURITE_STICKERS+" ORDER by id DESC", null);
    }


    public Cursor getStickers(int pack_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("SELECT*FROM " + TABLE_STICKERS + " WHERE pack_id='" + pack_id + "'", null);
    }

    public Cursor getStickerPack(int pack_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("SELECT*FROM " + TABLE_STICKER_PACK + " WHERE pack_id='" + pack_id + "'", null);
    }


    public void deletePack(int pack_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_STICKER_PACK, "pack_id=?", new String[]{String.valueOf(pack_id)});
    }


    public void deleteSticker(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_STICKERS, "id=?", new String[]{String.valueOf(id)});
    }

    /**
     * Counts by loading every row, and the ORDER BY has no effect on the count.
     */
    public int getRecentStickersCount(){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor=db.rawQuery("SELECT*FROM "+TABLE_RECENT_STICKERS+" ORDER by time DESC",null);
        int count=cursor.getCount();
        cursor.close();
        return count;
    }
    public int getFavouriteStickersCount(){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor=db.rawQuery("SELECT*FROM "+TABLE_FAVOURITE_STICKERS+" ORDER by id DESC",null);
        int count=cursor.getCount();
        cursor.close();
        return count;
    }
    public int getStickersPackCount(int pack_id){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor=db.rawQuery("SELECT*FROM "+TABLE_STICKERS+" WHERE pack_id='"+pack_id+"'",null);
        int count=cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Counts packs whose cached count is above zero, which leaves out packs that no stickers were
     * added to.
     */
    public int countValidStickerPacks(){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor=db.rawQuery("SELECT*FROM "+TABLE_STICKER_PACK+" WHERE count > 0",null);
        int count=cursor.getCount();
        cursor.close();
        return count;
    }
    /**
     * Returns column 0, the pack_id, of the first pack with a positive count. At least one such
     * pack must exist, because with none moveToFirst finds no row and getInt has nothing to read.
     */
    public int getFirstStickerPackId(){

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor=db.rawQuery("SELECT*FROM "+TABLE_STICKER_PACK+" WHERE count > 0 limit 1",null);
        cursor.moveToFirst();
        int first=cursor.getInt(0);
        cursor.close();
        return first;
    }


}
