/*
 * Every method opens the same private SharedPreferences file. setPreferences picks the editor call
 * by the value's runtime type and commits at once. The getters read the whole map and convert the
 * raw value, so the type a key was written with decides what comes back.
 */
package com.renrirex.commerceonline.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

/**
 * The app's one general preferences file: strings, booleans and numbers by key; a null value
 * removes the key.
 */
public class PreferencesUtil {

    public static final String PREFERENCES_NAME = "commerceonline_preferences";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Writes one key and commits it synchronously, so a read right after this returns sees the new
     * value.
     */
    public static void setPreferences(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Collection) {
            // Each element is stored as its String.valueOf text, so duplicates collapse and the
            // value is read back as a set of strings.
            java.util.LinkedHashSet<String> set = new java.util.LinkedHashSet<String>();
            for (Object o : (Collection<?>) value) {
                set.add(String.valueOf(o));
            }
            editor.putStringSet(key, set);
        } else {
            // Any other type, such as a Double, is stored as its text and is later returned as a
            // String, not the original type.
            editor.putString(key, String.valueOf(value));
        }
        editor.commit();
    }

    /**
     * The stored value as it is (a string set comes back as a List), or null.
     */
    public static Object getPreferences(Context context, String key) {
        Object value = getSp(context).getAll().get(key);
        if (value instanceof Set) {
            // Copies the stored set into a new list, so changing the result does not change the
            // stored preference.
            return new ArrayList<Object>((Set<?>) value);
        }
        return value;
    }

    /**
     * The stored value as text, "" when the key is not set.
     */
    public static String getStringPreferences(Context context, String key) {
        Object value = getSp(context).getAll().get(key);
        // Any stored type is turned into text: an Integer 5 becomes "5", a Boolean true becomes
        // "true".
        return value == null ? "" : String.valueOf(value);
    }

    public static boolean getBooleanPreferences(Context context, String key, boolean defValue) {
        Object value = getSp(context).getAll().get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // A text value counts as true when it is "true" in any letter case or "1". Any other
        // non-empty text gives false rather than defValue, and "" or a missing key gives defValue.
        if (value instanceof String && !"".equals(value)) {
            return Boolean.parseBoolean((String) value) || "1".equals(value);
        }
        return defValue;
    }
}
