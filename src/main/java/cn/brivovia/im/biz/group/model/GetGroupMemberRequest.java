/*
 * Fetches one user's membership record in one group and delivers it as a parcelable object. The
 * constructor fixes ucid and groupId, and setupRequest copies them into the Request along with the
 * endpoint path and cache settings. execute reads them back from the Request to build the
 * encrypted, gzipped body. parseResult turns a successful reply into the result object, which
 * onResult passes on through deliverResult.
 */
package cn.brivovia.im.biz.group.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.network.NetworkConnection;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.CustomRequestException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONObject;

/**
 * 获取群成员信息的请求
 *
 */
public final class GetGroupMemberRequest extends BaseNetRequest {

    /**
     * Set once in the constructor. setupRequest copies both into the Request, and parseResult also
     * stamps groupId onto the parsed object.
     */
    final long ucid;
    final long groupId;

    public GetGroupMemberRequest(long ucid, long groupId) {
        this.ucid = ucid;
        this.groupId = groupId;
    }

    @Override
    protected void setupRequest(Request request) {
        request.setRequestPath("/api/group.member.get");
        // Memory and data caching are both enabled, with a cache time of 5*60.
        request.setMemoryCacheEnabled(true);
        request.setDataCacheEnabled(true);
        request.setCacheTime(5*60); //5min
        request.put("groupId", groupId);
        request.put("ucid", ucid);
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, CustomRequestException, DataException {
        // The values come from the Request rather than the fields, so the body matches what
        // setupRequest stored.
        long ucid = request.getLong("ucid");
        long groupId = request.getLong("groupId");
        String url = RequestHelper.buildUrl(3, request.getRequestPath());
        NetRequest httpTask = new NetRequest(context, url, request);
        httpTask.setEncryptEnabled(true);
        httpTask.setGzipEnabled(true);
        Body body = RequestHelper.getBody(context);
        JSONObject data = new JSONObject();
        try {
            data.put("groupId", groupId);
            data.put("ucid", ucid);
            body.setData(data);
        } catch (Exception e) {
            StatLogger.error(e);
        }
        httpTask.setPostBody(body.toString());
        NetworkConnection.NetResponse response = httpTask.execute();
        return handleResponse(request, response.body);
    }

    @Override
    protected Bundle parseResult(Result rs) throws ConnectionException {
        // A failed check becomes a ConnectionException carrying the server's message and code, so
        // no bundle is returned in that case.
        if (!rs.checkResult()) {
            throw new ConnectionException(rs.getStateMsg(), rs.getStateCode());
        }

        Bundle bd = new Bundle();
        bd.putLong("code", rs.getStateCode());
        bd.putString("msg", rs.getStateMsg());
        JSONObject data = (JSONObject) rs.getData();
        if (data != null) {
            cn.brivovia.im.biz.group.pojo.GroupMemberInfo groupMemberInfo = cn.brivovia.im.biz.group.pojo.GroupMemberInfo.parseGroupMemberInfo(data);
            // groupId is taken from this instance's field, not from the reply, so the result names
            // the group that was asked for.
            groupMemberInfo.groupId = groupId;
            bd.putParcelable("key_bundle_result", groupMemberInfo);
        }
        return bd;
    }

    @Override
    public void onResult(Bundle resultData) {
        cn.brivovia.im.biz.group.pojo.GroupMemberInfo groupMemberInfo = resultData.getParcelable("key_bundle_result");
        // When the reply had no data, the bundle lacks this key and nothing is delivered.
        if (groupMemberInfo != null) {
            deliverResult(groupMemberInfo);
        }
    }
}
