/*
 * Stores clipboard history in its own SQLite database, one row per distinct text with a usage
 * count, a pin flag and a time. addClip inserts text only when no row holds the same text,
 * updateClipUsage bumps a row's count by id, and pinning shields a row from deleteAllClips.
 * getAllClips returns an open cursor, pinned rows first, which the caller must close. A version
 * change drops the table and recreates it empty.
 */
package com.aldevik.keyboard.DatabaseManage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ClipboardDatabaseHelper extends SQLiteOpenHelper {

    static String DB_NAME = "clipboard";
    static int DB_VERSION = 1;

    String TABLE_CLIPBOARD = "clipboard";

    public ClipboardDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SELECT * returns columns in this order, so id is index 0, text 1, usage 2, pin 3 and
        // time 4; updateClipUsage reads usage at index 2.
        String create_table = "CREATE TABLE " + TABLE_CLIPBOARD + " (id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT, usage INTEGER, pin INTEGRE, time INTEGER)";
        db.execSQL(create_table);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        String drop_table = "DROP TABLE IF EXISTS " + TABLE_CLIPBOARD;
        sqLiteDatabase.execSQL(drop_table);
        onCreate(sqLiteDatabase);
    }

    public void addClip(String text, int usage, long time) {
        //this is for add new clip into database
        SQLiteDatabase db = this.getWritableDatabase();
        //check this clip in table already or not
        String check_clip = "SELECT*FROM " + TABLE_CLIPBOARD + " WHERE text=?";
        Cursor cursor = db.rawQuery(check_clip, new String[]{text});
        int c = cursor.getCount();
        cursor.close();
        // The match is on exact text, so a clip already stored is left as it is: its usage and
        // time are not refreshed and its pin stays.
        if (c == 0) {
            //add new clip
            ContentValues contentValues = new ContentValues();
            contentValues.put("text", text);
            contentValues.put("usage", usage);
            contentValues.put("pin", 0);
            contentValues.put("time", time);
            //add content values into table
            db.insert(TABLE_CLIPBOARD, null, contentValues);
        }
    }

    public boolean isClipOk(String text) {

        //check this clip already in table or not
        SQLiteDatabase db = this.getWritableDatabase();
        String clip = "SELECT*FROM " + TABLE_CLIPBOARD + " WHERE text=?";
        Cursor cursor = db.rawQuery(clip, new String[]{text});
        int c = cursor.getCount();
        cursor.close();
        // True means the text is already stored, the same test addClip uses to skip an insert.
        return c != 0;
    }

    public void updateClipUsage(String id) {
        //this is for update clip usage
        SQLiteDatabase db = this.getWritableDatabase();
        //get this clip data
        String update_usage = "SELECT*FROM " + TABLE_CLIPBOARD + " WHERE id=?";
        Cursor cursor = db.rawQuery(update_usage, new String[]{id});
        // The id must exist: with no row, moveToFirst returns false and getInt throws. A row with
        // usage 4 is written back as 5.
        cursor.moveToFirst();
        int usage = cursor.getInt(2);
        cursor.close();
        ContentValues usage_value = new ContentValues();
        usage_value.put("usage", usage + 1);
        //update usage
        db.update(TABLE_CLIPBOARD, usage_value, "id=?", new String[]{id});
    }

    public void pinClipItem(String id) {
        //this is for pin the clipboard item
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues pinValue = new ContentValues();
        pinValue.put("pin", 1);
        //update pin value
        db.update(TABLE_CLIPBOARD, pinValue, "id=?", new String[]{id});
    }

    public void deleteClipItem(String id) {
        //this is for delete clip item
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_CLIPBOARD, "id=?", new String[]{id});
    }

    public Cursor getAllClips() {
        SQLiteDatabase db = this.getWritableDatabase();
        // pin DESC puts rows with pin 1 ahead of those with 0, then id DESC shows the newest
        // first; for ids 3 (pinned), 5 and 7 the order is 3, 7, 5.
        String get_clips = "SELECT*FROM " + TABLE_CLIPBOARD + " ORDER BY pin DESC, id DESC";
        return db.rawQuery(get_clips, null);
    }

    public void deleteAllClips() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Only rows with pin 0 are removed, so pinned clips survive a clear-all.
        db.delete(TABLE_CLIPBOARD, "pin=?", new String[]{"0"});
    }

}
