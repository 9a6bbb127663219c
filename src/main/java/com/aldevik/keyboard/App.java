package com.aldevik.keyboard;

import android.os.Environment;

import java.io.File;

/**
 * App-wide paths.
 */
public class App {

    /**
     * Folder the Flash Store saves wallpapers into: "Flash Board/Wallpapers" on the external storage.
     */
    public static final String WALLPAPER_SAVE_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "Flash Board" + File.separator + "Wallpapers";
}
