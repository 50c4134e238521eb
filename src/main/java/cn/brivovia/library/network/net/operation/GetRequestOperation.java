/*
 * Fires a plain GET at the request path and ignores the reply.
 */
package cn.brivovia.library.network.net.operation;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.network.NetworkConnection;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.service.RequestService;
import cn.brivovia.library.network.net.request.NetRequest;

/**
 * Implements RequestService.Operation directly instead of extending BaseNetOperation, so there is
 * no parsing step.
 */
public final class GetRequestOperation implements RequestService.Operation {

    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException {
        // The path is used as the full URL, without RequestHelper.buildUrl.
        String uri = request.getRequestPath();
        NetRequest netRequest = new NetRequest(context, uri, request);
        netRequest.setMethod(NetworkConnection.Method.GET);

        // 只发送请求，不解析返回结果
        netRequest.execute();

        // Callers always receive null; connection failures still propagate as ConnectionException.
        return null;
    }

}
