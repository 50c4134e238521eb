/*
 * Fetches reservation information with an empty data object and returns it only when the reply
 * carries no list. execute attaches an empty JSON object as data and logs the outgoing body and
 * the raw response under the BookGift# tag. It then hands the response to the inherited
 * handleResponse, which calls parseResult.
 */
package cn.brivovia.gamemanager.game.gift.request;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取预约信息，结果中不含列表时才返回
 */
public final class GetBookMsgOperation extends BaseNetOperation {

    @Override
    public Bundle execute(Context context, Request request) throws cn.brivovia.library.network.datadroid.exception.ConnectionException,
            cn.brivovia.library.network.datadroid.exception.DataException {

        String url = RequestHelper.buildUrl(request.getRequestPath());
        NetRequest netRequest = new NetRequest(context, url, request);
        netRequest.setSecure(true);
        netRequest.setPost(true);

        JSONObject data = new JSONObject();
        Body body = RequestHelper.getBody(context);
        try {
            // The data object is sent empty, and no request parameter is read.
            body.setData(data);
        } catch (JSONException e) {
            StatLogger.error(e);
        }

        netRequest.setBody(body.toString());

        StatLogger.log("%s GetBookMsgOperation execute body : %s", "BookGift#", body);

        cn.brivovia.library.network.datadroid.network.NetworkConnection.NetResponse response = netRequest.execute();
        StatLogger.log("%s GetBookMsgOperation execute result body : %s", "BookGift#", response.body);
        // deal with the result from net
        return handleResponse(request, response.body);
    }

    @Override
    protected Bundle parseResult(Result result) throws cn.brivovia.library.network.datadroid.exception.DataException {
        Bundle bundle = new Bundle();
        // An unsuccessful state throws DataException. A successful one has two outcomes. Null
        // data, or data with a list key such as {"list":[]}, gives an empty bundle. Data without a
        // list key, such as {"a":1}, is stored whole under "data".
        if (result.checkResult()) {
            JSONObject json = (JSONObject) result.getData();
            if (json != null && !json.has("list")) {
                bundle.putString("data", json.toString());
            }
        } else {
            throw new cn.brivovia.library.network.datadroid.exception.DataException();
        }

        return bundle;
    }
}
