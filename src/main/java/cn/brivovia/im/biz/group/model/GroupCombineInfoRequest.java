/*
 * Batches two server calls into one "/combine" post: the group's basic info and the given user's
 * member role in that group. Each call is tagged with a callback name that later keys its part of
 * the reply. The constructor values go onto the Request in setupRequest with caching off, and
 * execute reads them back from the Request rather than from the fields. parseResult turns a failed
 * overall state into RequestException, preferring the error found in the group-info part. On
 * success it hands the whole reply to ArmyAndGuildGroupInfo.parseCombineData.
 */
package cn.brivovia.im.biz.group.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.genericframework.util.BundleBuilder;
import cn.brivovia.im.biz.group.pojo.ArmyAndGuildGroupInfo;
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
 * 联合接口：群组基本信息及成员角色信息
 */
public final class GroupCombineInfoRequest extends BaseNetRequest {

    private long mUcid;

    private long mGroupId;

    private int mGroupType;

    private long mGuildId;

    public GroupCombineInfoRequest(long ucid, long guildId, long groupId, int groupType) {
        mUcid = ucid;
        mGroupId = groupId;
        mGroupType = groupType;
        mGuildId = guildId;
    }

    @Override
    protected void setupRequest(Request request) {
        request.setRequestPath("/combine");

        // This class stores the type under "group_type"; GroupMemberDetailRequest uses
        // "groupType". execute must read the same key.
        request.put("group_type", mGroupType);
        request.put("groupId", mGroupId);
        request.put("ucid", mUcid);
        request.put("guildId", mGuildId);

        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }


    @Override
    public Bundle execute(Context appContext, Request request) throws RequestException, NetworkException, DataException {

        // The /combine requests and GuildMemberRoleTypesRequest build their URL with 2, while the
        // single-API requests in this package use 3.
        String url = RequestHelper.buildUrl(2, request.getRequestPath());

        NetRequest netOperation = new NetRequest(appContext, url, request);
        netOperation.setCacheEnabled(true);
        netOperation.setSecure(true);

        Body body = RequestHelper.getBody(appContext);

        try {
            long ucid = request.getLong("ucid");
            long groupId = request.getLong("groupId");
            int groupType = request.getInt("group_type");
            long guildId = request.getLong("guildId");

            // The data is a JSON array of messages, not an object. Each buildMessage call pairs a
            // callback key with an API name and that API's parameters.
            JSONArray dataArray = new JSONArray();

            // 获取群组基本信息
            JSONObject data = new JSONObject();
            data.put("groupId", groupId);
            data.put("guildId", guildId);
            data.put("type", groupType);
            // "im_group_info_callback" is the key parseResult looks up when extracting a
            // sub-error.
            dataArray.put(RequestHelper.buildMessage("im_group_info_callback", "guild.group.basic.get", data, null));

            // 获取成员角色信息
            data = new JSONObject();
            data.put("groupId", groupId);
            data.put("guildId", guildId);
            data.put("ucid", ucid);
            dataArray.put(RequestHelper.buildMessage("im_member_info_callback", "guild.group.member.get", data, null));

            // If anything above throws, the error is only logged. The Body is then sent without
            // this array as its data.
            body.setData(dataArray);
        } catch (Exception e) {
            StatLogger.logError(e);
        }

        netOperation.setBody(body.toString());

        return handleResponse(request, netOperation.execute().body);
    }


    @Override
    protected Bundle parseResult(Result result) throws RequestException {

        JSONObject data = (JSONObject) result.getData();

        boolean isCombineSuccess = result.checkResult();
        if (!isCombineSuccess) {
            // The sub-error lookup path is data, then "im_group_info_callback", then "state". Only
            // the group-info part is examined; errors inside the member-info part are never
            // surfaced here.
            JSONObject childData = data == null ? null : data.optJSONObject("im_group_info_callback");
            JSONObject childState = childData == null ? null : childData.optJSONObject("state");

            // optInt returns 0 for a missing code. Example: sub-code 5001 throws
            // RequestException(sub-msg, 5001), while a sub-code of 0, a negative code or a missing
            // code falls back to the top-level state code and msg.
            int errorCode = childState == null ? 0 : childState.optInt("code");
            String errorMsg = childState == null ? null : childState.optString("msg");

            if (errorCode > 0) {
                throw new RequestException(errorMsg, errorCode);
            } else {
                throw new RequestException(result.getStateMsg(), result.getStateCode());
            }
        }

        // With null data, the shared Bundle.EMPTY is returned, and it has no "result" key. Neither
        // path puts code or msg in the Bundle, unlike the other requests here.
        return data == null ? Bundle.EMPTY : new BundleBuilder()
                .putParcelable("result", ArmyAndGuildGroupInfo.parseCombineData(data))
                .bundle;
    }

}
