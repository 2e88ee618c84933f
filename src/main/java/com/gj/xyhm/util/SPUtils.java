/*
 * Stores app settings as static typed getters and setters over one private preferences file named
 * "config". Each call opens that file through the application instance from BaseApplication.
 * Writes use apply, so they are queued and the call returns without waiting for the disk. A string
 * list is stored as a count under key+"size" plus one entry per index under key+i. The search
 * history uses that scheme under KEY_HISTORY and is kept newest first.
 */
package com.gj.xyhm.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.gj.xyhm.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户偏好信息存储
 */
public class SPUtils {

    /**
     * Every method reads and writes this one private preferences file.
     */
    private static final String CONFIG = "config";

    /**
     * Looks the file up by name on every call instead of caching it; MODE_PRIVATE limits access to
     * this app.
     */
    private static SharedPreferences getSharedPreference(String fileName) {
        return BaseApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        SPUtils.getSharedPreference(CONFIG).edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        SharedPreferences settings = SPUtils.getSharedPreference(CONFIG);
        return settings.getString(key, defValue);
    }

    /**
     * value is unboxed, so passing null throws NullPointerException.
     */
    public static void putBoolean(String key, Boolean value) {
        SPUtils.getSharedPreference(CONFIG).edit().putBoolean(key, value).apply();
    }

    /**
     * defValue is unboxed too, so it must not be null.
     */
    public static boolean getBoolean(String key, Boolean defValue) {
        SharedPreferences settings = SPUtils.getSharedPreference(CONFIG);
        return settings.getBoolean(key, defValue);
    }

    public static void putInt(String key, int value) {
        SPUtils.getSharedPreference(CONFIG).edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        SharedPreferences settings = SPUtils.getSharedPreference(CONFIG);
        return settings.getInt(key, defValue);
    }

    /**
     * Writes to CONFIG, where getFloat reads, whatever file the caller names.
     */
    public static void putFloat(String preferences, String key, float value) {
        SPUtils.getSharedPreference(CONFIG).edit().putFloat(key, value).apply();
    }

    /**
     * A null defValue is unboxed and throws NullPointerException.
     */
    public static float getFloat(String key, Float defValue) {
        SharedPreferences settings = SPUtils.getSharedPreference(CONFIG);
        return settings.getFloat(key, defValue);
    }

    public static void putLong(String key, long value) {
        SPUtils.getSharedPreference(CONFIG).edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        SharedPreferences settings = SPUtils.getSharedPreference(CONFIG);
        return settings.getLong(key, defValue);
    }

    /**
     * Rebuilds a list written by putStrListValue: it reads the count (0 when absent, giving an
     * empty list), then key+0 through key+(count-1). An entry that is missing comes back as null.
     * Example: key "h" with "hsize"=2 reads "h0" and "h1".
     */
    public static List<String> getStrListValue(String key) {
        List<String> strList = new ArrayList<>();
        int size = getInt(key + "size", 0);
        for (int i = 0; i < size; i++) {
            strList.add(getString(key + i, null));
        }
        return strList;
    }

    /**
     * A null list leaves the stored entries as they are.
     */
    public static void putStrListValue(String key, List<String> strList) {
        if (null == strList) {
            return;
        }

        // Old entries are removed first, so a shorter new list leaves no key+i entries beyond its
        // size.
        removeStrList(key);
        int size = strList.size();
        putInt(key + "size", size);
        for (int i = 0; i < size; i++) {
            putString(key + i, strList.get(i));
        }
    }

    /**
     * The stored count decides which indexed keys get deleted; with no count, or a count of zero,
     * nothing is removed.
     */
    public static void removeStrList(String key) {
        int mSize = getInt(key + "size", 0);
        if(mSize == 0) {
            return;
        }
        remove(key + "size");
        for (int i = 0; i < mSize; i++) {
            SPUtils.remove(key + i);
        }
    }

    /**
     * 移除某一具体的Key
     * @param key
     */
    public static void remove(String key) {
        SPUtils.getSharedPreference(CONFIG).edit().remove(key).apply();
    }

    /**
     * Wipes every key in "config", the history included.
     */
    public static void clear() {
        SPUtils.getSharedPreference(CONFIG).edit().clear().apply();
    }

    private static final String KEY_HISTORY = "KEY_HISTORY";
    /**
     * Adds a search term to the history unless it is already there; a repeated term is neither
     * added nor moved. Example: [b, a] plus "c" gives [c, b, a], while adding "a" changes nothing.
     */
    public static void saveHistory(String strHistory) {
        List<String> strList = getStrListValue(KEY_HISTORY);
        if(strList == null || strList.size() == 0) {
            strList = strList == null ? new ArrayList<String>() : strList;
            strList.add(strHistory);
        } else {
            if (strList.contains(strHistory)) {
                return;
            } else {
                // New terms go to the front, so index 0 is the newest.
                strList.add(0, strHistory);
                // Eleven entries after prepending means the list had ten, so the oldest (last)
                // entry is dropped.
                if (strList.size() == 11) {
                    strList.remove(strList.size() - 1);
                }
            }
        }
        putStrListValue(KEY_HISTORY, strList);
    }

    public static List<String> getHistory() {
        return getStrListValue(KEY_HISTORY);
    }

    /**
     * Removes only the history keys and leaves other settings alone.
     */
    public static void clearHistory() {
        removeStrList(KEY_HISTORY);
    }
}
