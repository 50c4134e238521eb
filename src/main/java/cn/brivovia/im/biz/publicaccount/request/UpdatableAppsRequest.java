/*
 * Asks the server whether an update is available for one app, described by package name, channel,
 * version code and game id. setupRequest stores the four strings in the Request under pkgName, ch,
 * versionCode and gameId. execute reads them back and sends them as a one-element JSON array
 * instead of a plain object, passing 1 rather than 6 as the first argument to buildUrl.
 * parseResult returns the state code and message. When the returned list is not empty, it also
 * returns a ClientUpgradeOnDummyResult built from the list's first element.
 */
package cn.brivovia.im.biz.publicaccount.request;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.upgrade.ClientUpgradeOnDummyResult;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 检查更新
 */
public final class UpdatableAppsRequest extends BaseNetRequest {
    String pkgName;
    String channel;
    String versionCode;
    String gameId;

    public UpdatableAppsRequest(String pkgName, String channel, String versionCode, String gameId) {
        this.pkgName = pkgName;
        this.channel = channel;
        this.versionCode = versionCode;
        this.gameId = gameId;
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/game.basic.getUpdatableApps");

        request.put("pkgName", this.pkgName);
        // The channel travels under the key ch, both in the Request and in the JSON sent.
        request.put("ch", this.channel);
        request.put("versionCode", this.versionCode);
        request.put("gameId", this.gameId);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws cn.brivovia.library.network.datadroid.exception.ConnectionException,
            cn.brivovia.library.network.datadroid.exception.CustomRequestException, cn.brivovia.library.network.datadroid.exception.DataException {
        String buildUrl = RequestHelper.buildUrl(1, request.getRequestPath());
        NetRequest netRequest = new NetRequest(context, buildUrl, request);

        netRequest.setCompressEnabled(true);
        netRequest.setEncryptEnabled(true);
        Body body = RequestHelper.getBody(context);

        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject data = new JSONObject();
            data.put("pkgName", request.getString("pkgName"));
            data.put("ch", request.getString("ch"));
            data.put("versionCode", request.getString("versionCode"));
            data.put("gameId", request.getString("gameId"));
            // Wrapping the single object makes the data a JSON array that always holds exactly one
            // entry.
            jsonArray.put(data);
            body.setData(jsonArray);
        } catch (Exception e) {
            StatLogger.error(e);
        }
        netRequest.setBody(body.toString());

        return handleResponse(request, netRequest.send().body);
    }

    @Override
    protected final Bundle parseResult(Result result) {
        Bundle bundle = new Bundle();
        bundle.putLong("code", result.getStateCode());
        bundle.putString("msg", result.getStateMsg());

        JSONObject jo = (JSONObject) result.getData();

        if (null != jo) {
            JSONArray jsonArray = jo.optJSONArray("list");
            if (jsonArray != null) {
                // Only element 0 is parsed, so when two entries come back the second is ignored.
                // If that element is not an object or parse throws anything, the key is left
                // absent and code and msg are still returned.
                if (jsonArray.length() > 0) {
                    try {
                        bundle.putParcelable("key_bundle_result", ClientUpgradeOnDummyResult.parse(jsonArray.getJSONObject(0)));
                    } catch (Throwable e) {
                    }
                }
            }
        }
        return bundle;
    }
}
