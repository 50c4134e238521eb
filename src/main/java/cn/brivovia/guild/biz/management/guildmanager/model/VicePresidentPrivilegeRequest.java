package cn.brivovia.guild.biz.management.guildmanager.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.b.a_2;
import cn.brivovia.library.network.datadroid.b.c_2;
import cn.brivovia.library.network.datadroid.d.a_2.b_2;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.ToastUtil;

import org.json.JSONObject;

/**
 * Sends a member's vice-president flag and privilege id list for one guild.
 */
public final class VicePresidentPrivilegeRequest extends BaseNetOperation {
    @Override
    public final Bundle a(Context context, Request request) throws a_2, c_2 {
        String url = RequestHelper.buildUrl(2, request.getRequestPath());
        NetRequest httpRequest = new NetRequest(context, url, request);
        httpRequest.setEncryptEnabled(true);
        httpRequest.setGzipEnabled(true);
        Body body = RequestHelper.getBody(context);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("guildId", request.getLong("guildId"));
            jsonObject.put("ucid", request.getLong("ucid"));
            jsonObject.put("isVicePresident", request.getInt("isVicePresident"));
            // privilegeIdList arrives as a single String and is converted by ToastUtil.parseList
            // before being sent.
            jsonObject.put("privilegeIdList", ToastUtil.parseList(request.getString("privilegeIdList")));
            body.setData(jsonObject);
        } catch (Exception e) {
            StatLogger.printStackTrace(e);
        }
        StatLogger.debug(body.toString(), new Object[0]);
        httpRequest.setPostText(body.toString());
        b_2 httpResult = httpRequest.execute();
        StatLogger.debug(httpResult.b, new Object[0]);
        return handleResponse(request, httpResult.b);
    }

    @Override
    protected final Bundle parseResult(Result result) throws a_2 {
        // The returned Bundle is always empty. Only success or the thrown failure matters.
        Bundle data = new Bundle();
        if (result.checkResult()) {
            return data;
        }
        throw new a_2(result.getStateMsg(), result.getStateCode());
    }
}
