/*
 * Network operation behind the init-info upload. It posts to the URL built from the request path,
 * with sid and caching enabled. The body carries build, IMSI and version code as client extras,
 * plus a data object holding initState. The response body goes through handleResponse, and
 * parseResult turns a successful result into a Bundle with delayUploadTime, which
 * ClientBasicInfoUploader uses to schedule its next request.
 */
package cn.brivovia.gamemanager.startup.init;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.PackageUtils;

import org.json.JSONObject;

public final class UploadInitInfoHandler extends BaseNetOperation {

    @Override
    public final Bundle execute(Context context, Request request)
            throws cn.brivovia.library.network.datadroid.exception.ConnectionException, cn.brivovia.library.network.datadroid.exception.DataException {
        String p = RequestHelper.buildUrl2(request.getRequestPath());
        StatLogger.log(p, new Object[0]);

        NetRequest r = new NetRequest(context, p, request);
        r.setNeedSid(true);
        r.setCacheEnabled(true);
        Body initBody = RequestHelper.getBody(context);
        try {
            String build = request.getString("build");
            // A missing or empty build is sent as an empty extra rather than left out.
            if (TextUtils.isEmpty(build)) {
                initBody.setClientExtra("build", "");
            } else {
                initBody.setClientExtra("build", request.getString("build"));
            }
            String imsi = request.getString("imsi");
            // The IMSI follows the same rule: empty or missing becomes an empty extra.
            if (TextUtils.isEmpty(imsi)) {
                initBody.setClientExtra("imsi", "");
            } else {
                initBody.setClientExtra("imsi", request.getString("imsi"));
            }
            initBody.setClientExtra("versionCode", PackageUtils.getVersionCodeString(context));
            JSONObject json = new JSONObject();
            json.put("initState", request.getInt("initState"));
            initBody.setData(json);
        } catch (Exception e) {
            StatLogger.logError(e);
        }
        StatLogger.log(initBody.toString(), new Object[0]);
        r.setBody(initBody.toString());
        cn.brivovia.library.network.datadroid.network.NetworkConnection.NetResponse resp = r.execute();
        StatLogger.log(resp.body, new Object[0]);
        return handleResponse(request, resp.body);
    }

    @Override
    protected final Bundle parseResult(Result result) throws cn.brivovia.library.network.datadroid.exception.DataException {
        Bundle data = new Bundle();
        if (result.checkResult()) {
            JSONObject resultData = (JSONObject) result.getData();
            // A null data object, or one without delayUploadTime, yields 0, which
            // saveNextRequestTime replaces with its one-to-two-day fallback.
            long time = resultData == null ? 0L : resultData.optLong("delayUploadTime", 0L);
            data.putLong("delayUploadTime", time);
            return data;
        }
        // A failed result check raises DataException instead of returning a Bundle.
        throw new cn.brivovia.library.network.datadroid.exception.DataException();
    }
}
