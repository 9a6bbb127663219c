/*
 * Reads and updates word suggestion tables in a KeyboardSuggestions.db file that already exists,
 * without creating that file itself. The constructor opens the file only when it is already on
 * disk; this is the same file name WordSuggestSqLiteHelper uses. Otherwise the handle stays null,
 * and every method does nothing, returns null or returns false. Table names are passed per call,
 * so one instance serves several tables.
 */
package com.aldevik.keyboard.DatabaseManage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class SuggestionDatabaseHelper
{
    Context context;
    SQLiteDatabase sqLiteDatabase;

    public SuggestionDatabaseHelper(Context context)
    {
        this.context = context;
        File database_file = context.getDatabasePath("KeyboardSuggestions.db");
        if (database_file.exists()) {
            // CREATE_IF_NECESSARY has no effect here because the file was checked to exist first.
            sqLiteDatabase = SQLiteDatabase.openDatabase(database_file.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
        } else {
            sqLiteDatabase = null;
        }
    }

    public void addNewWord(String new_word, String table_name)
    {
        if (sqLiteDatabase != null)
        {
            ContentValues contentValues = new ContentValues();
            // Words are stored trimmed and lower-cased, so " Hello " becomes "hello".
            contentValues.put("word", new_word.trim().toLowerCase());
            contentValues.put("frequency", 0);
            contentValues.put("usage", 1);
            sqLiteDatabase.insert(table_name, null, contentValues);
        }
    }

    public Cursor searchWord(String query, String table_name)
    {
        if (sqLiteDatabase != null) {
            // The pattern wraps the query in %, so "an" matches "and" and "banana". Results rank
            // by usage, then frequency, and stop at eight rows.
            String sqlQuery = "SELECT*FROM " + table_name + " WHERE word LIKE ? ORDER by usage DESC, frequency DESC limit 8";
            return sqLiteDatabase.rawQuery(sqlQuery, new String[]{"%" + query + "%"});
        } else {
            return null;
        }
    }

    public void updateUsage(String word, String table_name)
    {
        // isTable guards against a table name that does not exist in this file.
        if (sqLiteDatabase != null && isTable(table_name))
        {
            try (Cursor cursor = sqLiteDatabase.rawQuery("SELECT*FROM " + table_name + " WHERE word=?", new String[]{word})) {
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        // Column 2 is usage in the word, frequency, usage layout, so a stored 3 is
                        // written back as 4. The word is matched exactly, without the lower-casing
                        // that addNewWord applies.
                        String wordUsage = cursor.getString(2);

                        ContentValues updateValues = new ContentValues();
                        updateValues.put("usage", Integer.parseInt(wordUsage) + 1);
                        sqLiteDatabase.update(table_name, updateValues, "word=?", new String[]{word});
                    }
                }
            }
        }
    }

    public boolean isTable(String table_name)
    {
        boolean table_created = false;
        if (sqLiteDatabase != null)
        {
            // Looks the name up in sqlite_master, the catalog SQLite keeps of its schema objects.
            try (Cursor cursor = sqLiteDatabase.rawQuery("SELECT name FROM sqlite_master WHERE name=?", new String[]{table_name})) {
                table_created = cursor.getCount() != 0;
            }
        }
        return table_created;
    }
}
