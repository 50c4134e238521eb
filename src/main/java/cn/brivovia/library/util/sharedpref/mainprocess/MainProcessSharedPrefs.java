/*
 * A lazily created singleton store for the main process, guarded by the class lock; it only names
 * its storage, returning "main_process" from the getSharedPrefsName hook its superclass declares.
 */
package cn.brivovia.library.util.sharedpref.mainprocess;

/**
 * 主进程 sharedPreference.
 */
public final class MainProcessSharedPrefs extends BaseSharedPrefs {

    private static MainProcessSharedPrefs instance = null;

    private MainProcessSharedPrefs() {
    }

    public synchronized static MainProcessSharedPrefs getInstance() {
        if (instance == null) {
            instance = new MainProcessSharedPrefs();
        }
        return instance;
    }

    @Override
    protected final String getSharedPrefsName() {
        return "main_process";
    }

}
