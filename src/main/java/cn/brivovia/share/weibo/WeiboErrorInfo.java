package cn.brivovia.share.weibo;

import org.json.JSONObject;

/**
 * The error Weibo's API answers with: {"error_code", "error"}.
 */
public final class WeiboErrorInfo {
    public String errorCode;
    public String description;

    /** null when the text is not such an error. */
    public static WeiboErrorInfo parse(String text) {
        try {
            JSONObject json = new JSONObject(text);
            if (!json.has("error_code")) {
                return null;
            }
            WeiboErrorInfo info = new WeiboErrorInfo();
            info.errorCode = json.optString("error_code");
            info.description = json.optString("error");
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
