/*
 * Asks the server for a thread's info by tid and reports back its "special" value. execute keeps
 * tid, pid and url from the request in fields but sends only tid. parseResult always puts url in
 * the Bundle. It adds tid, pid and special only when the result passes checkResultWithoutData and
 * the data object parses. parseResult never throws, so a failed check or a parse error yields a
 * Bundle carrying url alone, and callers must check for the other keys.
 */
package cn.brivovia.gamemanager.forum.model.operation;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.network.NetworkConnection.ConnectionResult;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONObject;

public final class ForumThreadInfoByIdOperation extends BaseNetOperation {

    private int tid;

    private int pid;

    /**
     * Shadowed by the local url in execute. This field holds the request's "url" string, not the
     * endpoint address.
     */
    private String url;

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        Bundle result;
        String url = RequestHelper.buildUrl(request.getRequestPath());
        NetRequest requestNet = new NetRequest(context, url, request);
        requestNet.setEncryptEnabled(true);
        requestNet.setGzipEnabled(true);
        Body body = RequestHelper.getBody(context);
        try {
            JSONObject json = new JSONObject();
            this.tid = request.getInt("tid");
            this.pid = request.getInt("pid");
            // Stored only so it can be passed back in the result Bundle; it is not sent.
            this.url = request.getString("url");
            json.put("tid", tid);
            body.setData(json);
        } catch (Exception e) {
            StatLogger.error(e);
        }

        requestNet.setPostText(body.toString());
        ConnectionResult response = requestNet.execute();
        StatLogger.debug("%s ForumThreadInfoByIdOperation get result %s", "forum", response.body);
        result = handleResponse(request, response.body);
        return result;
    }

    @Override
    protected Bundle parseResult(Result result) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        if (result.checkResultWithoutData()) {
            try {
                JSONObject resultJson = result.getResult();
                // Copies the data object through its string form. getJSONObject throws if "data"
                // is absent, and that is caught below.
                JSONObject data = new JSONObject(resultJson.getJSONObject("data").toString());
                bundle.putInt("tid", tid);
                bundle.putInt("pid", pid);
                // getInt throws when "special" is missing, but tid and pid were already put, so
                // the Bundle can hold tid and pid without special.
                bundle.putInt("special", data.getInt("special"));
            } catch (Exception e) {
                StatLogger.error(e);
            }
        }
        return bundle;
    }
}
