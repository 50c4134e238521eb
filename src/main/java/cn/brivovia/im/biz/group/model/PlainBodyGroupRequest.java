/*
 * Posts only the default request body from RequestHelper.getBody, encrypted and gzipped, with no
 * data of its own. Reply parsing is inherited from GameListRequest, since this class overrides
 * only execute.
 */
package cn.brivovia.im.biz.group.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.guild.biz.management.settlegame.model.GameListRequest;
import cn.brivovia.library.network.datadroid.network.NetworkConnection;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.operation.RequestHelper;

/**
 * 使用默认请求体的群请求
 *
 */
public final class PlainBodyGroupRequest extends GameListRequest {

    @Override
    public Bundle execute(Context context, Request request) throws cn.brivovia.library.network.datadroid.exception.ConnectionException,
            cn.brivovia.library.network.datadroid.exception.DataException {
        String url = RequestHelper.buildUrl(3, request.getRequestPath());
        NetRequest httpTask = new NetRequest(context, url, request);
        httpTask.setEncryptEnabled(true);
        httpTask.setGzipEnabled(true);
        // There is no setData call, so the body carries only what getBody prepared.
        Body body = RequestHelper.getBody(context);
        httpTask.setPostBody(body.toString());
        NetworkConnection.NetResponse response = httpTask.execute();
        return handleResponse(request, response.body);
    }
}
