/*
 * Turns the reply of a combined user-center request into a bundle holding the check-in
 * sub-result's state and the parsed check-in info. It is the buildBundle step of
 * UserCenterOperation, so it runs after the user-center data has been synced into the account.
 */
package cn.brivovia.library.network.net.operation;

import android.os.Bundle;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.CheckInCombineInfo;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.model.ResultState;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.network.net.dispatcher.CombineRequestFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到相关信息的操作
 */
public final class CheckInOperation extends UserCenterOperation {

    /**
     * Every failure ends in DataException, so a returned bundle always carries both "checkin_info"
     * and "result_state_info".
     */
    @Override
    protected final Bundle buildBundle(Result result) throws DataException {

        Bundle bundle = new Bundle();

        ResultState state = new ResultState();
        // Seeded from the combined reply, then overwritten below by the check-in sub-result, so
        // the caller sees the check-in's own code and message.
        state.code = result.getStateCode();
        state.msg = result.getStateMsg();
        if (result.checkResult()) {
            JSONObject data = null;
            try {
                data = new JSONObject(result.getData().toString());
                // The combined data keys each sub-result by its request type value minus one,
                // written as a string.
                JSONObject checkInObject = data.optJSONObject(String.valueOf(CombineRequestFactory.RequestType.CHECK_IN - 1));
                if (checkInObject == null) {
                    throw new DataException("CheckInOperation error, checkInObject is null");
                }
                Result checkInResult = new Result(checkInObject.toString());

                state.code = checkInResult.getStateCode();
                state.msg = checkInResult.getStateMsg();

                // Parsed from the whole combined data, not just the check-in entry.
                CheckInCombineInfo checkInInfo = CheckInCombineInfo.parse(data);
                bundle.putParcelable("checkin_info", checkInInfo);
            } catch (JSONException e) {
                StatLogger.error(e);
                throw new DataException("CheckInOperation error, JSONException：" + e.getMessage());
            }

        } else {
            throw new DataException("CheckInOperation error, code : " + result.getStateCode() + ", msg : " + result.getStateMsg());
        }

        bundle.putParcelable("result_state_info", state);
        return bundle;
    }
}
