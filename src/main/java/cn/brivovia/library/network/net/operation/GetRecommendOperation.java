/*
 * Requests recommendation data with a login-required POST whose data object carries type "500" and
 * hasAdm "true" as strings, along with the page and size from the request. parseResult hands the
 * data node to RecommendData.parse and returns the result as one Parcelable under "list". A failed
 * result check throws.
 */
package cn.brivovia.library.network.net.operation;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.game.recommend.RecommendData;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONObject;

public final class GetRecommendOperation extends BaseNetOperation {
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
            data.put("type", "500");
            data.put("hasAdm", "true");
            // Its return value is unused. It is given null and the data object before the data is
            // attached to the body.
            RequestHelper.wrapResponse(null, data);
            body.setData(data);
            // The page and size come from the request. If either is missing, the error is logged
            // below and the body goes out with whatever was already set.
            body.setPage(request.getInt("page"), request.getInt("size"), "");
        } catch (Exception e) {
            StatLogger.logError(e);
        }

        netRequest.setBody(body.toString());

        cn.brivovia.library.network.datadroid.network.NetworkConnection.NetResponse response = netRequest.execute();

        return handleResponse(request, response.body);
    }

    @Override
    protected Bundle parseResult(Result brivoviaResult) throws cn.brivovia.library.network.datadroid.exception.DataException {
        Bundle bundle = new Bundle();
        if (brivoviaResult.checkResult()) {
            JSONObject jsonData = (JSONObject) brivoviaResult.getData();
            // The whole data node becomes a single RecommendData, not a list of items, despite the
            // "list" key.
            bundle.putParcelable("list", RecommendData.parse(jsonData));
            return bundle;
        } else {
            throw new cn.brivovia.library.network.datadroid.exception.DataException();
        }
    }
}
