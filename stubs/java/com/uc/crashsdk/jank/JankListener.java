// Stand-in for the crash SDK's jank callback (no registry serves the SDK).
package com.uc.crashsdk.jank;

/** Told about each main-thread message that ran longer than the jank threshold. */
public interface JankListener {
    void onJank(JankInfo info);
}
