/*
 * Fetches a follow count and a fans count, sending no target id. execute builds the URL and a
 * gzip-enabled, encrypted NetRequest itself, sends RequestHelper's standard body with no extra
 * data, and passes the reply body to the inherited handleResponse. parseResult copies the code,
 * the message and both counts into a Bundle.
 */
package cn.brivovia.sns.user.relationship.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.RequestHelper;

import org.json.JSONObject;

public final class RelationInfoTask extends BaseNetRequest {
    @Override
    protected final void setupRequest(Request request) {
        // Only the path is set, and the caching flags keep their Request defaults.
        request.setRequestPath("/api/relation.basic.relationInfo");
    }

    @Override
    public final Bundle execute(Context context, Request request) throws cn.brivovia.library.network.datadroid.exception.ConnectionException,
            cn.brivovia.library.network.datadroid.exception.CustomRequestException, cn.brivovia.library.network.datadroid.exception.DataException {
        String url = RequestHelper.buildUrl(5, request.getRequestPath());
        NetRequest httpRequest = new NetRequest(context, url, request);
        httpRequest.setGzipEnabled(true);
        httpRequest.setEncryptEnabled(true);
        httpRequest.setBody(RequestHelper.getBody(context).toString());
        return handleResponse(request, httpRequest.execute().body);
    }

    @Override
    protected final Bundle parseResult(Result result) {
        // There is no checkResult test, so a bundle with code and msg comes back for any reply and
        // callers must inspect code themselves.
        Bundle bundle = new Bundle();
        bundle.putLong("code", result.getStateCode());
        bundle.putString("msg", result.getStateMsg());
        JSONObject data = (JSONObject) result.getData();
        // Both counts are left out when data is null, and each defaults to 0 when its field is
        // missing. Bundle.getInt then returns 0 in either case.
        if (data != null) {
            bundle.putInt("bundle_follow_count", data.optInt("followCount", 0));
            bundle.putInt("bundle_fans_count", data.optInt("fansCount", 0));
        }
        return bundle;
    }
}
