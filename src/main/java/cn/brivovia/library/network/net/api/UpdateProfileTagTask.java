/*
 * Posts profile tag data to the server with memory and data caching turned off. The whole call is
 * delegated to executeByTypeDefault with type argument 5 and the caller's tagData. parseResult
 * never checks for success and returns only the state code.
 */
package cn.brivovia.library.network.net.api;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.ResultException;
import cn.brivovia.library.network.datadroid.exception.NetworkException;
import cn.brivovia.library.network.datadroid.exception.RequestException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Result;

import org.json.JSONObject;

public final class UpdateProfileTagTask extends BaseNetRequest {
    private JSONObject tagData;

    public UpdateProfileTagTask(JSONObject tagData) {
        this.tagData = tagData;
    }

    @Override
    protected final Bundle parseResult(Result result) {
        Bundle bundle = new Bundle();
        // Success and failure both yield a Bundle, and callers tell them apart by "resultCode"
        // alone.
        bundle.putInt("resultCode", result.getStateCode());
        return bundle;
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/profile.tag.update");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws ResultException,
            NetworkException, RequestException {
        return executeByTypeDefault(context, request, 5, this.tagData);
    }
}
