/*
 * Reads JSON fields with the null check done here: a null object gives null for an array, or the
 * given default for a string.
 */
package cn.brivovia.account.core.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe reads of JSON fields.
 */
public final class JsonHelper {
    private JsonHelper() {
    }

    public static JSONArray getArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }

    public static String getString(JSONObject json, String key, String defValue) {
        return json == null ? defValue : json.optString(key, defValue);
    }
}
