/*
 * Serves an upload request by passing the context and request to a new StatRequestHandler and
 * returning its Bundle as is; a RequestException or ResultException from that handler reaches the
 * caller unchanged.
 */
package cn.brivovia.library.stat.upload;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.RequestException;
import cn.brivovia.library.network.datadroid.exception.ResultException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.stat.behavior.StatRequestHandler;

/**
 * 统计上传请求（5501）的处理，与计数上传走同一签名请求
 */
public final class StatUploadHandler extends BaseNetOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResultException {
        return new StatRequestHandler().execute(context, request);
    }
}
