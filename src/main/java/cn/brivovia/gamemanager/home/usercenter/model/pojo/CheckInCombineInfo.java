package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import org.json.JSONObject;

import cn.brivovia.library.network.net.dispatcher.CombineRequestFactory;

/**
 * The answer of a check-in: the check-in state read back after it.
 */
public class CheckInCombineInfo {
    public UserCenterInfo.UserCheckInfo checkInInfo;

    /**
     * Reads the check-in state from the check-info part ("7", CHECK_INFO - 1) of the combined
     * answer; returns null for null json.
     */
    public static CheckInCombineInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        CheckInCombineInfo o = new CheckInCombineInfo();
        o.checkInInfo = UserCenterInfo.parseCheckInfo(json.optJSONObject(String.valueOf(CombineRequestFactory.RequestType.CHECK_INFO - 1)));
        return o;
    }
}
