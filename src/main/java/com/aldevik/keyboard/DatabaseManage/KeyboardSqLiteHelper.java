/*
 * Stores the keyboard's recent emojis, pinned clipboard texts and slide-show theme names in one
 * SQLite database, with each kind in its own table created by onCreate. Each method opens the
 * writable database itself, so any of them can be called first. The first call creates the file,
 * or runs onUpgrade when the stored version differs. Methods returning a Cursor hand it over open
 * for the caller to read and close; the rest close their cursors before returning. Columns are
 * read by position, so those reads depend on the column order fixed in onCreate.
 */
package com.aldevik.keyboard.DatabaseManage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class KeyboardSqLiteHelper extends SQLiteOpenHelper {

    public static final String DB_NAME="keyboard.db";

    /**
     * Raising this number makes onUpgrade run on the next open, which discards the rows of all
     * three tables.
     */
    public static final int DB_VERSION=4;

    public static final String RESENT_EMOJI_TABLE_NAME="resent_emoji";
    public static final String PIN_CLIPBOARD_TABLE ="clipboard_pin_items";
    public static final String SLIDE_SHOW_THEMES ="slide_show_themes";



    public KeyboardSqLiteHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE "+RESENT_EMOJI_TABLE_NAME +"(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "emoji TEXT,usage INTEGER,time INTEGER)");
        db.execSQL("CREATE TABLE "+PIN_CLIPBOARD_TABLE +"(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "text TEXT,usage INTEGER)");
        db.execSQL("CREATE TABLE "+SLIDE_SHOW_THEMES +"(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "theme TEXT)");

    }

    /**
     * Drops and recreates every table whatever the old and new versions are, so stored emojis,
     * pins and themes are lost on any upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS "+RESENT_EMOJI_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS "+PIN_CLIPBOARD_TABLE);
        db.execSQL("DROP TABLE IF EXISTS "+SLIDE_SHOW_THEMES);
        onCreate(db);
    }


    /**
     * Picks one row at random with SQLite's RANDOM() ordering and returns its theme column, index
     * 1 after id. Returns null when the table is empty.
     */
    public String getRandomThemeFromSlideShowThemes(){
        SQLiteDatabase db=this.getWritableDatabase();
        String item=null;
        Cursor cursor=db.rawQuery("SELECT*FROM "+SLIDE_SHOW_THEMES+" ORDER by RANDOM() limit 1",null);
        if(cursor.getCount()!=0){
            cursor.moveToFirst();
            item=cursor.getString(1);
        }
        cursor.close();
        return item;
    }

    public void deleteSlideShowTheme(String theme){
        SQLiteDatabase db=this.getWritableDatabase();
        db.delete(SLIDE_SHOW_THEMES,"theme=?",new String[]{theme});
    }

    public Cursor slideShowThemesGetAllThemes(){
        SQLiteDatabase db=this.getWritableDatabase();
        return db.rawQuery("SELECT*FROM "+SLIDE_SHOW_THEMES,null);
    }
    /**
     * Inserts the theme only when no row already holds the same text, so adding a name twice
     * leaves one row.
     */
    public void slideShowThemesAddTheme(String theme){
        SQLiteDatabase db=this.getWritableDatabase();
        Cursor cursor=db.rawQuery("SELECT*FROM "+SLIDE_SHOW_THEMES+" WHERE theme=?",new String[]{String.valueOf(theme)});
        if(cursor.getCount()==0){
            ContentValues cv=new ContentValues();
            cv.put("theme",theme);
            db.insert(SLIDE_SHOW_THEMES,null,cv);
        }
        cursor.close();
    }



    public void deletePinnedClip(String id){
        SQLiteDatabase db=this.getWritableDatabase();
        db.delete(PIN_CLIPBOARD_TABLE,"id=?",new String[]{id});
    }

    /**
     * Reads the usage count from column 2 of the pin with this id and writes back that value plus
     * one, so usage 4 becomes 5. An unknown id changes nothing.
     */
    public void pinnedClipUpdateUsage(String id){
        SQLiteDatabase db=this.getWritableDatabase();
        Cursor cursor=db.rawQuery("SELECT*FROM "+PIN_CLIPBOARD_TABLE+" WHERE id=?",new String[]{String.valueOf(id)});
        if(cursor.getCount()!=0){
            cursor.moveToNext();
            int usage=cursor.getInt(2);

            ContentValues cv=new ContentValues();
            cv.put("usage",usage+1);

            db.update(PIN_CLIPBOARD_TABLE,cv,"id=?",new String[]{id});
        }
        cursor.close();
    }

    /**
     * Newest pins come first, since AUTOINCREMENT ids grow with each insert.
     */
    public Cursor loadPinedClips(){
        SQLiteDatabase db=this.getWritableDatabase();
        return db.rawQuery("SELECT*FROM "+PIN_CLIPBOARD_TABLE+" ORDER BY id DESC",null);
    }

    /**
     * Adds the text with usage 0 unless an identical text is already pinned.
     */
    public void pinClipboardItem(String text){
        SQLiteDatabase db=this.getWritableDatabase();
        Cursor cursor=db.rawQuery("SELECT*FROM "+PIN_CLIPBOARD_TABLE+" WHERE text=?",new String[]{String.valueOf(text)});
        if(cursor.getCount()==0){
            ContentValues cv=new ContentValues();
            cv.put("text",text);
            cv.put("usage",0);
            db.insert(PIN_CLIPBOARD_TABLE,null,cv);
        }
        cursor.close();
    }

    public Cursor loadAllResentEmojis(){
        SQLiteDatabase db=this.getWritableDatabase();
        return db.rawQuery("SELECT*FROM "+ RESENT_EMOJI_TABLE_NAME+" ORDER BY time DESC",null);
    }

    /**
     * Returns up to 15 emojis, most recently used first; loadAllResentEmojis gives the same order
     * without the cap.
     */
    public Cursor loadResentEmojis(){
        SQLiteDatabase db=this.getWritableDatabase();
        return db.rawQuery("SELECT*FROM "+ RESENT_EMOJI_TABLE_NAME+" ORDER BY time DESC LIMIT 15",null);
    }
    public Cursor loadMostUsingEmojis(){
        SQLiteDatabase db=this.getWritableDatabase();
        return db.rawQuery("SELECT*FROM "+ RESENT_EMOJI_TABLE_NAME+" ORDER BY usage DESC LIMIT 15",null);
    }

    /**
     * An emoji with no row yet is inserted with usage 0 and the current time. When exactly one row
     * matches and id is non-null, the row with that id gets usage plus one and a fresh time, so
     * usage 2 becomes 3. A null id, or more than one matching row, leaves the table unchanged.
     */
    public void addEmoji(String id,String emoji){
        SQLiteDatabase db=this.getWritableDatabase();
        Cursor cursor=db.rawQuery("SELECT*FROM "+RESENT_EMOJI_TABLE_NAME+" WHERE emoji=?",new String[]{String.valueOf(emoji)});
        if(cursor.getCount()==1){
            if(id!=null){
                Cursor primary_cursor=db.rawQuery("SELECT*FROM "+RESENT_EMOJI_TABLE_NAME+" WHERE id=?",new String[]{id});
                primary_cursor.moveToNext();

                int usage=primary_cursor.getInt(2);

                ContentValues cv=new ContentValues();
                cv.put("usage",usage+1);
                cv.put("time",System.currentTimeMillis());
                db.update(RESENT_EMOJI_TABLE_NAME,cv,"id=?",new String[]{id});

                primary_cursor.close();
            }
        }else if(cursor.getCount()==0){

            ContentValues cv=new ContentValues();
            cv.put("emoji",emoji);
            cv.put("usage",0);
            cv.put("time",System.currentTimeMillis());
            db.insert(RESENT_EMOJI_TABLE_NAME,null,cv);

        }
        cursor.close();
    }
}
