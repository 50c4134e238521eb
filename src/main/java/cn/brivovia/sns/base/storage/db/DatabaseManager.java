package cn.brivovia.sns.base.storage.db;

import cn.brivovia.framework.BrivoViaClientApplication;

/**
 * Holds the one feed cache database of the app.
 */
public final class DatabaseManager {

    private static DatabaseHelper helper;

    private DatabaseManager() {
    }

    public static synchronized DatabaseHelper getHelper() {
        if (helper == null) {
            helper = new DatabaseHelper(BrivoViaClientApplication.getInstance());
        }
        return helper;
    }
}
