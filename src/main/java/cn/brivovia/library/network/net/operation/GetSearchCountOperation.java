/*
 * Asks the server how many results match the request's "kwds" and returns that number as "count",
 * read from the page total. The page size is fixed at 1 because only the total is used, never the
 * items. parseResult never throws.
 */
package cn.brivovia.library.network.net.operation;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONObject;

public final class GetSearchCountOperation extends BaseNetOperation {
    @Override
    public Bundle execute(Context context, Request request) throws cn.brivovia.library.network.datadroid.exception.ConnectionException,
            cn.brivovia.library.network.datadroid.exception.DataException {
        // Unlike the sibling operations, this uses the buildUrl overload that also takes the
        // Context.
        String url = RequestHelper.buildUrl(context, request.getRequestPath());
        NetRequest netRequest = new NetRequest(context, url, request);
        netRequest.setNeedLogin(true);
        netRequest.setPostMethod(true);

        Body body = RequestHelper.getBody(context);

        JSONObject data = new JSONObject();
        try {
            data.put("kwds", request.getString("kwds"));
            RequestHelper.wrapResponse(null, data);
            body.setData(data);
            body.setPage(1, 1, "");
            // The body is set inside the try. If reading "kwds" or building the body throws, no
            // body is set and the request is still executed.
            netRequest.setBody(body.toString());
        } catch (Exception e) {
            StatLogger.logError(e);
        }

        cn.brivovia.library.network.datadroid.network.NetworkConnection.NetResponse response = netRequest.execute();

        return handleResponse(request, response.body);
    }

    @Override
    protected Bundle parseResult(Result result) {
        Bundle bundle = new Bundle();
        // A failed check or a missing page node both return an empty Bundle, with no "count" key.
        if (result.checkResult()) {
            JSONObject page = result.getPage();
            if (page != null) {
                // optInt gives 0 when "total" is absent or not numeric, so 0 can mean either no
                // matches or no total.
                bundle.putInt("count", page.optInt("total"));
                StatLogger.log(page.toString());
            }
        }
        return bundle;
    }

}
