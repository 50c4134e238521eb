/*
 * Uploads the list of floating-window games, each as a package name and game id, and hands each
 * returned config entry to the floating module through a synchronous framework message. execute
 * needs a non-empty "game_info" list of GameInfo parcels; otherwise it fails with DataException
 * before any network call. parseResult reads the reply's "list" array and records in
 * "check_result" whether the module accepted the entries.
 */
package cn.brivovia.library.network.net.operation;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.modules.floating.model.pojo.GameInfo;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveFloatConfigOperation extends BaseNetOperation {
    /**
     * The bundle is empty when the result check fails or the JSON cannot be parsed, and an absent
     * or empty "list" sets check_result to false. Otherwise each non-null entry is sent as JSON
     * text, and check_result is overwritten per entry, so it ends as the answer for the last
     * non-null entry. For example, entries answered true, true, false leave it false.
     */
    @Override
    protected Bundle parseResult(Result result) {
        int i = 0;
        Bundle bundle = new Bundle();
        if (result.checkResult()) {
            try {
                JSONArray optJSONArray = new JSONObject(result.getData().toString()).optJSONArray("list");
                if (optJSONArray == null || optJSONArray.length() <= 0) {
                    bundle.putBoolean("check_result", false);
                } else {
                    while (i < optJSONArray.length()) {
                        JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                        if (optJSONObject != null) {
                            Bundle argsBundle = new Bundle();
                            argsBundle.putString("bundle_key_operation_arg_json", optJSONObject.toString());
                            // A reply bundle without the success key counts as false.
                            bundle.putBoolean("check_result", Framework.getInstance().getNavigator().sendMessageSync("msg_floating_operation_save_float_config_info", argsBundle).getBoolean("bundle_key_result_boolean_success", false));
                        }
                        i++;
                    }
                }
            } catch (JSONException e) {
                StatLogger.logException(e);
            }
        }
        return bundle;
    }

    @Override
    public final Bundle execute(Context context, Request request) throws DataException {
        String buildUrl = RequestHelper.buildUrl(request.getRequestPath());
        NetRequest apiRequest = new NetRequest(context, buildUrl, request);
        apiRequest.setEncryptEnabled(true);
        apiRequest.setGzipEnabled(true);
        Body buildBody = RequestHelper.getBuildBody(context);
        try {
            // The class loader is set before reading the list so the GameInfo parcels can be
            // unmarshalled.
            request.setClassLoader(GameInfo.class.getClassLoader());
            ArrayList parcelableArrayList = request.getParcelableArrayList("game_info");
            // A null or empty list, or any exception while building, ends in a bare DataException and
            // nothing is sent.
            if (parcelableArrayList != null && parcelableArrayList.size() > 0) {
                JSONObject jSONObject = new JSONObject();
                JSONArray jSONArray = new JSONArray();
                Iterator it = parcelableArrayList.iterator();
                while (it.hasNext()) {
                    GameInfo gameInfo = (GameInfo) it.next();
                    JSONObject gameObject = new JSONObject();
                    gameObject.put("pkgName", gameInfo.pkgName);
                    gameObject.put("gameId", gameInfo.gameId);
                    jSONArray.put(gameObject);
                }
                jSONObject.put("list", jSONArray);
                buildBody.setData(jSONObject);
                // apiLevel is the device SDK level, sent as a string among the body's client
                // extras.
                buildBody.setClientExtra("apiLevel", String.valueOf(Build.VERSION.SDK_INT));
                apiRequest.setBody(buildBody.toString());
                // This return is the only way out of execute that does not end in DataException.
                return handleResponse(request, apiRequest.execute().body);
            }
        } catch (Exception e) {
            StatLogger.logException(e);
        }
        throw new DataException();
    }
}
