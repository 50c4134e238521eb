/*
 * Reduces a combined profile-update response to a single outcome. After the outer state passes,
 * sub-results are checked in a fixed order (user profile, nickname, custom avatar), and the first
 * whose code is not 2000000 is returned as the bundle's ResultState. A missing sub-result is
 * skipped. When none fails, the outer state is returned along with the parsed nickname result, if
 * a nickname entry was present.
 */
package cn.brivovia.gamemanager.home.usercenter.model.operation;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.model.ResultState;
import cn.brivovia.library.network.net.operation.UserCenterOperation;
import cn.brivovia.library.network.net.dispatcher.CombineRequestFactory;
import cn.brivovia.sns.user.info.model.pojo.NickNameResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateUserProfileOperation extends UserCenterOperation {
    @Override
    protected final Bundle buildBundle(Result result) throws DataException {
        // Stays null unless the nickname sub-result is present and passes.
        NickNameResult nickNameResult = null;
        Bundle bundle = new Bundle();
        ResultState resultState = new ResultState();
        resultState.code = result.getStateCode();
        resultState.msg = result.getStateMsg();
        if (result.checkResult()) {
            try {
                // sub-results are keyed by the zero-based request index; the first failing one is reported
                JSONObject data = new JSONObject(result.getData().toString());
                JSONObject userInfoUpdate = data.optJSONObject(String.valueOf(CombineRequestFactory.RequestType.USER_PROFILE - 1));
                if (userInfoUpdate != null) {
                    Result innerUserInfoUpdate = new Result(userInfoUpdate.toString());
                    // Returning here means later sub-results are never examined, even if they also
                    // failed.
                    if (innerUserInfoUpdate.getStateCode() != 2000000) {
                        resultState.code = innerUserInfoUpdate.getStateCode();
                        resultState.msg = innerUserInfoUpdate.getStateMsg();
                        bundle.putParcelable("result_state_info", resultState);
                        return bundle;
                    }
                }
                // Example: profile passes and nickname returns a failing code, so the bundle
                // carries the nickname's code and message, no nickname result, and the avatar
                // entry is ignored.
                JSONObject nickNameUpdate = data.optJSONObject(String.valueOf(CombineRequestFactory.RequestType.NICK_NAME - 1));
                if (nickNameUpdate != null) {
                    Result innerNinkNameUpdate = new Result(nickNameUpdate.toString());
                    if (innerNinkNameUpdate.getStateCode() != 2000000) {
                        resultState.code = innerNinkNameUpdate.getStateCode();
                        resultState.msg = innerNinkNameUpdate.getStateMsg();
                        bundle.putParcelable("result_state_info", resultState);
                        return bundle;
                    } else {
                        // Parsed only after the code check, so the bundle's nickname result always
                        // comes from a passing update.
                        nickNameResult = NickNameResult.parse(nickNameUpdate);
                    }
                }
                // An avatar failure is reported only after profile and nickname both passed or
                // were absent.
                JSONObject customAvatarUpdate = data.optJSONObject(String.valueOf(CombineRequestFactory.RequestType.CUSTOM_AVATAR - 1));
                if (customAvatarUpdate != null) {
                    Result innerCustomAvatarUpdate = new Result(customAvatarUpdate.toString());
                    if (innerCustomAvatarUpdate.getStateCode() != 2000000) {
                        resultState.code = innerCustomAvatarUpdate.getStateCode();
                        resultState.msg = innerCustomAvatarUpdate.getStateMsg();
                        bundle.putParcelable("result_state_info", resultState);
                        return bundle;
                    }
                }
                // The outer state is reported unchanged when every present sub-result passed.
                bundle.putParcelable("result_state_info", resultState);
                if (nickNameResult != null) {
                    bundle.putParcelable("result_nick_name", nickNameResult);
                }
                return bundle;
            } catch (JSONException e) {
                // Malformed data is converted into DataException with the parser's message.
                throw new DataException("UpdateUserProfileOperation error, JSONException：" + e.getMessage());
            }
        } else {
            // An outer failure throws instead of returning a bundle, so no sub-result is read.
            throw new DataException("UpdateUserProfileOperation error, code : " + result.getStateCode() + ", msg : " + result.getStateMsg());
        }
    }
}
