/*
 * Network operation that fetches the games a guild has taken in. execute sends the guildId from
 * the Request in a compressed, encrypted body and passes the reply to handleResponse. On success,
 * parseResult fills a Bundle with the state code and message. When the reply has data, it also
 * adds the parsed game list under gameList and the page info under page. A failed result throws
 * ConnectionException with the server's message and code.
 */
package cn.brivovia.guild.biz.management.settlegame.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONObject;

/**
 * 获取帮会所有已接入的游戏列表
 */
public class GameListRequest extends BaseNetOperation {

    @Override
    public Bundle execute(Context context, Request request) throws cn.brivovia.library.network.datadroid.exception.ConnectionException,
            cn.brivovia.library.network.datadroid.exception.DataException {
        String requestUrl = RequestHelper.buildUrl(2, request.getRequestPath());

        NetRequest netRequest = new NetRequest(context, requestUrl, request);

        netRequest.setCompressEnabled(true);
        netRequest.setEncryptEnabled(true);

        Body body = RequestHelper.getBody(context);
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("guildId", request.getLong("guildId"));
            body.setData(dataObj);
        } catch (Exception e) {
            StatLogger.logError(e);
        }
        netRequest.setBody(body.toString());
        return handleResponse(request, netRequest.execute().body);
    }

    /**
     * parseResult is final, so a subclass may change how the request is sent but not how the reply
     * is read.
     */
    @Override
    protected final Bundle parseResult(Result result) throws cn.brivovia.library.network.datadroid.exception.ConnectionException {
        Bundle data = new Bundle();
        if (result.checkResult()) {
            JSONObject resp = (JSONObject) result.getData();
            data.putLong("code", result.getStateCode());
            data.putString("msg", result.getStateMsg());
            // Unlike code and msg, gameList and page are absent when the reply has no data object,
            // so a reader of the Bundle has to handle a missing list.
            if (resp != null) {
                data.putParcelableArrayList("gameList", GuildGameInfo.parse(resp));
                data.putParcelable("page", PageInfo.parse(result.getPage()));
            }
        }
        if (!result.checkResult()) {
            throw new cn.brivovia.library.network.datadroid.exception.ConnectionException(result.getStateMsg(), result.getStateCode());
        }
        return data;
    }
}
