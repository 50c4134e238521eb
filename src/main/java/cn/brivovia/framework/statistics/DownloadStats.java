/*
 * Reports download-cleaning statistics: each method builds a WaEventBody for its own action, adds
 * its int argument as a decimal string, and submits it under the ctFW identifier.
 */
package cn.brivovia.framework.statistics;

import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.stat.wa.WaStats;

public final class DownloadStats {

    /**
     * 清理动作
     * 
     * @param type 清理类型
     */
    public static void reportCleanAction(int type) {
        WaEventBody body = WaEventBody.forAction("act_dl_clean"); 
        body.putSanitized("type", String.valueOf(type)); 
        WaStats.statEvent("ctFW", body);
    }

    /**
     * 点击清理
     * 
     * @param showGuild show_guild 参数
     */
    public static void reportCleanClickAction(int showGuild) {
        WaEventBody body = WaEventBody.forAction("act_dl_click_clean");
        body.putSanitized("show_guild", String.valueOf(showGuild)); 
        WaStats.statEvent("ctFW", body);
    }
}
