package cn.brivovia.account.core.net;

/**
 * Answer of the account server: success, the server's code and message, and the data (a
 * JSONObject, JSONArray or text, or null).
 */
public final class ApiResult {
    /** Code of a request that got no answer. */
    public static final int NO_RESPONSE = 99;

    public boolean success;
    public int code;
    public String message = "";
    public Object data;

    public ApiResult() {
    }

    public ApiResult(boolean success, int code, String message, Object data) {
        this.success = success;
        this.code = code;
        this.message = message == null ? "" : message;
        this.data = data;
    }

    /** The result as JSON, for the log. */
    public org.json.JSONObject toJson() {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("success", success);
            json.put("code", code);
            json.put("message", message);
            json.put("data", data);
        } catch (org.json.JSONException ignored) {
        }
        return json;
    }

    /** A failure made on this side, code -1. */
    public static ApiResult error(String message) {
        return error(-1, message);
    }

    public static ApiResult error(int code, String message) {
        return new ApiResult(false, code, message, null);
    }

    /** A success with the given data and no request. */
    public static ApiResult of(Object data) {
        return new ApiResult(true, ApiClient.OK, "", data);
    }
}
