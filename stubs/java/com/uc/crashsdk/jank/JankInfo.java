// Stand-in for the crash SDK's jank record (no registry serves the SDK).
package com.uc.crashsdk.jank;

/** One slow main-thread message: how long it ran and what it was. */
public class JankInfo {
    public final long duration;
    public final String message;

    public JankInfo(long duration, String message) {
        this.duration = duration;
        this.message = message;
    }

    @Override
    public String toString() {
        return duration + "ms " + message;
    }
}
