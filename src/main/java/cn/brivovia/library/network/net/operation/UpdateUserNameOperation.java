/*
 * Reads the per-part state out of a combined user-center reply and returns it as a ResultState
 * under "result_state_info". The outer result must pass its check, and the data must hold the part
 * keyed from the CUSTOM_AVATAR request type; that part's code and message replace the outer ones.
 */
package cn.brivovia.library.network.net.operation;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.model.ResultState;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.network.net.dispatcher.CombineRequestFactory;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateUserNameOperation extends UserCenterOperation {
    /**
     * The part's own code is copied but not checked, so a failed part still returns normally with
     * its failing code. Only a failed outer result, a missing part or unparseable data throw
     * DataException.
     */
    @Override
    protected final Bundle buildBundle(Result result) throws DataException {
        Bundle bundle = new Bundle();
        ResultState resultState = new ResultState();
        resultState.code = result.getStateCode();
        resultState.msg = result.getStateMsg();
        if (!result.checkResult()) {
            throw new DataException("UploadAvatarOperation error, code : " + result.getStateCode() + ", msg : " + result.getStateMsg());
        }
        try {
            JSONObject optJSONObject = new JSONObject(result.getData().toString()).optJSONObject(String.valueOf(CombineRequestFactory.RequestType.CUSTOM_AVATAR - 1));
            if (optJSONObject != null) {
                Result itemResult = new Result(optJSONObject.toString());
                resultState.code = itemResult.getStateCode();
                resultState.msg = itemResult.getStateMsg();
            } else {
                // This DataException is not caught by the JSONException handler below, so it
                // reaches the caller with its own message.
                throw new DataException("UploadAvatarOperation error, no msg");
            }
        } catch (JSONException e) {
            StatLogger.logException(e);
            throw new DataException("UploadAvatarOperation error, JSONException：" + e.getMessage());
        }
        bundle.putParcelable("result_state_info", resultState);
        return bundle;
    }
}
