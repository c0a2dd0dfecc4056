/*
 * Reads and writes three boolean settings (sound, vibration and auto-on) in the app's default
 * SharedPreferences. Each setter and getter pair shares one key constant. Every getter returns
 * true until a value has been stored.
 */
package com.tools.brightest.flashlight.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Utils {
    /**
     * These strings are the stored preference names. Renaming one makes previously saved values
     * unreachable, and its getter falls back to true.
     */
    public static final String KEY_ENABLE_SOUND = "key_enable_sound";
    public static final String KEY_ENABLE_VIBRATION = "key_enable_vibration";
    public static final String KEY_ENABLE_AUTO_ON = "key_enable_auto_on";

    public static void setEnableSound(Context context, boolean enableSound) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_ENABLE_SOUND, enableSound);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getter called right after this sees the new value.
        editor.apply();
    }

    public static boolean getEnableSound(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // With a default of true, sound is on for a user who has never changed the setting.
        return sharedPreferences.getBoolean(KEY_ENABLE_SOUND, true);
    }

    public static void setEnableVibration(Context context, boolean enableVibration) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_ENABLE_VIBRATION, enableVibration);
        editor.apply();
    }

    public static boolean getEnableVibration(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(KEY_ENABLE_VIBRATION, true);
    }

    public static void setEnableAutoOn(Context context, boolean enableAutoOn) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_ENABLE_AUTO_ON, enableAutoOn);
        editor.apply();
    }

    public static boolean getEnableAutoOn(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(KEY_ENABLE_AUTO_ON, true);
    }
}
