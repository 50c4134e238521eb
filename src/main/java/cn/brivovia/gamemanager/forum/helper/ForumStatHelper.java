package cn.brivovia.gamemanager.forum.helper;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.library.stat.behavior.StatAggregator;

/**
 * forum stat helper
 */
public final class ForumStatHelper {

    /**
     * Prefix that buildKey adds only for forum 2.
     */
    private static String prefix = "xb_";
    private static String allSuffix = "_lt_all";

    /**
     * stat refresh
     *
     * @param forumId forum id
     * @param tabType tab type
     */
    public static void statRefresh(int forumId, int tabType) {
        // Tab type goes in as the first extra.
        String key = buildKey(forumId, "bksy_all");
        StatAggregator.getInstance().addStatWithExtras("btn_refresh", key, String.valueOf(tabType), "");
    }

    /**
     * stat category click
     *
     * @param forumId
     * @param tabType
     * @param id
     * @param typeName
     */
    public static void statCategoryClick(int forumId, int tabType, int id, String typeName) {
        // -9999 together with TYPE_TYPE_DEFAULT marks the default category, which is logged with
        // the plain "all" key. Any typeName not handled here records nothing.
        if (id == -9999 && "TYPE_TYPE_DEFAULT".equals(typeName)) {
            StatAggregator.getInstance().addStatWithExtras("btn_bbscategory", buildKey(forumId, "bksy_all"), String.valueOf(tabType), null);
        } else if ("threadType".equals(typeName)) {
            // The id is appended straight to the key, so forum 2 with id 5 gives "xb_bksy_fl5".
            // The filter branch below uses the same key.
            StatAggregator.getInstance().addStatWithExtras("btn_bbscategory", buildKey(forumId, "bksy_fl") + id, String.valueOf(tabType), null);
        } else if ("subForum".equals(typeName)){
            StatAggregator.getInstance().addStatWithExtras("btn_bbscategory", buildKey(forumId, "bksy_zbk") + id, String.valueOf(tabType), null);
        } else if ("filter".equals(typeName)){
            StatAggregator.getInstance().addStatWithExtras("btn_bbscategory", buildKey(forumId, "bksy_fl") + id, String.valueOf(tabType), null);
        }
    }

    /**
     * stat view zone
     *
     * @param forumId forum id
     * @param uid     uid
     * @param tabType tab type
     */
    public static void statViewZone(int forumId, int uid, int tabType) {
        // Account setup runs before the uid check, so getUid reflects the current account.
        AccountInitTask.getInstance().ensureInitialized();
        // detail_myhome is recorded only when the zone viewed belongs to the current user.
        // btn_viewzone is recorded every time.
        if (AccountUtils.getUcid() == uid) {
            String key = "wdzy_all";
            switch (forumId) {
                case 1:
                    // Only forum 1 gets the suffix, giving "wdzy_all_lt_all".
                    key = key + allSuffix;
                    break;
            }
            StatAggregator.getInstance().addStatWithExtras("detail_myhome", key, "", "");
        }

        StatAggregator.getInstance().addStatWithExtra("btn_viewzone", buildKey(forumId, "bksy_all"), String.valueOf(tabType));
    }

    /**
     * stat reply
     *
     * @param forumId forum id
     * @param tabType tab type
     */
    public static void statReply(int forumId, int tabType) {
        StatAggregator.getInstance().addStatWithExtras("btn_reply", buildKey(forumId, "bksy_all"), String.valueOf(tabType), "");
    }

    /**
     * stat picture
     *
     * @param forumId forum id
     * @param tabType tab type
     */
    public static void statPicture(int forumId, int tabType) {
        StatAggregator.getInstance().addStatWithExtras("btn_picture", buildKey(forumId, "bksy_all"), String.valueOf(tabType), "");
    }

    /**
     * stat activity
     *
     * @param forumId  forum id
     * @param tabType  tab type
     * @param isBottom isBottom
     */
    public static void statActivity(int forumId, int tabType, int isBottom) {
        // Any positive value counts as bottom; zero or a negative value uses the "bksy_tzjj" key.
        if (isBottom > 0) {
            StatAggregator.getInstance().addStatWithExtras("detail_activitie", buildKey(forumId, "bksy_zdt"), String.valueOf(tabType), "");
        } else {
            StatAggregator.getInstance().addStatWithExtras("detail_activitie", buildKey(forumId, "bksy_tzjj"), String.valueOf(tabType), "");
        }
    }

    /**
     * stat search
     *
     * @param forumId forum id
     * @param tabType tab type
     */
    public static void statSearch(int forumId, int tabType) {
        StatAggregator.getInstance().addStatWithExtras("btn_newsearch", buildKey(forumId, "bksy_all"), String.valueOf(tabType), "");
    }

    /**
     * stat send
     *
     * @param forumId forum id
     * @param tabType tab type
     */
    public static void statSend(int forumId, int tabType) {
        StatAggregator.getInstance().addStatWithExtras("btn_send", buildKey(forumId, "bksy_wyft"), String.valueOf(tabType), "");
    }

    /**
     * build key
     *
     * @param forumId forum id
     * @param key     key
     */
    public static String buildKey(int forumId, String key) {
        // Only forum 2 is prefixed: buildKey(2, "bksy_all") gives "xb_bksy_all", and any other
        // forum gets "bksy_all" unchanged.
        switch (forumId) {
            default:
                return key;
            case 2:
                break;
        }
        return prefix + key;
    }
}
