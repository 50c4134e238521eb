/*
 * Reduces a user center response to a bundle holding its state code and message under
 * "result_state_info". The bundle is returned only when checkResult passes; otherwise a
 * DataException naming the state code is thrown, so callers never receive a failure state in the
 * bundle.
 */
package cn.brivovia.gamemanager.home.usercenter.model.operation;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.model.ResultState;
import cn.brivovia.library.network.net.operation.UserCenterOperation;

public final class GetActionUserInfoOperation extends UserCenterOperation {
    @Override
    protected final Bundle buildBundle(Result result) throws DataException {
        Bundle bundle = new Bundle();
        ResultState resultState = new ResultState();
        resultState.code = result.getStateCode();
        resultState.msg = result.getStateMsg();
        bundle.putParcelable("result_state_info", resultState);
        if (result.checkResult()) {
            return bundle;
        }
        throw new DataException("GetActionUserInfoOperation get error:" + result.getStateCode());
    }
}
