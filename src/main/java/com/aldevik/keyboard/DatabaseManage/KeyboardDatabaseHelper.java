/*
 * Keeps emoji history in a SQLite database with two tables keyed by the emoji text: recent_emoji,
 * holding a use count and last-use time, and favourite_emoji, holding only the emoji.
 * addRecentEmoji either inserts a new emoji or bumps the count and time of an existing one, which
 * feeds the getters that rank by time or by usage, the emoji-row ones capped at 20. Query methods
 * return open cursors that the caller must close. Because both CREATE statements use IF NOT
 * EXISTS, onUpgrade just reruns onCreate, keeping existing rows and adding any missing table.
 */
package com.aldevik.keyboard.DatabaseManage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class KeyboardDatabaseHelper extends SQLiteOpenHelper {

    static String DB_NAME = "keyboard";
    static int DB_VERSION = 2;

    String TABLE_RECENT_EMOJI = "recent_emoji";
    String TABLE_FAVOURITE_EMOJI = "favourite_emoji";

    public KeyboardDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The column order emoji, usage, time is what addRecentEmoji relies on when it reads usage
        // at index 1.
        String recent_emoji = "CREATE TABLE IF NOT EXISTS " + TABLE_RECENT_EMOJI + "(emoji TEXT PRIMARY KEY, usage INTEGRE, time INTEGRE)";
        sqLiteDatabase.execSQL(recent_emoji);
        String favourite_emoji = "CREATE TABLE IF NOT EXISTS " + TABLE_FAVOURITE_EMOJI + "(emoji TEXT PRIMARY KEY)";
        sqLiteDatabase.execSQL(favourite_emoji);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        onCreate(sqLiteDatabase);
    }

    public void addRecentEmoji(String emoji, long time) {

        //this is for add recent emoji in database
        SQLiteDatabase db = this.getWritableDatabase();

        //check recent emoji already in database or not
        String check_recent_emoji = "SELECT*FROM " + TABLE_RECENT_EMOJI + " WHERE emoji=?";
        Cursor cursor = db.rawQuery(check_recent_emoji, new String[]{emoji});

        // emoji is the primary key, so the query finds zero or one row.
        if (cursor.getCount() == 0) {
            //this emoji not in database
            //add new recent emoji to database
            ContentValues contentValues = new ContentValues();
            contentValues.put("emoji", emoji);
            // A first use is stored with usage 0, so the count is one less than the number of
            // times the emoji was added.
            contentValues.put("usage", 0);
            contentValues.put("time", time);
            db.insert(TABLE_RECENT_EMOJI, null, contentValues);
        } else {
            //this emoji already in database
            //increase usage by 1
            int usage = 0;
            // Reads only the first row; with usage 2 stored, the update writes 3 and moves time to
            // the new value.
            while (cursor.moveToNext()) {
                usage = cursor.getInt(1);
                break;
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("usage", usage + 1);
            contentValues.put("time", time);
            db.update(TABLE_RECENT_EMOJI, contentValues, "emoji=?", new String[]{String.valueOf(emoji)});
        }
        cursor.close();

    }

    public Cursor getRecentEmoji() {
        //this is for get recent emoji
        SQLiteDatabase db = this.getWritableDatabase();
        String recent_emoji = "SELECT*FROM " + TABLE_RECENT_EMOJI + " ORDER by time DESC";
        return db.rawQuery(recent_emoji, null);
    }

    public Cursor getRecentEmojiForEmojiRow() {
        //this is for get recent emoji for emoji row
        SQLiteDatabase db = this.getWritableDatabase();
        String recent_emoji = "SELECT*FROM " + TABLE_RECENT_EMOJI + " ORDER by time DESC limit 20";
        return db.rawQuery(recent_emoji, null);
    }

    public Cursor getMostUsingEmojiForEmojiRow() {
        //this is for get most using emoji for emoji row
        SQLiteDatabase db = this.getWritableDatabase();
        String recent_emoji = "SELECT*FROM " + TABLE_RECENT_EMOJI + " ORDER by usage DESC limit 20";
        return db.rawQuery(recent_emoji, null);
    }

    public int getRecentEmojiCount() {
        //get recent emoji count
        SQLiteDatabase db = this.getWritableDatabase();
        // The ordering has no effect on the count, which is just the number of rows.
        String recent_emoji = "SELECT*FROM " + TABLE_RECENT_EMOJI + " ORDER by time DESC";
        Cursor cursor = db.rawQuery(recent_emoji, null);
        int count = 0;
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }


    public void addFavouriteEmoji(String emoji) {
        //this is for add favourite emoji
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("emoji", emoji);
        // Since emoji is the primary key, adding a favourite that is already stored fails the
        // insert, which returns -1 instead of throwing, so the table holds each emoji once.
        db.insert(TABLE_FAVOURITE_EMOJI, null, contentValues);
    }

    public Cursor getFavouriteEmoji() {
        //this is for get favourite emoji
        SQLiteDatabase db = this.getWritableDatabase();
        String get_favourite_emoji = "SELECT*FROM " + TABLE_FAVOURITE_EMOJI;
        return db.rawQuery(get_favourite_emoji, null);
    }

    public void deleteFavouriteEmoji(String emoji) {
        //this is for remove favourite emoji
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_FAVOURITE_EMOJI, "emoji=?", new String[]{emoji});
    }

    public Cursor getFavouriteEmojiForEmojiRow() {
        SQLiteDatabase db = this.getWritableDatabase();
        // With no ORDER BY, which 20 rows come back and in what order is left to SQLite.
        String get_favourite_emoji = "SELECT*FROM " + TABLE_FAVOURITE_EMOJI + " limit 20";
        return db.rawQuery(get_favourite_emoji, null);
    }

}
