/*
 * Sends game visibility settings to the server with memory and data caching turned off. execute
 * hands the whole visibleData object to the inherited executeByTypeDefault with the type argument
 * 1. parseResult reports only pass or fail.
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

public final class UpdateGameVisibleTask extends BaseNetRequest {
    JSONObject visibleData;

    public UpdateGameVisibleTask(JSONObject visibleData) {
        this.visibleData = visibleData;
    }

    @Override
    protected final Bundle parseResult(Result result) {
        if (result.checkResult()) {
            // Success carries no data, so callers get an empty Bundle, or null when checkResult
            // fails.
            return new Bundle();
        }
        return null;
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/user.home.management.updateGameVisible");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws ResultException,
            NetworkException, RequestException {
        return executeByTypeDefault(context, request, 1, this.visibleData);
    }
}
