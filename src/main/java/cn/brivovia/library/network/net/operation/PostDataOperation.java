/*
 * Gives the shared execute and parseResult of the operations that post one data value and read
 * back state and data. A subclass may override execute alone to build its own data, as
 * LocalDataOperation does, and still get this parseResult.
 */
package cn.brivovia.library.network.net.operation;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.CustomRequestException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.model.ResultState;
import cn.brivovia.library.network.net.request.NetRequest;

import org.json.JSONException;
import org.json.JSONTokener;

/**
 * Posts the request's "data" parameter (JSON text) as the body's data to its path and gives the
 * answer's state ("result_state_info") and data as JSON text ("data"); a failed state is thrown.
 */
abstract class PostDataOperation extends BaseNetOperation {

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        NetRequest netRequest = new NetRequest(context, RequestHelper.buildUrl(context, request.getRequestPath()), request);
        netRequest.setGzipEnabled(true);
        netRequest.setEncryptEnabled(true);
        Body body = RequestHelper.getBody(context);
        String data = request.getString("data");
        try {
            // Empty or absent data leaves the body without a data field. Otherwise JSONTokener
            // reads one JSON value of any kind, so "[1,2]" goes in as an array and "\"a\"" as a
            // string, not as the raw text.
            if (!TextUtils.isEmpty(data)) {
                body.put(Body.CONST_DATA, new JSONTokener(data).nextValue());
            }
        } catch (JSONException e) {
            throw new DataException(e);
        }
        netRequest.setBody(body.toString());
        return handleResponse(request, netRequest.execute().body);
    }

    @Override
    protected Bundle parseResult(Result result) throws ConnectionException, DataException, CustomRequestException {
        // super.parseResult throws for a failed state first, so the state saved below always comes
        // from an answer that passed checkResultWithoutData.
        Bundle bundle = super.parseResult(result);
        ResultState state = new ResultState();
        state.code = result.getStateCode();
        state.msg = result.getStateMsg();
        bundle.putParcelable("result_state_info", state);
        // A null data leaves "data" out of the Bundle instead of putting null; a non-null value
        // goes as its JSON text, which readers must parse again.
        if (result.getData() != null) {
            bundle.putString("data", result.getData().toString());
        }
        return bundle;
    }
}
