package cn.brivovia.gamemanager.home.usercenter.model.operation;

import android.os.Bundle;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.CombineOperation;

import org.json.JSONObject;

/**
 * The user-centre combined request (10014): gives the parts of the answer as a UserCenterInfo
 * under "user_center_info"; the listener merges them into the cached account info.
 */
public final class UserCenterInfoOperation extends CombineOperation {
    @Override
    protected final Bundle parseCombineResult(Result result) throws DataException {
        if (result == null || !result.checkResult()) {
            throw new DataException("UserCenterInfoOperation error, code : " + (result == null ? 0 : result.getStateCode()));
        }
        Bundle bundle = new Bundle();
        Object data = result.getData();
        if (data instanceof JSONObject) {
            bundle.putParcelable("user_center_info", UserCenterInfo.parse((JSONObject) data));
        }
        return bundle;
    }
}
