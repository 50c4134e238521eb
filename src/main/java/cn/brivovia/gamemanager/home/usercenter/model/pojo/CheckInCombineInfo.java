package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import org.json.JSONObject;

/**
 * The answer of a check-in: the check-in state read back after it.
 */
public class CheckInCombineInfo {
    public UserCenterInfo.UserCheckInfo checkInInfo;

    /**
     * Reads "checkInInfo" (the check-in state); returns null for null json.
     */
    public static CheckInCombineInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        CheckInCombineInfo o = new CheckInCombineInfo();
        o.checkInInfo = UserCenterInfo.parseCheckInfo(json.optJSONObject("checkInInfo"));
        return o;
    }
}
