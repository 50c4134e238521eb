/*
 * Sends a request with its parameters inside the common body and turns the reply into a Bundle.
 * execute puts the parsed param_json into the body from RequestHelper and sends it. parseResult
 * copies the state code and any subject list.
 */
package cn.brivovia.im.biz.find;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

import cn.brivovia.im.biz.find.model.FindSubjectInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.stat.log.StatLogger;

/**
 * Posts the request's "param_json" to its path; the subjects of a list answer come back as
 * "im_find_subject_list".
 */
final class FindSubjectListOperation extends BaseNetOperation {

    @Override
    public final Bundle execute(Context context, Request request) {
        NetRequest netRequest = new NetRequest(context, RequestHelper.buildUrl(1, request.getRequestPath()), request);
        Body body = RequestHelper.getBody(context);
        try {
            body.setData(new JSONObject(request.getString("param_json")));
        } catch (Exception e) {
            // Unparseable param_json is only logged, and the body is then sent without data.
            StatLogger.error(e);
        }
        netRequest.setBody(body.toString());
        return handleResponse(request, netRequest.send().body);
    }

    @Override
    protected final Bundle parseResult(Result result) {
        Bundle bundle = new Bundle();
        // The code key is set on every result, even when no list follows.
        bundle.putInt("code", result.getStateCode());
        Object data = result.getData();
        // Only object-valued data yields a list. Otherwise the Bundle holds just the code.
        if (data instanceof JSONObject) {
            bundle.putParcelableArrayList("im_find_subject_list", FindSubjectInfo.parseList((JSONObject) data));
        }
        return bundle;
    }
}
