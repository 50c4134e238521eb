// Stand-in for the crash SDK's client callback interface (no registry serves the SDK).
package com.uc.crashsdk.export;

import java.io.File;

/** Callbacks the crash reporter receives from the SDK. */
public interface ICrashClient {
    /** Extra text appended to a crash log. */
    String onGetCallbackInfo(String category);

    /** A crash statistic of the given type was counted; true if the client handled it. */
    boolean onAddCrashStats(int type, int count);

    void onCrashRestarting(boolean restart);

    /** A crash log was written. */
    void onLogGenerated(File crashLog, String logPath);
}
