/*
 * Builds a 512×512 sticker bitmap and shows it in the screen's image view. The emoji is drawn in
 * white text on a separate 300×300 bitmap, which is then stretched over a solid blue square.
 * saveStickerTemporary can write such a bitmap as lossless-quality WebP under the app's files
 * directory and return a file Uri.
 */
package com.aldevik.keyboard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class TestActivity extends AppCompatActivity {
    AppCompatImageView testImageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        testImageView = findViewById(R.id.testImageView);
        testImageView.setImageBitmap(makeSticker());
    }

    private Bitmap makeSticker() {
        // ARGB_8888 keeps an alpha channel, so areas of the emoji bitmap left transparent let the
        // blue square show through.
        Bitmap sticker = Bitmap.createBitmap(512,512,Bitmap.Config.ARGB_8888);
        Canvas stickerCanvas = new Canvas(sticker);

        Bitmap emoji = Bitmap.createBitmap(300,300,Bitmap.Config.ARGB_8888);
        Canvas emojiCanvas = new Canvas(emoji);
        Paint emojiPaint = new Paint();
        emojiPaint.setTextAlign(Paint.Align.CENTER);
        emojiPaint.setTextSize(256);
        emojiPaint.setColor(Color.WHITE);


        String emojiString = "\ud83d\ude04";
        // Centers the glyph vertically: the baseline is half the height minus the average of
        // descent and ascent, and ascent is negative. For instance, with ascent -240 and descent
        // 60, y = 150 - (-90) = 240.
        emojiCanvas.drawText(emojiString,emojiCanvas.getWidth() / 2,(int) (emojiCanvas.getHeight() / 2 - ((emojiPaint.descent() + emojiPaint.ascent()) / 2)),emojiPaint);

        Paint testPaint = new Paint();

        testPaint.setColor(Color.BLUE);

        stickerCanvas.drawRect(0,0,512,512,testPaint);
        // A null source rect draws the whole 300×300 emoji. It is scaled into the full 512×512
        // destination, about 1.71 times in each direction, on top of the blue fill.
        stickerCanvas.drawBitmap(emoji,null,new Rect(0,0,512,512),null);


        return sticker;
    }

    Uri saveStickerTemporary(Bitmap sticker){
        try {
            // The path is relative to getFilesDir(). The test/stickers folders are not created
            // here, so if they are missing FileOutputStream throws and the method returns null.
            File file = new File(getFilesDir(), "test/stickers/test.webp");
            OutputStream outputStream = new FileOutputStream(file);
            // Quality 100 is the highest setting of the 0–100 scale for WebP compression.
            sticker.compress(Bitmap.CompressFormat.WEBP, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            return Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
