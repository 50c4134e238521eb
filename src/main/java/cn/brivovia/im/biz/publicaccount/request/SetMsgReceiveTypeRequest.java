/*
 * Sets how messages from one public account are received, given the account id and a receive-type
 * value. The constructor stores both, and setupRequest puts them with the path into the Request.
 * execute reads them back from the Request to build the JSON data object sent compressed and
 * encrypted. parseResult returns only the state code and message.
 */
package cn.brivovia.im.biz.publicaccount.request;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONObject;

/**
 * 设置消息接收方式
 */
public final class SetMsgReceiveTypeRequest extends BaseNetRequest {
    long paId;
    /**
     * Passed to the server unchanged; this code does no range check on it.
     */
    int msgReceiveType;

    public SetMsgReceiveTypeRequest(long paId, int msgReceiveType) {
        this.paId = paId;
        this.msgReceiveType = msgReceiveType;
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/paccount.subscriber.setMsgReceiveType");
        request.put("paId", this.paId);
        request.put("msgReceiveType", this.msgReceiveType);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws cn.brivovia.library.network.datadroid.exception.ConnectionException,
            cn.brivovia.library.network.datadroid.exception.CustomRequestException, cn.brivovia.library.network.datadroid.exception.DataException {
        String buildUrl = RequestHelper.buildUrl(6, request.getRequestPath());
        NetRequest netRequest = new NetRequest(context, buildUrl, request);

        netRequest.setCompressEnabled(true);
        netRequest.setEncryptEnabled(true);
        Body body = RequestHelper.getBody(context);

        try {
            JSONObject jsonObj = new JSONObject();
            // Both values come from the Request, so setupRequest must have put them there. If
            // building throws, the error is logged and the body carries no data.
            jsonObj.put("paId", request.getLong("paId"));
            jsonObj.put("msgReceiveType", request.getInt("msgReceiveType"));
            body.setData(jsonObj);
        } catch (Exception e) {
            StatLogger.error(e);
        }
        netRequest.setBody(body.toString());

        return handleResponse(request, netRequest.send().body);
    }

    @Override
    protected final Bundle parseResult(Result result) {
        // No payload is parsed, so callers learn the outcome only from code and msg.
        Bundle bundle = new Bundle();
        bundle.putLong("code", result.getStateCode());
        bundle.putString("msg", result.getStateMsg());

        return bundle;
    }
}
