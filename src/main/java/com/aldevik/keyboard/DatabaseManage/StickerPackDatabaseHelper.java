/*
 * Stores sticker packs, their stickers and a list of recently used stickers in a local SQLite
 * database whose four tables are created together. createStickerPack writes a pack once with
 * status 'waiting'. Its stickers and tray icon are then added, and setStickerPackActive switches
 * it to 'active'. Only active packs are returned by getStickerPacks or reported by
 * isStickerPackReady. Methods that return a Cursor leave closing it to the caller, while the
 * others close their cursors before writing.
 */
package com.aldevik.keyboard.DatabaseManage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StickerPackDatabaseHelper extends SQLiteOpenHelper
{
    static String DB_NAME = "sticker_packs";
    /**
     * Raising this number makes onUpgrade drop and recreate all four tables, which loses every
     * stored pack, sticker and recent entry.
     */
    static int DB_VERSION = 1;

    public String TABLE_STICKER = "sticker_pack_sticker";
    public String TABLE_STICKER_PACK = "sticker_pack";
    public String TABLE_RECENT_STICKERS = "recent_stickers";
    public String TABLE_FAVOURITE_STICKERS = "favourite_stickers";

    public StickerPackDatabaseHelper(Context context)
    {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // status is plain text, and this class writes only 'waiting' and 'active' to it. id
        // autoincrements, so later inserts get larger ids, which getStickerPacks and
        // getFirstStickerPackId sort on.
        db.execSQL("CREATE TABLE " + TABLE_STICKER_PACK + " (id INTEGER PRIMARY KEY AUTOINCREMENT,pack_id VARCHAR(200),name TEXT,author TEXT, tray TEXT, status VARCHAR(100))");
        db.execSQL("CREATE TABLE " + TABLE_STICKER + " (id INTEGER PRIMARY KEY AUTOINCREMENT,sticker_id VARCHAR(200),pack_id VARCHAR(200),sticker TEXT)");
        // time holds System.currentTimeMillis() from addRecentSticker and orders getRecentStickers
        // newest first.
        db.execSQL("CREATE TABLE " + TABLE_RECENT_STICKERS + " (id INTEGER PRIMARY KEY AUTOINCREMENT,sticker_id VARCHAR(200),pack_id VARCHAR(200),sticker TEXT,time INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_FAVOURITE_STICKERS + " (id INTEGER PRIMARY KEY AUTOINCREMENT,sticker_id VARCHAR(200),pack_id VARCHAR(200),sticker TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS "+ TABLE_STICKER);
        db.execSQL("DROP TABLE IF EXISTS "+ TABLE_STICKER_PACK);
        db.execSQL("DROP TABLE IF EXISTS "+ TABLE_RECENT_STICKERS);
        db.execSQL("DROP TABLE IF EXISTS "+ TABLE_FAVOURITE_STICKERS);
        // Recreating right after the drops leaves the same empty schema a fresh install gets.
        this.onCreate(db);
    }

    public void createStickerPack(String pack_id, String name, String author)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // pack_id has no unique constraint, so this check is what keeps one row per pack. Calling
        // again with the same id keeps the first name and author.
        String sqlQuery = "SELECT*FROM " + TABLE_STICKER_PACK+ " WHERE pack_id=?";
        Cursor cursor = db.rawQuery(sqlQuery, new String[]{pack_id});
        int count = cursor.getCount();
        cursor.close();
        if (count == 0)
        {
            ContentValues insertValues = new ContentValues();
            insertValues.put("pack_id", pack_id);
            insertValues.put("name", name);
            insertValues.put("author", author);
            // New packs start with an empty tray and status 'waiting', so they stay out of
            // getStickerPacks until setStickerPackActive runs.
            insertValues.put("tray", "");
            insertValues.put("status", "waiting");
            db.insert(TABLE_STICKER_PACK, null, insertValues);
        }
    }

    public void setStickerPackActive(String pack_id)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        // Only a pack still in 'waiting' qualifies, so a second call on an already active pack
        // finds no row and changes nothing.
        String sqlQuery = "SELECT*FROM " + TABLE_STICKER_PACK+ " WHERE pack_id=? AND status='waiting'";
        Cursor cursor = db.rawQuery(sqlQuery, new String[]{pack_id});
        int count = cursor.getCount();
        cursor.close();
        // Requires exactly one waiting row. The duplicate check in createStickerPack normally
        // keeps this count at zero or one.
        if (count == 1)
        {
            ContentValues updateValues = new ContentValues();
            updateValues.put("status", "active");
            db.update(TABLE_STICKER_PACK, updateValues, "pack_id=?", new String[]{pack_id});
        }
    }

    public void addStickerToPack(String pack_id, String sticker_id, String sticker)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Duplicates are checked on the pair, so the same sticker_id may appear in different
        // packs.
        String sqlQuery = "SELECT*FROM " + TABLE_STICKER+ " WHERE sticker_id=? AND pack_id=?";
        Cursor cursor = db.rawQuery(sqlQuery, new String[]{sticker_id, pack_id});
        int count = cursor.getCount();
        cursor.close();
        if (count == 0)
        {
            ContentValues insertValues = new ContentValues();
            insertValues.put("sticker_id", sticker_id);
            insertValues.put("pack_id", pack_id);
            insertValues.put("sticker", sticker);
            db.insert(TABLE_STICKER, null, insertValues);
        }
    }

    public void updateStickerPackTrayIcon(String pack_id, String tray)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues updateValues = new ContentValues();
        updateValues.put("tray", tray);
        // Updates every row with this pack_id. An unknown pack_id updates nothing and raises no
        // error.
        db.update(TABLE_STICKER_PACK, updateValues, "pack_id=?", new String[]{pack_id});
    }

    public boolean isStickerPackReady(String pack_id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        String sqlQuery = "SELECT*FROM " + TABLE_STICKER_PACK+ " WHERE pack_id=? AND status='active'";
        Cursor cursor = db.rawQuery(sqlQuery, new String[]{pack_id});
        int count = cursor.getCount();
        cursor.close();
        // Any positive count gives true, so a missing pack or one still waiting gives false.
        return count != 0;
    }

    public String getFirstStickerPackId()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Sorting by id descending picks the most recently inserted pack, whatever its status.
        String query = "SELECT*FROM " +  TABLE_STICKER_PACK + " ORDER by id DESC limit 1";
        Cursor cursor = db.rawQuery(query,null);
        // Stays null when the table is empty.
        String first_pack_id = null;
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            // Column 1 is pack_id because id is column 0 in the CREATE TABLE order.
            first_pack_id = cursor.getString(1);
        }
        cursor.close();
        return first_pack_id;
    }

    public int getRecentStickersCount()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT*FROM " +  TABLE_RECENT_STICKERS;
        Cursor cursor = db.rawQuery(query,null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public Cursor getRecentStickers()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT*FROM " +  TABLE_RECENT_STICKERS + " ORDER by time DESC";
        // The caller must close the returned cursor.
        return db.rawQuery(query,null);
    }

    public Cursor getStickerPacks()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT*FROM " +  TABLE_STICKER_PACK + " WHERE status='active' ORDER by id DESC";
        return db.rawQuery(query,null);
    }

    public Cursor getStickers(String pack_id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT*FROM " +  TABLE_STICKER + " WHERE pack_id=?";
        // No ORDER BY is given, so row order is whatever SQLite returns. The caller closes the
        // cursor.
        return db.rawQuery(query, new String[]{pack_id});
    }

    public void addRecentSticker(String sticker_id, String pack_id, String sticker)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Recent entries are matched on the sticker text, not sticker_id, so the table holds one
        // row per distinct sticker value.
        String query = "SELECT*FROM " +  TABLE_RECENT_STICKERS+" WHERE sticker=?";
        Cursor cursor = db.rawQuery(query, new String[]{sticker});
        int count = cursor.getCount();
        cursor.close();
        ContentValues values = new ContentValues();
        if (count == 0)
        {
            values.put("sticker_id", sticker_id);
            values.put("pack_id", pack_id);
            values.put("sticker", sticker);
            values.put("time", System.currentTimeMillis());
            db.insert(TABLE_RECENT_STICKERS, null, values);
        } else {
            // For a sticker already listed, only time is refreshed. This moves it to the front of
            // getRecentStickers without adding a row.
            values.put("time", System.currentTimeMillis());
            db.update(TABLE_RECENT_STICKERS, values, "sticker=?", new String[]{sticker});
        }
    }
}
