/*
 * Keeps JSON objects as strings in the app's preferences; each helper reads the stored string,
 * parses it, changes it and writes it back. A missing key reads as an empty object.
 */
package cn.brivovia.library.util;

import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonPrefs {

    public static JSONObject getJsonPref(String s_key) {
        JSONObject out = null;
        try {
            // Stored text that is not valid JSON is logged and replaced with an empty object, so
            // the result is never null.
            String json = PrefManager.getInstance().getPrefs().getString(s_key, "{}");
            out = new JSONObject(json);
        } catch (JSONException e) {
            StatLogger.log(e);
            out = new JSONObject();
        }
        return out;
    }

    /**
     * Merge json pref.
     *
     * @param values 新增json字段
     * @param s_key  参数名
     * @return true :保存成功
     */
    public static boolean mergeJsonPref(Map<String, String> values, String s_key) {
        try {
            String json = PrefManager.getInstance().getPrefs().getString(s_key, "{}");
            JSONObject out = new JSONObject(json);
            for (String key : values.keySet()) {
                // Existing keys are overwritten and other keys are kept: stored {"a":"1"} merged
                // with {a=2, b=3} is saved as {"a":"2","b":"3"}.
                out.put(key, values.get(key));
            }
            PrefManager.getInstance().getPrefs().putString(s_key, out.toString());
            return true;
        } catch (JSONException e) {
            StatLogger.log(e);
            // When the stored text does not parse, nothing is written and false is returned.
            return false;
        }
    }

    public static boolean removeJsonKey(String key, String s_key) {
        try {
            String json = PrefManager.getInstance().getPrefs().getString(s_key, "{}");
            JSONObject out = new JSONObject(json);
            // Removing an absent key is not an error; the object is still written back and true is
            // returned.
            out.remove(key);
            PrefManager.getInstance().getPrefs().putString(s_key, out.toString());

            return true;
        } catch (JSONException e) {
            StatLogger.log(e);
            return false;
        }
    }
}
