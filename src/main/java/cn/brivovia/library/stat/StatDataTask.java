/*
 * Reports a data statistic (region, p1 and position) on whatever thread runs it. It builds the
 * full stat JSON with every command field null and hands it to StatSender.sendStatJson as the data
 * message. That happens once for a single statInfo object, or once per element of a statInfo
 * array.
 */
package cn.brivovia.library.stat;

import cn.brivovia.library.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StatDataTask implements Runnable {

    final String region;
    final String p1;
    final String p2;
    final String p3;
    final String position;
    final JSONObject jsonObject;

    /**
     * The only constructor leaves p2, p3 and jsonObject null, so the built JSON gets empty strings
     * for p2 and p3.
     */
    public StatDataTask(String region, String p1, String position) {
        this.region = region;
        this.p1 = p1;
        this.p2 = null;
        this.p3 = null;
        this.position = position;
        this.jsonObject = null;
    }

    @Override
    public final void run() {
        JSONObject jsonObject = StatSender.buildStatJsonFull(
                null, null, null, null,
                null, null,
                region,
                p1, p2, p3,
                position);

        Object stat = ToastUtil.optValue(this.jsonObject, "statInfo");
        // A statInfo value that is not null, a JSONObject or a JSONArray sends nothing.
        if (stat == null || stat instanceof JSONObject) {
            StatSender.sendStatJson((JSONObject) stat, null, null, jsonObject);
        } else if (stat instanceof JSONArray) {
            JSONArray array = (JSONArray) stat;
            int arrayLen = (array != null ? array.length() : 0);
            for (int i = 0; i < arrayLen; i++) {
                StatSender.sendStatJson(ToastUtil.optJsonObject(array, i), null, null, jsonObject);
            }
        }
    }
}
