package com.aldevik.keyboard;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Test helper for screens whose answer comes from a background thread (Volley, Glide, AsyncTask):
 * runs the main looper until done holds or 30 s pass, and says whether it held.
 */
public final class Await {
    public static boolean until(BooleanSupplier done) {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return done.getAsBoolean();
    }
}
