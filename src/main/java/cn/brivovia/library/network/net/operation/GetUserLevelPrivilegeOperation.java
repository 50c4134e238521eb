/*
 * Fetches the privileges for a given level with a login-required POST whose data holds the
 * request's "level". parseResult puts a parsed UserLevelPrivilegeInfo under "privilegeInfo" when
 * the result check passes and data is present. It throws only when checkResultWithoutData fails,
 * so a result that passes that check but not checkResult returns an empty Bundle.
 */
package cn.brivovia.library.network.net.operation;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserLevelPrivilegeInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONObject;

public final class GetUserLevelPrivilegeOperation extends BaseNetOperation {

    @Override
    public Bundle execute(Context context, Request request) throws cn.brivovia.library.network.datadroid.exception.ConnectionException,
            cn.brivovia.library.network.datadroid.exception.DataException {
        String url = RequestHelper.buildUrl(request.getRequestPath());
        NetRequest netRequest = new NetRequest(context, url, request);
        netRequest.setNeedLogin(true);
        netRequest.setPostMethod(true);

        Body body = RequestHelper.getBody(context);

        JSONObject data = new JSONObject();

        try {
            // If "level" cannot be read, the error is logged below and the body goes out without a
            // data object.
            data.put("level", request.getInt("level"));
            body.setData(data);
        } catch (Exception e) {
            StatLogger.logError(e);
        }

        // Both the outgoing body and the raw response are logged in full, unlike most sibling
        // operations, which log only the response or nothing.
        StatLogger.log(body.toString());

        netRequest.setBody(body.toString());

        cn.brivovia.library.network.datadroid.network.NetworkConnection.NetResponse response = netRequest.execute();

        StatLogger.log(response.body);

        return handleResponse(request, response.body);
    }

    @Override
    protected Bundle parseResult(Result brivoviaResult) throws cn.brivovia.library.network.datadroid.exception.DataException {
        Bundle bundle = new Bundle();
        // The Bundle's content depends on checkResult and a non-null data object, while whether
        // the method throws depends only on the check below.
        if (brivoviaResult.checkResult()) {
            JSONObject jsonData = (JSONObject) brivoviaResult.getData();
            if (null != jsonData) {

                bundle.putParcelable("privilegeInfo", UserLevelPrivilegeInfo.parseLevelPrivilege(jsonData));
            }
        }

        // This runs after the Bundle is filled, so a failing check discards any parsed privilege
        // info by throwing.
        if (!brivoviaResult.checkResultWithoutData()) {
            throw new cn.brivovia.library.network.datadroid.exception.DataException();
        }
        return bundle;
    }
}
