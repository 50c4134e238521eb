/*
 * Fetches the discovery list and server info in one gzipped, encrypted batch request, and merges
 * the returned list with the copy kept in preferences. execute posts two messages. The discovery
 * message carries flag infos built from the saved list, so the server gets each code's saved last
 * time. parseResult checks the Result and merges it, then returns the bundle DiscoveryItemModel
 * parses, plus the raw merged JSON under "discovery_list". Both buildFlagInfos and
 * mergeDiscoveryList read "pref_key_discovery_list", and only the merge writes it, so each stored
 * response feeds the flags of the next request.
 */
package cn.brivovia.gamemanager.home.discovery.list;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.gamemanager.home.discovery.DiscoveryItemModel;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.simpledatastorage.SimpleDataStorage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DiscoveryListRequest extends BaseNetOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        // The request path becomes the URL, and the request object goes to NetRequest with it.
        String url = RequestHelper.buildUrl(request.getRequestPath());
        NetRequest client = new NetRequest(context, url, request);
        client.setGzipEnabled(true);
        client.setEncryptEnabled(true);
        Body body = RequestHelper.getBody(context);
        JSONArray messages = new JSONArray();
        // If building a message throws, the error is only logged and setData never runs, but the
        // body is still posted below.
        try {
            messages.put(RequestHelper.buildMessage("serverInfo", "client.basic.getServerInfo", null, null));
            // buildFlagInfos returns an empty object when nothing has been saved yet, so a first
            // request sends no flags.
            messages.put(RequestHelper.buildMessage("DiscoveryData", "layout.discovery.getList", buildFlagInfos(), null));
            body.setData(messages);
        } catch (Exception e) {
            StatLogger.logException(e);
        }
        client.setPostData(body.toString());
        return handleResponse(request, client.execute().body);
    }

    @Override
    protected final Bundle parseResult(Result result) throws DataException {
        if (!result.checkResult()) {
            throw new DataException();
        }
        try {
            String discoveryList = mergeDiscoveryList(result.getData().toString());
            Bundle bundle = DiscoveryItemModel.parseDiscoveryBundleData(discoveryList);
            // The merged JSON string is put in beside the parsed items, so a caller can keep or
            // reuse the exact list that was stored.
            bundle.putString("discovery_list", discoveryList);
            return bundle;
        } catch (Exception e) {
            throw new DataException();
        }
    }

    /**
     * Merges the server's discovery list with the last times saved locally, stores the result
     * together with the server time and returns the list to show.
     */
    private static String mergeDiscoveryList(String response) throws DataException {
        // This is the list merged from the previous response, or null before any merge has been
        // stored.
        String savedList = PrefManager.getInstance().getPrefs().getString("pref_key_discovery_list", null);
        JSONArray mergedList = new JSONArray();
        JSONObject responseObject;
        try {
            responseObject = new JSONObject(response);
        } catch (JSONException e) {
            throw new DataException(e);
        }
        // When nothing is saved yet, every server item gets the sentinel "0000-00-00 00:00:00" as
        // lasttime. buildFlagInfos skips that value, so these items send no flag.
        if (TextUtils.isEmpty(savedList)) {
            try {
                // optJSONObject returns null when DiscoveryData is missing, and the chained call
                // then throws. The catch below logs it and leaves mergedList empty.
                JSONArray serverList = responseObject.optJSONObject("DiscoveryData").getJSONObject("data").getJSONArray("list");
                if (serverList != null && serverList.length() > 0) {
                    for (int i = 0; i < serverList.length(); i++) {
                        JSONObject item = serverList.getJSONObject(i);
                        item.put("lasttime", "0000-00-00 00:00:00");
                        mergedList.put(item);
                    }
                }
            } catch (Exception e) {
                StatLogger.logException(e);
            }
        } else {
            try {
                JSONArray localList = new JSONArray(savedList);
                // Each server item keeps its own fields but takes lasttime from the saved item
                // with the same code. For example, server codes A and B with a saved A at time T
                // give A→T and B→sentinel. Saved codes that the server no longer sends are
                // dropped.
                JSONArray serverList = responseObject.optJSONObject("DiscoveryData").getJSONObject("data").getJSONArray("list");
                if (serverList != null && serverList.length() > 0) {
                    for (int i = 0; i < serverList.length(); i++) {
                        JSONObject item = serverList.getJSONObject(i);
                        String code = item.getString("code");
                        int j = 0;
                        String lastTime = "0000-00-00 00:00:00";
                        // This is a linear scan of the saved list. It stops at the first saved
                        // item whose code matches, and the sentinel stays when none matches.
                        while (true) {
                            if (j >= localList.length()) {
                                break;
                            }
                            JSONObject localItem = localList.getJSONObject(j);
                            if (code.equals(localItem.get("code"))) {
                                // A matching saved item without lasttime also falls back to the
                                // sentinel.
                                lastTime = localItem.optString("lasttime", "0000-00-00 00:00:00");
                                break;
                            }
                            j++;
                        }
                        item.put("lasttime", lastTime);
                        mergedList.put(item);
                    }
                }
            } catch (Exception e) {
                StatLogger.logException(e);
            }
        }
        // The server time is stored even when the merge produced nothing, and a missing serverInfo
        // is only logged.
        PrefManager.Prefs storage = PrefManager.getInstance().getPrefs();
        try {
            storage.putString("pref_key_discovery_last_time",
                    responseObject.optJSONObject("serverInfo").getJSONObject("data").getString("currTime"));
        } catch (Exception e3) {
            StatLogger.logException(e3);
        }
        // If nothing was merged, because the list was empty or unreadable, the saved list is
        // returned unchanged and not overwritten.
        if (mergedList.length() == 0) {
            return savedList;
        }
        storage.putString("pref_key_discovery_list", mergedList.toString());
        return mergedList.toString();
    }

    /**
     * Builds the discovery params. Each saved item whose lasttime is not the sentinel becomes
     * {code, lastTime}, and giftType is "0". For example, saved [{A, T}, {B, sentinel}] gives
     * flagInfos [{code A, lastTime T}]. With no saved list, or when the JSON fails, the object
     * comes back without these keys.
     */
    private static JSONObject buildFlagInfos() {
        JSONObject params = new JSONObject();
        JSONArray flagInfos = new JSONArray();
        String savedList = PrefManager.getInstance().getPrefs().getString("pref_key_discovery_list", null);
        if (savedList != null) {
            try {
                JSONArray localList = new JSONArray(savedList);
                for (int i = 0; i < localList.length(); i++) {
                    JSONObject flagInfo = new JSONObject();
                    JSONObject localItem = localList.getJSONObject(i);
                    // get throws when a saved item has no lasttime. The catch then skips both puts
                    // below, so neither key is set.
                    if (!localItem.get("lasttime").equals("0000-00-00 00:00:00")) {
                        flagInfo.put("code", localItem.get("code"));
                        flagInfo.put("lastTime", localItem.get("lasttime"));
                        flagInfos.put(flagInfo);
                    }
                }
                params.put("flagInfos", flagInfos);
                params.put("giftType", "0");
            } catch (JSONException e) {
                StatLogger.logException(e);
            }
        }
        return params;
    }
}
