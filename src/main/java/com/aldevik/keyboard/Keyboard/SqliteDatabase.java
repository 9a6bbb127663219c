/*
 * Wraps one SQLite table inside one database file, both named by the caller, and offers the
 * queries the keyboard adapters run on it. The constructor only records names; getWritableDatabase
 * opens the file on the first query and runs onCreate when the file is new. Query methods return
 * open cursors for the caller to close, while Check and Update close the database themselves.
 */
package com.aldevik.keyboard.Keyboard;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqliteDatabase extends SQLiteOpenHelper {

    private final String CREATE_TABEL_SQL;
    private final String TABLE_NAME;

    public SqliteDatabase(Context context, String DataBase_Name, String TABLE_NAME, String CREATE_TABEL_SQL, int VERSION) {
        super(context, DataBase_Name, null, VERSION);
        this.TABLE_NAME = TABLE_NAME;
        this.CREATE_TABEL_SQL = CREATE_TABEL_SQL;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The spec is appended after the table name, so table t with spec (id INTEGER, sticker
        // TEXT) yields create table t (id INTEGER, sticker TEXT).
        sqLiteDatabase.execSQL("create table " + TABLE_NAME + " " + CREATE_TABEL_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Any version change discards the table and all its rows, then rebuilds it empty through
        // onCreate.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(sqLiteDatabase);
    }

    public boolean InsertDataForDatabase(ContentValues cv){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        long result = sqLiteDatabase.insert(TABLE_NAME, null, cv);
        return result != -1;
    }

    public boolean Check(String KEY, String VALUE){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        boolean result=false;
        // KEY is a column name placed into the SQL text, while VALUE is bound as a parameter.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM "+TABLE_NAME+" WHERE "+KEY+" = ?", new String[]{String.valueOf(VALUE)});
        if(cursor.moveToFirst()){
            result=true;
            while(cursor.moveToNext()){}
        }
        cursor.close();
        sqLiteDatabase.close();
        return result;
    }

    public void Delete(String KEY,String ID){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.execSQL("DELETE FROM "+TABLE_NAME+" WHERE "+KEY+"=?", new Object[]{String.valueOf(ID)});
    }

    Cursor GetValues() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // SQLite column names are case-insensitive, so TIME matches a time column; at most the 15
        // newest rows come back.
        return sqLiteDatabase.rawQuery("select*from " + TABLE_NAME +" order by TIME desc limit 15", null);
    }

    Cursor GetUsageEmotion() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        return sqLiteDatabase.rawQuery("select*from " + TABLE_NAME +" order by USAGE desc limit 15", null);
    }

    public Cursor GetClipBoardValues() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        return sqLiteDatabase.rawQuery("select*from "+ TABLE_NAME +" order by id desc", null);
    }

    public void DeleteClipBoardAllItems(){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.execSQL("DELETE FROM "+TABLE_NAME);
    }

    Cursor GetAllValues() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // Same ordering as GetValues without the 15-row limit.
        return sqLiteDatabase.rawQuery("select*from " + TABLE_NAME +" order by TIME desc", null);
    }

    Cursor GetFlashArtCategory() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        return sqLiteDatabase.rawQuery("select*from " + TABLE_NAME , null);
    }

    Cursor GetFlashArtValues(String category) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        return sqLiteDatabase.rawQuery("select*from " + TABLE_NAME+" WHERE category=?" , new String[]{String.valueOf(category)});
    }

    Cursor Search(String KEY, String VALUE){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // Substring match: VALUE abc becomes the pattern %abc%, returning at most 10 rows, highest
        // usage first.
        return sqLiteDatabase.rawQuery("SELECT*FROM "+TABLE_NAME+" WHERE "+KEY+" LIKE ? ORDER by usage DESC limit 10", new String[]{"%"+VALUE+"%"});
    }

    Cursor GetCurrentCount(String KEY, String VALUE) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        return sqLiteDatabase.rawQuery("SELECT*FROM "+TABLE_NAME+" WHERE "+KEY+"="+VALUE,null);
    }

    void Update(String tableName, ContentValues cv, String UpdateByDynamicData, String UpdateByDynamicValue){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // The where clause holds one ? placeholder filled from the single value, e.g. sticker=?
        // with a file path.
        sqLiteDatabase.update(tableName, cv, UpdateByDynamicData, new String[]{UpdateByDynamicValue});
        sqLiteDatabase.close();
    }

    boolean FindTable(String tableName) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT name FROM sqlite_master WHERE name=?", new String[]{String.valueOf(tableName)});
        cursor.moveToNext();
        // getCount is the number of sqlite_master entries with that name, so any match means the
        // table exists.
        boolean found = cursor.getCount() != 0;
        cursor.close();
        return found;
    }
}
