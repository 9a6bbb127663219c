package com.aldevik.keyboard.DatabaseManage;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShortWordDatabaseHelperTest {
    @Test
    public void shortWordIsAddedFoundByKeyAndDeleted() {
        ShortWordDatabaseHelper helper = new ShortWordDatabaseHelper(RuntimeEnvironment.getApplication());
        helper.addNewShortWord("gm", "good morning");
        try (Cursor cursor = helper.getWordUsingKey("gm")) {
            cursor.moveToFirst();
            assertEquals("good morning", cursor.getString(0));
        }
        helper.deleteShortWord("gm");
        try (Cursor cursor = helper.getWordUsingKey("gm")) {
            assertEquals(0, cursor.getCount());
        }
    }
}
