// Stand-in for the crash SDK's ANR callback (no registry serves the SDK).
package com.uc.crashsdk.jank;

/** Told with the watched thread's stack when one message blocks it past the ANR timeout. */
public interface AnrListener {
    void onAnr(String stackTrace);
}
