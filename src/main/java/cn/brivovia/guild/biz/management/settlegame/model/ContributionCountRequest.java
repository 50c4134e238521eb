/*
 * Network operation that asks the server for a guild's contribution figures and turns the reply
 * into a Bundle. execute reads guildId from the Request and wraps it in the common request body.
 * It sends the body compressed and encrypted to a URL built from the request path, then passes the
 * raw reply to handleResponse. parseResult copies the cancel flag and the two contribution counts
 * into the Bundle on success and throws ConnectionException with the server's message and code on
 * failure.
 */
package cn.brivovia.guild.biz.management.settlegame.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONObject;

public final class ContributionCountRequest extends BaseNetOperation {

    @Override
    public Bundle execute(Context context, Request request) throws cn.brivovia.library.network.datadroid.exception.ConnectionException,
            cn.brivovia.library.network.datadroid.exception.DataException {
        String requestUrl = RequestHelper.buildUrl(2, request.getRequestPath());

        NetRequest netRequest = new NetRequest(context, requestUrl, request);

        netRequest.setCompressEnabled(true);
        netRequest.setEncryptEnabled(true);

        Body body = RequestHelper.getBody(context);
        JSONObject dataObj = new JSONObject();
        // A failure while filling the data object is only logged; the body is still sent, without
        // this data if setData was not reached.
        try {
            dataObj.put("guildId", request.getLong("guildId"));
            body.setData(dataObj);
        } catch (Exception e) {
            StatLogger.logError(e);
        }
        netRequest.setBody(body.toString());
        return handleResponse(request, netRequest.execute().body);
    }

    @Override
    protected Bundle parseResult(Result result) throws cn.brivovia.library.network.datadroid.exception.ConnectionException {
        Bundle data = new Bundle();
        if (result.checkResult()) {
            JSONObject resp = (JSONObject) result.getData();
            // code and msg are stored only when the reply carries a data object, so a successful
            // reply with no data yields an empty Bundle.
            if (resp != null) {
                // Each value falls back to 0 when its key is missing; optInt without a default
                // also returns 0, so all three read alike.
                data.putInt("canCancel", resp.optInt("canCancel", 0));
                data.putInt("consumeContributionCount", resp.optInt("consumeContributionCount"));
                data.putInt("remainContributionCount", resp.optInt("remainContributionCount"));

                data.putLong("code", result.getStateCode());
                data.putString("msg", result.getStateMsg());
            }
        }
        if (!result.checkResult()) {
            throw new cn.brivovia.library.network.datadroid.exception.ConnectionException(result.getStateMsg(), result.getStateCode());
        }
        return data;
    }
}
