/*
 * Turns the response to request 5201 into the list of claimed gifts that is returned to the JS
 * page. Both the finished and the error callback go to handleGiftGotResult. For result code
 * 5000014 it answers at once. Otherwise it parses the server list, sorts it newest first, adds the
 * GiftInfoDao gifts that were not fetched, filters and converts each gift to JSON, and calls back
 * JS under the callbackId from params. The caller has to set params before the result arrives,
 * because the handler reads callbackId from it.
 */
package cn.brivovia.hybird.api.bridge.request;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.gamemanager.game.gift.GiftInfoDao;
import cn.brivovia.gamemanager.game.gift.GiftInfoParser;
import cn.brivovia.gamemanager.game.gift.MyGiftInfo;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.gamemanager.game.packagemanager.helper.PackageHelper;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.db.InstanceCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步领取礼包的回调
 */
public final class GiftGotSyncCallback implements RequestManager.RequestListener {

    public JSONObject params;

    private WebViewEx webView;

    public GiftGotSyncCallback(WebViewEx webView) {
        this.webView = webView;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        switch (request.getRequestType()) {
            case 5201:
                handleGiftGotResult(resultData);
                break;

            default:
                break;
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String errorMsg) {
        switch (request.getRequestType()) {
            case 5201:
                handleGiftGotResult(resultData);
                break;

            default:
                break;
        }
    }

    private void handleGiftGotResult(Bundle resultData) {
        boolean success;
        String errorMsg;
        JSONArray actualResponse = null;
        JSONObject fullGiftIds = new JSONObject();
        String callbackId = null;

        try {
            // A callbackId absent from params is only logged; callbackId stays null, and the later
            // callbacks still run with it.
            callbackId = params.getString("callbackId");
        } catch (JSONException e) {
            StatLogger.warn(e);
        }

        if (resultData != null) {
            try {
                JSONObject result = new JSONObject();
                // Bundle.getInt gives 0 when "code" is absent, so only an explicit 5000014 takes
                // this early path.
                int codeResult = resultData.getInt("code");
                if (5000014 == codeResult) {
                    result.put("code", codeResult);
                    result.put("msg", resultData.getString("msg"));
                    // This path replies with success true and a {code, msg} object instead of a
                    // gift array, and skips the gift list entirely.
                    BrivoViaClientJSBridge.callbackJS(webView, callbackId, true, "", result);
                    return;
                }
            } catch (JSONException e) {
                StatLogger.error(e);
            }
        }

        try {
            // Local time is only the fallback. When a data list is present, serverTime replaces
            // it; if that key is absent, getLong gives 0, and a pickupType 1 gift is then dropped
            // only when its validTimeEnd is negative.
            long syncTime = System.currentTimeMillis();
            List<MyGiftInfo> myGifts = new ArrayList<MyGiftInfo>();
            if (resultData != null && !TextUtils.isEmpty(resultData.getString("data"))) {
                JSONArray gotData = new JSONArray(resultData.getString("data"));
                syncTime = resultData.getLong("serverTime");
                for (int i = 0; i < gotData.length(); i++) {
                    MyGiftInfo myGiftInfo = GiftInfoParser.parseMyGift(gotData.getJSONObject(i), true);
                    if (myGiftInfo != null) {
                        myGifts.add(myGiftInfo);
                        fullGiftIds.put(myGiftInfo.giftId + "", "");
                    }

                }
                if (myGifts.size() > 0) {
                    // This puts the server gifts newest first; the local gifts added below keep
                    // their stored order after them.
                    Collections.sort(myGifts, new GiftTimestampComparator(this));
                }
            }
            success = true;
            errorMsg = "";

            // 数据库获取我的礼包
            GiftInfoDao instance = InstanceCache.getOrCreate(GiftInfoDao.class);
            List<MyGiftInfo> localData = instance.getAllGifts();

            // 缓存数据和拉取数据进行合并去重
            for (int i = 0; i < localData.size(); i++) {
                if (fullGiftIds.has(localData.get(i).giftId + "")) {
                    localData.remove(i);
                    i--;
                }
            }
            myGifts.addAll(localData);

            List<InstalledGameInfo> games = PackageHelper.getInstance().getInstalledGames();
            Map<Integer, String> gameList = new HashMap<Integer, String>();
            for (InstalledGameInfo installedGameInfo : games) {
                gameList.put(installedGameInfo.gameId, installedGameInfo.packageName);
            }

            // 返回已领取礼包给js
            actualResponse = new JSONArray();
            for (MyGiftInfo g : myGifts) {
                if (-1 == g.gameId) {
                    continue;
                }
                // 过滤无效数据
                if (g.expired != 1) {
                    continue;
                }
                // pickupType=1, 且超时
                if (g.pickupType == 1 && g.validTimeEnd < syncTime) {
                    continue;
                }

                JSONObject reData = new JSONObject();
                reData.put("gameId", g.gameId);
                reData.put("giftId", String.valueOf(g.giftId));
                if (!TextUtils.isEmpty(gameList.get(g.gameId))) {
                    reData.put("packageName", gameList.get(g.gameId));
                } else {
                    reData.put("packageName", g.packageName);
                }
                reData.put("validTimeBegin", g.validTimeBegin);
                reData.put("validTimeEnd", g.validTimeEnd);
                reData.put("title", g.title);
                reData.put("summary", g.summary);
                reData.put("expired", g.expired);
                reData.put("platformId", g.platformId);
                // A null giftCode becomes an empty object. A non-null giftCode must parse as a
                // JSON object, or the outer catch fails the whole list.
                reData.put("giftCode", g.giftCode == null ? new JSONObject() : new JSONObject(g.giftCode));
                // roleInfo errors are caught per gift, so one bad entry only loses its roleInfo.
                try {
                    if (!TextUtils.isEmpty(g.roleInfo)) {
                        JSONObject tagJson = new JSONObject(g.roleInfo);
                        if (0 != tagJson.length()) {
                            reData.put("roleInfo", tagJson);
                        }
                    }
                } catch (Exception e) {
                    StatLogger.error(e);
                }
                reData.put("pickupType", g.pickupType);
                reData.put("isTransfer", g.isTransfer);
                reData.put("codePairs", g.codePairs);
                reData.put("iconUrl", g.iconUrl);
                reData.put("ucId", g.ucId);
                reData.put("timestamp", g.timestamp);
                reData.put("type", g.type);
                reData.put("fromType", g.fromType);
                reData.put("exchangeValid", g.exchangeValid);
                reData.put("needSubmitParameter", g.needSubmitParameter);

                actualResponse.put(reData);
            }
        } catch (Exception e) {
            success = false;
            errorMsg = e.getMessage();
            StatLogger.error(e);
        }

        // This runs on every path except the early 5000014 reply, including failures, where
        // actualResponse is null and success is false.
        BrivoViaClientJSBridge.callbackJS(webView, callbackId, success, errorMsg, actualResponse);
        StatLogger.debug("%s SyncGiftGotRequest callbackJS: %s ", "Gift#", actualResponse);
    }

}
