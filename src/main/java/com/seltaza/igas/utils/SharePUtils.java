/*
 * Stores and reads values in one private preferences file. The typed SharedPreferences method is
 * chosen from the runtime class of the value or the default.
 */
package com.seltaza.igas.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取，值的类型由 value / defaultValue 的类型决定
 */
public class SharePUtils {
    private static final String FILE_NAME = "igas_share_data";

    public static void saveData(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        // A null value goes through putString, which SharedPreferences treats as removing the key.
        if (value == null || value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Other types, such as Double, are stored as their toString text, e.g. 1.5 becomes
            // "1.5".
            editor.putString(key, value.toString());
        }
        // apply updates the in-memory copy at once and writes to disk in the background.
        editor.apply();
    }

    public static Object getData(Context context, String key, Object defaultValue) {
        SharedPreferences sp = getSp(context);
        // The default's type must match how the key was saved, or the typed getter throws
        // ClassCastException.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A null default or any other type reads as String, so a Double saved as "1.5" comes back
        // as the String "1.5", not as a Double.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
