/*
 * Checks that tapping the add-keyboard button on the theme preview screen starts
 * ChangeImageContrast. The image address the screen received under the "url" extra must be passed
 * on under "ImageData". Robolectric builds the activity from that intent and records each activity
 * it starts instead of launching it.
 */
package com.aldevik.keyboard.FlashStore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.aldevik.keyboard.KeyboardTheme.ChangeImageContrast;
import com.aldevik.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeStoreThemePreviewTest {
    @Test
    public void addKeyboardHandsTheImageToChangeImageContrastUnderImageData() {
        String url = "https://cdn.example/theme.jpg";
        ThemeStoreThemePreview preview = Robolectric.buildActivity(ThemeStoreThemePreview.class,
                new Intent(RuntimeEnvironment.getApplication(), ThemeStoreThemePreview.class).putExtra("url", url)).setup().get();
        preview.findViewById(R.id.themeStoreThemePreviewAddKeyboardBtn).performClick();
        // The shadow keeps started intents in order, so this takes the one the click produced.
        Intent next = shadowOf(preview).getNextStartedActivity();
        assertEquals(ChangeImageContrast.class.getName(), next.getComponent().getClassName());
        assertEquals(url, next.getStringExtra("ImageData"));
    }
}
