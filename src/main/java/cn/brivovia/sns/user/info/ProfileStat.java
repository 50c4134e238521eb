/*
 * Sends profile-screen statistics through StatAggregator, tagging each event with a name derived
 * from the screen type. Save failures go out as "savefail" with the error code as the message
 * text.
 */
package cn.brivovia.sns.user.info;

import cn.brivovia.library.stat.behavior.StatAggregator;

public final class ProfileStat {
    private static String getStatName(int type) {
        String stat = null;
        // Type 1 maps to "all_zccg" and type 3 to "grzx_all"; any other type, such as 2, yields
        // null.
        switch (type) {
            case 1:
                stat = "all_zccg";
                break;
            case 3:
                stat = "grzx_all";
                break;
        }
        return stat;
    }

    public static void reportStat(String module, int type) {
        StatAggregator.getInstance().addStat(module, getStatName(type), null, null);
    }

    static void reportStatWithMessage(String module, int type, String message) {
        StatAggregator.getInstance().addStat(module, getStatName(type), message, null);
    }

    public static void reportSaveFail(int type, int code) {
        // The code is sent as text: 5500003 becomes the message "5500003".
        reportStatWithMessage("savefail", type, String.valueOf(code));
    }
}
