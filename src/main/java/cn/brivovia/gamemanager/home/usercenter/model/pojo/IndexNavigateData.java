/*
 * Reads the navigation titles from an answer's "list", where each entry may be either a plain
 * value or an object carrying "title".
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The titles of the navigation entries (the answer's "list": titles or objects with "title").
 */
public class IndexNavigateData {
    public String[] navigateArray;

    public static IndexNavigateData parse(JSONObject json) {
        IndexNavigateData o = new IndexNavigateData();
        // A null answer, or one without "list", leaves navigateArray null rather than empty.
        o.navigateArray = strings(json == null ? null : json.optJSONArray("list"));
        return o;
    }

    static String[] strings(JSONArray array) {
        if (array == null) {
            return null;
        }
        String[] out = new String[array.length()];
        for (int i = 0; i < out.length; i++) {
            JSONObject item = array.optJSONObject(i);
            // Objects give their "title" and other entries their string form: ["A", {"title":"B"}]
            // gives {"A", "B"}.
            out[i] = item != null ? item.optString("title") : array.optString(i);
        }
        return out;
    }
}
