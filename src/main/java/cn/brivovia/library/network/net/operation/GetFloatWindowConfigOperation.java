/*
 * Asks the server for the floating-window config of one game and passes the first returned config
 * to a framework message handler, whose reply bundle becomes this operation's result. The request
 * carries a single-entry list built from "pkgName" and "gameId", plus the device API level as a
 * client extra.
 */
package cn.brivovia.library.network.net.operation;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.network.NetworkConnection;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GetFloatWindowConfigOperation extends BaseNetOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        String uri = RequestHelper.buildUrl(request.getRequestPath());
        NetRequest netRequest = new NetRequest(context, uri, request);
        netRequest.setJsonBody(true);
        netRequest.setEncrypted(true);

        Body buildBody = RequestHelper.getBuildBody(context);
        try {
            JSONObject body = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject object = new JSONObject();
            // The data takes the form {"list":[{"pkgName":...,"gameId":...}]}, with both values
            // sent as strings.
            object.put("pkgName", request.getString("pkgName"));
            object.put("gameId", request.getString("gameId"));

            jsonArray.put(object);
            body.put("list", jsonArray);
            buildBody.setData(body);
            // On a device with SDK_INT 30, for example, the extra "apiLevel" is "30".
            buildBody.setClientExtra("apiLevel", String.valueOf(Build.VERSION.SDK_INT));

        } catch (Exception e) {
            // Any exception while building is only logged; the request is still sent with whatever
            // body was built.
            StatLogger.error(e);
        }

        netRequest.setPostText(buildBody.toString());
        NetworkConnection.ConnectionResult response = netRequest.execute();
        StatLogger.debug("GetFloatWindowConfigOperation:result.body=", response.body);
        return handleResponse(request, response.body);
    }

    @Override
    protected final Bundle parseResult(Result result) throws DataException {
        Bundle resultBundle = new Bundle();
        if (result.checkResult()) {
            try {
                JSONObject data = new JSONObject(result.getData().toString());
                JSONArray configs = data.optJSONArray("list");
                // Only the first config is used; an empty or missing list leaves resultBundle as
                // the empty bundle created above.
                if (configs != null && configs.length() > 0) {
                    JSONObject configObj = configs.optJSONObject(0);
                    if (configObj != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("bundle_key_operation_arg_json", configObj.toString());
                        // resultBundle is replaced with whatever the navigator returns for this
                        // message.
                        resultBundle = Framework.getInstance().getNavigator().sendMessageSync("msg_floating_operation_get_float_window_config", bundle);
                    }
                }
            } catch (JSONException e) {
                StatLogger.error(e);
            }
        }

        // 返回的数据有问题
        if (!result.checkResultWithoutData()) {
            // The state is checked only after the parsing above has run, and a failed state throws
            // whether or not data came back.
            throw new DataException("GetFloatWindowConfigOperation get data error, result:" + result);
        }

        return resultBundle;
    }
}
