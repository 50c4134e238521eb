/*
 * Fetches the user's booked gifts for a JS bridge call, saves the fetched list and answers the
 * page. requestBookedGifts records the params and the sync type, then sends request 5301 with
 * caching off. Both the finished and the error callback go to onGiftBookResult, so a failed
 * request is handled like an empty result. That handler parses and sorts the server list and saves
 * it. Unless syncType is 1, it then merges in the gifts held in BookGiftDao, filters them and
 * returns a JSON array to the WebView under the params' callbackId.
 */
package cn.brivovia.hybird.api.bridge.request;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.config.PrefKeys;
import cn.brivovia.gamemanager.game.gift.GiftInfoParser;
import cn.brivovia.gamemanager.game.localdata.BookGiftDao;
import cn.brivovia.gamemanager.game.localdata.GameNoticeManager;
import cn.brivovia.gamemanager.game.gift.model.BookGiftInfo;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.gamemanager.game.packagemanager.helper.PackageHelper;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.db.InstanceCache;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步预约礼包的回调
 */
public final class GiftBookSyncCallback implements RequestManager.RequestListener {
    /**
     * The same key is used to read the sync type from the JS params and to send it to the server.
     */
    public static String syncTypeKey = "syncType";

    /**
     * These are kept from requestBookedGifts so the result handler can read callbackId. The answer
     * is sent only when both this field and webView are non-null.
     */
    private JSONObject params;

    /**
     * The default is 0. With 1, the result only updates local storage and the preference flag, and
     * nothing goes back to JS.
     */
    private int syncType;

    private WebViewEx webView;

    public GiftBookSyncCallback(WebViewEx webView) {
        this.webView = webView;
    }

    /**
     * 同步预约礼包的网络请求
     *
     * @param params api的参数
     */
    public final void requestBookedGifts(JSONObject params) {
        this.params = params;
        // Null params or an absent key give 0. Otherwise ToastUtil.optInt reads the value, with 0
        // passed as its default.
        this.syncType = params != null && params.has(syncTypeKey) ? ToastUtil.optInt(params, syncTypeKey, 0) : 0;

        NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
        Request request = new Request(5301);
        request.setRequestPath("/api/op.ka.basic.listBooked");
        request.put(syncTypeKey, this.syncType);
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        dispatcher.send(request, this);
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        switch (request.getRequestType()) {
            case 5301:
                // The preference flag is set only on the finished path; the error path below
                // reaches onGiftBookResult without setting it.
                if (syncType == 1) {
                    PrefManager.getInstance().getPrefs().putBoolean(PrefKeys.imeiSyncBookedListMsg, true);
                }
                onGiftBookResult(resultData);
                break;

            default:
                break;
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String errorMsg) {
        switch (request.getRequestType()) {
            case 5301:
                // A null Bundle, or one without giftDetail, skips parsing. The page then still
                // gets success true, with only the local gifts.
                onGiftBookResult(resultData);
                break;

            default:
                break;
        }
    }

    /**
     * 设置预约礼包，将拉取到的预约礼包进行排序、过滤
     *
     * @param resultData
     */
    private void onGiftBookResult(Bundle resultData) {
        JSONArray reDatas = null;
        boolean success;
        String errorMsg;
        // Used as a set of the fetched gift ids, held as string keys with empty values. It is used
        // later to drop local rows that the server list already contains.
        JSONObject fullGiftIds = new JSONObject();

        try {
            List<BookGiftInfo> bookGifts = new ArrayList<BookGiftInfo>();
            // giftDetail holds a JSON array as text. Text that cannot be parsed throws into the
            // outer catch, so nothing is saved and the page gets success false with null data.
            if (resultData != null && !TextUtils.isEmpty(resultData.getString("giftDetail"))) {
                JSONArray giftDetail = new JSONArray(resultData.getString("giftDetail"));
                for (int i = 0; i < giftDetail.length(); i++) {
                    BookGiftInfo bookGiftInfo = GiftInfoParser.parseBookGift(giftDetail.getJSONObject(i));
                    // Entries the parser rejects with null are skipped and never reach the id set.
                    if (bookGiftInfo != null) {
                        bookGifts.add(bookGiftInfo);
                        fullGiftIds.put(bookGiftInfo.giftId + "", "");
                    }
                }
                if (bookGifts.size() > 0) {
                    Collections.sort(bookGifts, new GiftBookSortComparator(this));
                }

                // The list is saved whenever giftDetail was non-empty, even if every entry was
                // rejected, in which case an empty list is saved.
                GameNoticeManager.getInstance().saveGifts(bookGifts);
            }

            //获取成功
            errorMsg = "";
            success = true;

            // 只需更新DB，不需要给HTML返回数据
            if (syncType == 1) {
                // This returns before the JS callback, so with syncType 1 the WebView never gets
                // an answer.
                return;
            }

            // 数据库获取已经预约的礼包
            BookGiftDao instance = InstanceCache.getOrCreate(BookGiftDao.class);
            List<BookGiftInfo> localData = instance.getAllGifts();

            // 缓存数据和拉取数据进行合并去重
            for (int i = 0; i < localData.size(); i++) {
                if (fullGiftIds.has(localData.get(i).giftId + "")) {
                    localData.remove(i);
                    i--;
                }
            }
            // Local-only gifts are added after the sorted server gifts in their stored order, so
            // the combined list is not ordered by timestamp as a whole.
            bookGifts.addAll(localData);

            List<InstalledGameInfo> games = PackageHelper.getInstance().getInstalledGames();
            Map<Integer, String> gameList = new HashMap<Integer, String>();
            // If two installed packages share a gameId, the later one in the list wins.
            for (InstalledGameInfo installedGameInfo : games) {
                gameList.put(installedGameInfo.gameId, installedGameInfo.packageName);
            }

            // 返回预约礼包给js
            reDatas = new JSONArray();
            for (BookGiftInfo g : bookGifts) {
                // Entries with gameId -1 are dropped; of the rest, only those whose expired equals
                // 1 are returned.
                if (-1 == g.gameId) {
                    continue;
                }
                // 过滤无效数据
                if (g.expired != 1) {
                    continue;
                }

                JSONObject reData = new JSONObject();
                reData.put("gameId", g.gameId);
                reData.put("giftId", String.valueOf(g.giftId));
                // The installed package name comes first. The gift's own packageName is used when
                // the game is not installed or its stored name is empty.
                if (!TextUtils.isEmpty(gameList.get(g.gameId))) {
                    reData.put("packageName", gameList.get(g.gameId));
                } else {
                    reData.put("packageName", g.packageName);
                }
                reData.put("platformId", g.quantity);
                reData.put("title", g.remark);
                reData.put("summary", g.summary);
                reData.put("expired", g.expired);
                reData.put("iconUrl", g.iconUrl);
                reData.put("ucId", g.ucId);
                reData.put("timestamp", g.timestamp);
                reData.put("status", g.status);

                // A sourceTag that cannot be parsed is only logged, so that entry still goes out
                // without roleInfo instead of failing the whole list. An empty object is also left
                // out.
                try {
                    if (!TextUtils.isEmpty(g.sourceTag)) {
                        JSONObject tagJson = new JSONObject(g.sourceTag);
                        if (0 != tagJson.length()) {
                            reData.put("roleInfo", tagJson);
                        }
                    }
                } catch (Exception e) {
                    StatLogger.error(e);
                }
                reDatas.put(reData);
            }
        } catch (Exception e) {
            success = false;
            errorMsg = e.getMessage();
            StatLogger.error(e);
        }

        // 返回预约礼包给JS
        if (webView != null && params != null) {
            try {
                // If params has no callbackId, getString throws here and nothing is sent to JS.
                String callbackId = params.getString("callbackId");
                StatLogger.debug("%s SyncGiftBookRequest callbackJS: %s", "Gift#", reDatas);
                BrivoViaClientJSBridge.callbackJS(webView, callbackId, success, errorMsg, reDatas);
            } catch (JSONException e) {
                StatLogger.error(e);
            }
        }
    }

}
