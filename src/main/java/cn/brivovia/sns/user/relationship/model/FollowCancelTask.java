/*
 * Asks the server to stop following one target user and returns the resulting follow status.
 * execute sends targetUcid as a JSON body through executeByTypeDefault, and setupRequest turns off
 * both caches. parseResult lets the LoginAwareRequest parent look at the result first. On success
 * it stores a FollowUserResult made from the state code, the state message and followStatus under
 * key_bundle_result.
 */
package cn.brivovia.sns.user.relationship.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.sns.feed.model.topic.LoginAwareRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class FollowCancelTask extends LoginAwareRequest {
    private long ucid;

    public FollowCancelTask(long ucid) {
        this.ucid = ucid;
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/relation.follow.cancel");
        request.setDataCacheEnabled(false);// 强制不使用缓存
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws cn.brivovia.library.network.datadroid.exception.ConnectionException,
            cn.brivovia.library.network.datadroid.exception.CustomRequestException, cn.brivovia.library.network.datadroid.exception.DataException {
        JSONObject object = new JSONObject();
        try {
            object.put("targetUcid", this.ucid);
        } catch (JSONException e) {
            // Logged only, so the cancel request is still sent, without targetUcid.
            StatLogger.logException(e);
        }
        return executeByTypeDefault(context, request, 5, object);
    }

    @Override
    protected final Bundle parseResult(Result result) throws cn.brivovia.library.network.datadroid.exception.RequestException,
            cn.brivovia.library.network.datadroid.exception.ServerException {
        // Its return value is discarded, and if it throws, checkResult is never reached.
        super.parseResult(result);
        if (result.checkResult()) {
            Bundle bundle = new Bundle();
            JSONObject data = (JSONObject) result.getData();
            // A missing followStatus becomes 0 here.
            FollowUserResult followUserResult = new FollowUserResult(result.getStateCode(), result.getStateMsg(), data.optInt("followStatus"));
            bundle.putLong("code", result.getStateCode());
            bundle.putString("msg", result.getStateMsg());
            // code and msg are stored again next to the FollowUserResult that already holds them.
            bundle.putParcelable("key_bundle_result", followUserResult);
            return bundle;
        }
        // Failure is thrown as ServerException with the server message and state code.
        throw new cn.brivovia.library.network.datadroid.exception.ServerException(result.getStateMsg(), result.getStateCode());
    }
}
