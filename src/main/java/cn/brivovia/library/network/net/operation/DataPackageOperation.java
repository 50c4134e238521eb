/*
 * Posts the install paths of data packages as a form field and parses the reply into a list of
 * Packet objects. The "datapkgInstallPaths" request string is sent unchanged under the same field
 * name, and the parsed packets come back under "data_package_infos".
 */
package cn.brivovia.library.network.net.operation;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.game.packagemanager.Packet;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.network.NetworkConnection;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DataPackageOperation extends BaseNetOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        String uri = RequestHelper.buildUrl(context, request.getRequestPath());
        StatLogger.debug("%s execute pkg path : " + request.getString("datapkgInstallPaths"), "Pkg#");
        // An initial capacity of 0 only sizes the map; it grows to hold the one field.
        HashMap<String, String> postFields = new HashMap<String, String>(0);
        postFields.put("datapkgInstallPaths", request.getString("datapkgInstallPaths"));

        NetRequest netRequest = new NetRequest(context, uri, request);
        // Gzip is off and only the default headers go out, unlike the encrypted JSON operations in
        // this package.
        netRequest.setGzipEnabled(false);
        netRequest.setParams(postFields);
        // Sent as a plain form POST through setParams, not as a JSON body.
        netRequest.setMethod(NetworkConnection.Method.POST);
        NetworkConnection.ConnectionResult response = netRequest.execute();
        StatLogger.debug("%s execute result body : " + response.body, "Pkg#");

        return handleResponse(request, response.body);
    }

    @Override
    protected final Bundle parseResult(Result result) {
        // Never throws: a missing result object leaves the list empty and a JSON error is only
        // logged, so the bundle always carries a list, possibly empty.
        ArrayList<Packet> list = new ArrayList<Packet>(0);

        try {
            JSONObject resultObj = result.getResult();
            if (resultObj != null) {
                // getJSONArray throws JSONException when the key is absent or not an array; the
                // catch below then leaves the list empty.
                JSONArray resultArray = resultObj.getJSONArray("datapkgApkpkgs");
                if (resultArray != null) {
                    for (int i = 0; i < resultArray.length(); i++) {
                        // Each element is cast to JSONObject and parsed in array order.
                        list.add(Packet.parse((JSONObject) resultArray.get(i)));
                    }
                }
            }
        } catch (JSONException e) {
            StatLogger.error(e);
        }

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data_package_infos", list);
        return bundle;

    }
}
