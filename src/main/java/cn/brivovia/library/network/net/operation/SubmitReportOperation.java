/*
 * Submits a game report. Nine Request arguments, from game id to email, are copied under the same
 * names into plain parameters. They are sent to the group 1 host at index 0 with the common query.
 * Success is signalled only by true under submitReportKey when the result status equals "000000";
 * otherwise the Bundle stays empty.
 */
package cn.brivovia.library.network.net.operation;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.network.NetworkConnection.ConnectionResult;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 游戏举报接口
 */
public final class SubmitReportOperation extends BaseNetOperation {

    /**
     * Each key names both the Request argument that is read and the parameter that is sent, so
     * renaming one changes the name sent to the server.
     */
    public static String gameIdKey = "gameid";
    public static String gameNameKey = "gamename";
    public static String gameVersionKey = "gameversion";
    public static String contentKey = "content";
    public static String modelKey = "model";
    public static String reportTypeKey = "reporttype";
    public static String uidKey = "uid";
    public static String telKey = "tel";
    public static String emailKey = "email";

    /**
     * The value is spelled "sumbitReport", so read it through this constant.
     */
    public static String submitReportKey = "sumbitReport";

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        String url = RequestHelper.buildUrl(context, request.getRequestPath());

        NetRequest searchRequest = new NetRequest(context, url, request);
        HashMap<String, String> params = new HashMap<String, String>();
        String gameId = request.getString(gameIdKey);
        params.put(gameIdKey, gameId);
        String gameName = request.getString(gameNameKey);
        params.put(gameNameKey, gameName);
        String gameVersion = request.getString(gameVersionKey);
        params.put(gameVersionKey, gameVersion);
        String content = request.getString(contentKey);
        params.put(contentKey, content);
        String model = request.getString(modelKey);
        params.put(modelKey, model);

        String reportType = request.getString(reportTypeKey);
        params.put(reportTypeKey, reportType);
        String uid = request.getString(uidKey);
        params.put(uidKey, uid);
        String tel = request.getString(telKey);
        params.put(telKey, tel);
        String email = request.getString(emailKey);
        params.put(emailKey, email);
        searchRequest.setParams(params);

        ConnectionResult response = searchRequest.send();

        return handleResponse(request, response.body);
    }

    @Override
    protected Bundle parseResult(Result result) {
        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObj = result.getResult();
            if (jsonObj != null) {
                // A missing status throws inside getString and is caught here, giving an empty
                // Bundle rather than an error.
                String status = jsonObj.getString("status");
                if ("000000".equals(status)) {
                    bundle.putBoolean(submitReportKey, true);
                }
            }
        } catch (Exception e) {
            StatLogger.warn(e);
        }
        return bundle;
    }
}
