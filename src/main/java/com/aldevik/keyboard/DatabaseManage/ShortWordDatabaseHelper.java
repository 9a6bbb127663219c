/*
 * Stores text shortcuts in a SQLite table where each row maps a short key to the word it expands
 * to, with an autoincrement id giving insertion order. Lookups, listing and deletion go by the
 * key, and reads return open cursors the caller must close. A version change drops and recreates
 * the table empty.
 */
package com.aldevik.keyboard.DatabaseManage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ShortWordDatabaseHelper extends SQLiteOpenHelper {

    static final String DB_NAME = "short_word";
    static final int DB_VERSION = 1;

    public String TABLE_SHORT_WORD = "short_word";

    public ShortWordDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String table = "CREATE TABLE IF NOT EXISTS " + TABLE_SHORT_WORD + "(id INTEGER PRIMARY KEY AUTOINCREMENT, short_word TEXT, word TEXT)";
        sqLiteDatabase.execSQL(table);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        String drop_table = "DROP TABLE IF EXISTS " + TABLE_SHORT_WORD;
        sqLiteDatabase.execSQL(drop_table);
        onCreate(sqLiteDatabase);
    }

    public void addNewShortWord(String key, String word) {
        //this is for add new short word
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("short_word", key);
        contentValues.put("word", word);
        // There is no check for an existing key, so adding the same key twice keeps both rows.
        db.insert(TABLE_SHORT_WORD, null, contentValues);
    }

    public Cursor getAllShortWords() {
        //this is for get all short words
        SQLiteDatabase db = this.getWritableDatabase();
        // id DESC lists the most recently added shortcut first.
        String get_all_short_words = "SELECT*FROM " + TABLE_SHORT_WORD + " ORDER by id DESC";
        return db.rawQuery(get_all_short_words, null);
    }

    public Cursor getWordUsingKey(String key) {
        SQLiteDatabase db = this.getWritableDatabase();
        String get_word = "SELECT word FROM " + TABLE_SHORT_WORD + " WHERE short_word=?";
        // The cursor holds only the word column, one row per entry with this key, possibly
        // several.
        return db.rawQuery(get_word, new String[]{key});
    }

    public void deleteShortWord(String key) {
        //this is for remove short words from database
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row with this key, not just one.
        db.delete(TABLE_SHORT_WORD, "short_word=?", new String[]{key});
    }

}
