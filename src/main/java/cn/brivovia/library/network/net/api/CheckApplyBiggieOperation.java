/*
 * Queries the checkApplyBiggie profile endpoint for one ucid and returns the parsed
 * CheckApplyBiggieInfo. setupRequest stores the path, enables memory and data caching for 30 * 60
 * and puts the ucid on the Request. execute reads that ucid back from the Request, so setupRequest
 * must come first. It then sends the ucid as a string in an encrypted, gzipped body and passes the
 * raw response to handleResponse. parseResult converts a successful Result into the Bundle.
 */
package cn.brivovia.library.network.net.api;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.CheckApplyBiggieInfo;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.CustomRequestException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONObject;

public final class CheckApplyBiggieOperation extends BaseNetRequest {

    private long ucid;

    public CheckApplyBiggieOperation(long ucid) {
        this.ucid = ucid;
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/profile.auth.checkApplyBiggie");
        //缓存
        request.setMemoryCacheEnabled(true);
        request.setDataCacheEnabled(true);
        request.setCacheTime(30 * 60);
        //参数
        request.put("ucid", ucid);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException,
            CustomRequestException, DataException {
        // Host type 5 is passed here, unlike the 1 or 2 that sibling operations pass.
        String url = RequestHelper.buildUrl(5, request.getRequestPath());
        NetRequest reqExecutor = new NetRequest(context, url, request);
        reqExecutor.setEncryptEnabled(true);
        reqExecutor.setGzipEnabled(true);

        Body body = RequestHelper.getBody(context);
        JSONObject dataObj = new JSONObject();
        // The ucid is serialized as a decimal string, not as a JSON number; for example, 12345L
        // becomes "12345".
        long ucid = request.getLong("ucid");
        try {
            dataObj.put("ucid", String.valueOf(ucid));
            body.setData(dataObj);
        } catch (Exception e) {
            StatLogger.error(e);
        }
        reqExecutor.setBody(body.toString());
        return handleResponse(request, reqExecutor.execute().body);
    }

    @Override
    protected final Bundle parseResult(Result result) throws ConnectionException {
        // A failed state becomes a ConnectionException carrying the server's message and code, so
        // callers never receive a Bundle for a failed check.
        if (!result.checkResult()) {
            throw new ConnectionException(result.getStateMsg(), result.getStateCode());
        }
        Bundle bundle = new Bundle();
        bundle.putLong("code", result.getStateCode());
        bundle.putString("msg", result.getStateMsg());
        // Unlike the data-based parsers, this reads result.getResult(). The parcel is added only
        // when both the raw result and the parsed info are non-null; otherwise the Bundle holds
        // just code and msg.
        if (null != result.getResult()) {
            CheckApplyBiggieInfo checkApplyBiggieInfo = CheckApplyBiggieInfo.parse(result.getResult());
            if (null != checkApplyBiggieInfo) {
                bundle.putParcelable("key_bundle_result", checkApplyBiggieInfo);
            }
        }
        return bundle;
    }
}
