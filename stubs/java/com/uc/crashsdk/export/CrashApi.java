// Stand-in for the crash SDK's entry class (no registry serves the SDK). Java crashes are caught
// through Thread's default handler and written as log files into the app's files directory.
package com.uc.crashsdk.export;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Writes crash logs for uncaught Java exceptions and keeps the last exit type. */
public class CrashApi {
    /** Exit types as kept between runs. */
    public static final int EXIT_NORMAL = 1;
    public static final int EXIT_JAVA_CRASH = 16;

    private final Context context;
    private final CustomInfo customInfo;
    private final VersionInfo versionInfo;
    private final ICrashClient client;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final List<String> infoCallbacks = new ArrayList<String>();
    private final SharedPreferences prefs;
    private final int lastExitType;
    private boolean soLoaded;
    private boolean mainProcess;
    private boolean foreground;

    private CrashApi(Context context, CustomInfo customInfo, VersionInfo versionInfo, ICrashClient client) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.customInfo = customInfo;
        this.versionInfo = versionInfo;
        this.client = client;
        this.prefs = this.context.getSharedPreferences("crashsdk", Context.MODE_PRIVATE);
        this.lastExitType = prefs.getInt("exit_type", EXIT_NORMAL);
        prefs.edit().putInt("exit_type", EXIT_NORMAL).apply();
    }

    /**
     * Only Java crashes are logged in this stub, and tag, nativeCrash and unexp are ignored, so a
     * native crash leaves no log and the next run reads its last exit type as normal; UC's crash
     * SDK can also catch native crashes.
     */
    public static CrashApi createInstance(Context context, CustomInfo customInfo, VersionInfo versionInfo,
                                          ICrashClient client, String tag, boolean java, boolean nativeCrash,
                                          boolean unexp) {
        final CrashApi api = new CrashApi(context, customInfo, versionInfo, client);
        if (java) {
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    api.writeLog(t, e);
                    if (previous != null) {
                        previous.uncaughtException(t, e);
                    }
                }
            });
        }
        return api;
    }

    public void crashSoLoaded() {
        soLoaded = true;
    }

    public void registerInfoCallback(String name, int type) {
        infoCallbacks.add(name);
    }

    public void addHeaderInfo(String key, String value) {
        headers.put(key, value);
    }

    public void setMainProcess() {
        mainProcess = true;
    }

    public void onExit() {
        prefs.edit().putInt("exit_type", EXIT_NORMAL).apply();
    }

    public void setNewInstall() {
        prefs.edit().putBoolean("new_install", true).apply();
    }

    public int getLastExitType() {
        return lastExitType;
    }

    /** Reports the counted crashes of the last run to the client. */
    public void reportCrashStats() {
        int count = prefs.getInt("java_crash_count", 0);
        if (count > 0 && client != null && client.onAddCrashStats(EXIT_JAVA_CRASH, count)) {
            prefs.edit().putInt("java_crash_count", 0).apply();
        }
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    File getLogDir() {
        return new File(context.getFilesDir(), customInfo.mCrashLogsFolderName);
    }

    void writeLog(Thread thread, Throwable e) {
        prefs.edit().putInt("exit_type", EXIT_JAVA_CRASH)
                .putInt("java_crash_count", prefs.getInt("java_crash_count", 0) + 1).commit();
        File dir = getLogDir();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        File[] old = dir.listFiles();
        if (old != null && old.length >= customInfo.mMaxCrashLogFilesCount) {
            Arrays.sort(old);
            old[0].delete();
        }
        File log = new File(dir, customInfo.mCrashLogPrefix + "_" + System.currentTimeMillis() + "_java.log");
        PrintWriter out = null;
        try {
            out = new PrintWriter(new FileWriter(log));
            out.println("Version: " + versionInfo.mVersion + " " + versionInfo.mSubVersion + " " + versionInfo.mBuildSeq);
            out.println("Time: " + new Date() + (foreground ? " foreground" : " background")
                    + (mainProcess ? " main" : ""));
            for (Map.Entry<String, String> h : headers.entrySet()) {
                out.println(h.getKey() + ": " + h.getValue());
            }
            out.println("Thread: " + thread.getName());
            e.printStackTrace(out);
            if (client != null) {
                for (String name : infoCallbacks) {
                    out.println(name);
                    out.println(client.onGetCallbackInfo(name));
                }
            }
        } catch (Throwable ignored) {
        } finally {
            if (out != null) {
                out.close();
            }
        }
        if (client != null) {
            try {
                client.onLogGenerated(log, log.getPath());
            } catch (Throwable ignored) {
            }
        }
    }
}
