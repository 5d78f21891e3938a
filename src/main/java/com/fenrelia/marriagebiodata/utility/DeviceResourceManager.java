package com.fenrelia.marriagebiodata.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenrelia.marriagebiodata.MarriageBiodataApplication;

/**
 * Reads and writes the app's String, int, long and boolean settings. The last argument of each
 * method picks the store: true for the default shared preferences, false for the app's own file.
 */
public class DeviceResourceManager {

    private static final String PREFERENCE_NAME = "marriage_biodata_preferences";
    private static DeviceResourceManager mInstance;

    public static synchronized DeviceResourceManager getInstance() {
        if (mInstance == null) {
            mInstance = new DeviceResourceManager();
        }
        return mInstance;
    }

    private SharedPreferences getSharedPref(boolean isDefaultPref) {
        Context context = MarriageBiodataApplication.getInstance();
        return isDefaultPref ? PreferenceManager.getDefaultSharedPreferences(context)
                : context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Gives the stored value, or defaultValue when nothing is stored under the key.
     */
    @SuppressWarnings("unchecked")
    public <T> T getDataFromSharedPref(String key, T defaultValue, boolean isDefaultPref) {
        Object value = getSharedPref(isDefaultPref).getAll().get(key);
        return value == null ? defaultValue : (T) value;
    }

    public void addToSharedPref(String key, Object value, boolean isDefaultPref) {
        SharedPreferences.Editor editor = getSharedPref(isDefaultPref).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.apply();
    }

    public void clearSharedPref(String key, boolean isDefaultPref) {
        getSharedPref(isDefaultPref).edit().remove(key).apply();
    }
}
