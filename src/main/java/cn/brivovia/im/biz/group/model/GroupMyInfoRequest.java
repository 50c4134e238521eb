/*
 * Loads three things in one combined call: the logged-in user's record in a group, a viewed
 * member's record in the same group, and a chat check for that member. The "serial" options are
 * sent along with the calls. parseResult unpacks each keyed sub-result into its own bundle entry.
 * groupId is saved by execute and copied onto the member's record by parseResult.
 */
package cn.brivovia.im.biz.group.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.exception.NetworkException;
import cn.brivovia.library.network.datadroid.exception.RequestException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GroupMyInfoRequest extends BaseGroupRequest {
	/**
	 * Saved by execute and read by parseResult, so both must run on the same instance in that
	 * order.
	 */
	private long groupId;

	@Override
	public final Bundle execute(Context context, Request request) throws RequestException, NetworkException {
		String url = RequestHelper.buildUrl(3, request.getRequestPath());
		NetRequest task = new NetRequest(context, url, request);
		task.setCacheEnabled(true);
		task.setSecure(true);

		Body body = RequestHelper.getBody(context);
		JSONArray array = new JSONArray();
		try {
			JSONObject jsonObject = new JSONObject();
			this.groupId = request.getLong("groupId");
			jsonObject.put("groupId", this.groupId);
			AccountInitTask.getInstance().getAccount();
			// This first message uses the logged-in account's ucid; the next two use the ucid
			// passed in the request.
			jsonObject.put("ucid", AccountUtils.getUcid());
			array.put(RequestHelper.buildMessage("my_group_info", "group.member.get", jsonObject, null));

			jsonObject = new JSONObject();
			jsonObject.put("groupId", this.groupId);
			jsonObject.put("ucid", request.getLong("ucid"));
			array.put(RequestHelper.buildMessage("member_group_info", "group.member.get", jsonObject, null));
			
			jsonObject = new JSONObject();
			jsonObject.put("ucid", request.getLong("ucid"));
			array.put(RequestHelper.buildMessage("check_member_is_friend", "friend.basic.checkCanChat", jsonObject, null));

			body.setData(array);
			JSONObject option = new JSONObject();
			option.put("combineMode", "serial");
			option.put("serialInterruptOnError", true);
			body.setOption(option);
		} catch (Exception e) {
			// Any error while building the body is only logged, and the call is still sent.
			StatLogger.logError(e);
		}

		task.setBody(body.toString());
		return handleResponse(request, task.send().body);
	}

	@Override
	protected final Bundle parseResult(Result result) throws RequestException {
		if (result.checkResult()) {
			Bundle data = new Bundle();
			data.putLong("code", result.getStateCode());
			data.putString("msg", result.getStateMsg());
			JSONObject jsonData = (JSONObject) result.getData();
			if (jsonData != null) {
				// Each key is optional; a missing sub-result adds nothing to the bundle.
				JSONObject itemResult = jsonData.optJSONObject("my_group_info");
				JSONObject memberResult = jsonData.optJSONObject("member_group_info");
				JSONObject isFriend = jsonData.optJSONObject("check_member_is_friend");
				if (itemResult != null) {
					// The sub-result's "data" is parsed without checking that sub-result's own
					// state code.
					data.putParcelable("my_group_info", GroupMemberInfo.parseGroupMemberInfo(itemResult.optJSONObject("data")));
				}

				if (memberResult != null) {
					GroupMemberInfo groupInfo = GroupMemberInfo.parseGroupMemberInfo(memberResult.optJSONObject("data"));
					// The member's groupId is set to the id execute sent.
					groupInfo.groupId = this.groupId;
					data.putParcelable("member_group_info", groupInfo);
				}

				if (isFriend != null) {
					JSONObject itemData = isFriend.optJSONObject("data");
					if (itemData != null) {
						// "is_friend" is set only when a data object exists; a missing "result"
						// reads as false.
						data.putBoolean("is_friend", itemData.optBoolean("result"));
					}
				}
			}
			return data;
		} else {
			throw new RequestException(result.getStateMsg(), result.getStateCode());
		}
	}
}
