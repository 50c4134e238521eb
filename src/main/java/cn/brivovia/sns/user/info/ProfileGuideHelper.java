/*
 * Holds a process-wide flag that gates the login profile guide and records in preferences that the
 * guide was shown for a user id. The flag starts true, and this class has no setter.
 */
package cn.brivovia.sns.user.info;

import cn.brivovia.gamemanager.startup.init.task.PrefManager;

public final class ProfileGuideHelper {
    private static boolean showGuide = true;

    public static boolean getShowGuide() {
        return showGuide;
    }

    public static void showProfileGuide(int uid) {
        if (uid > 0) {
            // The key is per user: uid 42 gives "profile_guide_show_42". Ids of zero or less write
            // nothing.
            String key = String.format("%s_%s", "profile_guide_show", uid);
            PrefManager.getInstance().getPrefs().putBoolean(key, true);
        }
    }
}
