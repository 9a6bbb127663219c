/*
 * Opens the what's new screen, expects three entries with the sticker store entry first, and
 * checks that the first entry's button starts StickerStoreHome.
 */
package com.aldevik.keyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.aldevik.keyboard.store.sticker.StickerStoreHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WhatIsNewTest {

    @Test
    public void newsIsListedAndTheStoreEntryOpensTheStickerStore() {
        WhatIsNew screen = Robolectric.buildActivity(WhatIsNew.class).setup().get();
        ListView list = screen.findViewById(R.id.newFetchersListView);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("New Sticker Store (Testing Version)",
                ((TextView) list.getChildAt(0).findViewById(R.id.whatIsNewTitleView)).getText().toString());

        list.getChildAt(0).findViewById(R.id.whatIsNewButton1).performClick();
        // getNextStartedActivity reads the intent the screen started without launching it; only
        // its component class is compared.
        assertEquals(StickerStoreHome.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
