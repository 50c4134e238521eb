/*
 * Keeps the local list of followed games and turns server replies into game notifications. The
 * single instance holds lazily created data-access objects and a set of game ids that already got
 * an install-package notice; that set is persisted as a comma-separated preference and read back
 * in the constructor. requestNetGameInfo sends each followed game's package state as request 3501,
 * and both the success and the error callbacks pass the bundle to handleCheckResponse. That method
 * runs the scene, event and apk lists in that order and then stores the server's reqTime for the
 * next request. Follow-state changes are broadcast as a JSON array through the framework navigator
 * under one notification name.
 */
package cn.brivovia.gamemanager.game.mygame;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.account.core.device.PhoneInfo;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.download.model.DownloadRecordDao;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.gamemanager.game.localdata.GameNoticeManager;
import cn.brivovia.gamemanager.game.netgame.NetGameCallback;
import cn.brivovia.gamemanager.game.netgame.data.NetGameInfo;
import cn.brivovia.gamemanager.game.netgame.data.NetGameNotifyDao;
import cn.brivovia.gamemanager.game.packagemanager.helper.PackageHelper;
import cn.brivovia.gamemanager.notify.NotificationInfo;
import cn.brivovia.gamemanager.notify.NotificationsPushUtil;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.stat.wa.WaStats;
import cn.brivovia.library.storage.db.InstanceCache;
import cn.brivovia.library.util.AppPackageUtils;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开服、礼包等感兴趣的游戏相关管理类
 */
public final class InterestedGameManager implements RequestManager.RequestListener {


    /**
     * Created on first use by getInstance and shared by every static helper that calls
     * getInstance.
     */
    private static InterestedGameManager sInstance;

    /**
     * Filled lazily from the application instance by getContext.
     */
    private Context appContext = null;

    /**
     * Both stores are fetched from InstanceCache on first use and then reused.
     */
    private InterestedGameDao gameStore;
    private NetGameNotifyDao netGameStore;

    /**
     * Game ids as decimal strings whose install-package notice was shown; an id in here makes
     * buildInterestedGameStates report hasPkg=1 without further checks.
     */
    private HashSet<String> notifiedApkGameIds = new HashSet<String>();

    private InterestedGameManager() {
        // An empty preference splits into one empty string, so the set then holds "" and no real
        // id; a saved "12,34," splits into "12" and "34" because split drops trailing empty
        // pieces.
        String strList = PrefManager.getInstance().getPrefs().getString("pre_key_apk_notified_list", "");
        Collections.addAll(notifiedApkGameIds, strList.split(","));
    }

    public static InterestedGameManager getInstance() {
        // The instance is built on the first call and returned unchanged afterwards.
        if (sInstance == null) {
            sInstance = new InterestedGameManager();
        }
        return sInstance;
    }

    /**
     * 统计 bizName
     */
    public static String getStatTag() {
        // The result is always "all_all_gz".
        String bizName = "gz";
        return "all_all_" + bizName;
    }

    public static void reportOpenClick(int type, int gameId) {

        // Only open clicks carry the timestamp as the last key segment; install and enter-game
        // keys end with an empty segment.
        long tm = System.currentTimeMillis();

        // Type 1, 2 and 3 pick three different counter keys; any other type records nothing. The
        // same three values choose the keys in reportInstallClick and reportEnterGameClick.
        if (type == 1) {
            StatAggregator.getInstance().incrementCount("btn_open`xqy_kc_gz_tz`" + gameId + "`" + tm);
        } else if (type == 2) {
            StatAggregator.getInstance().incrementCount("btn_open`xqy_lbfh_gz_tz`" + gameId + "`" + tm);

        } else if (type == 3) {
            StatAggregator.getInstance().incrementCount("btn_open`xqy_anb_gz_tz`" + gameId + "`" + tm);
        }
    }

    /**
     * 安装点击
     */
    public static void reportInstallClick(int type, int gameId) {
        // Same type mapping as reportOpenClick, but the key has no timestamp, so repeated clicks
        // on one game add to a single counter.
        if (type == 1) {
            StatAggregator.getInstance().incrementCount("btn_install`xqy_kc_gz_tz`" + gameId + "`");
        } else if (type == 2) {
            StatAggregator.getInstance().incrementCount("btn_install`xqy_lbfh_gz_tz`" + gameId + "`");

        } else if (type == 3) {
            StatAggregator.getInstance().incrementCount("btn_install`xqy_anb_gz_tz`" + gameId + "`");
        }
    }

    /**
     * 进入游戏点击
     */
    public static void reportEnterGameClick(int type, int gameId) {
        // Same type mapping again; other type values are ignored.
        if (type == 1) {
            StatAggregator.getInstance().incrementCount("btn_entergame`xqy_kc_gz_tz`" + gameId + "`");
        } else if (type == 2) {
            StatAggregator.getInstance().incrementCount("btn_entergame`xqy_lbfh_gz_tz`" + gameId + "`");
        } else if (type == 3) {
            StatAggregator.getInstance().incrementCount("btn_entergame`xqy_anb_gz_tz`" + gameId + "`");
        }
    }

    public final boolean isInterested(int gameId) {
        // The returned account is discarded; the call is made before getUcid, as in the other
        // methods that read the ucId.
        AccountInitTask.getInstance().getAccount();
        int ucId = AccountUtils.getUcid();
        // A game counts as followed only for the ucId currently signed in.
        return getGameStore().isInterested(gameId, ucId);
    }

    /**
     * 获取已关注的游戏数据
     */
    public final ArrayList<InterestedGame> getInterestedGamesByUcId(String ucId) {
        // The ucId is passed as a string, unlike isInterested, which uses the int value.
        return getGameStore().getGamesByUcId(ucId);
    }

    public final InterestedGameDao getGameStore() {
        // Fetched once from InstanceCache and reused by every later call.
        if (gameStore == null) {
            gameStore = InstanceCache.getOrCreate(InterestedGameDao.class);
        }
        return gameStore;
    }

    private JSONArray buildInterestedGameStates() {
        // Stays null when nothing is followed, which tells requestNetGameInfo to send nothing.
        JSONArray gamesState = null;

        List<InterestedGame> interestedGameList = getGameStore().getAllInterestedGames();
        if (interestedGameList.size() > 0) {
            DownloadRecordDao downloadDao = InstanceCache.getOrCreate(DownloadRecordDao.class);
            // Refreshed once before the loop so each PackageHelper.hasPackage call in the loop
            // sees current install data.
            PackageHelper.refresh();

            gamesState = new JSONArray();
            for (InterestedGame item : interestedGameList) {
                JSONObject jsonItem = new JSONObject();

                // hasPkg is checked in order of cost: the notified-apk set, then download records,
                // then installed packages, and the first hit ends the check.
                boolean hasPackage = notifiedApkGameIds.contains(String.valueOf(item.gameId));
                if (!hasPackage) {
                    hasPackage = downloadDao.hasDownloadRecord(item.gameId);
                }
                if (!hasPackage) {
                    hasPackage = PackageHelper.hasPackage(item.gameId);
                }
                try {
                    // Each entry looks like {"gameId":12,"hasPkg":1}; a game whose put fails is
                    // logged and left out of the array.
                    jsonItem.put("gameId", item.gameId);
                    jsonItem.put("hasPkg", hasPackage ? 1 : 0);
                    gamesState.put(jsonItem);
                } catch (JSONException e) {
                    StatLogger.error("Interest#add gameId error in getInterestedGameLocalState#" +
                            " gameId:%d, exception:%s", item.gameId, e);
                }
            }
        }

        return gamesState;
    }

    private void handleCheckResponse(Bundle responseData) {
        if (responseData != null) {
            try {
                // Only the "data" string of the bundle is read; a missing or empty value leaves
                // everything unchanged.
                String jsonStr = responseData.getString("data");
                if (!TextUtils.isEmpty(jsonStr)) {
                    JSONObject jsonObject = new JSONObject(jsonStr);

                    // Each process method catches its own JSONException, so a missing list, such
                    // as no "sceneList", does not stop the lists after it.
                    processSceneEvents(jsonObject);

                    processGameEvents(getContext(),jsonObject);

                    processApkEvents(jsonObject);

                    // Saved only when all three steps ran without an uncaught exception;
                    // requestNetGameInfo sends this value as lastTime.
                    long lastPostReqTime = ToastUtil.getLong(jsonObject, "reqTime");
                    PrefManager.getInstance().getPrefs().putLong("pre_key_last_post_interested_game_time", lastPostReqTime);
                }
            } catch (Exception e) {
                StatLogger.error("Interest#response check game events from server error#" +
                        " exception:" + e);
            }
        }
    }

    /**
     * 与服务器同步未安装游戏的状态，向服务器确认是否有新的新闻、开服或中心数据更新，有则展示
     *
     * @deprecated
     */
    @Deprecated
    public final synchronized void requestNetGameInfo() {

        // No request is sent when no game is followed, because the state array is then null.
        JSONArray gamesState = buildInterestedGameStates();
        if (gamesState != null) {

            // A null IMEI is sent as an empty string, and hasIMEI separately tells the server
            // whether one was found.
            String strIMEI = PhoneInfo.getImei(getContext());

            try {
                if (strIMEI == null) {
                    strIMEI = "";
                }
                PackageInfo selfPkg = AppPackageUtils.getSelfPackageInfo(getContext());
                // Falls back to 0 when the app's own package info is unavailable.
                int version = selfPkg != null ? selfPkg.versionCode : 0;

                int hasIMEI = 0;
                if (PhoneInfo.getImei(getContext()) != null)
                    hasIMEI = 1;

                // Before any reply has been stored, the current time is used as lastTime.
                long lastPostReqTime = PrefManager.getInstance().getPrefs().getLong("pre_key_last_post_interested_game_time", System.currentTimeMillis());

                String model = Build.MODEL;
                String network = NetworkUtil.getInstance(BrivoViaClientApplication.getInstance()).networkType;

                // The type 3501 is what onRequestFinished and onRequestError match on to route the
                // reply back to handleCheckResponse.
                Request request = new Request(3501);
                request.setRequestPath("/api/game.msg.getNetGameInfoList");
                // A 5 * 60 = 300 cache time, with the in-memory cache enabled as well.
                request.setCacheTime(5 * 60);
                request.setMemoryCacheEnabled(true);

                request.put("gameList", gamesState.toString());
                request.put("hasIMEI", hasIMEI);
                request.put("lastTime", lastPostReqTime);
                request.put("imei", strIMEI);
                request.put("model", model);
                request.put("systemversion", version);
                request.put("network", network);

                // This manager is the listener, so the reply comes back through onRequestFinished
                // or onRequestError.
                NetworkDispatcher.getInstance().sendRequest(request, this);
            } catch (Exception e) {
                StatLogger.error("Interest#request check game events from server error#" +
                        " exception:" + e);
            }

        }
    }

    private void processSceneEvents(JSONObject jsonObject) {
        try {
            // getJSONArray throws when "sceneList" is absent; the catch below then ends scene
            // handling for this reply.
            JSONArray jsonArray = jsonObject.getJSONArray("sceneList");
            if (jsonArray != null) {
                int len = jsonArray.length();
                for (int i = 0; i < len; ++i) {
                    JSONObject gameItem = jsonArray.getJSONObject(i);

                    if (gameItem != null) {

                        // -1 marks a missing field; items left at -1 for gameId or sceneId show no
                        // notification.
                        long sceneId = -1;
                        int gameId = -1, eventId = -1;
                        boolean processable = true;

                        if (gameItem.has("sceneId"))
                            sceneId = ToastUtil.getLong(gameItem, "sceneId");

                        if (gameItem.has("gameId"))
                            gameId = gameItem.getInt("gameId");

                        if (gameId != -1) {
                            int alreadyCount = 0;
                            // The preference holds "<date>_<count>" for the last day a scene
                            // notice was shown for this game.
                            String alreadyStr = PrefManager.getInstance().getPrefs().getString(getSceneLimitCountKey(gameId), "");
                            String nowStr = ToastUtil.formatDate(System.currentTimeMillis());
                            // Once today's value equals "<today>_2" (MAX_COUNT is 2), further
                            // scene items for the game are skipped until the date changes.
                            if ((nowStr + "_" + MAX_COUNT).equals(alreadyStr)) {
                                // already MAX_COUNT times today
                                processable = false;
                                StatLogger.debug("Interest#it is " + MAX_COUNT + " times now#" +
                                        " gameId:" + gameId);
                            } else {
                                if (!"".equals(alreadyStr)) {
                                    // The date is read as the first six characters and the count
                                    // from index seven, so this relies on formatDate returning six
                                    // characters followed by the underscore. A stored value from
                                    // another day leaves alreadyCount at 0.
                                    String alreadyCountDate = alreadyStr.substring(0, 6);
                                    if (nowStr.equals(alreadyCountDate)) {
                                        String countStr = alreadyStr.substring(7);
                                        alreadyCount = Integer.parseInt(countStr);
                                    }
                                }
                                // Example: stored "<today>_1" gives alreadyCount 1 and eventId 2,
                                // and "<today>_2" is written back. The count is written before
                                // sceneId is checked, so an item with no sceneId still uses one of
                                // the day's slots.
                                eventId = alreadyCount + 1;
                                PrefManager.getInstance().getPrefs().putString(getSceneLimitCountKey(gameId),
                                        nowStr + "_" + eventId);
                                StatLogger.debug("Interest#could process this event#" +
                                        " alreadyCount:" + eventId);
                            }
                        } else
                            processable = false;

                        if (processable && gameId > 0 && sceneId != -1) {
                            String msg1 = "";
                            String msg2 = "";
                            if (gameItem.has("msg1")) {
                                msg1 = gameItem.getString("msg1");
                            }
                            if (gameItem.has("msg2")) {
                                msg2 = gameItem.getString("msg2");
                            }

                            //上报通知到达
                            StatAggregator.getInstance().incrementCount("noti_receive`gz_lbfh`" + sceneId + "`");

                            // eventId is today's count (1 or 2), so the two scene notices of one
                            // day get different notification ids.
                            int id = NotificationsPushUtil.buildNotificationId(gameId, 2, eventId);
                            // The notice opens the gift detail page for this scene and game.
                            String url = "/gift/detail.html?pagetype=game_article&sceneId=" + sceneId + "&gameId=" + gameId;
                            NotificationsPushUtil.buildAndShowNotification(url, msg1, msg2, id, id, 2, sceneId, gameId, "");

                            // The shown text also becomes the followed game's stored summary.
                            updateSummary(gameId, msg2);

                            //上报通知展示
                            StatAggregator.getInstance().incrementCount("noti_display`gz_lbfh`" + sceneId + "`");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            StatLogger.warn("Interest#process scene events failed#" +
                    " exception: " + e);
        }
    }

    /**
     * get key name for preference to indicate whether a game has
     * already a specified number of notifications displayed
     */
    private String getSceneLimitCountKey(int gameId) {
        // One key per game, so each game has its own daily count.
        return "pre_key_scene_limit_count_" + gameId;
    }

    /**
     * the max count of scene event type notifications per day showed to end-user
     */
    private static final int MAX_COUNT = 2;

    /**
     * Static, so the caller must pass the context used for saving notices and setting alarms.
     */
    private static void processGameEvents(Context cx,JSONObject jsonObject) {
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("eventList");
            if (jsonArray != null) {
                int len = jsonArray.length();
                for (int i = 0; i < len; ++i) {
                    JSONObject gameItem = jsonArray.getJSONObject(i);
                    if (gameItem != null) {

                        long eventId = -1;
                        int gameId = -1;
                        long beginTime = -1;
                        String msg1 = null;
                        String msg2 = null;

                        // read data after checked
                        if (gameItem.has("eventId"))
                            eventId = ToastUtil.getLong(gameItem, "eventId");
                        if (gameItem.has("gameId"))
                            gameId = gameItem.getInt("gameId");
                        if (gameItem.has("beginTime"))
                            beginTime = ToastUtil.getLong(gameItem, "beginTime");
                        if (gameItem.has("msg1"))
                            msg1 = gameItem.getString("msg1");
                        if (gameItem.has("msg2"))
                            msg2 = gameItem.getString("msg2");

                        // An item needs eventId, a positive gameId and beginTime; msg1 and msg2
                        // may still be null.
                        if (eventId != -1 && gameId > 0 && beginTime != -1) {
                            //上报通知到达
                            StatAggregator.getInstance().incrementCount("noti_receive`gz_kc`" + eventId + "`");

                            long curTime = System.currentTimeMillis();

                            NetGameInfo info = new NetGameInfo();

                            // The opening notice (type 1) is scheduled only while beginTime is
                            // still ahead. This block also fills the shared info fields that the
                            // one-hour block reuses.
                            if (curTime < beginTime) {

                                String url;
                                url = "/game/detail.html?pagetype=game_detail&gameId=" + gameId;

                                info.url = url;
                                info.title = msg1;
                                info.content = msg2;
                                info.gameId = gameId;
                                // The long eventId is narrowed to int here.
                                info.eventId = (int) eventId;
                                info.type = 1;
                                info.status = 0;

                                ContentValues values = new ContentValues();
                                values.put("title", msg1);
                                values.put("content", msg2);
                                info.time = beginTime;
                                values.put("get_gift_time", beginTime);

                                NotificationsPushUtil.saveNotifyAndSetAlarm(cx, values, info);
                            }

                            //开服提前1小时通知
                            long displayTime = beginTime - 60 * 60 * 1000;
                            // displayTime is below beginTime, so this branch only runs when the
                            // one above did and info already carries url, title, content and ids;
                            // only type and time change.
                            if (curTime < displayTime) {
                                info.type = 4;
                                info.time = displayTime;

                                ContentValues values = new ContentValues();
                                values.put("title", msg1);
                                values.put("content", msg2);
                                values.put("get_gift_time", displayTime);

                                NotificationsPushUtil.saveNotifyAndSetAlarm(cx, values, info);
                            }
                        }

                    }
                }
            }
        } catch (JSONException e) {
            StatLogger.error("Interest#processGameEvents failed#" +
                    " exception: " + e);
        }
    }

    private void processApkEvents(JSONObject jsonObject) {
        try {
            // Like the other lists, a missing "apkList" throws into the catch and nothing from it
            // is handled.
            JSONArray jsonArray = jsonObject.getJSONArray("apkList");
            if (jsonArray != null) {
                int len = jsonArray.length();
                for (int i = 0; i < len; ++i) {
                    JSONObject gameItem = jsonArray.getJSONObject(i);

                    if (gameItem != null) {
                        int gameId = -1;
                        String title = "";
                        String msg = "";
                        if (gameItem.has("gameId"))
                            gameId = gameItem.getInt("gameId");
                        if (gameItem.has("msg1"))
                            title = gameItem.getString("msg1");
                        if (gameItem.has("msg2"))
                            msg = gameItem.getString("msg2");

                        // Only gameId is required; title and text fall back to empty strings.
                        if (gameId > 0) {
                            //上报通知到达
                            StatAggregator.getInstance().incrementCount("noti_receive`gz_azb`" + gameId + "`");

                            String url;
                            url = "/game/detail.html?pagetype=game_detail&gameId=" + gameId;

                            // The event part is fixed at 0, so every install-package notice for
                            // one game uses the same id.
                            int id = NotificationsPushUtil.buildNotificationId(gameId, 3, 0);

                            NotificationsPushUtil.buildAndShowNotification(url, title, msg, id, id, 3, -1, gameId, "");

                            updateSummary(gameId, msg);

                            // Recording the id makes later buildInterestedGameStates calls report
                            // hasPkg=1 for this game, and the whole set is saved right away.
                            notifiedApkGameIds.add(String.valueOf(gameId));

                            syncApkNotifyList();

                            //上报通知展示
                            StatAggregator.getInstance().incrementCount("noti_display`gz_azb`" + gameId + "`");

                        }
                    }
                }
            }
        } catch (JSONException e) {
            StatLogger.error("Interest#process Apk Events failed#" +
                    " exception:" + e);
        }
    }

    /**
     * Writes the full set each time, so the preference always mirrors notifiedApkGameIds.
     */
    private void syncApkNotifyList() {

        StringBuilder builder = new StringBuilder();
        for (String id : notifiedApkGameIds) {
            // Each id is followed by a comma, for example "12,34,"; the constructor's split drops
            // the trailing empty piece. Order follows HashSet iteration.
            builder.append(id + ",");
        }

        String strList = builder.toString();
        StatLogger.debug("Interest#syncApkNotifyListToPref: " + strList);

        PrefManager.getInstance().getPrefs().putString("pre_key_apk_notified_list", strList);
    }

    /**
     * Overwrites the summary column of the stored rows for this gameId.
     */
    public final void updateSummary(int gameId, String summary) {
        InterestedGameDao dao = getGameStore();
        ContentValues cv = new ContentValues();
        cv.put("summary", summary);
        dao.updateByGameId(cv, gameId);
    }

    /**
     * 添加到感兴趣的游戏列表
     */
    final int addInterestedGame(InterestedGame interestedGame, boolean insertServerDb) {

        if (null != interestedGame) {
            // Looks up rows with the same ucId and gameId so a second follow does not insert a
            // duplicate row.
            InterestedGameDao double_check_dao = getGameStore();
            //double_check again
            ArrayList<InterestedGame> exist_games = double_check_dao.getGamesByUcIdAndGameId(interestedGame.ucId + "", interestedGame.gameId + "");
            if (exist_games.size() == 0) {
                interestedGame.createTime = System.currentTimeMillis();
                // A game with ucId 0 is never stored; only the stat event below records that case.
                if (interestedGame.ucId != 0) {
                    //防止ucid为0的本地游戏被写入本地数据库
                    double_check_dao.insertGame(interestedGame);
                }
                //埋点
                try {
                    if (interestedGame.ucId == 0) {
                        WaEventBody body = WaEventBody.forAction("action_follow_ucid_zero");
                        body.putSanitized("action", "addInterestedGame");
                        body.putSanitized("ucid", String.valueOf(interestedGame.ucId));
                        WaStats.statEvent("ctBase", body);
                    }
                } catch (Exception e) {
                    StatLogger.logException(e);
                }
                StatLogger.debug("Interest#add to interested game table complete!# gameId:" + interestedGame.gameId);
            } else {
                StatLogger.error("Interest#already has this game in interested game table#" +
                        " gameId:" + interestedGame.gameId);
            }

            // The broadcast is sent whether or not a row was inserted, as long as insertServerDb
            // is set; the method always returns -1.
            if (insertServerDb) {//是否广播到数据库
                // The broadcast always reports isFollow=true for this game.
                JSONArray result = followStateArray(interestedGame.gameId, interestedGame.packageName,true);
                Bundle requestData = new Bundle();
                requestData.putString("follow_game_array", result.toString());
                Framework.getInstance().getNavigator().sendNotification(Notification2.create("base_biz_follow_state_change", requestData));
            }
        }
        return -1;
    }

    public final void followGameOnServer(final InterestedGame interestedGame, final NetGameCallback actionCallback) {
        //在订阅前，如果ucId是为空，取当前可用的ucId
        if (interestedGame.ucId == 0) {
            //取可用的ucid
            AccountInitTask.getInstance().getAccount();
            interestedGame.ucId = AccountUtils.getUcid();
        }
        String gameId = interestedGame.gameId + "";
        Request request = new Request(7000);
        request.setRequestPath("/api/user.follow.followGame");
        request.put("gameIds", gameId);
        // Request type 7000 carries a single game id; the reply goes to FollowRequestCallback with
        // this manager, the game and the caller's callback.
        NetworkDispatcher.getInstance().sendRequest(request, new FollowRequestCallback(this, interestedGame, actionCallback));
    }

    /**
     * 添加游戏到本地数据库
     *
     * @param games          待添加的数据
     * @param insertServerDb 是否广播到数据库
     */
    public final int addInterestedGames(ArrayList<InterestedGame> games, boolean insertServerDb) {
        // Null or empty input returns -1 without touching the store.
        if (games != null && games.size() != 0) {
            int interestedGameCount = -1;
            // insertGames reports one result for the whole list, so the count is either
            // games.size() or -1.
            boolean insertGameResult = getGameStore().insertGames(games);
            if (insertGameResult) {
                //返回成功插入到数据库的条数
                interestedGameCount = games.size();
            }
            //关注状态改变广播
            if (insertServerDb) {//是否广播到数据库
                // Unlike addInterestedGame, each game's own isFollow value is broadcast.
                JSONArray result = toFollowStateArray(games);
                Bundle requestData = new Bundle();
                requestData.putString("follow_game_array", result.toString());
                Framework.getInstance().getNavigator().sendNotification(Notification2.create("base_biz_follow_state_change", requestData));
            }
            return interestedGameCount;
        }
        return -1;
    }

    /**
     * 从感兴趣的游戏列表中删除游戏
     */
    static boolean followGameAndNotify(Context context, int gameId, String packName, boolean deleteFromServer) {
        // Deletes only the row for the signed-in ucId and this gameId.
        AccountInitTask.getInstance().getAccount();
        int ucId = AccountUtils.getUcid();
        int deleteGameResult = getInstance().getGameStore().deleteByUcIdAndGameId(ucId + ""
                , gameId + "");
        //取消定时
        AccountInitTask.getInstance().getAccount();
        // The second argument is 6 when logged in and 1 otherwise.
        NotificationsPushUtil.cancelAlarmsForGame(context, gameId, AccountUtils.isLoggedIn() ? 6 : 1);

        if (deleteFromServer) {
            //关注状态改变广播
            JSONArray result = followStateArray(gameId, packName, false);
            Bundle requestData = new Bundle();
            requestData.putString("follow_game_array", result.toString());
            Framework.getInstance().getNavigator().sendNotification(Notification2.create("base_biz_follow_state_change", requestData));
        }
        // True only when at least one row was deleted; the alarms are cancelled either way.
        return deleteGameResult > 0;
    }

    public static void followGame(Context context, int gameId, String packName) {
        // Runs followGameAndNotify with the broadcast enabled, so the local row for the current
        // ucId is deleted and isFollow=false is broadcast.
        followGameAndNotify(context, gameId, packName, true);
    }

    public final void unfollowGameOnServer(Context context,int gameId, final NetGameCallback actionCallback) {
        String gameIds = gameId + "";
        // Request type 7001; the reply goes to FollowListRequestCallback with the caller's
        // callback and context.
        Request request = new Request(7001);
        request.setRequestPath("/api/user.follow.unFollowGame");
        request.put("gameIds", gameIds);
        NetworkDispatcher.getInstance().sendRequest(request, new FollowListRequestCallback(this, actionCallback,context));
    }

    @Override
    public final void onRequestFinished(Request request, Bundle responseData) {
        // Only request type 3501 is handled here; the other requests in this class use their own
        // callbacks.
        switch (request.getRequestType()) {
            // post游戏状态，更新游戏Notice
            case 3501:
                handleCheckResponse(responseData);
                return;
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle errorData, int errorCode, int errorSubCode, String error) {
        switch (request.getRequestType()) {
            case 3501:
                // The error bundle goes through the same handler, so its "data" entry, if present,
                // is processed like a normal reply.
                handleCheckResponse(errorData);
                return;
        }
    }

    /**
     * An empty list gives "[]", which is still broadcast by the callers.
     */
    private static JSONArray toFollowStateArray(ArrayList<InterestedGame> games) {
        JSONArray result = new JSONArray();
        for (InterestedGame game : games) {
            result.put(followStateJson(game.gameId, game.packageName, game.isFollow));
        }
        return result;
    }

    private static JSONArray followStateArray(int gameId, String packName, boolean follow) {
        JSONArray result = new JSONArray();
        result.put(followStateJson(gameId, packName, follow));
        return result;
    }

    /**附带状态码 code 的关注状态数组*/
    public static JSONArray followStateArrayWithCode(int gameId,String packName,boolean follow,int code){
        JSONArray result = new JSONArray();
        JSONObject json = followStateJson(gameId,packName,follow);
        try {
            json.put("code",code);
        } catch (JSONException e) {
            StatLogger.logException(e);
        }
        result.put(json);
        return result;
    }

    /**
     * The keys gameId, pkgName and isFollow are the ones parseInterestedGames reads back.
     */
    private static JSONObject followStateJson(int gameId, String packName, boolean follow) {
        JSONObject result = new JSONObject();
        try {
            result.put("gameId", gameId);
            result.put("pkgName", packName);
            result.put("isFollow", follow);
        } catch (JSONException e) {
            StatLogger.logError(e);
        }

        return result;
    }

    /**
     * 处理关注消息。
     * @param messages 关注消息列表
     */
    public final void handleFollowMessages(ArrayList<FollowMessage> messages) {

        // Collects only the messages that need a scheduled notice; the others are shown at once or
        // dropped.
        List<NetGameInfo> dbData = new ArrayList<NetGameInfo>();

        if (messages != null) {
            int count = messages.size();
            for (int i = 0; i < count; ++i) {
                FollowMessage data = messages.get(i);

                NetGameInfo info = new NetGameInfo();

                // Built before gameId and type are set below, so it takes the message's game id
                // and the fixed type 6 directly.
                info.notificationId = NotificationsPushUtil.buildNotificationId(data.gameId, 6, info.hashCode());
                info.gameId = data.gameId;
                info.title = data.title;
                info.content = data.summary;
                info.url = data.targetLocation;

                String get_gift_time = data.displayTime;
                // The parsed time decides the branch: 0 or less shows now, a future time is saved,
                // and a positive past time is dropped.
                info.time = ToastUtil.parseTime(get_gift_time);//time

                AccountInitTask.getInstance().getAccount();
                int ucId = AccountUtils.getUcid();

                info.ucId = ucId;
                info.type = 6;
                info.status = 0;
                // The message's typeId is kept as a string in extra.
                info.extra = String.valueOf(data.typeId);

                StatLogger.debug("InterestedGameManager# date = " + get_gift_time + " , " +
                        "get_gift_time = " + info.time + " , " +
                        "current = " + System.currentTimeMillis());

                // Example: a displayTime in the past parses to a positive time below now and
                // nothing happens; an unparsable one that yields 0 is shown right away.
                if (info.time > 0) {
                    if (info.time >= System.currentTimeMillis()) {
                        // The saved copy repeats every field except notificationId.
                        NetGameInfo netInfo = new NetGameInfo();
                        netInfo.gameId = info.gameId;
                        netInfo.title = info.title;
                        netInfo.content = info.content;
                        netInfo.url = info.url;
                        netInfo.time = info.time;
                        netInfo.ucId = info.ucId;
                        netInfo.type = info.type;
                        netInfo.status = info.status;
                        netInfo.extra = info.extra;
                        netInfo.eventId = info.eventId;
                        dbData.add(netInfo);
                    }
                } else {
                    // Shown at once using the notificationId built at the start of the loop.
                    NotificationsPushUtil.buildAndShowNotification(info.url, info.title, info.content,
                            info.notificationId, info.notificationId, info.type, info.time, info.gameId, null);
                }
            }
            if (dbData.size() > 0) {
                AccountInitTask.getInstance().getAccount();
                int ucId = AccountUtils.getUcid();
                if (netGameStore == null)
                    netGameStore = InstanceCache.getOrCreate(NetGameNotifyDao.class);
                NetGameNotifyDao gameNotifyDao =netGameStore;
                // The stored type-6 notices for this ucId are compared with the new ones before
                // saving, so markReceived can account for ones already held.
                List<NetGameInfo> localItems = gameNotifyDao.queryNotifies(ucId, 6);
                GameNoticeManager.getInstance().markReceived(dbData, localItems, null);
                GameNoticeManager.getInstance().saveItems(getContext(), dbData, gameNotifyDao, 6);
            }
        }
    }

    public final void cancelFollowGames(String ucId) {
        //取消关注逻辑
        ArrayList<InterestedGame> games = getGameStore().getGamesExcludingUcId(ucId);
        for (InterestedGame game : games) {
            game.isFollow = false;
            StatLogger.debug("%s game: %s cancel follow status", "Follow#", game.gameId);
            // Alarms are cancelled with type 1 for each of these games.
            NotificationsPushUtil.cancelAlarmsForGame(BrivoViaClientApplication.getInstance(),game.gameId, 1);
        }
        // The broadcast is sent even when the list is empty.
        JSONArray result = toFollowStateArray(games);
        Bundle requestData = new Bundle();
        requestData.putString("follow_game_array", result.toString());
        Framework.getInstance().getNavigator().sendNotification(Notification2.create("base_biz_follow_state_change", requestData));
    }

    public static void broadcastFollowState(ArrayList<InterestedGame> items) {
        JSONArray result = toFollowStateArray(items);
        Bundle requestData = new Bundle();
        requestData.putString("follow_game_array", result.toString());
        Framework.getInstance().getNavigator().sendNotification(Notification2.create("base_biz_follow_state_change", requestData));
    }

    /**
     * Reads the same keys followStateJson writes; a missing key gives 0, "" or false.
     */
    public static ArrayList<InterestedGame> parseInterestedGames(JSONArray jsonArray){
        ArrayList<InterestedGame> value = new ArrayList<InterestedGame>();
        try {
            for(int i = 0;i<jsonArray.length();i++) {
                InterestedGame game = new InterestedGame();
                game.gameId = ((JSONObject) jsonArray.get(i)).optInt("gameId");
                game.packageName = ((JSONObject) jsonArray.get(i)).optString("pkgName");
                game.isFollow = ((JSONObject) jsonArray.get(i)).optBoolean("isFollow");
                value.add(game);
            }
        }catch (JSONException e){
            StatLogger.logException(e);
        }
        return value;
    }

    private Context getContext() {
        // Cached after the first call; always the application context, never an activity.
        if (appContext == null) {
            appContext = BrivoViaClientApplication.getInstance();
        }
        return appContext;
    }

}
