/*
 * Returns a blurred, scaled-down copy of a bitmap. The input is shrunk to 40% on each side, and
 * the RenderScript blur intrinsic runs with a fixed radius of 7.5 from an input allocation into an
 * output allocation. The result is copied back into the smaller bitmap.
 */
package com.aldevik.keyboard.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurBuilder {
    private static final float BITMAP_SCALE = 0.4f;
    private static final float BLUR_RADIUS = 7.5f;

    public static Bitmap blur(Context context, Bitmap image) {
        // A 1000 × 500 image becomes 400 × 200, and the returned bitmap keeps that reduced size.
        int width = Math.round(image.getWidth() * BITMAP_SCALE);
        int height = Math.round(image.getHeight() * BITMAP_SCALE);

        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        RenderScript renderScript = RenderScript.create(context);

        // U8_4 is four unsigned bytes per pixel, the layout of ARGB_8888 bitmaps.
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        Allocation theInputAllocation = Allocation.createFromBitmap(renderScript, inputBitmap);
        Allocation theOutputAllocation = Allocation.createFromBitmap(renderScript, outputBitmap);
        // ScriptIntrinsicBlur accepts radii above 0 and up to 25.
        theIntrinsic.setRadius(BLUR_RADIUS);
        theIntrinsic.setInput(theInputAllocation);
        theIntrinsic.forEach(theOutputAllocation);
        theOutputAllocation.copyTo(outputBitmap);

        return outputBitmap;
    }
}
