/*
 * Posts a guild group's id, the guild id and a sort order, plus a paging spec for the first page
 * in descending order. On success it returns the parsed member list and status; a failed check
 * throws.
 */
package cn.brivovia.im.biz.group.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.network.NetworkConnection;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 *
 * 获取群成员
 *
 */
public final class GuildGroupMemberListRequest extends BaseNetOperation {

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        String url = RequestHelper.buildUrl(2, request.getRequestPath());
        NetRequest httpTask = new NetRequest(context, url, request);
        httpTask.setEncryptEnabled(true);
        httpTask.setGzipEnabled(true);
        Body body = RequestHelper.getBody(context);
        JSONObject data = new JSONObject();
        try {
            data.put("groupId", request.getLong("groupId"));
            data.put("guildId", request.getLong("guildId"));
            data.put("sortord", request.getInt("sortord"));
            body.setData(data);
            // size sets the page length: a positive value is used as given, and anything else
            // falls back to 500. For example, size 20 requests page 1 of 20 members, while size 0
            // requests page 1 of 500.
            int size = request.getInt("size");
            if (size > 0) {
                // Only page 1 is requested here, and "desc" is the order passed to setPage in both
                // branches.
                body.setPage(1, request.getInt("size"), "desc");
            } else {
                body.setPage(1, 500, "desc");
            }
        } catch (Exception e) {
            // A failure while reading an argument is logged, and the body is still posted with
            // whatever was set before it.
            StatLogger.error(e);
        }
        httpTask.setPostBody(body.toString());
        NetworkConnection.NetResponse response = httpTask.execute();
        return handleResponse(request, response.body);
    }

    @Override
    protected Bundle parseResult(Result rs) throws ConnectionException {
        // A failed check throws a ConnectionException with the server's message and code, so no
        // bundle is returned.
        if (!rs.checkResult()) {
            throw new ConnectionException(rs.getStateMsg(), rs.getStateCode());
        }
        Bundle bd = new Bundle();
        bd.putLong("code", rs.getStateCode());
        bd.putString("msg", rs.getStateMsg());
        JSONObject data = (JSONObject) rs.getData();
        // Without a data object, the groupMemberInfoList key is absent from the bundle.
        if (data != null) {
            ArrayList<GroupMemberInfo> list = GroupMemberInfo.parseGroupMemberInfoList(data);
            bd.putParcelableArrayList("groupMemberInfoList", list);
        }
        return bd;
    }
}
