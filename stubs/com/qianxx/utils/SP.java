/* Stand-in for the maker's utility library, which can't be had here: SharedPreferences helper. */
package com.qianxx.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * Key/value store over the SharedPreferences file "sp". Booleans, ints, longs, floats and strings
 * are stored natively; any other value is stored as its fastjson JSON text.
 */
public class SP {

    private final SharedPreferences prefs;

    public SP(Context context) {
        prefs = context.getSharedPreferences("sp", Context.MODE_PRIVATE);
    }

    /** Stores a value under the key, natively for the primitive wrappers and String, else as JSON. */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else {
            editor.putString(key, JSON.toJSONString(value));
        }
        editor.apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    /** The stored boolean, false when absent. */
    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    /** The stored int, 0 when absent. */
    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    /** The object stored as JSON under the key, or null when absent. */
    public <T> T getObject(String key, Class<T> clazz) {
        String json = prefs.getString(key, null);
        return json == null ? null : JSON.parseObject(json, clazz);
    }

    /** The list stored as a JSON array under the key, or null when absent. */
    public <T> List<T> getList(String key, Class<T> clazz) {
        String json = prefs.getString(key, null);
        return json == null ? null : JSON.parseArray(json, clazz);
    }
}
