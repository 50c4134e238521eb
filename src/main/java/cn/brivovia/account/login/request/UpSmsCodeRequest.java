/*
 * Builds the body for each poll request, echoing the code and identifier from the server config.
 * Unset fields go out as empty strings.
 */
package cn.brivovia.account.login.request;

import cn.brivovia.account.login2.JsonProvider;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpSmsCodeRequest implements JsonProvider {
    public String upSmsCode = "";
    public String uniqueIdentifier = "";

    @Override
    public JSONObject toJson() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("upSmsCode", upSmsCode);
            jsonObj.put("uniqueIdentifier", uniqueIdentifier);
        } catch (JSONException ingore) {
        }
        return jsonObj;
    }
}
