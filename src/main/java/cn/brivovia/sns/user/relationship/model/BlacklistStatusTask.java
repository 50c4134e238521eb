/*
 * Queries the blacklist status toward one user and returns it in a Bundle. execute sends
 * targetUcid as a JSON body through executeByTypeDefault, and setupRequest disables both caches so
 * every query reaches the server. parseResult builds a BlacklistResult from the state code, the
 * state message and the blacklistStatus field, then stores it under key_bundle_result with
 * separate code and msg entries.
 */
package cn.brivovia.sns.user.relationship.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONException;
import org.json.JSONObject;

public final class BlacklistStatusTask extends BaseNetRequest {
    private long ucid;

    public BlacklistStatusTask(long ucid) {
        this.ucid = ucid;
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/relation.blacklist.status");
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
            StatLogger.logException(e);
        }
        return executeByTypeDefault(context, request, 5, object);
    }

    @Override
    protected final Bundle parseResult(Result result) throws cn.brivovia.library.network.datadroid.exception.CustomRequestException {
        // Without a parent parseResult call, only checkResult decides between returning a bundle
        // and throwing.
        if (result.checkResult()) {
            Bundle bundle = new Bundle();
            JSONObject data = (JSONObject) result.getData();
            // optInt gives 0 when blacklistStatus is absent, which reads the same as a reported
            // status of 0.
            BlacklistResult blacklistResult = new BlacklistResult(result.getStateCode(), result.getStateMsg(), data.optInt("blacklistStatus"));
            bundle.putLong("code", result.getStateCode());
            bundle.putString("msg", result.getStateMsg());
            // The status object goes under key_bundle_result, and code and msg are copies of its
            // first two values.
            bundle.putParcelable("key_bundle_result", blacklistResult);
            return bundle;
        }
        // Failure is thrown as CustomRequestException carrying the server message and state code.
        throw new cn.brivovia.library.network.datadroid.exception.CustomRequestException(result.getStateMsg(), result.getStateCode());
    }
}
