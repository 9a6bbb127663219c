/*
 * Learns word pairs for next-word suggestions in a SQLite table of (word, usage, next_word) rows
 * with no key. saveNextWord records a pair once, starting at usage 0, and updateNextWordUsage
 * raises its count, but only for a pair already saved, so saving must come first. getNextWord
 * returns an open cursor of every follower of a word, highest usage first, which the caller must
 * close. A version change drops and recreates the table empty.
 */
package com.aldevik.keyboard.DatabaseManage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NextWordSqLiteHelper extends SQLiteOpenHelper {

    String TABLE_NAME = "words";

    public NextWordSqLiteHelper(Context context) {
        super(context, "next_word", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Without a primary key, uniqueness of each word and next_word pair rests on the check in
        // saveNextWord.
        String create_table = "CREATE TABLE " + TABLE_NAME + "(word TEXT,usage INTEGER,next_word TEXT)";
        db.execSQL(create_table);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        String drop_table = "DROP TABLE IF EXISTS " + TABLE_NAME;
        sqLiteDatabase.execSQL(drop_table);
        onCreate(sqLiteDatabase);
    }

    public void saveNextWord(String word, String next_word) {
        SQLiteDatabase db = this.getWritableDatabase();
        String get_word = "SELECT*FROM " + TABLE_NAME + " WHERE word=? AND next_word=?";
        Cursor cursor = db.rawQuery(get_word, new String[]{word, next_word});
        // The = match is exact and case-sensitive under SQLite's default collation, so "The" and
        // "the" are stored as different words.
        int c = cursor.getCount();
        if (c == 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("word", word);
            contentValues.put("usage", 0);
            contentValues.put("next_word", next_word);
            db.insert(TABLE_NAME, null, contentValues);
        }
        cursor.close();
    }

    public Cursor getNextWord(String word) {
        SQLiteDatabase db = this.getWritableDatabase();
        String get_word = "SELECT*FROM " + TABLE_NAME + " WHERE word=? ORDER by usage DESC";
        return db.rawQuery(get_word, new String[]{word});
    }

    public void updateNextWordUsage(String word, String next_word) {
        //this is get the database
        SQLiteDatabase db = this.getWritableDatabase();
        //this is get the next word
        String next_word_data = "SELECT*FROM " + TABLE_NAME + " WHERE word=? AND next_word=?";
        Cursor cursor = db.rawQuery(next_word_data, new String[]{word, next_word});
        // Only an exactly-one match is updated; a missing pair does nothing. Usage sits at index
        // 1, so a pair at 0 becomes 1.
        if (cursor.getCount() == 1) {
            //this next word is in database
            int usage = 0;
            //get the usage of this next word
            while (cursor.moveToNext()) {
                usage = cursor.getInt(1);
                break;
            }
            //update the usage of next word
            ContentValues contentValues = new ContentValues();
            contentValues.put("usage", usage + 1);
            db.update(TABLE_NAME, contentValues, "word=? AND next_word=?", new String[]{word, next_word});
        }
        cursor.close();
    }

}
