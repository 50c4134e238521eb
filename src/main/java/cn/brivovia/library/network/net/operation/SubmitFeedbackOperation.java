/*
 * Submits user feedback by sending the email, content and model arguments as plain parameters to
 * the group 1 host at index 0, with the common query added and caching off. parseResult puts true
 * under submitFeedbackKey only when the result status is "000000". Otherwise the Bundle stays
 * empty, and getBoolean on it reads false.
 */
package cn.brivovia.library.network.net.operation;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.network.NetworkConnection.ConnectionResult;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 意见反馈接口
 */
public final class SubmitFeedbackOperation extends BaseNetOperation {

    public static String emailKey = "email";
    public static String contentKey = "content";
    public static String modelKey = "model";

    /**
     * The value keeps its "sumbit" spelling, so readers should use this constant rather than
     * retype the string.
     */
    public static String submitFeedbackKey = "sumbitFeedback";

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        String url = RequestHelper.buildUrl(context, request.getRequestPath());

        NetRequest searchRequest = new NetRequest(context, url, request);
        HashMap<String, String> params = new HashMap<String, String>();
        String email = request.getString(emailKey);
        params.put(emailKey, email);
        String content = request.getString(contentKey);
        params.put(contentKey, content);
        String model = request.getString(modelKey);
        params.put(modelKey, model);
        searchRequest.setParams(params);
        searchRequest.setCacheEnabled(false);

        ConnectionResult response = searchRequest.send();

        return handleResponse(request, response.body);
    }

    @Override
    protected Bundle parseResult(Result result) {
        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObj = result.getResult();
            if (jsonObj != null) {
                // getString throws when status is absent; that lands in the catch, which only logs
                // a warning.
                String status = jsonObj.getString("status");
                if ("000000".equals(status)) {
                    bundle.putBoolean(submitFeedbackKey, true);
                }
            }
        } catch (Exception e) {
            StatLogger.warn(e);
        }
        return bundle;
    }
}
