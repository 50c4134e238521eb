/*
 * Fetches the user's role types and privileges in a guild with a single post. execute wraps two
 * messages in a JSON array, each tagged with a callback key, and the reply is read as an object
 * keyed by those same tags. parseResult unwraps each tagged entry into its own Result, so one part
 * can fail or be absent while the other is still returned. Only the outer result decides between
 * returning the Bundle and throwing ConnectionException, so callers must check for "myRoleTypes"
 * and "myPrivilege" before reading them.
 */
package cn.brivovia.guild.biz.management.guildmanager.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.network.NetworkConnection.NetResponse;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MyRoleAndPrivilegeRequest extends BaseNetOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        String url = RequestHelper.buildUrl(2, request.getRequestPath());
        NetRequest httpRequest = new NetRequest(context, url, request);
        httpRequest.setEncryptEnabled(true);
        httpRequest.setGzipEnabled(true);
        Body body = RequestHelper.getBody(context);
        // Batches two calls: the user's role types and the user's own privileges
        JSONArray msgArray = new JSONArray();
        try {
            // The guild id is read once and put into two separate JSONObjects, giving each message
            // its own parameter object.
            long guildId = request.getLong("guildId");
            JSONObject requestJson = new JSONObject();
            requestJson.put("guildId", guildId);
            AccountInitTask.getInstance().getAccount();
            // Only the role-type message carries the ucid from AccountUtils; the privilege message
            // sends the guild id alone.
            requestJson.put("ucid", AccountUtils.getUcid());
            // The first argument is the tag that parseResult later looks up, so renaming it here
            // without renaming it there silently drops that half of the answer. Each message gets
            // page params 1, 1 and an empty string.
            msgArray.put(RequestHelper.buildMessage("call_back_my_role_types", "guild.member.listRoleTypes", requestJson, RequestHelper.buildPageParams(1, 1, "")));
            JSONObject requestJson2 = new JSONObject();
            requestJson2.put("guildId", guildId);
            msgArray.put(RequestHelper.buildMessage("call_back_my_privilege", "guild.member.listMyPrivilege", requestJson2, RequestHelper.buildPageParams(1, 1, "")));
            body.setData(msgArray);
        } catch (Exception e) {
            StatLogger.printStackTrace(e);
        }
        StatLogger.debug(body.toString(), new Object[0]);
        httpRequest.setPostText(body.toString());
        NetResponse httpResult = httpRequest.execute();
        StatLogger.debug(httpResult.body, new Object[0]);
        return handleResponse(request, httpResult.body);
    }

    @Override
    protected final Bundle parseResult(Result result) throws ConnectionException {
        Bundle data = new Bundle();
        if (result.checkResult()) {
            JSONObject jData = (JSONObject) result.getData();
            if (jData != null) {
                JSONObject jsonObject = jData.optJSONObject("call_back_my_role_types");
                if (jsonObject != null) {
                    // Re-wrapping the nested object in a Result gives it its own checkResult, so a
                    // failed role-type call is skipped rather than failing the whole request.
                    Result roleTypesResult = new Result(jsonObject.toString());
                    if (roleTypesResult.checkResult()) {
                        JSONObject body = (JSONObject) roleTypesResult.getData();
                        if (body != null) {
                            JSONArray jsonArray = body.optJSONArray("list");
                            // A missing list gives a zero-length array, so "myRoleTypes" is still
                            // stored. For example, a list [1, 3] becomes int[]{1, 3}, and optInt
                            // turns any non-numeric entry into 0.
                            int countRolesType = jsonArray != null ? jsonArray.length() : 0;
                            int[] roleTypes = new int[countRolesType];
                            for (int i = 0; i < countRolesType; i++) {
                                roleTypes[i] = jsonArray.optInt(i);
                            }
                            data.putIntArray("myRoleTypes", roleTypes);
                        }
                    }
                }
                JSONObject privilegeJson = jData.optJSONObject("call_back_my_privilege");
                if (privilegeJson != null) {
                    Result privilege = new Result(privilegeJson.toString());
                    if (privilege.checkResult()) {
                        data.putParcelable("myPrivilege", Privilege.parse((JSONObject) privilege.getData()));
                    }
                }
            }
        }
        if (result.checkResult()) {
            return data;
        }
        throw new ConnectionException(result.getStateMsg(), result.getStateCode());
    }
}
