/*
 * Base for preference stores: a subclass supplies the file name, and the SharedPreferences are
 * opened from the application context, in private mode, on first use. Reads and writes go straight
 * to that instance, and writes use apply().
 */
package cn.brivovia.library.util.sharedpref.mainprocess;

import android.content.Context;
import android.content.SharedPreferences;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.util.sharedpref.SharedPrefs;

/**
 * 以子类给出的文件名存取SharedPreferences
 */
public abstract class BaseSharedPrefs implements SharedPrefs {
    private SharedPreferences prefs;

    protected abstract String getSharedPrefsName();

    /**
     * Synchronized so that concurrent first calls open the preferences once. getSharedPrefsName()
     * is therefore read only on first access, and later changes to it have no effect.
     */
    private synchronized SharedPreferences prefs() {
        if (prefs == null) {
            prefs = BrivoViaClientApplication.getInstance().getSharedPreferences(getSharedPrefsName(), Context.MODE_PRIVATE);
        }
        return prefs;
    }

    @Override
    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    @Override
    public void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following getString sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    @Override
    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
