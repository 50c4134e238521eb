/*
 * Searches the threads of one forum by keyword, one page at a time. execute builds a compressed,
 * encrypted request whose JSON body carries fid, keyword and page parameters taken from the
 * Request, sends it, and passes the response text to the inherited handleResponse. parseResult
 * turns a result into a Bundle holding the data and page JSON as strings, or throws.
 */
package cn.brivovia.gamemanager.forum.model.operation;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONException;
import org.json.JSONObject;

public final class ThreadSearchRequest extends BaseNetOperation {
    @Override
    public final Bundle execute(Context paramContext, Request paramRequest)
            throws ConnectionException, DataException
    {
        // The target URL comes from the path already set on the Request itself.
        String str = RequestHelper.buildUrl(paramRequest.getRequestPath());

        NetRequest localExecutor = new NetRequest(paramContext, str, paramRequest);
        localExecutor.setCompressEnabled(true);
        localExecutor.setEncryptEnabled(true);

        JSONObject localJSONObject = new JSONObject();
        Body localBody = RequestHelper.getBody(paramContext);
        try
        {
            // fid and page are read from the Request as ints and keyword as a string. If a put
            // fails, the error is only logged, and the body may go out without its data or page.
            localJSONObject.put("fid", paramRequest.getInt("fid"));
            localJSONObject.put("keyword", paramRequest.getString("keyword"));
            localBody.setData(localJSONObject);
            // page size of 20 per request
            localBody.setPage(RequestHelper.buildPageParams(paramRequest.getInt("page"), 20, ""));
        }
        catch (JSONException localJSONException) {
            StatLogger.error(localJSONException);
        }
        // The body is turned into text only after data and page are set on it; only the response
        // body string is passed on for parsing.
        localExecutor.setBody(localBody.toString());
        String localResult = localExecutor.execute().body;
        return handleResponse(paramRequest, localResult);
    }

    @Override
    protected final Bundle parseResult(Result paramResult) throws ConnectionException, DataException {
        Bundle localBundle = new Bundle();
        // A failed state check becomes ConnectionException carrying the server message and code. Any failure while
        // reading data or page becomes DataException. On success both are stored as JSON text under "data"
        // and "page".
        if (!paramResult.checkResult()) {
            throw new ConnectionException(paramResult.getStateMsg(), paramResult.getStateCode());
        }
        try {
            localBundle.putString("data", paramResult.getData().toString());
            localBundle.putString("page", paramResult.getPage().toString());
            return localBundle;
        } catch (Exception localException) {
            throw new DataException();
        }
    }
}
