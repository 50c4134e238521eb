/*
 * Static helpers that turn detail page events into StatAggregator calls with fixed keys. Most
 * extras come from whether a uid is the current user ("zj") or someone else ("tr"). sourceTag
 * keeps the last comment type passed to statCommentAction.
 */
package cn.brivovia.sns.feed.detail;

import android.text.TextUtils;

import cn.brivovia.library.stat.behavior.StatAggregator;

/**
 * 话题详情页的统计打点都放到这里
 */
public final class TopicDetailStats {
    public static String sourceTag;

    /**
     * Source 2 records the guild card stat, choosing between the own-card and other-card keys. For
     * any other source, two home page stats are recorded for the current user only, and nothing at
     * all for other users.
     */
    public static void statPersonalEntry(long targetUid, int actSource) {
        if (actSource == 2) {
            String stat = TopicCommentUtils.isCurrentUser(targetUid) ? "pg_myguildcard" : "pg_guildcard";
            StatAggregator.getInstance().addStat(stat, "dt_all");
        } else if (TopicCommentUtils.isCurrentUser(targetUid)) {
            StatAggregator.getInstance().addStat("detail_myhome", "wdzy_all_grzy_tddt");
            StatAggregator.getInstance().addStat("detail_myhome", "wdzy_all_dt_all");
        }
    }

    /**
     * 话题详情页的普通点击统计
     */
    public static void statDetailEvent(String stat, String currentExtra, String hotExtra) {
        StatAggregator.getInstance().addStatWithExtras(stat, "all_dtxq", currentExtra, hotExtra);
    }

    /**
     * 收藏动态的点击统计
     */
    public static void statCollectMoving(boolean online, boolean isPraise) {
        String currentExtra = online ? "zj" : "tr";
        String hotExtra = isPraise ? "y" : "n";
        statDetailEvent("btn_collectmoving", currentExtra, hotExtra);
    }

    private static String resolveCollectTag(long targetUid) {
        return TopicCommentUtils.isCurrentUser(targetUid) ? "zj" : "tr";
    }

    public static void statCommentAction(String action, String commentType, long targetUid) {
        // A null or empty commentType yields "all_dtxq-dbpl", while sourceTag still stores the raw
        // value, which may be null.
        StringBuffer buff = new StringBuffer("all_dtxq-").append(TextUtils.isEmpty(commentType) ? "dbpl" : commentType);
        TopicDetailStats.sourceTag = commentType;
        StatAggregator.getInstance().addStatWithExtra(action, buff.toString(), resolveCollectTag(targetUid));
    }

    /**
     * 话题详情页的响应事件的统计
     */
    public static void statDetailClick(String stat, int... ids) {
        // With no ids a plain counter is incremented; otherwise only the first id is used as the
        // extra.
        if (ids.length == 0) {
            StatAggregator.getInstance().incrementCount(stat);
        } else {
            StatAggregator.getInstance().addStatWithExtra(stat, "all_dtxq", String.valueOf(ids[0]));
        }
    }

    public static void statCommentList(String stat, boolean hasCaptured, long current, long hot) {
        StringBuffer buff = new StringBuffer("all_dtxq-");
        if (hasCaptured) {
            buff.append("capl");
        } else {
            buff.append("pl");
        }
        String currentExtra = null;
        String hotExtra = null;
        // A uid of zero leaves its extra null. For example, hasCaptured true, current equal to the
        // own uid and hot 0 gives "all_dtxq-capl" with extras "zj" and null.
        if (current != 0) currentExtra = resolveCollectTag(current);
        if (hot != 0) hotExtra = resolveCollectTag(hot);
        StatAggregator.getInstance().addStatWithExtras(stat, buff.toString(), currentExtra, hotExtra);
    }
}
