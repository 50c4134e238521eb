/*
 * Resolves a game id from an "fid" value with a login-required POST whose data object holds that
 * fid. execute stores fid and the request's "url" in instance fields, and parseResult copies them
 * back into the result Bundle. So execute must run on the same instance before parseResult.
 * parseResult adds "gameId" and "starUcid" from the response data.
 */
package cn.brivovia.library.network.net.operation;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetGameIdByFidOperation extends BaseNetOperation {

    /**
     * Set in execute and echoed in parseResult so the caller gets back the url it passed in. It
     * stays null if reading it fails.
     */
    private String url;
    /**
     * Holds the request's fid between the two calls. It stays 0 if getInt fails before assignment.
     */
    private int fid;

    @Override
    public Bundle execute(Context context, Request request) throws cn.brivovia.library.network.datadroid.exception.ConnectionException,
            cn.brivovia.library.network.datadroid.exception.DataException {
        String url = RequestHelper.buildUrl(request.getRequestPath());
        NetRequest netRequest = new NetRequest(context, url, request);
        netRequest.setNeedLogin(true);
        netRequest.setPostMethod(true);

        Body body = RequestHelper.getBody(context);

        // A JSONException here is ignored. The body then goes out without a data object and the
        // fields may keep their defaults.
        try {
            JSONObject json = new JSONObject();
            fid = request.getInt("fid");
            json.put("fid", fid);
            this.url = request.getString("url");
            body.setData(json);
        } catch (JSONException e) {
        }

        netRequest.setBody(body.toString());

        StatLogger.log("%s GetGameIdByFidOperation request: %s", "forum", body.toString());


        cn.brivovia.library.network.datadroid.network.NetworkConnection.NetResponse response = netRequest.execute();

        StatLogger.log("%s GetGameIdByFidOperation get result %s", "forum", response.body);

        return handleResponse(request, response.body);
    }

    @Override
    protected Bundle parseResult(Result brivoviaResult) throws cn.brivovia.library.network.datadroid.exception.DataException {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // Only checkResultWithoutData is checked, not checkResult. The data object is read by hand
        // below.
        if (brivoviaResult.checkResultWithoutData()) {
            try {
                // The "data" node is serialized and parsed again into a separate JSONObject before
                // reading.
                final JSONObject jsonData = new JSONObject(brivoviaResult.getResult().getJSONObject("data").toString());
                bundle.putInt("gameId", jsonData.getInt("gameId"));
                bundle.putInt("starUcid", jsonData.getInt("starUcid"));
                // fid is written last. If "starUcid" is missing, the Bundle holds url and gameId
                // but no starUcid or fid.
                bundle.putInt("fid", fid);
            } catch (Exception e) {
                // Parse errors are only logged. The Bundle is still returned with whatever keys
                // were put before the failure.
                StatLogger.logError(e);
            }
        } else {
            throw new cn.brivovia.library.network.datadroid.exception.DataException();
        }
        return bundle;
    }

}
