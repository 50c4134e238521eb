/*
 * Fetches the list of booked gifts for one sync type and returns it as a JSON array string.
 * execute puts the int read under GiftBookSyncCallback.syncTypeKey into the body data, posts
 * securely and logs the body and the raw response under Gift#. The inherited handleResponse then
 * calls parseResult. parseResult turns both a failed state and an empty list into DataException,
 * so callers receive either a non-empty list or an empty bundle.
 */
package cn.brivovia.gamemanager.game.gift.request;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.hybird.api.bridge.request.GiftBookSyncCallback;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GiftListBookedOperation extends BaseNetOperation {


    @Override
    public Bundle execute(Context context, Request request) throws cn.brivovia.library.network.datadroid.exception.ConnectionException,
            cn.brivovia.library.network.datadroid.exception.DataException {

        String url = RequestHelper.buildUrl(request.getRequestPath());
        NetRequest netRequest = new NetRequest(context, url, request);
        netRequest.setSecure(true);
        netRequest.setPost(true);

        Body body = RequestHelper.getBody(context);
        JSONObject data = new JSONObject();
        try {
            // The same key names both the request parameter and the JSON field. The catch takes
            // any Exception, not just JSONException, so any failure in this block is logged and
            // the request still goes out without data.
            data.put(GiftBookSyncCallback.syncTypeKey, request.getInt(GiftBookSyncCallback.syncTypeKey));
            body.setData(data);
        } catch (Exception e) {
            StatLogger.error(e);
        }

        netRequest.setBody(body.toString());

        StatLogger.log("%s GiftListBookedOperation execute body: %s", "Gift#", body);

        cn.brivovia.library.network.datadroid.network.NetworkConnection.NetResponse response = netRequest.execute();

        StatLogger.log("%s GiftListBookedOperation execute result: %s", "Gift#", response.body);


        return handleResponse(request, response.body);
    }

    @Override
    protected Bundle parseResult(Result result) throws cn.brivovia.library.network.datadroid.exception.DataException {
        Bundle bundle = new Bundle();

        if (!result.checkResult()) {
            throw new cn.brivovia.library.network.datadroid.exception.DataException();
        }

        JSONObject data = (JSONObject) result.getData();
        // A null data object returns an empty bundle. A present data object with a missing or
        // empty list throws DataException, so an empty booked list surfaces as an error rather than an empty
        // result.
        if (data != null) {
            JSONArray list = data.optJSONArray("list");
            if (list != null && list.length() > 0) {
                // The list goes under "giftDetail", not "data" as in the other operations, so
                // readers must use that key.
                bundle.putString("giftDetail",list.toString());
            } else {
                throw new cn.brivovia.library.network.datadroid.exception.DataException();
            }
        }

        return bundle;
    }
}
