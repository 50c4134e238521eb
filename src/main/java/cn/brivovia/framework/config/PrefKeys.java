/*
 * Holds shared-preference key names and a list of package names as public static fields, grouped
 * by the feature comments beside them. The fields are not final, so reassigning one changes the
 * key for every reader. LauncherController reads imeiSyncBookedListMsg to decide whether a
 * booked-list sync is still needed.
 */
package cn.brivovia.framework.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PrefKeys {

    /**
     * The names are wrapped in a new ArrayList rather than the fixed-size list from Arrays.asList,
     * so entries can be added or removed at run time.
     */
    public static List<String> specialPackages = new ArrayList<>(Arrays.asList(
            "com.carrot.carrotfantasy",
            "com.yodo1.FW004.timetravel",
            "com.yodo1.FW018.timetravel",
            "com.yodo1tier1.YY001.timetravel",
            "com.ning.crazyActress"
    ));

    /**
     * Each key value in this class is prefs_key_ followed by the field name in snake case, unlike
     * the prefs_is_app_froground key written in BaseActivityWrapper.
     */
    public static String activityId = "prefs_key_activity_id";// 活动id

    /**
     * IMEI同步预约list返回消息码
     */
    public static String imeiSyncBookedListMsg = "prefs_key_imei_sync_booked_list_msg";

    // 滚动启动图 start
    /**
     * 滚动启动图活动code
     */
    public static String promoteSplashCode = "prefs_key_promote_splash_code";//滚动启动图活动code

    /**
     * 滚动启动图最大展示个数
     */
    public static String promoteSplashShowNum = "prefs_key_promote_splash_show_num";//滚动启动图最大展示个数

    /**
     * 滚动启动图展示类型
     */
    public static String promoteSplashShowMode = "prefs_key_promote_splash_show_mode";//滚动启动图展示类型

    public static String idHighDownload = "prefs_key_id_high_download";

    public static String promoteSplashPaceTimes = "prefs_key_promote_splash_pace_times";//可点击时间

    /**
     * 滚动启动图可点击
     */
    public static String promoteSplashIsClick = "prefs_key_promote_splash_is_click";//是否可点击跳转,true:可点击,false:时间未到不可点击

    public static String promoteSplashIsShowStartup = "prefs_key_promote_splash_is_show_startup";//开机启动图是否可展示

    /**
     * 滚动启动图活动开始时间
     */
    public static String promoteSplashStartTime = "prefs_key_promote_splash_start_time";//开机启动图活动开始时间

    /**
     * 滚动启动图活动结束时间
     */
    public static String promoteSplashEndTime = "prefs_key_promote_splash_end_time";//开机启动图活动结束时间

    /**
     * 滚动启动图信息列表
     */
    public static String promoteSplashInfoList = "prefs_key_promote_splash_info_list";//滚动启动图信息列表
    // 滚动启动图 end

    /**
     * 联网诊断弹出时间
     */
    public static String netTraceDialogLastUpdateTime = "prefs_key_net_trace_dialog_last_update_time";

    /**
     * 是否为通道小包修改pkg.xml
     */
    public static String modifyPkgxml = "prefs_key_modify_pkgxml";

    public static String checkUploadApplist = "prefs_key_check_upload_applist";

    public static String checkUploadApplistLastTime = "prefs_key_check_upload_applist_last_time";

    /**
     * 论坛是否显示过提示View
     */
    public static String hasShowTipViewForum = "prefs_key_has_show_tip_view_forum";

    /**
     * 论坛首页跳转按钮的提示
     */
    public static String hasShowTipViewForumJump = "prefs_key_has_show_tip_view_forum_jump";

    /**
     * 论坛未读消息数
     */
    public static String forumMessageCount = "prefs_key_forum_message_count";

    /**
     * 完全打开和完全关闭的标记
     */
    public static String loggingFlag = "prefs_key_logging_flag";
    /**
     * 间隔时间差
     */
    public static String interval = "prefs_key_interval";

    /**
     * 附近是否显示过提示View
     */
    public static String hasShowTipViewFeed = "prefs_key_has_show_tip_view_feed";

    /**
     * 附近上次定位的数据是否过期  true时为过期
     */
    public static String hasFeedListExpired = "prefs_key_has_feed_list_expired";

    /**
     * 附近上次定位的数据    true时为附近列表数据
     */
    public static String hasFeedIsNearbyRecord = "prefs_key_has_feed_is_nearby_record";

    public static String feedHasLocationSetting = "prefs_key_feed_has_location_setting";
}
