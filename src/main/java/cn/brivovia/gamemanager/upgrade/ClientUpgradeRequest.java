/*
 * Network operation that asks the server about a client upgrade. execute builds the URL from the
 * request path and posts an encrypted, gzipped common body. That body's data object carries the
 * channel and version code taken from the Request. The response body then goes to handleResponse
 * from BaseNetOperation. parseResult turns a successful Result into a Bundle holding a parsed
 * ClientUpgradeResult under newVersionInfosKey, and throws DataException for anything else.
 */
package cn.brivovia.gamemanager.upgrade;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONObject;

public final class ClientUpgradeRequest extends BaseNetOperation {
    /**
     * These keys name both the Request parameters and the outgoing JSON fields, so callers must
     * fill the Request under these same names.
     */
    public static String apkChannelKey;
    public static String extraKey;
    public static String newVersionInfosKey;
    public static String versionCodeKey;

    static {
        apkChannelKey = "apkChannel";
        versionCodeKey = "versionCode";
        newVersionInfosKey = "newVersionInfos";
        extraKey = "";
    }

    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        String url = RequestHelper.buildUrl(request.getRequestPath(), 1);
        NetRequest netRequest = new NetRequest(context, url, request);
        netRequest.setEncryptEnabled(true);
        netRequest.setGzipEnabled(true);
        Body commonJsonBody = RequestHelper.getBody(context);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(apkChannelKey, request.getString(apkChannelKey));
            jsonObject.put(versionCodeKey, request.getString(versionCodeKey));
            // The extra value is optional: a null or empty string is left out of the JSON
            // entirely.
            String extra_str = request.getString(extraKey);
            if (!TextUtils.isEmpty(extra_str)) {
                jsonObject.put(extraKey, extra_str);
            }
            commonJsonBody.setData(jsonObject);
        } catch (Exception e) {
            StatLogger.warn(e);
        }
        netRequest.setBody(commonJsonBody.toString());
        return handleResponse(request, netRequest.execute().body);
    }

    @Override
    protected final Bundle parseResult(Result result) throws DataException {
        Bundle bundle = new Bundle();
        if (result.checkResult()) {
            try {
                JSONObject dataObject = (JSONObject) result.getData();
                // An absent or empty data object counts as failure; the exception is caught just
                // below, logged, and replaced by a fresh DataException.
                if (dataObject == null || dataObject.length() <= 0) {
                    throw new DataException();
                }
                bundle.putParcelable(newVersionInfosKey, ClientUpgradeResult.parse(dataObject));
                return bundle;
            } catch (Exception e) {
                StatLogger.warn(e);
                throw new DataException();
            }
        }
        // A result that fails checkResult never reaches parsing.
        throw new DataException();
    }
}
