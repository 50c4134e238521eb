/*
 * Fetches a member's group record and guild record in one combined call and merges them. execute
 * packs two sub-messages, each tagged with a callback key. parseResult finds each tagged
 * sub-result, checks it on its own, and sets the member's levelName from guild data according to
 * groupType. groupType is stored by execute and read by parseResult, so both must run on the same
 * instance in that order.
 */
package cn.brivovia.im.biz.group.model;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.exception.NetworkException;
import cn.brivovia.library.network.datadroid.exception.RequestException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.RequestHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GroupMemberDetailRequest2 extends BaseGroupRequest {
	/**
	 * Value 2 or 3 selects a level-name rule in parseResult; any other value leaves levelName as
	 * parsed.
	 */
	private int groupType;

	@Override
	public final Bundle execute(Context context, Request request) throws RequestException, NetworkException {
		groupType = request.getInt("groupType");
		String url = RequestHelper.buildUrl(2, request.getRequestPath());
		NetRequest task = new NetRequest(context, url, request);
		task.setCacheEnabled(true);
		task.setSecure(true);

		Body body = RequestHelper.getBody(context);
		JSONArray array = new JSONArray();
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("ucid", request.getLong("ucid"));
			// The first argument is the key under which parseResult looks up this sub-response in
			// the combined data.
			array.put(RequestHelper.buildMessage("call_back_guild_member_detail", "guild.member.detail", jsonObject, null));

			JSONObject jsonObject2 = new JSONObject();
			jsonObject2.put("ucid", request.getLong("ucid"));
			jsonObject2.put("groupId", request.getLong("groupId"));
			jsonObject2.put("guildId", request.getLong("guildId"));
			array.put(RequestHelper.buildMessage("call_back_group_member_info", "guild.group.member.get", jsonObject2, null));

			body.setData(array);
		} catch (JSONException ignore) {
		}

		task.setBody(body.toString());
		return handleResponse(request, task.send().body);
	}

	@Override
	protected final Bundle parseResult(Result result) throws RequestException {
		Bundle data;
		if (result.checkResult()) {
			data = new Bundle();
			data.putLong("code", result.getStateCode());
			data.putString("msg", result.getStateMsg());
			JSONObject jsonData = (JSONObject) result.getData();
			if (jsonData != null) {
				GroupMemberInfo groupInfo = null;
				JSONObject jsonObject = jsonData.optJSONObject("call_back_group_member_info");
				if (jsonObject != null) {
					// Each tagged entry is a full result envelope of its own; if it fails its own
					// check, groupInfo stays null.
					Result itemResult = new Result(jsonObject.toString());
					if (itemResult.checkResult()) {
						JSONObject item = (JSONObject) itemResult.getData();
						if (item != null) {
							groupInfo = GroupMemberInfo.parseGroupMemberInfo(item);
						}
					}
				}
				GuildMemberInfo guildMemberInfo = null;
				// Guild data is read only when the group record parsed. Otherwise the bundle holds
				// just "code" and "msg", with no "groupInfo".
				if (groupInfo != null) {
					jsonObject = jsonData.optJSONObject("call_back_guild_member_detail");
					if (jsonObject != null) {
						Result itemResult = new Result(jsonObject.toString());
						if (itemResult.checkResult()) {
							JSONObject item = (JSONObject) itemResult.getData();
							if (item != null) {
								guildMemberInfo = GuildMemberInfo.toGuildMember(item);
							}
						}
					}
					if (guildMemberInfo != null) {
						String title = null;
						// Only the first title and the first role type count; with no role types
						// the role defaults to 1.
						if (guildMemberInfo.titles.length > 0) {
							title = guildMemberInfo.titles[0];
						}
						int role = 1;
						if (guildMemberInfo.roleTypes.length > 0) {
							role = guildMemberInfo.roleTypes[0];
						}
						// role type 1 shows no title
						if (role == 1) {
							title = null;
						}
						String levelTitle = guildMemberInfo.levelTitle;
						String designation = guildMemberInfo.designation;

						// Type 2 example: role 2 with title "A" gives "A"; no title but
						// designation "B" gives "B"; neither gives levelTitle. Type 3 ignores
						// titles and prefers the designation.
						if (groupType == 2) {
							if (TextUtils.isEmpty(title)) {
								if (TextUtils.isEmpty(designation)) {
									groupInfo.levelName = levelTitle;
								} else {
									groupInfo.levelName = designation;
								}
							} else {
								groupInfo.levelName = title;
							}
						} else if (groupType == 3) {
							if (TextUtils.isEmpty(designation)) {
								groupInfo.levelName = levelTitle;
							} else {
								groupInfo.levelName = designation;
							}
						}
					}
					// groupInfo is stored even when guild data is missing, in which case levelName
					// is whatever the group record held.
					data.putParcelable("groupInfo", groupInfo);
				}
			}
		} else {
			throw new RequestException(result.getStateMsg(), result.getStateCode());
		}

		return data;
	}
}
