/*
 * Defines string keys for feature switches and fills a private map with their default values when
 * the class loads; only wa_test defaults to true. isTestEnabled and isStatEnabled return a fixed
 * false and do not read the map.
 */
package cn.brivovia.im.config;

import java.util.HashMap;

public final class ImFeatureFlags {
    public static String waTestKey = "wa_test";
    public static String imStatKey = "im_stat";
    public static String imNetworkKey = "im_network";
    public static String agooKey = "agoo";
    public static String imCoreKey = "im_core";
    public static String duplicateMessageKey = "duplicate_message";
    public static String imChatKey = "im_chat";
    public static String u3CoreKey = "u3_core";
    public static String imLcKey = "im_lc";

    public static String strictModeKey = "StrictMode";
    public static String crashReportKey = "crash_report";
    public static String networkConnectionKey = "network_connection";
    public static String shortCutKey = "short_cut";
    public static String initTimeKey = "init_time";
    public static String u3CoreT1Key = "u3_core_t1";

    private static HashMap<String, Boolean> flags = new HashMap<String, Boolean>();
    /**
     * Static fields and the static block run in textual order, so this key must stay declared
     * above the block. If moved below it, the key would still be null when flags.put uses it.
     */
    public static String apolloKey = "apollo";

    static {
        flags.put(imStatKey, false);
        flags.put(imNetworkKey, false);
        flags.put(waTestKey, true);
        flags.put(agooKey, false);
        flags.put(imCoreKey, false);

        flags.put(duplicateMessageKey, false);

        flags.put(imChatKey, false);
        flags.put(u3CoreKey, false);
        flags.put(imLcKey, false);

        flags.put(strictModeKey, false);
        flags.put(apolloKey, false);
        flags.put(crashReportKey, false);

        flags.put(strictModeKey, false);
        flags.put(networkConnectionKey, false);
        flags.put(shortCutKey, false);
        flags.put(initTimeKey, false);
        flags.put(u3CoreT1Key, false);
    }

    public static boolean isTestEnabled() {
        return false;
    }

    public static boolean isStatEnabled() {
        return false;
    }

}
