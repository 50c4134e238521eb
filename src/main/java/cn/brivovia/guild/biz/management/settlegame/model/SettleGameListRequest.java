/*
 * Fetches a guild's settled game list. execute sends guildId and the displayOtherPlatformGames
 * flag in a secure, encrypted request. parseResult turns a successful result into a Bundle with
 * code, msg and, when data is present, the games under "settleGameList" and page info under
 * "page".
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
 * 获取公会入驻游戏列表
 */
public class SettleGameListRequest extends BaseNetOperation {

    private static final String TAG = SettleGameListRequest.class.getSimpleName();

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
            // The flag goes out as the int read from the Request; a failure while building data is
            // only logged and the request is still sent.
            data.put("displayOtherPlatformGames", request.getInt("displayOtherPlatformGames"));
            body.setData(data);
        } catch (Exception e) {
            StatLogger.error(e);
        }


        rawRequest.setBody(body.toString());

        return handleResponse(request, rawRequest.execute().body);
    }

    /**
     * 处理从数据中返回的数据
     *
     * @param result Parsed result.
     * @return 包含游戏列表的Bundle
     */
    @Override
    protected final Bundle parseResult(Result result) throws ConnectionException {
        Bundle outData = new Bundle();
        // A success with null data carries only code and msg.
        if (result.checkResult()) {
            JSONObject jData = (JSONObject) result.getData();

            outData.putLong("code", result.getStateCode());
            outData.putString("msg", result.getStateMsg());
            if (jData != null) {
                outData.putParcelableArrayList("settleGameList", GuildGameInfo.parse(jData));
                outData.putParcelable("page", PageInfo.parse(result.getPage()));
            }
        }

        // A failed result throws ConnectionException with the server's message and code instead of returning a
        // bundle.
        if (!result.checkResult()) {
            throw new ConnectionException(result.getStateMsg(), result.getStateCode());
        }
        return outData;
    }


}
