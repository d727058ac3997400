/*
 * Reads typed values, tests for keys and clears the preferences file that MyUtils writes.
 */
package com.fensavik.localloop.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读取，与 MyUtils.putSpuString 同一文件
 */
public class SPUtils {
    public static final String FILE_NAME = "share_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The runtime type of the default picks the getter: an Integer default of 5 calls getInt, and
     * any other type falls through to getString.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        // A null default reads a string with a null fallback, while a default of another type,
        // such as Double, throws ClassCastException here.
        return sp.getString(key, (String) defaultObject);
    }

    public static boolean contains(Context context, String key) {
        return sp(context).contains(key);
    }

    public static void clear(Context context) {
        // apply writes to disk in the background, but the in-memory values are cleared at once.
        sp(context).edit().clear().apply();
    }
}
