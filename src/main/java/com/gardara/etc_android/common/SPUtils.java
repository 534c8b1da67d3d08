/*
 * Stores and reads String and Boolean values in one private preferences file, share_data. The
 * runtime type of the value (for put) or of the default (for get) picks the typed accessor.
 */
package com.gardara.etc_android.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences for String and Boolean values: put stores a value as its own type, get returns the type of the
 * default given.
 */
public class SPUtils {
    public static final String FILE_NAME = "share_data";

    private SPUtils() {
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // A value of any other type is not written, but commit still runs, so the key keeps its
        // old value.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        }
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    /**
     * Returns null when the default is neither a String nor a Boolean. Callers cast the result to
     * the default's type.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        }
        return null;
    }

    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Removes every key in share_data at once.
        sp.edit().clear().commit();
    }
}
