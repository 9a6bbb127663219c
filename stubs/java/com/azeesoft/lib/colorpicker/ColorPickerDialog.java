// Stand-in for the colour picker com.azeesoft.lib.colorpicker (no registry serves it); see the class comment.
package com.azeesoft.lib.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Stands in for ColorPickerDialog of AzeeSoft's AndroidPhotoshopColorPicker
 * (com.azeesoft.lib.colorpicker), which no registry serves. Only the members the app calls:
 * createColorPickerDialog, LIGHT_THEME, setOnColorPickedListener, setHexaDecimalTextColor, show.
 * The dialog has red, green and blue sliders over a swatch that shows the colour and its hex
 * value; OK hands the colour and "#AARRGGBB" to the listener.
 */
public class ColorPickerDialog {

    public static final int LIGHT_THEME = 0;

    public interface OnColorPickedListener {
        void onColorPicked(int color, String hexVal);
    }

    Context context;
    OnColorPickedListener onColorPickedListener;
    int hexaDecimalTextColor = Color.BLACK;
    int color = Color.WHITE;

    ColorPickerDialog(Context context) {
        this.context = context;
    }

    public static ColorPickerDialog createColorPickerDialog(Context context, int theme) {
        return new ColorPickerDialog(context);
    }

    public void setOnColorPickedListener(OnColorPickedListener onColorPickedListener) {
        this.onColorPickedListener = onColorPickedListener;
    }

    public void setHexaDecimalTextColor(int hexaDecimalTextColor) {
        this.hexaDecimalTextColor = hexaDecimalTextColor;
    }

    public void show() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        final TextView swatch = new TextView(context);
        swatch.setGravity(Gravity.CENTER);
        swatch.setPadding(0, 60, 0, 60);
        swatch.setTextColor(hexaDecimalTextColor);
        layout.addView(swatch);
        showColor(swatch);

        // One slider per channel: red, green, blue.
        for (final int shift : new int[]{16, 8, 0}) {
            SeekBar channel = new SeekBar(context);
            channel.setMax(255);
            channel.setProgress((color >> shift) & 0xFF);
            channel.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    color = (color & ~(0xFF << shift)) | (progress << shift);
                    showColor(swatch);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(channel);
        }

        new AlertDialog.Builder(context)
                .setView(layout)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onColorPickedListener.onColorPicked(color, hex(color));
                    }
                })
                .show();
    }

    void showColor(TextView swatch) {
        swatch.setBackgroundColor(color);
        swatch.setText(hex(color));
    }

    static String hex(int color) {
        return String.format("#%08X", color);
    }
}
