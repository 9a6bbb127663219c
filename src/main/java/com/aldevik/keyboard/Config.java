/*
 * Keeps an auth key in the private "account" shared preferences, written by setAuthKey and read by
 * getAuthKey, beside a server base URL constant.
 */
package com.aldevik.keyboard;

import android.content.Context;
import android.content.SharedPreferences;

public class Config {
    public static final String SERVER = "https://keyboard-server.example/";

    public static void setAuthKey(Context context, String auth_key) {
        SharedPreferences.Editor editor = context.getSharedPreferences("account", Context.MODE_PRIVATE).edit();
        editor.putString("auth_key", auth_key);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getAuthKey already sees the new key.
        editor.apply();
    }

    public static String getAuthKey(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("account", Context.MODE_PRIVATE);
        // Returns null until setAuthKey has stored a key.
        return prefs.getString("auth_key", null);
    }
}
