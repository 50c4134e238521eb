package cn.brivovia.gamemanager.ngdid;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the generated device id in its own preferences file. */
public final class NgdidCache {
    private static final NgdidCache INSTANCE = new NgdidCache();
    private static final String PREFS = "ngdid_cache";
    private static final String KEY = "ngdid";

    public static NgdidCache getInstance() {
        return INSTANCE;
    }

    /** The cached id, or null when none was made yet (or the generator has no context). */
    public String getNgdid() {
        Context context = NgdidGenerator.getInstance().context;
        if (context == null) {
            return null;
        }
        return prefs(context).getString(KEY, null);
    }

    void save(Context context, String ngdid) {
        prefs(context).edit().putString(KEY, ngdid).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
