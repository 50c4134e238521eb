/*
 * Turns stat requests into backtick-joined keys that StatAggregator counts. sendStatAsync and the
 * methods that call it queue a JsonStatTask on SerialExecutor, and that task comes back through
 * dispatchStat. dispatchStat splits a JSONArray into its objects and calls sendStatJson for each
 * one. sendStatJson merges message fields with fallbacks from the stat object, counting a command
 * key when an action is found and a data key when a region is found. buildStatJson and
 * buildStatJsonWithAd delegate to buildStatJsonFull, which fills nulls with empty strings and sets
 * enable.
 */
package cn.brivovia.library.stat;

import android.net.Uri;
import android.text.TextUtils;

import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.SerialExecutor;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.share.core.ShareParameter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据统计实现
 *
 */
public final class StatSender {

    /**
     * Sends a StatInfo
     */
    public static void sendStatInfo(StatInfo statInfo) {
        // Takes the async path with no ad fields and no statInfo JSON.
        sendStatFields(statInfo.action, statInfo.a1, statInfo.a2, statInfo.a3);
    }

    /**
     * 发送普通统计1
     *
     * @param action action
     * @param a1     a1
     * @param a2     a2
     * @param a3     a3
     * @param ad     ad
     */
    public static void sendStat(
            String action,
            String a1,
            String a2,
            String a3,
            String ad) {

        // Empty or null fields become "" so every slot still sits between separators. For example,
        // action "click", a1 "home", a2 null, a3 "x" and ad null give the key "click`home``x`".
        action = TextUtils.isEmpty(action) ? "" : action;
        a1 = TextUtils.isEmpty(a1) ? "" : a1;
        a2 = TextUtils.isEmpty(a2) ? "" : a2;
        a3 = TextUtils.isEmpty(a3) ? "" : a3;
        ad = TextUtils.isEmpty(ad) ? "" : ad;

        StringBuilder sb = new StringBuilder();
        sb.append(action).append("`").append(a1).append("`").append(a2).append("`")
                .append(a3).append("`").append(ad);
        // Counted here directly rather than through SerialExecutor, and without the ad_position
        // slot that sendStatJson adds.
        StatAggregator.getInstance().incrementCount(sb.toString());
    }

    /**
     * action a1 a2 a3
     */
    public static void sendStatFields(String action, String a1, String a2, String a3) {
        sendStatAsync(null, action, a1, a2, a3, null, null);
    }

    public static void sendStatWithJson(JSONObject stat, String action, String a1, String a2, String a3) {
        sendStatAsync(stat, action, a1, a2, a3, null, null);
    }

    /**
     * 带广告参数的统计, 异步调用.
     *
     * @param action 统计 action 字段
     * @param a1     统计 a1 字段
     * @param a2     统计 a2 字段
     * @param a3     统计 a3 字段
     * @param ad     统计 ad 字段
     */
    public static void sendStatAsync(
            JSONObject stat,
            String action,
            String a1,
            String a2,
            String a3,
            String ad,
            String adv) {

        SerialExecutor.getInstance();
        // ad becomes the task's ad id and adv its ad position. stat is the JSON from which the
        // task reads statInfo.
        SerialExecutor.execute(new JsonStatTask(action, a1, a2, a3, ad, adv, stat));
    }

    public static void sendStatObject(Object stat) {
        dispatchStat(stat, null, null);
    }

    /**
     * 分发统计对象, 支持 JSONObject 或 JSONArray
     *
     * @see StatPairTask#run()
     * @see JsonStatTask#run()
     */
    static void dispatchStat(Object stat, JSONObject msgA, JSONObject msgB) {
        // A null stat still goes through sendStatJson so the message JSONs alone can produce a
        // count; any other type is ignored.
        if (stat == null || stat instanceof JSONObject) {
            sendStatJson((JSONObject) stat, msgA, msgB, null);
        } else if (stat instanceof JSONArray) {
            JSONArray array = (JSONArray) stat;
            int arrayLen = (array != null ? array.length() : 0);
            for (int i = 0; i < arrayLen; i++) {
                sendStatJson(ToastUtil.optJsonObject(array, i), msgA, msgB, null);
            }
        }
    }

    static void sendStatJson(JSONObject stat, JSONObject msgA, JSONObject msgB, JSONObject dataMsg) {
        try {
            // The stat object chooses which message supplies fields. An ad_position in it selects
            // msgB, and with no stat object msgB stands in only when msgA is missing.
            if (stat != null) {
                if (!TextUtils.isEmpty(ToastUtil.optString(stat, "ad_position"))) {
                    // statObj 中包含广告信息时, 使用带广告参数的 msgB
                    msgA = msgB;
                }
            } else if (msgA == null) {
                msgA = msgB;
            }

            // Command statistical
            String action = ToastUtil.optString(msgA, "action");
            String a1 = ToastUtil.optString(msgA, "a1");
            String a2 = ToastUtil.optString(msgA, "a2");
            String a3 = ToastUtil.optString(msgA, "a3");
            String ad = ToastUtil.optString(msgA, "ad");
            String adv = ToastUtil.optString(msgA, "ad_position");

            // Message fields win and stat fields only fill gaps. With no action from either
            // source, no command key is counted.
            if (TextUtils.isEmpty(action)) {
                action = ToastUtil.optStringOrDefault(stat, "action", "");
            }
            if (!TextUtils.isEmpty(action)) {

                if (TextUtils.isEmpty(a1)) {
                    a1 = ToastUtil.optStringOrDefault(stat, "a1", "");
                }
                if (TextUtils.isEmpty(a2)) {
                    a2 = ToastUtil.optStringOrDefault(stat, "a2", "");
                }
                if (TextUtils.isEmpty(a3)) {
                    a3 = ToastUtil.optStringOrDefault(stat, "a3", "");
                    // Only an a3 taken from the stat object is URL-decoded; an a3 from the message
                    // is used as is.
                    a3 = Uri.decode(a3);
                }
                if (TextUtils.isEmpty(ad)) {
                    ad = ToastUtil.optStringOrDefault(stat, "ad", "");
                }
                if (TextUtils.isEmpty(adv)) {
                    adv = ToastUtil.optStringOrDefault(stat, "ad_position", "");
                }

                StringBuilder sb = new StringBuilder();
                // Key layout is action`a1`a2`a3`ad`ad_position, six slots, one more than sendStat
                // builds.
                sb.append(action).append("`").append(a1).append("`").append(a2).append("`").append(a3).append("`").append(ad)
                        .append("`").append(adv);
                StatAggregator.getInstance().incrementCount(sb.toString());
            }

            // Data statistical
            String region = ToastUtil.optString(dataMsg, "region");
            String p1 = ToastUtil.optString(dataMsg, "p1");
            String p2 = ToastUtil.optString(dataMsg, "p2");
            String p3 = ToastUtil.optString(dataMsg, "p3");
            String position = ToastUtil.optString(dataMsg, "position");

            // dataMsg is null when called from dispatchStat and is the built JSON when called from
            // StatDataTask. A region from it, or failing that from stat, decides whether a
            // region`p1`p2`p3`position key is counted.
            if (TextUtils.isEmpty(region)) {
                region = ToastUtil.optStringOrDefault(stat, "region", "");
            }

            if (!TextUtils.isEmpty(region)) {
                if (TextUtils.isEmpty(p1)) {
                    p1 = ToastUtil.optStringOrDefault(stat, "p1", "");
                }
                if (TextUtils.isEmpty(p2)) {
                    p2 = ToastUtil.optStringOrDefault(stat, "p2", "");
                }
                if (TextUtils.isEmpty(p3)) {
                    p3 = ToastUtil.optStringOrDefault(stat, "p3", "");
                }
                if (TextUtils.isEmpty(position)) {
                    position = ToastUtil.optStringOrDefault(stat, "position", "");
                }

                StringBuilder sb = new StringBuilder();
                sb.append(region).append("`").append(p1).append("`").append(p2).append("`").append(p3).append("`")
                        .append(position);
                StatAggregator.getInstance().incrementCount(sb.toString());
            }
        } catch (Exception e) {
            // Any exception ends the method after logging, so a failure in the command part also
            // skips the data part.
            StatLogger.error(e);
        }
    }

    /**
     * 构造基本统计的 JSON 参数
     */
    public static JSONObject buildStatJson(String action, String a1, String a2, String a3) {
        return buildStatJsonFull(action, a1, a2, a3, null, null,
                null, null, null, null, null);
    }

    /**
     * 构造带广告参数的统计 JSON, 补充传入广告位置作为上报字段。
     */
    public static JSONObject buildStatJsonWithAd(String action, String a1, String a2, String a3, String ad, String adv) {
        return buildStatJsonFull(action, a1, a2, a3, ad, adv,
                null, null, null, null, null);
    }

    static JSONObject buildStatJsonFull(String action, String a1, String a2, String a3,
                                        String ad, String adv, String region,
                                        String p1, String p2, String p3, String position) {

        // Stays null only if a put throws JSONException. position is the one field stored as
        // passed, with no empty-string default.
        JSONObject data = null;
        try {
            if (a2 == null) {
                a2 = "";
            }
            if (a3 == null) {
                a3 = "";
            }
            if (ad == null) {
                ad = "";
            }
            if (adv == null) {
                adv = "";
            }

            if (action == null) {
                action = "";
            }
            if (a1 == null) {
                a1 = "";
            }
            if (region == null) {
                region = "";
            }
            if (p1 == null) {
                p1 = "";
            }
            if (p2 == null) {
                p2 = "";
            }
            if (p3 == null) {
                p3 = "";
            }

            data = new JSONObject();
            data.put("action", action);
            data.put("a1", a1);
            data.put("a2", a2);
            data.put("a3", a3);
            data.put("ad", ad);
            data.put("ad_position", adv);
            data.put("region", region);
            data.put("p1", p1);
            data.put("p2", p2);
            data.put("p3", p3);
            data.put("position", position);

            // 缺省enable的值只需要命令或者数据统计检查其中一项
            boolean enableCmdStat = !TextUtils.isEmpty(action) && !TextUtils.isEmpty(a1);
            boolean enableDataStat = !TextUtils.isEmpty(region) && !TextUtils.isEmpty(p1);
            // enable is true when either pair is present. For action "open", a1 "", region "r" and
            // p1 "2", the command pair fails but the data pair makes enable true.
            data.put("enable", enableCmdStat || enableDataStat);

        } catch (JSONException e) {
            StatLogger.error(e);
        }

        return data;
    }

    /**
     * Values are appended unescaped. For example, action "show", a1 "p", a2 "q", adpId 3 and admId
     * 7 give "show&a1=p_q&ada1=p&adpId=3&admId=7".
     */
    public static String buildAdStatQuery(String action, String a1, String a2, int adpId, int admId) {
        StringBuilder builder = new StringBuilder();
        builder.append(action);
        builder.append("&a1=").append(a1).append("_").append(a2);
        builder.append("&ada1=").append(a1);
        builder.append("&adpId=").append(adpId);
        builder.append("&admId=").append(admId);
        return builder.toString();
    }

    /**
     * 把传进来的 varargs 参数转化成 JSONArray.
     *
     * @return 返回 JSONArray, 或者 <b>null</b>
     */
    public static Object toJsonArray(Object... stats) {
        // No arguments give null, but arguments that are all null give an empty array. Null
        // elements are dropped and order is kept.
        if (stats.length <= 0) {
            return null;
        }

        JSONArray array = new JSONArray();
        for (Object o : stats) {
            if (o != null) {
                array.put(o);
            }
        }
        return array;
    }

    /**
     * 分享统计
     */
    public static void sendShareStat(ShareParameter shareParameter) {
        // Share stats go straight to StatAggregator.addStatWithExtras with the four StatInfo
        // fields, bypassing the JSON path.
        if (shareParameter != null) {
            StatInfo statInfo = shareParameter.getStatInfo();
            if (statInfo != null) {
                StatAggregator.getInstance().addStatWithExtras(statInfo.action, statInfo.a1, statInfo.a2, statInfo.a3);
            }
        }
    }

    /**
     * Stat 对象的统计
     */
    public static void sendPojoStat(Stat stat) {
        if (stat != null) {
            // The Stat's a3 is not passed; adm fills the ad slot and adp the ad position.
            sendStatAsync(null, stat.action, stat.a1, stat.a2, null, stat.adm, stat.adp);
        }
    }

    public static void sendPojoStatWithAction(Stat stat, String action) {
        if (stat != null) {
            // Same as sendPojoStat except that the caller's action replaces stat.action.
            sendStatAsync(null, action, stat.a1, stat.a2, null, stat.adm, stat.adp);
        }
    }
}
