/*
 * Hands out the key-value store for the current process; only the main process has one, and any
 * other process gets a RuntimeException from getSharedPrefs.
 */
package cn.brivovia.library.util.sharedpref;

import cn.brivovia.framework.ipc.ProcessIdentity;
import cn.brivovia.library.util.sharedpref.mainprocess.MainProcessSharedPrefs;

/**
 * sharedPreference 管理单例
 */
public final class SharedPrefManager {

    private static SharedPrefManager instance = null;

    private SharedPrefManager() {

    }

    public synchronized static SharedPrefManager getInstance() {
        if (instance == null) {
            instance = new SharedPrefManager();
        }
        return instance;
    }

    /**
     * This method is static and does not use the singleton, so callers need not call getInstance
     * first; the process check runs on every call.
     */
    public static SharedPrefs getSharedPrefs() {
        ProcessIdentity processIdentity = ProcessIdentity.getInstance();
        if (processIdentity.isMainProcess()) {
            return MainProcessSharedPrefs.getInstance();
        } else {
            throw new RuntimeException("can not find current process sharepref manager");
        }
    }

}
