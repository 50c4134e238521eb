/*
 * Reports browser-engine events to WaStats under the "ctu3" category. Three of the reports fill a
 * WaEventBody and route it through reportWithExtras, which pairs the body with a new
 * WaProtocolItem. The init-failure report instead fills a WaEventKey and is counted with
 * statCount.
 */
package cn.brivovia.library.component.browser.timing;

import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.stat.wa.WaEventKey;
import cn.brivovia.library.stat.wa.WaStats;

import com.wa.base.wa.IWaItem;

/**
 * 统计
 */
public final class U3Stats {

    /**
     * A fresh WaProtocolItem is created for each call, and extras are handed on to statItem
     * unchanged.
     */
    public static void reportWithExtras(WaEventBody eventBody, String... extras) {
        IWaItem waItem = new WaProtocolItem();
        WaStats.statItem("ctu3", waItem, eventBody, extras);
    }

    /**
     * switchWatch is sent under the key "first" here, but under "u3_init_succ" in reportAbis.
     */
    public static void reportInitFailure(boolean switchWatch, String emsg, String abis) {
        WaEventKey waEventKey = WaEventKey.forAction("u3_init_f");
        waEventKey.putSanitized("emsg", emsg);
        waEventKey.putSanitized("first", String.valueOf(switchWatch));
        waEventKey.putSanitized("abis", abis);
        WaStats.statCount("ctu3", waEventKey);
    }

    public static void reportAbis(boolean switchWatch, String abis) {
        WaEventBody waEventBody = WaEventBody.forAction("u3_abis");
        waEventBody.putSanitized("u3_init_succ", String.valueOf(switchWatch));
        waEventBody.putSanitized("u3_abis", abis);
        reportWithExtras(waEventBody);
    }

    /**
     * The message and URL pass through WaStats.encodeValue before being stored, while the error
     * code is stored as is. ishttp becomes "1" or "0".
     */
    public static void reportLoadFailure(String ecode, String emsg, String url, boolean ishttp) {
        WaEventBody waEventBody = WaEventBody.forAction("u3_lf");
        waEventBody.putSanitized("emsg", WaStats.encodeValue(emsg));
        waEventBody.putSanitized("ecode", ecode);
        waEventBody.putSanitized("url", WaStats.encodeValue(url));
        waEventBody.putSanitized("ng_lr", ishttp ? "1" : "0");
        reportWithExtras(waEventBody);
    }

    public static void reportApolloInitState(String ecode) {
        WaEventBody waEventBody = WaEventBody.forAction("apollo_init_state");
        waEventBody.putSanitized("ecode", ecode);
        reportWithExtras(waEventBody);
    }
}
