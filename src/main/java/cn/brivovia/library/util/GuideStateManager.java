/*
 * Decides which first-run guide, if any, to show, using preferences that are read once when the
 * singleton is created, and records when the open guide is done. The state lives in a static
 * field, so getInstance must run before getGuideState for the preference check to take effect;
 * before that, getGuideState returns the initial 0. A resource flag overrides all of this and
 * forces the start-task state.
 */
package cn.brivovia.library.util;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;

import jiuyou.lt.R;

/**
 * 负责管理引导状态
 */
public final class GuideStateManager {
    /**
     * Shared by the static methods; it is set by the constructor and by clearOpenGuide.
     */
    private static int guideState = 0;

    /**
     *  是否第一次启动
     */
    private static final String IS_NEED_OPEN_GUIDE = "prefs_key_is_need_open_guide";

    private static final String IS_NEED_MSG_GUIDE = "prefs_key_is_need_msg_guide";

    public static final int STATE_NO_NEED_GUIDE = 0;

    /**
     * 第一次启动引导
     */
    public static final int STATE_NEW_USER = 1;

    /**
     * 升级后第一次启动引导
     */
    public static final int STATE_UPGRADE_USER = 2;

    public static final int STATE_START_TASK = 3;

    private static GuideStateManager instance = null;

    public static GuideStateManager getInstance() {
        // Lazy creation with no synchronization; the constructor runs only on this first call.
        if (instance == null) {
            instance = new GuideStateManager();
        }
        return instance;
    }

    public static int getGuideState() {
        String isStartTask = BrivoViaClientApplication.getInstance().getString(R.string.is_start_task);
        // Only the exact resource text "true" forces the start-task state; any other value falls
        // through to the stored state.
        if (isStartTask.equals("true")) {
            return STATE_START_TASK;
        }
        return guideState;
    }

    private GuideStateManager() {
        // A missing key reads as true, so a fresh install counts as a first start until
        // clearOpenGuide writes false.
        boolean isFirstStart = PrefManager.getInstance().getPrefs().getBoolean(IS_NEED_OPEN_GUIDE, true);
        if (isFirstStart) {
            guideState = STATE_NEW_USER;
        } else {
            boolean needMsgGuide = PrefManager.getInstance().getPrefs().getBoolean(IS_NEED_MSG_GUIDE, true);
            // The upgrade guide needs both the message-guide flag (default true) and the upgrade
            // flag (default false); otherwise the state stays 0.
            if (needMsgGuide && PrefManager.getInstance().getPrefs().getBoolean("pref_key_has_stat_upgrade", false)) {
                guideState = STATE_UPGRADE_USER;
            }
        }
    }

    public static void clearOpenGuide() {
        guideState = STATE_NO_NEED_GUIDE;
        // Only the open-guide flag is written; the message-guide flag is left as it was.
        PrefManager.getInstance().getPrefs().putBoolean(IS_NEED_OPEN_GUIDE, false);
    }

}
