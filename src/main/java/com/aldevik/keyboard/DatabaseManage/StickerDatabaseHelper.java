package com.aldevik.keyboard.DatabaseManage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Four tables: packs, stickers per pack, recent stickers with a last-use time, and favourites.
 * Stickers link to packs only through a pack_id value, with no foreign key.
 */
public class StickerDatabaseHelper extends SQLiteOpenHelper {

    public static String DB_NAME = "stickers";
    public static int DB_VERSION = 1;

    public String TABLE_STICKER = "stickers";
    public String TABLE_STICKER_PACK = "sticker_pack";
    public String TABLE_RECENT_STICKERS = "recent_stickers";
    public String TABLE_FAVOURITE_STICKERS = "favourite_stickers";

    public StickerDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String table_sticker = "CREATE TABLE " + TABLE_STICKER + " (id INTEGER PRIMARY KEY AUTOINCREMENT,pack_id INTEGER,sticker TEXT)";
        sqLiteDatabase.execSQL(table_sticker);
        // pack_id is INTEGER PRIMARY KEY without AUTOINCREMENT, and addStickerPack leaves it out.
        // SQLite therefore assigns one more than the current largest id, and an id freed by
        // deleting the highest pack can be given out again.
        String table_sticker_pack = "CREATE TABLE " + TABLE_STICKER_PACK + " (pack_id INTEGER PRIMARY KEY,name TEXT,author TEXT,count INTEGER)";
        sqLiteDatabase.execSQL(table_sticker_pack);
        // Recent and favourite rows keep their own copy of pack_id and the sticker string rather
        // than pointing to stickers.id.
        String table_recent_stickers = "CREATE TABLE " + TABLE_RECENT_STICKERS + " (id INTEGER PRIMARY KEY AUTOINCREMENT,pack_id INTEGER,sticker TEXT,time INTEGER)";
        sqLiteDatabase.execSQL(table_recent_stickers);
        String table_favourite_stickers = "CREATE TABLE " + TABLE_FAVOURITE_STICKERS + " (id INTEGER PRIMARY KEY AUTOINCREMENT,pack_id INTEGER,sticker TEXT)";
        sqLiteDatabase.execSQL(table_favourite_stickers);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        String delete_table = "DROP TABLE IF EXISTS " + TABLE_STICKER;
        sqLiteDatabase.execSQL(delete_table);
        String delete_table_pack = "DROP TABLE IF EXISTS " + TABLE_STICKER_PACK;
        sqLiteDatabase.execSQL(delete_table_pack);
        String recent_table_sticker = "DROP TABLE IF EXISTS " + TABLE_RECENT_STICKERS;
        sqLiteDatabase.execSQL(recent_table_sticker);
        String drop_table_favourite = "DROP TABLE IF EXISTS " + TABLE_FAVOURITE_STICKERS;
        sqLiteDatabase.execSQL(drop_table_favourite);
        onCreate(sqLiteDatabase);
    }

    public void addStickerPack(String name, String author, int count) {
        //this is for add new sticker pack into database
        SQLiteDatabase db = this.getWritableDatabase();
        //check this sticker pack already in table or not
        String sticker_check = "SELECT*FROM " + TABLE_STICKER_PACK + " WHERE name=?";
        // Pack names are kept unique only by this check. Adding an existing name keeps the first
        // author and count.
        Cursor cursor = db.rawQuery(sticker_check, new String[]{name});
        int c = cursor.getCount();
        cursor.close();
        if (c == 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("name", name);
            contentValues.put("author", author);
            contentValues.put("count", count);
            //add sticker pack into database
            db.insert(TABLE_STICKER_PACK, null, contentValues);
        }
    }

    /**
     * A pack with this name must exist. Otherwise the cursor is empty and getString throws. Column
     * 0 is pack_id.
     */
    public String getStickerPackId(String name) {
        //this is for get sticker pack id using name
        SQLiteDatabase db = this.getWritableDatabase();
        String sticker_pack = "SELECT*FROM " + TABLE_STICKER_PACK + " WHERE name=?";
        Cursor cursor = db.rawQuery(sticker_pack, new String[]{name});
        cursor.moveToFirst();
        String pack_id = cursor.getString(0);
        cursor.close();
        return pack_id;
    }

    public void addRecentSticker(String id, String sticker) {

        SQLiteDatabase db = this.getWritableDatabase();
        //check sticker already or not
        String recent = "SELECT*FROM " + TABLE_RECENT_STICKERS + " WHERE sticker=?";
        // Matching is on the sticker string alone, so the same sticker from two packs shares one
        // recent row.
        Cursor cursor = db.rawQuery(recent, new String[]{sticker});

        int c = cursor.getCount();

        cursor.close();
        //now add data into database
        ContentValues contentValues = new ContentValues();
        if (c == 0) {
            //this is new recent sticker
            contentValues.put("pack_id", id);
            contentValues.put("sticker", sticker);
            contentValues.put("time", System.currentTimeMillis());
            //add data into database
            db.insert(TABLE_RECENT_STICKERS, null, contentValues);
        } else {
            //sticker already in recent list
            //update sticker time
            contentValues.put("time", System.currentTimeMillis());
            // For an existing entry only time is refreshed; pack_id stays as it was first stored.
            db.update(TABLE_RECENT_STICKERS, contentValues, "sticker=?", new String[]{sticker});
        }
    }

    public void addSticker(String pack_id, String sticker) {
        //this is for add stickers in this sticker pack
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("pack_id", pack_id);
        values.put("sticker", sticker);
        //add sticker into database
        db.insert(TABLE_STICKER, null, values);
    }

    public Cursor getStickerPacks() {
        //this is for get stickers pack from database
        SQLiteDatabase db = this.getWritableDatabase();
        // The highest pack_id comes first, which is the same pack that getFirstStickerPackId
        // returns.
        String pack = "SELECT*FROM " + TABLE_STICKER_PACK + " ORDER by pack_id DESC";
        return db.rawQuery(pack, null);
    }

    public String getPackIcon(String pack_id) {
        //this is for get sticker icon
        SQLiteDatabase db = this.getWritableDatabase();
        //get one sticker from this sticker pack
        String one_sticker = "SELECT*FROM " + TABLE_STICKER + " WHERE pack_id=? limit 1";
        Cursor cursor = db.rawQuery(one_sticker, new String[]{pack_id});
        String url = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            //this is for get sticker url from database
            url = cursor.getString(2);
        }
        cursor.close();
        //return url of icon
        return url;
    }

    public Cursor getStickers(String pack_id) {
        //this is for get stickers for this pack
        SQLiteDatabase db = this.getWritableDatabase();
        String stickers = "SELECT*FROM " + TABLE_STICKER + " WHERE pack_id=?";
        return db.rawQuery(stickers, new String[]{pack_id});
    }

    public Cursor getRecentStickers() {
        //this is for get recent stickers
        SQLiteDatabase db = this.getWritableDatabase();
        //query for get data from database
        String recent_stickers = "SELECT*FROM " + TABLE_RECENT_STICKERS + " ORDER by time DESC";
        return db.rawQuery(recent_stickers, null);
    }

    public int getRecentStickersCount() {
        //get  recent stickers count
        SQLiteDatabase db = this.getWritableDatabase();
        // This counts every recent row; nothing in this class trims that table.
        String recent_stickers = "SELECT*FROM " + TABLE_RECENT_STICKERS;
        Cursor cursor = db.rawQuery(recent_stickers, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public String getFirstStickerPackId() {
        //this is for get first sticker pack id
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns null when no packs are stored.
        String sticker_pack = "SELECT*FROM " + TABLE_STICKER_PACK + " ORDER by pack_id DESC limit 1";
        Cursor cursor = db.rawQuery(sticker_pack, null);
        String id = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            id = cursor.getString(0);
        }
        cursor.close();
        return id;
    }

    /**
     * Removes every row holding this sticker string from all three tables, whatever pack it
     * belongs to.
     */
    public void deleteSticker(String url) {
        //this is for delete sticker url from database
        SQLiteDatabase db = this.getWritableDatabase();
        //delete from sticker
        db.delete(TABLE_STICKER, "sticker=?", new String[]{url});
        //delete from recent sticker table
        db.delete(TABLE_RECENT_STICKERS, "sticker=?", new String[]{url});
        //delete from favourite sticker table
        db.delete(TABLE_FAVOURITE_STICKERS, "sticker=?", new String[]{url});
    }

    /**
     * Removes the pack row and its sticker rows, so a new pack later given the same id starts
     * empty. Recents and favourites keep their rows.
     */
    public void deleteStickerPack(String pack_id) {
        //this is for delete sticker pack
        SQLiteDatabase db = this.getWritableDatabase();
        //delete from sticker pack table
        db.delete(TABLE_STICKER_PACK, "pack_id=?", new String[]{pack_id});
        //delete this pack's stickers from sticker table
        db.delete(TABLE_STICKER, "pack_id=?", new String[]{pack_id});
    }

}
