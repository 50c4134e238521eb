/*
 * Loads one user's profile as a member of a group by batching two calls into one "/combine" post:
 * the user's guild member detail and their membership record in the group. parseResult decodes
 * each sub-reply as its own Result with its own state check and builds a GroupMemberInfo from the
 * group part. If the guild part also decoded, it overwrites the member's levelName by a rule that
 * depends on the group type. The group type is copied from the Request into cachedGroupType in
 * execute, so execute must run before parseResult on the same instance. onResult delivers the
 * member whenever parsing produced one.
 */
package cn.brivovia.im.biz.group.model;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.exception.NetworkException;
import cn.brivovia.library.network.datadroid.exception.RequestException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.RequestHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取群成员信息
 */
public final class GroupMemberDetailRequest extends BaseNetRequest {

    final long ucid;

    final int groupType;

    final long groupId;

    final long guildId;

    /**
     * Written in execute and read in parseResult. This instance state links the two calls, so each
     * instance serves one request at a time.
     */
    private int cachedGroupType;

    public GroupMemberDetailRequest(long ucid, int groupType, long groupId, long guildId) {
        this.ucid = ucid;
        this.groupType = groupType;
        this.groupId = groupId;
        this.guildId = guildId;
    }

    @Override
    protected void setupRequest(Request request) {
        request.setRequestPath("/combine");

        request.setMemoryCacheEnabled(true);
        request.setDataCacheEnabled(true);
        // Replies are cached in memory and data caches with a lifetime value of 300.
        request.setCacheTime(300);

        request.put("ucid", ucid);
        request.put("groupId", groupId);
        request.put("groupType", groupType);
        request.put("guildId", guildId);
    }


    @Override
    public Bundle execute(Context appContext, Request request) throws RequestException, NetworkException, DataException {

        // Saved because parseResult receives only the Result, not the Request that holds
        // "groupType".
        cachedGroupType = request.getInt("groupType");

        String url = RequestHelper.buildUrl(2, request.getRequestPath());

        NetRequest netOperation = new NetRequest(appContext, url, request);
        netOperation.setCacheEnabled(true);
        netOperation.setSecure(true);

        Body body = RequestHelper.getBody(appContext);

        JSONObject data;
        // Two messages are sent. Their callback names are the keys parseResult reads back from the
        // reply data.
        JSONArray dataArray = new JSONArray();

        try {
            // 获取成员基本信息
            data = new JSONObject();
            data.put("ucid", request.getLong("ucid"));
            dataArray.put(RequestHelper.buildMessage("call_back_guild_member_detail", "guild.member.detail", data, null));

            // 获取群成员信息
            data = new JSONObject();
            data.put("ucid", request.getLong("ucid"));
            data.put("groupId", request.getLong("groupId"));
            data.put("guildId", request.getLong("guildId"));
            dataArray.put(RequestHelper.buildMessage("call_back_group_member_info", "guild.group.member.get", data, null));

            // A JSONException above is caught with no logging. The Body is then sent without the
            // array.
            body.setData(dataArray);
        } catch (JSONException e) {
        }

        netOperation.setBody(body.toString());

        return handleResponse(request, netOperation.execute().body);
    }


    @Override
    protected Bundle parseResult(Result result) throws RequestException {

        // Only a failed outer state throws. Failed sub-replies just leave member or guildMember
        // null.
        if (!result.checkResult()) {
            throw new RequestException(result.getStateMsg(), result.getStateCode());
        }

        Bundle bundle = new Bundle();
        bundle.putLong("code", result.getStateCode());
        bundle.putString("msg", result.getStateMsg());

        JSONObject data = (JSONObject) result.getData();

        if (null != data) {
            GroupMemberInfo member = null;
            JSONObject groupMemberJson = data.optJSONObject("call_back_group_member_info");
            if (null != groupMemberJson) {
                // Each sub-reply is a full result object with its own state, so it is re-wrapped
                // in a Result to reuse checkResult and getData.
                Result groupMemberResult = new Result(groupMemberJson.toString());
                if (groupMemberResult.checkResult()) {
                    JSONObject childData = (JSONObject) groupMemberResult.getData();
                    if (childData != null) {
                        member = GroupMemberInfo.parseGroupMemberInfo(childData);
                    }
                }
            }

            // If the group-member part failed or was missing, no "key_bundle_result" is set, even
            // when the guild part succeeded; the Bundle then holds only code and msg.
            if (null != member) {
                // groupId is taken from the constructor field, not from the reply.
                member.groupId = groupId;

                GuildMemberInfo guildMember = null;
                JSONObject guildMemberJson = data.optJSONObject("call_back_guild_member_detail");
                if (null != guildMemberJson) {
                    Result guildMemberResult = new Result(guildMemberJson.toString());
                    if (guildMemberResult.checkResult()) {
                        JSONObject childData = (JSONObject) guildMemberResult.getData();
                        if (childData != null) {
                            guildMember = GuildMemberInfo.toGuildMember(childData);
                        }
                    }
                }

                if (null != guildMember) {
                    // Only the first title and first role type are used. An empty roleTypes counts
                    // as 1. Role type 1 yields no permissionName, and any other type uses the
                    // first title. Example: roleTypes [3] with titles ["Deputy"] gives "Deputy",
                    // while roleTypes [] gives null.
                    final String title = (guildMember.titles.length > 0 ? guildMember.titles[0] : null);

                    int roleType = (guildMember.roleTypes.length > 0 ? guildMember.roleTypes[0] : 1);
                    final String permissionName = (roleType != 1 ? title : null);

                    final String levelTitle = guildMember.levelTitle;
                    final String punishInfo = guildMember.designation;
                    if (cachedGroupType == 2) {
                        // 军团的级别为
                        // 1.成员头衔
                        // 2.普通成员
                        if (!TextUtils.isEmpty(permissionName)) {
                            // 1.成员头衔
                            member.levelName = permissionName;
                        } else {
                            // 2.普通成员
                            if (!TextUtils.isEmpty(punishInfo)) {
                                // Example for type 2: permissionName null, designation "" and
                                // levelTitle "Lv5" ends with levelName "Lv5". A non-empty
                                // permission name would win over both.
                                member.levelName = punishInfo;
                            } else {
                                member.levelName = levelTitle;
                            }
                        }
                    } else if (cachedGroupType == 3) {
                        // 行会的级别为：1.处罚描述,2.等级
                        if (!TextUtils.isEmpty(punishInfo)) {
                            // Type 3 ignores permissionName entirely, even for a non-1 role type.
                            member.levelName = punishInfo;
                        } else {
                            member.levelName = levelTitle;
                        }
                    }
                }

                // For group types other than 2 and 3, or without a decoded guild member, levelName
                // keeps whatever parseGroupMemberInfo set.
                bundle.putParcelable("key_bundle_result", member);
            }
        }

        return bundle;
    }

    @Override
    public void onResult(Bundle resultData) {
        // Reads the key written by parseResult. Nothing is delivered when the group-member part
        // failed.
        GroupMemberInfo member = resultData.getParcelable("key_bundle_result");
        if (null != member) {
            deliverResult(member);
        }
    }

}
