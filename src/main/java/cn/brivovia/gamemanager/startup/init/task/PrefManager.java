/*
 * A lazily created singleton that is also a start-up task, whose execute step opens the
 * preferences file early. getPrefs builds the Prefs wrapper on first use from the application
 * context and reuses it afterwards; getInstance and getPrefs are both synchronized, so concurrent
 * first calls create only one object each. Prefs passes reads to SharedPreferences with the
 * caller's default and makes each put or remove its own edit, applied at once.
 */
package cn.brivovia.gamemanager.startup.init.task;

import android.content.Context;
import android.content.SharedPreferences;

import cn.brivovia.framework.BrivoViaClientApplication;

/**
 * 应用的全局偏好设置（SharedPreferences "brivovia_prefs"）
 */
public final class PrefManager extends BaseInitTask {

    /**
     * Null until the first getInstance call.
     */
    private static PrefManager instance;
    private Prefs prefs;

    public static synchronized PrefManager getInstance() {
        if (instance == null) {
            instance = new PrefManager();
        }
        return instance;
    }

    public synchronized Prefs getPrefs() {
        if (prefs == null) {
            prefs = new Prefs(BrivoViaClientApplication.getInstance().getSharedPreferences("brivovia_prefs", Context.MODE_PRIVATE));
        }
        return prefs;
    }

    @Override
    protected void onPrepare(Context context) {
    }

    /**
     * Opens the preferences file early, off the first screen.
     */
    @Override
    protected void onExecute(Context context) {
        getPrefs();
    }

    @Override
    protected void onFinish(Context context) {
    }

    /**
     * Typed access; every put is written at once with apply().
     */
    public static final class Prefs {
        private final SharedPreferences sp;

        Prefs(SharedPreferences sp) {
            this.sp = sp;
        }

        /**
         * A key stored under another type makes SharedPreferences throw ClassCastException instead
         * of returning def.
         */
        public boolean getBoolean(String key, boolean def) {
            return sp.getBoolean(key, def);
        }

        public String getString(String key, String def) {
            return sp.getString(key, def);
        }

        public long getLong(String key, long def) {
            return sp.getLong(key, def);
        }

        public int getInt(String key, int def) {
            return sp.getInt(key, def);
        }

        /**
         * One edit per call: setting two keys means two apply calls, not one batched write.
         */
        public void putBoolean(String key, boolean value) {
            sp.edit().putBoolean(key, value).apply();
        }

        public void putString(String key, String value) {
            sp.edit().putString(key, value).apply();
        }

        public void putLong(String key, long value) {
            sp.edit().putLong(key, value).apply();
        }

        public void putInt(String key, int value) {
            sp.edit().putInt(key, value).apply();
        }

        public void remove(String key) {
            sp.edit().remove(key).apply();
        }
    }
}
