/*
 * Runs on the serial executor for sendStatAsync. It builds a command-stat JSON from its strings
 * with buildStatJsonWithAd. It then passes that JSON to StatSender.dispatchStat together with the
 * statInfo value read from the caller's JSON. Whether an ad id was given decides which message
 * slot the built JSON takes.
 */
package cn.brivovia.library.stat;

import android.text.TextUtils;

import cn.brivovia.library.util.ToastUtil;

import org.json.JSONObject;

/**
 * sendStatAsync() 的异步任务: 通过 buildStatJsonWithAd() 构造统计参数, 再与 jsonObject 中的 statInfo 一起分发.
 */
final class JsonStatTask implements Runnable {

    final String action;
    final String a1;
    final String a2;
    final String a3;
    final String adId;
    final String adPosition;
    final JSONObject jsonObject;

    JsonStatTask(String action, String a1, String a2, String a3, String adId, String adPosition,
                 JSONObject jsonObject) {
        this.action = action;
        this.a1 = a1;
        this.a2 = a2;
        this.a3 = a3;
        this.adId = adId;
        this.adPosition = adPosition;
        this.jsonObject = jsonObject;
    }

    @Override
    public final void run() {
        JSONObject jsonObject = StatSender.buildStatJsonWithAd(action, a1, a2, a3, adId, adPosition);

        // Without an ad id the built JSON goes in msgA. With one it goes in msgB, which
        // sendStatJson uses only when the statInfo object carries ad_position or when statInfo is
        // null.
        if (TextUtils.isEmpty(adId)) {
            StatSender.dispatchStat(ToastUtil.optValue(this.jsonObject, "statInfo"), jsonObject, null);
        } else {
            StatSender.dispatchStat(ToastUtil.optValue(this.jsonObject, "statInfo"), null, jsonObject);
        }
    }
}
