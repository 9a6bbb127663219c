package com.aldevik.keyboard.DatabaseManage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.aldevik.keyboard.Tools.PredictionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the same database file and version as WordSuggestSqLiteHelper. onCreate and onUpgrade are
 * empty, so the schema is left to that helper. Words are spread across tables named
 * suggestionsTable_<char code>.
 */
public class PredictionManagerSqLiteHelper extends SQLiteOpenHelper {

    private static String DB_NAME = WordSuggestSqLiteHelper.SUGGEST_DB_NAME;
    private static int DB_VERSION = WordSuggestSqLiteHelper.DB_VERSION;

    /**
     * This list is a field. Each getter clears it first and returns it filled with its own words.
     */
    List<PredictionManager.PredictionWord> predictionWordList = new ArrayList<>();

    public PredictionManagerSqLiteHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public List<PredictionManager.PredictionWord> getMyPredictionWords() {
        //this is for get all my words
        predictionWordList.clear();
        SQLiteDatabase db = this.getWritableDatabase();
        String get_all_table = "SELECT name FROM sqlite_master WHERE type='table'";
        Cursor cursor = db.rawQuery(get_all_table, null);
        //this is get tables
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                //this is get table name
                String table_name = cursor.getString(0);
                // Every table except android_metadata is read as a word table. Any other table in
                // this file needs frequency and usage columns, or the query throws.
                if (!table_name.equals("android_metadata")) {
                    //get my words in this table
                    String get_words = "SELECT*FROM " + table_name + " WHERE frequency='0'";
                    Cursor wordCursor = db.rawQuery(get_words, null);
                    while (wordCursor.moveToNext()) {
                        predictionWordList.add(new PredictionManager.PredictionWord(table_name, wordCursor.getString(0), wordCursor.getString(2)));
                    }
                    wordCursor.close();
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        return predictionWordList;
    }

    public List<PredictionManager.PredictionWord> getAllUsagePredictionWords() {
        //this is for get all used words for the suggestions
        predictionWordList.clear();
        SQLiteDatabase db = this.getWritableDatabase();
        String get_all_table = "SELECT name FROM sqlite_master WHERE type='table'";
        Cursor cursor = db.rawQuery(get_all_table, null);
        //this is get tables
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                //this is get table name
                String table_name = cursor.getString(0);
                if (!table_name.equals("android_metadata")) {
                    //get used words in this table
                    String get_words = "SELECT*FROM " + table_name + " WHERE usage>0 ORDER by usage ASC";
                    Cursor wordCursor = db.rawQuery(get_words, null);
                    while (wordCursor.moveToNext()) {
                        predictionWordList.add(new PredictionManager.PredictionWord(table_name, wordCursor.getString(0), wordCursor.getString(2)));
                    }
                    wordCursor.close();
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        return predictionWordList;
    }

    public void deleteWord(String table_name, String word) {
        //this is for delete word
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(table_name, "word=?", new String[]{word});
    }

    public void addNewWord(String my_word) {
        //this is for add new word for prediction table
        SQLiteDatabase db = this.getWritableDatabase();
        // The table is picked from the lower-cased first letter, e.g. "Hello" gives 'h' = 104, so
        // suggestionsTable_104. An empty word throws at charAt(0).
        String lower_word = my_word.toLowerCase();
        //table is chosen by the char code of the lower case first letter
        String table_name = "suggestionsTable_" + (int) lower_word.charAt(0);
        ContentValues contentValues = new ContentValues();
        // The word keeps its original casing; lower case is used only to pick the table.
        contentValues.put("word", my_word);
        contentValues.put("frequency", 0);
        contentValues.put("usage", 0);
        // If no table exists for that character, insert() returns -1 and nothing is stored.
        db.insert(table_name, null, contentValues);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }
}
