/*
 * Extracts the nickname-update outcome from a combined user center response. When the outer state
 * passes, the sub-result for NICK_NAME is parsed and its own code and message replace the outer
 * ones in the returned ResultState; an outer failure, a missing sub-result or malformed JSON
 * throws DataException.
 */
package cn.brivovia.gamemanager.home.usercenter.model.operation;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.model.ResultState;
import cn.brivovia.library.network.net.operation.UserCenterOperation;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.network.net.dispatcher.CombineRequestFactory;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateUserNameOperation extends UserCenterOperation {
    @Override
    protected final Bundle buildBundle(Result result) throws DataException {
        Bundle bundle = new Bundle();
        ResultState resultState = new ResultState();
        resultState.code = result.getStateCode();
        resultState.msg = result.getStateMsg();
        if (result.checkResult()) {
            try {
                // sub-results are keyed by the zero-based request index
                JSONObject obj = new JSONObject(result.getData().toString()).optJSONObject(String.valueOf(CombineRequestFactory.RequestType.NICK_NAME - 1));
                // A combined reply without the nickname entry is treated as an error, not as
                // success.
                if (obj == null) {
                    throw new DataException("UpdateUserNameOperation error, no msg");
                }
                Result innerResult = new Result(obj.toString());
                // The inner state overrides the outer one, so a passing combined call with a
                // rejected nickname returns the rejection code without throwing.
                resultState.code = innerResult.getStateCode();
                resultState.msg = innerResult.getStateMsg();
            } catch (JSONException e) {
                // Parse errors are logged before being rethrown as DataException.
                StatLogger.error(e);
                throw new DataException("UpdateUserNameOperation error, JSONException：" + e.getMessage());
            }
            bundle.putParcelable("result_state_info", resultState);
            return bundle;
        }
        throw new DataException("UpdateUserNameOperation error, code : " + result.getStateCode() + ", msg : " + result.getStateMsg());
    }
}
