/*
 * Sends a notify request, optionally scoped to a typeId, and returns the FollowMessage list from
 * the reply. execute builds an encrypted, gzipped body around the data object, logs the body and
 * the raw response at debug level, and passes the reply to handleResponse. parseResult converts a
 * successful result's list into the Bundle. It never throws: a bad state or any parsing error
 * yields a Bundle without the list.
 */
package cn.brivovia.library.network.net.operation;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.game.mygame.FollowMessage;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.network.NetworkConnection.ConnectionResult;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InterestedNotifyOperation extends BaseNetOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        String url = RequestHelper.buildUrl(request.getRequestPath());

        NetRequest reqExecutor = new NetRequest(context, url, request);
        reqExecutor.setEncryptEnabled(true);
        reqExecutor.setGzipEnabled(true);

        JSONObject dataObj = new JSONObject();
        Body body = RequestHelper.getBody(context);

        try {
            // typeId is sent only when the Request has it, while isNotify true is always sent.
            if (request.contains("typeId")) {
                dataObj.put("typeId", request.getInt("typeId"));
            }
            dataObj.put("isNotify", true);
            body.setData(dataObj);
        } catch (JSONException e) {
            StatLogger.warn(e);
        }

        reqExecutor.setBody(body.toString());
        StatLogger.debug("%s InterestedNotifyOperation execute body : %s", "Interest#", body);
        final ConnectionResult reqResult = reqExecutor.execute();
        StatLogger.debug("%s InterestedNotifyOperation execute result body : %s", "Interest#", reqResult.body);
        return handleResponse(request, reqResult.body);
    }

    @Override
    protected final Bundle parseResult(Result result) {
        Bundle bundle = new Bundle();
        try {
            if (result.checkResult()) {
                // The cast and optJSONArray throw if the data is null or not a JSON object; the
                // catch below then returns the empty Bundle.
                JSONObject dataObj = (JSONObject) result.getData();
                JSONArray listObj = dataObj.optJSONArray("list");
                if (listObj != null) {
                    int size = listObj.length();
                    ArrayList<FollowMessage> list = new ArrayList<>(size);
                    for (int index = 0; index < size; index++) {
                        // getJSONObject throws on an entry that is not an object, and that drops
                        // the whole list, because the list is put into the Bundle only after the
                        // loop completes.
                        FollowMessage followMessage = FollowMessage.parse(listObj.getJSONObject(index));
                        list.add(followMessage);
                    }
                    // Stored under "list"; when the reply has no list array, the key is absent.
                    bundle.putParcelableArrayList("list", list);
                }
            }
        } catch (Exception e) {
            StatLogger.error(e);
        }
        return bundle;
    }
}
