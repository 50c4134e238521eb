/*
 * Submits the chosen games for a guild: execute sends guildId and the selected ids in a secure,
 * encrypted request, and parseResult returns only code and msg on success.
 */
package cn.brivovia.guild.biz.management.settlegame.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提交最终选择的游戏
 */
public final class SettleGameSubmitRequest extends BaseNetOperation {


    /**
     * 构造请求中需要提交的数据
     *
     * @param context 上下文
     * @param request HTTPRequest使用的Request
     * @return Bundle 组织之后的数据
     */
    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        String url = RequestHelper.buildUrl(2, request.getRequestPath());
        NetRequest rawRequest = new NetRequest(context, url, request);
        rawRequest.setSecure(true);
        rawRequest.setEncrypted(true);

        Body body = RequestHelper.getBody(context);

        JSONObject data = new JSONObject();
        try {
            data.put("guildId", request.getLong("guildId"));

            // gameIds arrives as JSON array text such as "[12,34]" and is sent as a real array; if
            // it fails to parse, setData is skipped and the body goes out without this data
            // object.
            JSONArray gameIds = new JSONArray(request.getString("gameIds"));
            data.put("gameIds", gameIds);
            body.setData(data);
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
        // A successful submit carries no payload beyond code and msg.
        if (result.checkResult()) {
            outData.putLong("code", result.getStateCode());
            outData.putString("msg", result.getStateMsg());
        }

        // Failure throws ConnectionException with the server's message and code.
        if (!result.checkResult()) {
            throw new ConnectionException(result.getStateMsg(), result.getStateCode());
        }
        return outData;
    }
}
