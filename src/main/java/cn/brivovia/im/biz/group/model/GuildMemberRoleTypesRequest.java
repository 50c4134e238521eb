/*
 * Asks for a user's role types in a guild and reduces them to a single president flag.
 * setupRequest sets only the path; execute sends guildId and ucid straight from the constructor
 * fields, not from the Request. parseResult throws RequestException on a failed state and
 * otherwise stores "is_president", true when the returned "list" array holds role type 9.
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
 * 获取成员的角色类型
 */
public final class GuildMemberRoleTypesRequest extends BaseNetRequest {

    private final long guildId;

    private final long ucid;

    public GuildMemberRoleTypesRequest(long guildId, long ucid) {
        this.guildId = guildId;
        this.ucid = ucid;
    }

    @Override
    public Bundle execute(Context appContext, Request request) throws RequestException, NetworkException, DataException {

        // The URL is built with 2, like the /combine requests, even though this path is a single
        // API.
        String url = RequestHelper.buildUrl(2, request.getRequestPath());

        NetRequest netOperation = new NetRequest(appContext, url, request);
        netOperation.setCacheEnabled(true);
        netOperation.setSecure(true);

        Body body = RequestHelper.getBody(appContext);

        // The Request carries no parameters here, so this body is built only from the instance
        // fields.
        JSONObject data = new JSONObject();
        try {
            data.put("guildId", guildId);
            data.put("ucid", ucid);

            body.setData(data);
        } catch (Exception e) {
            // On failure the error is logged and the Body is sent without data.
            StatLogger.logError(e);
        }

        netOperation.setBody(body.toString());
        return handleResponse(request, netOperation.execute().body);
    }


    @Override
    protected Bundle parseResult(Result result) throws RequestException {

        if (!result.checkResult()) {
            throw new RequestException(result.getStateMsg(), result.getStateCode());
        }

        Bundle bundle = new Bundle();
        bundle.putLong("code", result.getStateCode());
        bundle.putString("msg", result.getStateMsg());

        JSONObject data = (JSONObject) result.getData();
        if (null != data) {
            // "is_president" is written only when data is present. A missing key therefore differs
            // from an explicit false.
            putPresidentFlag(bundle, data);
        }

        return bundle;
    }

    @Override
    protected void setupRequest(Request request) {
        request.setRequestPath("/api/guild.member.listRoleTypes");
    }

    /**
     * Copies the list into an int array and then scans it. A missing "list" gives size 0 and so
     * false. optInt turns non-numeric entries into 0.
     */
    private static void putPresidentFlag(Bundle bundle, JSONObject data) {
        if (null != data) {
            JSONArray typeArray = data.optJSONArray("list");
            int size = null != typeArray ? typeArray.length() : 0;
            int[] types = new int[size];

            for (int i = 0; i < size; i++) {
                types[i] = typeArray.optInt(i);
            }

            boolean isPresident = false;
            // Example: list [1, 9, 4] sets true at the second element and stops. A list of [] or
            // [1, 4] leaves false.
            for (int i = 0; i < types.length; i++) {
                if (types[i] == 9) {    // 9 表示会长
                    isPresident = true;
                    break;
                }
            }

            bundle.putBoolean("is_president", isPresident);
        }
    }
}
