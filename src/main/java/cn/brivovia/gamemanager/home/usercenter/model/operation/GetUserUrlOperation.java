/*
 * Fetches a URL for the user: execute sends an encrypted, gzip-enabled request with the common
 * body, and parseResult accepts the reply only when its state passes and its data holds a
 * non-empty "url", which is returned under the same key.
 */
package cn.brivovia.gamemanager.home.usercenter.model.operation;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.network.net.request.NetRequest;

import org.json.JSONObject;

public final class GetUserUrlOperation extends BaseNetOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        String url = RequestHelper.buildUrl(request.getRequestPath());
        NetRequest rt = new NetRequest(context, url, request);
        rt.setEncryptEnabled(true);
        rt.setGzipEnabled(true);
        rt.setBody(RequestHelper.getBody(context).toString());
        return handleResponse(request, rt.execute().body);
    }

    @Override
    protected final Bundle parseResult(Result result) throws DataException {
        Bundle bundle = new Bundle();
        if (!result.checkResult()) {
            // A failing state is raised as an exception rather than returned.
            throw new DataException("wrong state code");
        }
        JSONObject json = (JSONObject) result.getData();
        // An absent "url" reads as an empty string through optString, so missing and empty values
        // both fall through to the "result is empty" exception.
        if (json != null && !json.optString("url").equals("")) {
            bundle.putString("url", json.optString("url"));
            return bundle;
        }
        throw new DataException("result is empty");
    }
}
