/*
 * Parses one call request. clz and method are required and read as text, while args is optional
 * but must be a JSON object.
 */
package cn.brivovia.hybird.api.bridge;

import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONException;
import org.json.JSONObject;

public final class NativeCallRequest {
    String clz;
    String method;
    JSONObject args;

    public NativeCallRequest(JSONObject params) {
        try {
            this.clz = params.get("clz").toString();
            this.method = params.get("method").toString();
            if (!params.has("args")) return;
            this.args = params.getJSONObject("args");
        } catch (JSONException e) {
            // Failures are only printed, and fields not yet reached stay null, so a missing clz
            // also leaves method null.
            StatLogger.printException(e);
        }
    }
}
