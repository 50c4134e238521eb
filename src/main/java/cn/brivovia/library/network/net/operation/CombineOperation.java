/*
 * Base for operations that send several server calls in one encrypted JSON POST and then parse the
 * bundled reply. execute reads a CombineRequestInfo parcel from the request, turns each
 * CombineRequest into one message in the body's data array, sends it, and passes the reply to
 * handleResponse. parseResult is final and forwards to parseCombineResult, which each subclass
 * supplies.
 */
package cn.brivovia.library.network.net.operation;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.network.NetworkConnection;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.widget.CombineRequest;
import cn.brivovia.library.network.net.widget.CombineRequestInfo;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 合并请求的操作
 */
public abstract class CombineOperation extends BaseNetOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        String uri = RequestHelper.buildUrl(context, request.getRequestPath());
        NetRequest netRequest = new NetRequest(context, uri, request);
        netRequest.setJsonBody(true);
        netRequest.setEncrypted(true);

        Body body = RequestHelper.getBody(context);
        JSONArray args = new JSONArray();
        if (request.contains("server_request_info")) {
            CombineRequestInfo serverRequestInfo = (CombineRequestInfo) request.getParcelable("server_request_info");
            if (null != serverRequestInfo && null != serverRequestInfo.combineRequestInfos && serverRequestInfo.combineRequestInfos.size() != 0) {
                try {
                    for (CombineRequest combineRequestInfo : serverRequestInfo.combineRequestInfos) {
                        // 构建params 参数
                        Object object = TextUtils.isEmpty(combineRequestInfo.requestParams) ? null : new JSONTokener(combineRequestInfo.requestParams).nextValue();
                        // 构建pageInfo 参数
                        JSONObject pageInfo = TextUtils.isEmpty(combineRequestInfo.pageInfo) ? null : new JSONObject(String.valueOf(combineRequestInfo.pageInfo));
                        // Params may be any JSON value the tokener reads (object, array, string,
                        // number) and become null when empty; pageInfo must be JSON object text or
                        // empty. Messages keep list order, e.g. requests [A, B] give args [msgA,
                        // msgB].
                        args.put(RequestHelper.buildMessage(combineRequestInfo.requestAlias, combineRequestInfo.requestURI, object, pageInfo));
                    }
                    body.setData(args);

                    // 串行合并时设置合并类型
                    if (serverRequestInfo.combineMode.equals("serial")) {
                        // Only the "serial" mode adds an option to the body; any other mode is
                        // sent without one.
                        body.setOption(CombineRequestInfo.getCombineModeObject(serverRequestInfo.combineMode));
                    }

                    netRequest.setPostText(body.toString());
                    NetworkConnection.ConnectionResult response = netRequest.execute();
                    return handleResponse(request, response.body);
                } catch (JSONException e) {
                    StatLogger.error(e);
                    throw new DataException("build combine request list error:" + e.getMessage());
                }
            }
            throw new DataException("param server_request_info is null or serverRequestInfos is null or serverRequestInfos's size is 0.");
        }
        throw new DataException("request does not contains params server_request_info.");
    }

    @Override
    protected final Bundle parseResult(Result result) throws DataException {
        // Final, so subclasses cannot replace the combined parsing and must implement
        // parseCombineResult instead.
        return parseCombineResult(result);
    }

    protected abstract Bundle parseCombineResult(Result result) throws DataException;

}
