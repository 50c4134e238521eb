/*
 * Fetches a group's basic record and the caller's membership record in one round trip by posting a
 * batch of two messages, then turns the reply into one parcelable combined-info object. execute
 * builds the batch, sends it encrypted and gzipped, and stores the raw reply text in a field
 * before calling handleResponse. parseResult reads that field again to pick a more specific error
 * when the server reports failure. Because that text lives in an instance field, execute and
 * parseResult of one instance share it, and it holds the last reply seen.
 */
package cn.brivovia.im.biz.group.model;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import cn.brivovia.im.biz.group.pojo.ArmyAndGuildGroupInfo;
import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.library.network.datadroid.network.NetworkConnection;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取公用性的的群信息
 *
 */
public final class CombinedGroupInfoRequest extends BaseGroupRequest {

    /**
     * Raw text of the last reply, set by execute. parseResult parses it again to look for a group
     * state when the result check fails.
     */
    private String responseBody;

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        // Built with 2 rather than 3, the same as GuildGroupMemberListRequest.
        String url = RequestHelper.buildUrl(2, request.getRequestPath());
        NetRequest httpTask = new NetRequest(context, url, request);
        httpTask.setEncryptEnabled(true);
        httpTask.setGzipEnabled(true);
        Body body = RequestHelper.getBody(context);
        // Each element is one server message built by RequestHelper.buildMessage from a callback
        // name, a method name and its data. Both messages go into this single array, which becomes
        // the body's data.
        JSONArray dataArray = new JSONArray();
        try {
            JSONObject groupBasicData = new JSONObject();
            groupBasicData.put("groupId", request.getLong("groupId"));
            groupBasicData.put("guildId", request.getLong("guildId"));
            groupBasicData.put("type", request.getInt("type"));
            JSONObject groupBasicMsg = RequestHelper.buildMessage("im_group_info_callback", "guild.group.basic.get", groupBasicData, null);
            dataArray.put(groupBasicMsg);

            JSONObject groupMemberData = new JSONObject();
            groupMemberData.put("groupId", request.getLong("groupId"));
            groupMemberData.put("guildId", request.getLong("guildId"));
            groupMemberData.put("ucid", request.getLong("ucid"));
            // Membership query: the same groupId and guildId, with ucid in place of type.
            JSONObject groupMemberMsg = RequestHelper.buildMessage("im_member_info_callback", "guild.group.member.get", groupMemberData, null);
            dataArray.put(groupMemberMsg);
            body.setData(dataArray);
        } catch (Exception e) {
            StatLogger.error(e);
        }

        StatLogger.debug(body.toString());
        httpTask.setPostBody(body.toString());

        NetworkConnection.NetResponse response = httpTask.execute();
        // Assigned before handleResponse runs, because parseResult reads this field rather than
        // the parsed Result.
        responseBody = response.body;
        StatLogger.debug(response.toString());
        return handleResponse(request, response.body);
    }

    @Override
    protected Bundle parseResult(Result rs) throws ConnectionException {
        if (!rs.checkResult()) {
            Pair<Integer, String> groupState = null;
            try {
                groupState = GroupInfo.parseGroupInfoState(new JSONObject(responseBody));
            } catch (JSONException e) {
                //ignore
            }
            // A group state is used only when it parsed and its code is positive. For example, a
            // state of (3, "m") throws ConnectionException("m", 3), while an unparseable reply or
            // a code of 0 throws the Result's own message and code.
            if(null == groupState || groupState.first <= 0) {
                throw new ConnectionException(rs.getStateMsg(), rs.getStateCode());
            } else {
                throw new ConnectionException(groupState.second, groupState.first);
            }
        }

        Bundle bd = new Bundle();
        JSONObject data = (JSONObject) rs.getData();
        // No code or msg is put in this bundle; with no data it comes back empty.
        if (data != null) {
            bd.putParcelable("common_group_info", ArmyAndGuildGroupInfo.parseCombineData(data));
            return bd;
        }
        return bd;
    }
}
