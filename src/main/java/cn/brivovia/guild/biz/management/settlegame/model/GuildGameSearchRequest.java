/*
 * Runs a paged keyword search for games in a guild. execute reads guildId, kwds, page and size
 * from the Request and posts them in a secure, encrypted body, and handleResponse passes the
 * server result to parseResult. A successful result yields a Bundle with code and msg and, when
 * data is present, the game list under "searchGameList" and page info under "page".
 */
package cn.brivovia.guild.biz.management.settlegame.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONObject;

/**
 * 根据关键字获取符合条件的所有游戏列表
 */
public class GuildGameSearchRequest extends BaseNetOperation {
    /**
     * 构造请求的参数
     *
     * @param context 上下文
     * @param request 请求体基类{@link Request}
     * @return {@link Bundle}包含该请求需要的参数
     */
    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        String url = RequestHelper.buildUrl(2, request.getRequestPath());
        NetRequest rawRequest = new NetRequest(context, url, request);
        rawRequest.setSecure(true);
        rawRequest.setEncrypted(true);

        Body body = RequestHelper.getBody(context);

        JSONObject data = new JSONObject();
        try {
            data.put("guildId", request.getLong("guildId"));
            data.put("kwds",request.getString("kwds"));
            body.setData(data);
            // Page and size come from the Request. Any exception while filling the body is only
            // logged, so the request is still sent with whatever was set before the failure.
            body.setPage(request.getInt("page"),request.getInt("size"),"") ;
        } catch (Exception e) {
            StatLogger.error(e);
        }


        rawRequest.setBody(body.toString());

        return handleResponse(request, rawRequest.execute().body);
    }

    /**
     * 从结构中获取数据，进行解析
     *
     * @param result {@link Result}返回的数据结构体
     * @return {@link Bundle}返回从json中解析出的数据
     */
    @Override
    protected final Bundle parseResult(Result result) throws ConnectionException {
        Bundle outData = new Bundle();
        // code and msg are written only on success; a success with null data returns just those
        // two entries.
        if (result.checkResult()) {
            JSONObject jData = (JSONObject) result.getData();

            outData.putLong("code", result.getStateCode());
            outData.putString("msg", result.getStateMsg());
            if (jData != null) {
                outData.putParcelableArrayList("searchGameList", GuildGameInfo.parse(jData));
                outData.putParcelable("page", PageInfo.parse(result.getPage()));
            }
        }

        // A failed result throws ConnectionException carrying the server's message and code, so no bundle is
        // returned.
        if (!result.checkResult()) {
            throw new ConnectionException(result.getStateMsg(), result.getStateCode());
        }
        return outData;
    }
}
