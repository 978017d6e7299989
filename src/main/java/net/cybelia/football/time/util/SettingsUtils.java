/*
 * Stores key/value settings as rows of the LitePal SettingsPreference table. Every typed put turns
 * its value into a string with String.valueOf and goes through putString. Every typed get reads
 * that string back through getString and parses it, falling back to the default only when the key
 * is absent.
 */
package net.cybelia.football.time.util;

import android.content.ContentValues;

import java.util.List;

import net.cybelia.football.time.litepal.SettingsPreference;

import org.litepal.crud.DataSupport;

public class SettingsUtils {

    public static boolean putBoolean(String key, boolean value) {
        return putString(key, String.valueOf(value));
    }

    public static boolean putDouble(String key, double value) {
        return putString(key, String.valueOf(value));
    }

    public static boolean putFloat(String key, float value) {
        return putString(key, String.valueOf(value));
    }

    public static boolean putInt(String key, int value) {
        return putString(key, String.valueOf(value));
    }

    /**
     * Updates the value when a row with this key exists and inserts a new row otherwise. It
     * returns true when at least one row was updated or the insert saved.
     */
    public static boolean putString(String key, String value) {
        if (hasKey(key)) {
            ContentValues values = new ContentValues();
            values.put("value", value);
            int row = SettingsPreference.updateAll(SettingsPreference.class, values, "key = ?", key);
            return row > 0;
        } else {
            SettingsPreference setting = new SettingsPreference(key, value);
            return setting.save();
        }
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        String value = getString(key);
        // parseBoolean gives true only for "true", ignoring case, so any other stored text reads
        // as false.
        return value != null ? Boolean.parseBoolean(value) : defValue;
    }

    public static double getDouble(String key) {
        return getDouble(key, 0f);
    }

    public static double getDouble(String key, double defValue) {
        String value = getString(key);
        // Stored text that is not a number makes the parse throw NumberFormatException instead of
        // returning the default.
        return value != null ? Double.parseDouble(value) : defValue;
    }

    public static float getFloat(String key) {
        return getFloat(key, 0f);
    }

    public static float getFloat(String key, float defValue) {
        String value = getString(key);
        return value != null ? Float.parseFloat(value) : defValue;
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        String value = getString(key);
        // For example, "2.5" written by putFloat and read here makes Integer.parseInt throw.
        return value != null ? Integer.parseInt(value) : defValue;
    }

    public static String getString(String key) {
        List<SettingsPreference> settingsList;
        settingsList = DataSupport.where("key = ?",key).find(SettingsPreference.class);

        // When several rows share the key, the first row returned wins. With no row the method
        // returns null, which the typed getters treat as missing.
        if (settingsList != null && settingsList.size() > 0) {
            SettingsPreference setting = settingsList.get(0);
            if (setting != null) {
                return setting.getValue();
            }
        }
        return null;
    }

    /**
     * 删除指定key值的设置项
     */
    public static boolean removeKey(String key) {
        // Deletes every row with this key and returns true if at least one was removed.
        int row = DataSupport.deleteAll(SettingsPreference.class, "key = ?", key);
        return row > 0;
    }

    /**
     * 检测是否存在某个key
     */
    public static boolean hasKey(String key) {
        return DataSupport.isExist(SettingsPreference.class, "key = ?", key);
    }
}
