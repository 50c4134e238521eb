/*
 * Builds a StatInfo with action and the first three string fields set; the other three fields stay
 * null.
 */
package cn.brivovia.library.stat;

/**
 * StatInfo的构造
 */
public final class StatInfoHelper {
    private StatInfoHelper() {
    }

    public static StatInfo buildStatInfo(String action, String a1, String a2, String a3) {
        StatInfo info = new StatInfo();
        info.action = action;
        info.a1 = a1;
        info.a2 = a2;
        info.a3 = a3;
        return info;
    }
}
