package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import org.json.JSONObject;

/**
 * Whether the user may apply to be a biggie (authStatus) and where to apply.
 */
public class CheckApplyBiggieInfo {
    public static final int APPLY_BIGGIE_DISABLE = 0;

    public int authStatus;
    public String authUrl;

    /**
     * Reads the fields from json (or its "data") under their own names; null for null json.
     */
    public static CheckApplyBiggieInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            json = data;
        }
        CheckApplyBiggieInfo o = new CheckApplyBiggieInfo();
        o.authStatus = json.optInt("authStatus");
        o.authUrl = json.optString("authUrl");
        return o;
    }
}
