/*
 * Manages one suggestion table, named per instance, inside the shared KeyboardSuggestions.db file,
 * and offers insert, usage counting and substring search on it. SQLiteOpenHelper runs onCreate
 * only when the file is first created, so this path creates only the table of the first helper
 * that opens the file. updateUsage checks through isTable that the table exists before reading it.
 * Every method opens the database through getWritableDatabase.
 */
package com.aldevik.keyboard.DatabaseManage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WordSuggestSqLiteHelper extends SQLiteOpenHelper
{
    public static String SUGGEST_DB_NAME = "KeyboardSuggestions.db";
    public static int DB_VERSION = 1;
    public String TABLE_NAME;

    public WordSuggestSqLiteHelper(Context context, String TABLE_NAME)
    {
        super(context, SUGGEST_DB_NAME, null, DB_VERSION);
        this.TABLE_NAME = TABLE_NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // word is the primary key, so inserting a word that is already stored fails and leaves its
        // existing counts in place.
        db.execSQL("CREATE TABLE " + TABLE_NAME + "(word TEXT PRIMARY KEY, frequency INTEGER, usage INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only this instance's table is dropped, so other tables in the file survive an upgrade.
        db.execSQL("DROP TABLE IF EXISTS "+ TABLE_NAME);
        this.onCreate(db);
    }

    public void updateUsage(String word)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        if (isTable(TABLE_NAME))
        {
            Cursor cursor = db.rawQuery("SELECT*FROM " + TABLE_NAME + " WHERE word=?", new String[]{word});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String wordUsage = cursor.getString(2);

                    ContentValues updateValues = new ContentValues();
                    // usage is read as text from column 2 and incremented, so 5 becomes 6.
                    updateValues.put("usage", Integer.parseInt(wordUsage) + 1);
                    db.update(TABLE_NAME, updateValues, "word=?", new String[]{word});
                }
                cursor.close();
            }
        }
    }

    public void addNewWord(String new_word)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // New words start with usage 1 and frequency 0. SQLiteDatabase.insert returns -1 rather
        // than throwing when the word already exists.
        contentValues.put("word", new_word.trim().toLowerCase());
        contentValues.put("frequency", 0);
        contentValues.put("usage", 1);
        db.insert(TABLE_NAME, null, contentValues);
    }

    public Cursor searchWords(String query)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        String sqlQuery = "SELECT*FROM " + TABLE_NAME + " WHERE word LIKE ? ORDER by usage DESC, frequency DESC limit 8";
        // Matches the query anywhere in the word, ranks by usage then frequency, and caps the
        // result at eight rows. The caller closes the cursor.
        return db.rawQuery(sqlQuery, new String[]{"%" + query + "%"});
    }

    public boolean isTable(String table_name)
    {
        boolean table_created = false;
        SQLiteDatabase db = this.getWritableDatabase();
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE name=?", new String[]{table_name})) {
            table_created = cursor.getCount() != 0;
        }
        return table_created;
    }
}
