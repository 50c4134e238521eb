/*
 * Sends a request to join a group with an applicant message, then turns the reply into a Bundle.
 * setupRequest stores the group id and message on the Request under the two public key fields.
 * execute reads them back from that Request, so setupRequest must have run first. It wraps them in
 * a JSON data object inside the shared client Body, posts it, and passes the raw reply to
 * handleResponse, which produces the Bundle through parseResult.
 */
package cn.brivovia.im.biz.group.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.exception.NetworkException;
import cn.brivovia.library.network.datadroid.exception.RequestException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 申请加入群
 */
public final class GroupApplyJoinRequest extends BaseNetRequest {

    final int groupId;

    final String content;

    /**
     * Key names shared by setupRequest (put) and execute (getInt/getString); the JSON names in
     * execute are separate literals that happen to match.
     */
    public final String groupIdKey = "groupId";

    public final String contentKey = "content";

    public GroupApplyJoinRequest(int groupId, String content) {
        this.groupId = groupId;
        this.content = content;
    }

    @Override
    protected void setupRequest(Request request) {
        request.setRequestPath("/api/group.member.applyJoin");
        request.put(groupIdKey, groupId);
        request.put(contentKey, content);
    }

    @Override
    public Bundle execute(Context appContext, Request request) throws RequestException, NetworkException, DataException {
        String url = RequestHelper.buildUrl(3, request.getRequestPath());

        NetRequest netOperation = new NetRequest(appContext, url, request);
        netOperation.setCacheEnabled(true);
        netOperation.setSecure(true);

        Body body = RequestHelper.getBody(appContext);

        JSONObject data;
        // Any exception while building the data is only logged. The Body is then still sent,
        // without this data object set on it.
        try {
            data = new JSONObject();
            data.put("groupId", request.getInt("groupId"));
            data.put("content", request.getString("content"));

            body.setData(data);
        } catch (Exception e) {
            StatLogger.logError(e);
        }

        netOperation.setBody(body.toString());

        return handleResponse(request, netOperation.execute().body);
    }


    @Override
    protected Bundle parseResult(Result result) {
        // No state check is made here, so failures are not thrown. Code and msg are always copied,
        // and the caller must inspect them to tell success from failure.
        Bundle bundle = new Bundle();
        bundle.putLong("code", result.getStateCode());
        bundle.putString("msg", result.getStateMsg());

        JSONObject data = (JSONObject) result.getData();
        JSONArray jsonArray = null != data ? data.optJSONArray("list") : null;

        // "state" is read only when data exists and has no "list" array; a missing state becomes
        // 0. If data is null or carries a list, the Bundle has no "state" key.
        if (null != data && null == jsonArray) {
            int state = data.optInt("state", 0);
            bundle.putInt("state", state);
        }

        return bundle;
    }

    /**
     * No result is forwarded through deliverResult here. Callers only get the Bundle that
     * parseResult returned.
     */
    @Override
    public void onResult(Bundle resultData) {

    }
}
