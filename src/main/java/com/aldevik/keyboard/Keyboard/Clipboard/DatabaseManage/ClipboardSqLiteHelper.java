/*
 * Stores clipboard text in a single SQLite table with an auto-increment id and a usage counter.
 * Writers open the database, do their work and close it again. Reads return a live Cursor instead
 * of objects. Ids are passed in as strings and bound as query arguments.
 */
package com.aldevik.keyboard.Keyboard.Clipboard.DatabaseManage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

public class ClipboardSqLiteHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "clip_board.db";
    public static final int DB_VERSION = 1;

    public static final String CLIPBOARD_TABLE_NAME = "clip_board";

    public ClipboardSqLiteHelper(@Nullable Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order is id, text, usage, and updateClipUsage reads usage by its index 2, so
        // these positions must stay as they are.
        db.execSQL("CREATE TABLE " + CLIPBOARD_TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "text TEXT," +
                "usage INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so every stored clip is lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + CLIPBOARD_TABLE_NAME);
        onCreate(db);
    }

    public void addClip(String clipboard) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();

        // Text that exactly matches an existing row is not inserted again, so copying the same
        // text twice leaves one row.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT*FROM " + CLIPBOARD_TABLE_NAME + " WHERE text=?", new String[]{String.valueOf(clipboard)});

        if (cursor.getCount() == 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("text", clipboard);
            contentValues.put("usage", 0);
            sqLiteDatabase.insert(CLIPBOARD_TABLE_NAME, null, contentValues);
        }

        cursor.close();
        sqLiteDatabase.close();
    }

    /**
     * Newest clips come first because ids only increase. The database stays open because the
     * returned cursor reads from it, and the caller owns and closes that cursor.
     */
    public Cursor loadClips() {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        return sqLiteDatabase.rawQuery("select*from " + CLIPBOARD_TABLE_NAME + " order by id desc", null);
    }

    public void updateClipUsage(String clipId) {
        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT*FROM " + CLIPBOARD_TABLE_NAME + " WHERE id=?", new String[]{String.valueOf(clipId)});
        // An id that matches no row changes nothing. Otherwise usage is read and written back plus
        // one, for example 3 becomes 4.
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            int usage = cursor.getInt(2);
            ContentValues contentValues = new ContentValues();
            contentValues.put("usage", usage + 1);
            database.update(CLIPBOARD_TABLE_NAME, contentValues, "id=?", new String[]{clipId});
        }
        cursor.close();
        database.close();
    }

    public void deleteClip(String clipId) {
        SQLiteDatabase database = getWritableDatabase();
        database.delete(CLIPBOARD_TABLE_NAME, "id=?", new String[]{clipId});
        database.close();
    }

    public void deleteAll() {
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL("DELETE FROM " + CLIPBOARD_TABLE_NAME);
    }
}
