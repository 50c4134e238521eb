/*
 * Looks up a game id by package name with a login-required POST carrying "pkgName" and the page
 * and size taken from the request. parseResult reports the page total as "count". It reports
 * "gameId" only when the match is unambiguous, so callers must check for the key instead of
 * assuming it is present.
 */
package cn.brivovia.library.network.net.operation;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GetGameIdByPkgNameOperation extends BaseNetOperation {

    @Override
    public Bundle execute(Context context, Request request) throws cn.brivovia.library.network.datadroid.exception.ConnectionException,
            cn.brivovia.library.network.datadroid.exception.DataException {
        String url = RequestHelper.buildUrl(request.getRequestPath());
        NetRequest netRequest = new NetRequest(context, url, request);
        netRequest.setNeedLogin(true);
        netRequest.setPostMethod(true);

        Body body = RequestHelper.getBody(context);

        JSONObject data = new JSONObject();
        try {
            data.put("pkgName", request.getString("pkgName"));
            body.setData(data);
            // The page and size come from the request, and the third page argument is empty.
            body.setPage(request.getInt("page"), request.getInt("size"), "");
        } catch (Exception e) {
            // Any failure while filling the body is only logged, and the request is still sent
            // with the fields set so far.
            StatLogger.logError(e);
        }

        netRequest.setBody(body.toString());

        cn.brivovia.library.network.datadroid.network.NetworkConnection.NetResponse response = netRequest.execute();

        return handleResponse(request, response.body);
    }

    @Override
    protected Bundle parseResult(Result brivoviaResult) {
        Bundle bundle = new Bundle();
        // parseResult never throws. A failed check returns an empty Bundle.
        if (brivoviaResult.checkResult()) {
            try {

                JSONObject jsonData = (JSONObject) brivoviaResult.getData();
                JSONObject jsonPage = brivoviaResult.getPage();
                int count = 0;
                // With no page node, count stays 0 and no "count" key is written, which also rules
                // out a gameId below.
                if (jsonPage != null) {
                    count = jsonPage.getInt("total");
                    bundle.putInt("count", count);
                }

                // gameId is resolved only for exactly one match. For example, total 1 with a
                // one-entry list yields list[0].game.id, while total 2 yields count 2 and no
                // gameId.
                if (count == 1 && jsonData != null && jsonData.has("list")) {
                    final JSONArray array = jsonData.getJSONArray("list");
                    if (null != array && array.length() == 1) {
                        JSONObject gameJson = array.getJSONObject(0).getJSONObject("game");
                        final int gameId = gameJson.getInt("id");
                        bundle.putInt("gameId", gameId);
                    }
                }

            } catch (Exception e) {
                // A missing "total", "game" or "id" is logged and swallowed. The Bundle may then
                // hold "count" without "gameId".
                StatLogger.logWarning(e);
            }
        }
        return bundle;
    }
}
