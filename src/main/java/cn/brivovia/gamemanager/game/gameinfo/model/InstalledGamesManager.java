/*
 * Keeps an in-memory catalog of installed non-system apps that are not filtered out. Within it, it
 * also keeps a smaller set: the packages that have an entry in a JSON object of game ids stored in
 * preferences, keyed by package name. The constructor scans the package manager, rebuilds that
 * smaller set from the stored JSON, and registers for three periodic alarms and for storage mount
 * and eject notifications. Alarms start network requests to look up game ids, refresh game info,
 * check for upgrades and upload the app list; onRequestFinished and onRequestError receive the
 * answers and hand parsing to background tasks or record upload state. UPDATE_GAME_INFO_JSON_LOCK
 * serializes work on the stored JSON, and IPC notifications tell other processes when the set of
 * games changes.
 */
package cn.brivovia.gamemanager.game.gameinfo.model;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;

import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.config.PrefKeys;
import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.game.gameinfo.model.operation.GameListUpdateOperation;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.gamemanager.game.packagemanager.helper.PackageHelper;
import cn.brivovia.gamemanager.module.alarm.AlarmTimeChecker;
import cn.brivovia.gamemanager.module.alarm.IAlarmEvent;
import cn.brivovia.gamemanager.module.alarm.BrivoViaAlarmController;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.network.net.request.RequestFactory;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.db.InstanceCache;
import cn.brivovia.library.storage.simpledatastorage.SimpleDataStorage;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.util.AppPackageUtils;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.IconHashUtils;
import cn.brivovia.library.util.PackageUtils;
import cn.brivovia.share.core.ShareHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstalledGamesManager implements IAlarmEvent,
        NotificationListener, RequestManager.RequestListener {
    /**
     * Preference flag key. getGameIdEvent sets it to true before a lookup starts, and
     * broadcastRequestError sets it back to false. handleAlarmEvent reads it to decide whether to
     * retry the lookup when the app is not in the foreground.
     */
    public static final String GET_GAMEID_SUCCESS = "get_gameid_success";
    // 静态
    public static final String KEY_PKG_NAME = "pkg_name";
    public static final String KEY_GAME_INFO = "game_info";
    /**
     * One minute in milliseconds: 60 * 1000 = 60000.
     */
    public static final int DEFUALT_GAME_INFO_CACHE_TIME = 60 * 1000;
    /**
     * Ten minutes in milliseconds: 10 * 60 * 1000 = 600000.
     */
    private static final long UPGRADABLE_APPS_CACHE_TIMEOUT = 10 * 60 * 1000L;
    private static JSONObject sUpgradableAppsCache;
    private static long sUpgradableAppsCacheTimestamp;
    // 定义消息传递中的参数常量定义
    public static final String BUNDLE_PARAMS = "bundle_params";
    public static final String MESSAGE_PARAMS_KEY_PKGS = "pkgs";
    public static final String MESSAGE_PARAMS_KEY_IDS = "ids";

    // 安装的游戏列表
    private ArrayList<InstalledGameInfo> mInstalledList = new ArrayList<InstalledGameInfo>(
            0);
    /**
     * mInstalledMap and mInstalledList hold every installed package that passes isNonSysTematic
     * and isFiltered. initInstalledGameInfoListAndMap and reInitAppList replace both together;
     * addNewInstallApk and removeInstalledGameByPackageName change them one entry at a time.
     */
    ConcurrentHashMap<String, InstalledGameInfo> mInstalledMap = new ConcurrentHashMap<String, InstalledGameInfo>(
            0);

    // 定义单例对象

    private static volatile InstalledGamesManager sInstalledGamesManager = null;

    /**
     * The subset of mInstalledList whose package has an entry in the stored game-id JSON. It stays
     * null until a non-empty stored JSON is loaded or a mount/eject notification arrives, and many
     * methods return early or skip work while it is null.
     */
    ArrayList<InstalledGameInfo> mInstalledGameList = null;
    // 安装的游戏包名与游戏信息键值对
    ConcurrentHashMap<String, InstalledGameInfo> mInstalledGameMap = null;

    /**
     * Set by requestUploadAppList and kept until the upload succeeds. Element 0 is parsed as a
     * JSON object of app entries; the hashCode of element 1 is compared with, and later saved as,
     * the stored app-list hash.
     */
    private String[] mAppList = null;

    public static final String NEW_GAME_SOURCE = "new_game_source";

    public static final int NEW_GAME_SOURCE_DEFAULT = 0;
    /**
     * A lookup started with this source does not send the failure broadcast in onRequestError.
     */
    public static final int NEW_GAME_SOURCE_INSTALL = 1;

    // 用于更新本机游戏的Json文件当前的状态
    final ReentrantLock UPDATE_GAME_INFO_JSON_LOCK = new ReentrantLock();

    // 定义实例变量
    boolean mIsRunningGetGameId = false;
    /**
     * addIconHash builds a fresh icon-hash list, when none is stored, only if this value differs
     * from 1.
     */
    int mGameIdRequestCounter = 1;
    BrivoViaClientApplication mApp = BrivoViaClientApplication
            .getInstance();
    /**
     * Package-name prefixes. isFiltered excludes any package that starts with one of them.
     */
    private ArrayList<String> mFilteredPkgNameSet = null;

    // 定义定时器key
    public static final String mExistingGameIdsLastUpdateTimeKey = "existing_gids_last_update_time";

    // 获取单例实例

    public static InstalledGamesManager getInstance() {
        // Double-checked locking. The field is volatile, so a thread that sees it non-null also
        // sees a fully built instance.
        if (sInstalledGamesManager == null) { // step 1: check is init
            synchronized (InstalledGamesManager.class) {
                // Checked again under the class lock so that two threads racing past the first
                // check create only one instance.
                if (sInstalledGamesManager == null) { // step 2: lock, check is
                    // init
                    sInstalledGamesManager = new InstalledGamesManager();
                }
            }
        }
        return sInstalledGamesManager;
    }

    // 构造函数

    private InstalledGamesManager() {
        // 初始化安装游戏列表
        mFilteredPkgNameSet = PackageHelper.getFilteredPackageNames(mApp);
        // Must run after mFilteredPkgNameSet is loaded, because the scan calls isFiltered, which
        // reads that list.
        initInstalledGameInfoListAndMap();

        // 注册定时器的监听
        BrivoViaAlarmController.register(ALARM_TYPE_GET_GAME_ID_BY_PKG, this);
        // 定时更新安装列表
        BrivoViaAlarmController.register(ALARM_TYPE_UPDATE_AND_INFOS, this);
        // checkTime and handleAlarmEvent switch on these three alarm types.
        BrivoViaAlarmController.register(ALARM_TYPE_CHECK_UPLOAD_APPLIST, this);

        // onNotify handles these two notifications by rescanning packages and rebuilding the set
        // of games.
        Framework.getInstance().getNavigator().registerNotification("base_biz_sd_card_mounted", this);
        Framework.getInstance().getNavigator().registerNotification("base_biz_sd_card_eject", this);
    }

    /**
     * 初始化本地安装游戏列表
     */
    public void initInstalledGameInfoListAndMap() {
        StatLogger.debug("Pkg#InstalledGamesManager start initInstalledGameInfoListAndMap");
        long time1 = System.currentTimeMillis();
        List<PackageInfo> packageInfoList = null;
        PackageManager packageManager = mApp.getPackageManager();
        if (packageManager != null) {
            try {
                // If the package query throws, the exception is logged and the scan continues with
                // an empty list, so construction does not fail.
                packageInfoList = packageManager.getInstalledPackages(0);
            } catch (Exception e) {
                StatLogger.trace(e);
            }
        }
        if (packageInfoList == null) {
            packageInfoList = new ArrayList<PackageInfo>();
        }

        int size = packageInfoList.size();
        ArrayList<InstalledGameInfo> infoList = new ArrayList<InstalledGameInfo>(
                size);
        ConcurrentHashMap<String, InstalledGameInfo> infoMap = new ConcurrentHashMap<String, InstalledGameInfo>(
                size);
        for (PackageInfo pi : packageInfoList) {
            // Keeps only packages that are neither system apps nor this app, and that match no
            // filter prefix.
            if (isNonSysTematic(pi) && !isFiltered(pi.packageName)) {

                InstalledGameInfo myInstalledAppInfo = new InstalledGameInfo(pi,
                        false);

                infoList.add(myInstalledAppInfo);
                infoMap.put(pi.packageName, myInstalledAppInfo);
            }
        }

        // New collections are built in locals and then assigned whole, so readers see either the
        // old catalog or the complete new one.
        mInstalledList = infoList;
        mInstalledMap = infoMap;
        // Runs after the swap and is given the freshly built map, so stored entries are matched
        // against the current scan.
        initInstalledGameInfo(infoMap);
        long time2 = System.currentTimeMillis();
        Log.i("init_time", "initInstalledGameInfoList:" + (time2 - time1));
        StatLogger.debug("Pkg#InstalledGamesManager end initInstalledGameInfoListAndMap");

    }

    /**
     * 读取SharePerference中的信息，加载到本地编辑好的mInstalledGameList列表和mInstalledGameMap列表中
     *
     * @param infoMap 已安装应用的包名与信息键值对
     */
    private void initInstalledGameInfo(Map<String, InstalledGameInfo> infoMap) {

        StatLogger.debug("Pkg#InstalledGamesManager start initInstalledGameInfo");

        // 发送含有本地安装游戏ID的消息
        try {
            // With the default "", a missing preference skips the whole rebuild and leaves
            // mInstalledGameList and mInstalledGameMap null.
            String gameInfoJsonStr = PrefManager.getInstance().getPrefs().getString(
                    "pref_game_id_info", "");
            if (!TextUtils.isEmpty(gameInfoJsonStr)) {
                JSONObject gameInfoJsonObj = new JSONObject(gameInfoJsonStr);
                mInstalledGameList = new ArrayList<InstalledGameInfo>(0);
                mInstalledGameMap = new ConcurrentHashMap<String, InstalledGameInfo>(
                        0);

                Iterator<String> it = gameInfoJsonObj.keys();
                while (it.hasNext()) {
                    String pkg = it.next();
                    // Only keys that are installed packages are added. Stored packages that are no
                    // longer installed, and the two bookkeeping keys (last-update time and
                    // effective time) kept in the same JSON object, are skipped.
                    if (infoMap.containsKey(pkg)) {
                        InstalledGameInfo installedGameInfo = infoMap.get(pkg);
                        setPropertiesForInstalledGameInfo(gameInfoJsonObj,
                                installedGameInfo);
                        mInstalledGameList.add(installedGameInfo);
                        mInstalledGameMap.put(pkg, installedGameInfo);
                    } else if (mExistingGameIdsLastUpdateTimeKey.equals(pkg)) {
                        // do nothing
                    } else if (GameListUpdateOperation.gidsEffectiveTimeKey
                            .equals(pkg)) {
                        // do nothing
                    }
                }

                // The loaded notifications are sent only when at least one stored package is still
                // installed.
                if (mInstalledGameList.size() > 0) {
                    IPCNotificationTransfer.sendNotification("base_biz_games_info_for_installed_games_loaded");
                    IPCNotificationTransfer.sendNotification("base_biz_notify_installed_game_changed");
                }
            }
        } catch (Exception e) {
            // A malformed stored JSON is only logged. The game collections may already be
            // allocated and partly filled by then.
            StatLogger.warn("Pkg#InstalledGamesManager initInstalledGameInfo Exception:" + e);
        }

        StatLogger.debug("Pkg#InstalledGamesManager end initInstalledGameInfo");
    }

    /**
     * 不是系统应用就为true , 是系统应用就为false
     *
     * @param packageInfo
     * @return
     */
    private boolean isNonSysTematic(PackageInfo packageInfo) {
        // 是否是自己
        String pkg = packageInfo.packageName;
        // This is a prefix test, so packages whose names extend this app's package name (for
        // example "a.b.plugin" when the app is "a.b") are also treated as this app.
        boolean isMe = pkg.startsWith(mApp.getPackageName()) ? true : false;

        // 是否是系统应用
        boolean isSys = false;
        // A package with no applicationInfo counts as non-system.
        if (packageInfo.applicationInfo != null
                && ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM))
            isSys = true;

        return !isMe && !isSys;
    }

    /**
     * Linear prefix match against the filter list. A null list filters nothing.
     */
    private boolean isFiltered(String pkg) {
        boolean ret = false;
        if (mFilteredPkgNameSet != null) {
            for (String pkgName : mFilteredPkgNameSet) {
                if (pkg.startsWith(pkgName)) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * 读取SharePerference中的信息， 加载到本地安装应用中InstalledGameInfo中
     *
     * @param gameInfoJsonObj
     * @param installedGameInfo
     * @throws JSONException
     */
    final void setPropertiesForInstalledGameInfo(JSONObject gameInfoJsonObj,
                                                 InstalledGameInfo installedGameInfo) throws JSONException {
        // Only the fields present in the stored entry are overwritten; absent keys leave the
        // object's current values. A non-numeric game_id makes getInt throw a JSONException, which
        // propagates to the caller.
        if (gameInfoJsonObj.has(installedGameInfo.packageName)) {
            JSONObject obj = gameInfoJsonObj
                    .getJSONObject(installedGameInfo.packageName);

            if (obj.has("game_id")) {
                installedGameInfo.gameId = obj.getInt("game_id");
            }
            if (obj.has("game_name"))
                installedGameInfo.gameName = obj.getString("game_name");
            if (obj.has("iconUrl"))
                installedGameInfo.iconUrl = obj.getString("iconUrl");
        }

    }

    /**
     * Hourly alarm type that drives forced app-list uploads in handleAlarmEvent.
     */
    private static final int ALARM_TYPE_CHECK_UPLOAD_APPLIST = 1010;

    public void requestUploadAppList(boolean isForce) {
        long time1 = System.currentTimeMillis();
        PrefManager prefManager = PrefManager.getInstance();
        PrefManager.Prefs prefs = prefManager.getPrefs();
        // The default 0 means no upload has been confirmed yet.
        int appListHash = prefs.getInt("pre_key_app_list_hashcode", 0);

        mAppList = PackageUtils.getInstalledPackagesInfo();
        if (mAppList != null) {
            // Uploads when element 1 is missing, when its hash differs from the one saved after
            // the last successful upload, or when forced.
            if (mAppList[1] == null || mAppList[1].hashCode() != appListHash || isForce) {
                try {
                    // Only the values of the app object are sent, collected into a JSON array; the
                    // keys are dropped.
                    JSONObject obj = new JSONObject(mAppList[0]);

                    // 将map转换成jsonArray
                    JSONArray array = new JSONArray();
                    Iterator<String> it = obj.keys();

                    while (it.hasNext()) {
                        array.put(obj.get(it.next()));
                    }

                    // An empty app list sends nothing, and mAppList stays set.
                    if (array.length() != 0) {
                        // The response comes back in onRequestFinished or onRequestError under
                        // type 8001. On success, the hash of mAppList[1] is saved.
                        Request request = new Request(8001);
                        request.setRequestPath("/api/client.upload.applist");
                        request.put("data", array.toString());
                        NetworkDispatcher.getInstance().sendRequest(request, this);
                        long time2 = System.currentTimeMillis();
                        Log.i("init_time", "uploadAppList:" + (time2 - time1));
                    }
                } catch (Exception e) {
                    StatLogger.error(e);
                }
            }
        } else {
            // When PackageUtils returns null, no upload happens and only a debug line is logged.
            StatLogger.debug("Notify#mAppList:null");
        }
    }

    /**
     * Builds the list of packages that need a game id and sends one lookup request. It is called
     * from getGameIdEvent with mIsRunningGetGameId already set to true.
     */
    private void initPropertiesForInstalledGames() {
        StatLogger.debug("Pkg#InstalledGamesManager start initPropertiesForInstalledGames");
        try {
            // The lock covers both reading the stored JSON and building the request, so this
            // cannot interleave with executeUpdateAndInfos, checkAppUpdate or a direct
            // addGameInfoJsonToCollection.
            UPDATE_GAME_INFO_JSON_LOCK.lock();
            long now = System.currentTimeMillis();
            String gameInfoJsonStr = PrefManager.getInstance().getPrefs().getString(
                    "pref_game_id_info", "{}");
            JSONObject gameInfoJsonObj = new JSONObject(gameInfoJsonStr);

            int updateType = GameListUpdateOperation.typeDefault;
            JSONArray gameCandidates = new JSONArray();
            // collectGameCandidates fills the array and decides whether this is an incremental or
            // a full update.
            updateType = collectGameCandidates(gameInfoJsonObj, gameCandidates,
                    mExistingGameIdsLastUpdateTimeKey, now);

            // With nothing to look up, the running flag is cleared so a later alarm can start
            // again. The return still passes through finally and releases the lock, but skips the
            // end log.
            if (gameCandidates.length() <= 0) {
                mIsRunningGetGameId = false;
                return;
            }

            // 获取gameIds
            getGameIdByPackage(gameCandidates, updateType,
                    NEW_GAME_SOURCE_DEFAULT, false, "");
        } catch (Exception e) {
            // Any failure, including a missing effective-time key, clears the running flag so the
            // lookup can be retried.
            StatLogger.warn("Pkg#InstalledGamesManager initPropertiesFromInstalledGame Exception:" + e);
            mIsRunningGetGameId = false;
        } finally {
            UPDATE_GAME_INFO_JSON_LOCK.unlock();
        }

        StatLogger.debug("Pkg#InstalledGamesManager end initPropertiesForInstalledGames");

    }

    /**
     * Sends the game-id lookup for the given candidates. The answer arrives in onRequestFinished
     * as type 1401 and is parsed in a GameIdByPkgTask. applyId is sent under the package-name key,
     * and newGameSource decides whether a failure is broadcast.
     */
    public void getGameIdByPackage(JSONArray gameCandidates, int updateType,
                                   int newGameSource, boolean skipAddIconHash, String applyId) {
        if (!skipAddIconHash) {
            // Icon hashes are written into the candidate JSON objects in place, before the array
            // is turned into text.
            addIconHash(gameCandidates);
        }

        String gameCandidatesStr = gameCandidates.toString();
        // 发送请求数据包
        Request request = new Request(1401);
        request.setRequestPath("/api/game.basic.getGameIdForPkg");
        // The response may be served from cache, including the memory cache, for 60 * 5 = 300
        // units of the request's cache time.
        request.setCacheTime(60 * 5);
        request.setMemoryCacheEnabled(true);
        request.put(GameListUpdateOperation.gameListKey, gameCandidatesStr);
        request.put(GameListUpdateOperation.updateTypeKey, updateType);
        request.put(GameListUpdateOperation.packageNameKey, applyId);
        request.put(NEW_GAME_SOURCE, newGameSource);
        NetworkDispatcher.getInstance().sendRequest(request, this);
    }

    // 为候选游戏添加图标hash
    private void addIconHash(JSONArray gameCandidates) {
        try {
            // A JSON object of package name to icon hash, cached in preferences so hashes are not
            // computed again on every lookup.
            String iconhashList = PrefManager.getInstance().getPrefs().getString("prefs_icon_hash_list", "");
            if (!TextUtils.isEmpty(iconhashList)) {
                JSONObject iconhashListObj = new JSONObject(PrefManager.getInstance().getPrefs().getString("prefs_icon_hash_list", "{}"));
                boolean needCommit = false;
                for (int i = 0, count = gameCandidates.length(); i < count; i++) {
                    String pkg = gameCandidates.getJSONObject(i)
                            .optString("packageName", "");
                    // A package missing from the cache has its hash computed and added. needCommit
                    // makes sure the preference is written once, after the loop, and only if
                    // something changed.
                    String iconhash = iconhashListObj.optString(pkg, "");
                    if (TextUtils.isEmpty(iconhash)) {
                        iconhash = IconHashUtils.getIconHash(AppPackageUtils
                                .getPackageInfo(mApp, pkg), mApp);
                        iconhashListObj.put(pkg, iconhash);
                        needCommit = true;
                    }
                    // Each candidate gets its hash, whether it came from the cache or was just
                    // computed.
                    gameCandidates.getJSONObject(i).put("iconHash",
                            iconhash);
                }

                if (needCommit) {
                    PrefManager.getInstance().getPrefs().putString("prefs_icon_hash_list",
                            iconhashListObj.toString());
                }
            } else if (1 != mGameIdRequestCounter) {

                JSONObject iconhashListObj = new JSONObject();
                for (int i = 0, count = gameCandidates.length(); i < count; i++) {
                    String pkg = gameCandidates.getJSONObject(i)
                            .optString("packageName", "");
                    iconhashListObj.put(pkg,
                            IconHashUtils.getIconHash(AppPackageUtils.getPackageInfo(mApp, pkg), mApp));
                }
                PrefManager.getInstance().getPrefs().putString("prefs_icon_hash_list", iconhashListObj.toString());
            }

        } catch (Exception e) {
            // A failure partway leaves earlier candidates annotated and later ones without a hash,
            // and nothing is saved.
            StatLogger.error(e);
        }
    }

    /**
     * Closes the stat string with backticks and counts it once per distinct content. Example:
     * "a_bc" becomes "a_b``", because the last character is replaced and one more backtick is
     * appended; "abc" becomes "abc``".
     */
    final void addStatForInstalledGames(StringBuilder builder) {
        StatLogger.debug("Pkg#InstalledGamesManager start addStatForInstalledGames");

        // Checks for an underscore anywhere in the builder, not only at the end.
        if (builder.lastIndexOf("_") != -1) {
            builder.setCharAt(builder.length() - 1, '`');
            builder.append('`');
        } else
            builder.append("``");
        final String tmpMyStr = builder.toString();

        // 因为统计数量较多，对于曾经传过的1中字符串，我们执行了hashcode 相同的判断
        PrefManager prefs = PrefManager.getInstance();

        String gamelistHashcode = prefs.getPrefs().getString(
                "pref_gamelist", null);
        // Compares hash codes instead of the full string. The new string is stored and counted
        // only when there is no stored string or the hashes differ.
        if (gamelistHashcode == null
                || gamelistHashcode.hashCode() != tmpMyStr.hashCode()) {
            // 保存当前字符串
            prefs.getPrefs().putString("pref_gamelist", tmpMyStr);

            StatAggregator.getInstance().incrementCount(tmpMyStr);
        }
        StatLogger.debug("Pkg#InstalledGamesManager end addStatForInstalledGames");
    }

    /**
     * Stores the current time as the last start-up time, then sends a broadcast with the
     * push-service start action.
     */
    final void broadcastForNotificationPushService() {
        // 记录最后一次启动时间的同时，发送给推送的服务
        PrefManager.getInstance().getPrefs().putLong("pre_key_client_start_up_last_time", new Date().getTime());
        Intent intent = new Intent();
        intent.setAction("cn.brivovia.gamemanager.notifications.push.start.service");
        mApp.sendBroadcast(intent);
    }

    /**
     * Returns the update type and fills gameCandidates. Example: with the time key at 1000, an
     * effective time of 500 and now 1300, 1300 - 1000 = 300 < 500, so only packages without a
     * stored entry are added and the type is incremental. Once 500 or more has passed, every
     * installed package is added and the type is default.
     */
    private int collectGameCandidates(JSONObject gameInfoJsonObj,
                                      JSONArray gameCandidates, String timeKey, long now) throws JSONException {
        int updateType = GameListUpdateOperation.typeIncremental;
        // If the time key is present but the effective-time key is not, getLong throws a
        // JSONException, which reaches the caller.
        if ((gameInfoJsonObj.has(timeKey) && (now - gameInfoJsonObj
                .getLong(timeKey)) < gameInfoJsonObj
                .getLong(GameListUpdateOperation.gidsEffectiveTimeKey))) {
            for (InstalledGameInfo pi : mInstalledList) {
                if (!gameInfoJsonObj.has(pi.packageName)) {
                    gameCandidates.put(AppUtils.getGameInfoJson(pi));
                }
            }
        } else {
            for (InstalledGameInfo pi : mInstalledList) {
                gameCandidates.put(AppUtils.getGameInfoJson(pi));
            }

            updateType = GameListUpdateOperation.typeDefault;
        }
        return updateType;
    }

    /**
     * Stores id and name for one package in the shared JSON. tryLock keeps the caller from
     * blocking: if another method holds the lock, the write is handed to an UpdateGameInfoTask
     * instead.
     */
    public void addGameInfoJsonToCollection(String pkg, int gameId,
                                            String gameName) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("game_id", gameId);
            jsonObj.put("game_name", gameName);
            // 获取锁
            if (UPDATE_GAME_INFO_JSON_LOCK.tryLock()) {
                try {
                    // Writes the new entry while holding the lock; finally releases the lock even
                    // if the write throws.
                    updateGameInfoJsonCollection(pkg, jsonObj, true);
                } finally {
                    UPDATE_GAME_INFO_JSON_LOCK.unlock();
                }
            } else {
                TaskExecutor.execute(
                        new UpdateGameInfoTask(this, TaskPriority.NORMAL,
                                TaskPriorityLevel.HIGHER, pkg, jsonObj));
            }
        } catch (Exception e) {
            StatLogger.warn("Pkg#InstalledGamesManager addGameInfoJsonToCollection Exception:" + e);
        }
    }

    /**
     * Adds or replaces a package in the set of games and tells other processes that the list
     * changed.
     */
    public void addInstalledGameByPackageName(final InstalledGameInfo newGame) {
        // brivovia.datacenter ipc ， 安装某个新应用，直接跳转时，会出现这样从对象为null的情况
        if (mInstalledGameList == null || mInstalledGameMap == null)
            return;

        if (mInstalledGameMap.containsKey(newGame.packageName)) {
            InstalledGameInfo oldGame = mInstalledGameMap
                    .get(newGame.packageName);
            // The old object is removed from the list first, so a package never appears twice in
            // mInstalledGameList.
            mInstalledGameList.remove(oldGame);
        }
        mInstalledGameList.add(newGame);
        mInstalledGameMap.put(newGame.packageName, newGame);

        IPCNotificationTransfer
                .sendNotification("base_biz_notify_installed_game_changed");
    }

    /**
     * Read-modify-write of the stored game JSON. Callers hold UPDATE_GAME_INFO_JSON_LOCK so that
     * two updates do not overwrite each other. With isNew false, the key is removed and the
     * package is also dropped from all in-memory collections.
     */
    final void updateGameInfoJsonCollection(String packageName,
                                            JSONObject newGameJsonObj, boolean isNew) throws JSONException {
        JSONObject jsonObj = new JSONObject(PrefManager.getInstance().getPrefs().getString(
                "pref_game_id_info", "{}"));
        if (isNew) {
            jsonObj.put(packageName, newGameJsonObj);
        } else {
            jsonObj.remove(packageName);
            removeInstalledGameByPackageName(packageName);
        }
        PrefManager.getInstance().getPrefs().putString("pref_game_id_info",
                jsonObj.toString());
    }

    /**
     * 判断是否到达检查安装游戏状态的时间间隔
     */
    private static final int ALARM_TYPE_GET_GAME_ID_BY_PKG = 1001;
    /**
     * Alarm type identifiers. The constructor registers them, and checkTime and handleAlarmEvent
     * switch on them.
     */
    private static final int ALARM_TYPE_UPDATE_AND_INFOS = 1007;

    /**
     * Decides whether each alarm is due. Intervals: one day is 24 * 60 * 60 * 1000 = 86400000 ms,
     * five minutes is 300000 ms, one hour is 3600000 ms. An unknown type returns false.
     */
    @Override
    public boolean checkTime(int alarmType) {
        boolean ret = false;
        switch (alarmType) {
            case ALARM_TYPE_GET_GAME_ID_BY_PKG:
                ret = AlarmTimeChecker
                        .isTimeUp("pref_game_list_last_update_time", 24 * 60 * 60 * 1000);// 一天更新一次
                StatLogger.debug("alarm#ALARM_TYPE_GET_GAME_ID_BY_PKG:" + ret);
                break;
            case ALARM_TYPE_UPDATE_AND_INFOS:
                ret = AlarmTimeChecker.isTimeUp("pref_game_info_last_update_time", 5 * 60 * 1000);// 5分钟
                StatLogger.debug("alarm#ALARM_TYPE_UPDATE_AND_INFOS:" + ret);
                break;
            case ALARM_TYPE_CHECK_UPLOAD_APPLIST:
                ret = AlarmTimeChecker.isTimeUp(PrefKeys.checkUploadApplistLastTime, 1 * 60 * 60 * 1000);// 1小时
                StatLogger.debug("alarm#ALARM_TYPE_CHECK_UPLOAD_APPLIST:" + ret);
                break;
        }
        return ret;
    }

    /**
     * 当检查时间间隔到达后，发生这个事件
     *
     * @param alarmType
     */
    @Override
    public void handleAlarmEvent(int alarmType) {
        switch (alarmType) {
            case ALARM_TYPE_GET_GAME_ID_BY_PKG:
                getGameIdEvent();
                break;
            case ALARM_TYPE_UPDATE_AND_INFOS:
                StatLogger.debug("handleAlarmEvent>>BrivoViaAlarmManager.ALARM_TYPE_UPDATE_AND_INFOS");
                // A full info refresh runs only when online and in the foreground. Otherwise, a
                // game-id lookup is retried if no game is known yet and the success flag is not
                // set.
                if (NetworkUtil.getNetworkType(BrivoViaClientApplication
                        .getInstance()) != NetworkType.UNAVAILABLE
                        && AccountUtils.isAppInForeground()) {
                    executeUpdateAndInfos(null, null);
                } else if ((mInstalledGameList == null || mInstalledGameList.size() == 0)
                        && !PrefManager.getInstance().getPrefs()
                        .getBoolean(GET_GAMEID_SUCCESS, false)) {
                    getGameIdEvent();
                }
                break;
            case ALARM_TYPE_CHECK_UPLOAD_APPLIST:
                // Forced uploads happen only when the last upload was not confirmed and an earlier
                // check time exists. The first pass only records the time.
                if (!PrefManager.getInstance().getPrefs().getBoolean(PrefKeys.checkUploadApplist, false)
                        && PrefManager.getInstance().getPrefs().getLong(PrefKeys.checkUploadApplistLastTime, 0l) != 0l) {
                    requestUploadAppList(true);
                    StatLogger.debug("handleAlarmEvent>>BrivoViaAlarmManager.ALARM_TYPE_CHECK_UPLOAD_APPLIST");
                }
                // The check time is recorded on every pass, whether or not an upload was sent.
                PrefManager.getInstance().getPrefs().putLong(PrefKeys.checkUploadApplistLastTime, System.currentTimeMillis());
                break;

        }
    }

    /**
     * Starts a game-id lookup when online and none is running. Offline, it broadcasts a failure
     * only when the set of games has never been loaded.
     */
    final void getGameIdEvent() {
        StatLogger.debug("handleAlarmEvent>>BrivoViaAlarmManager.ALARM_TYPE_GET_GAME_ID_BY_PKG");
        if (NetworkUtil.getNetworkType(BrivoViaClientApplication
                .getInstance()) != NetworkType.UNAVAILABLE) {
            // mIsRunningGetGameId keeps two lookups from overlapping. It is cleared when there are
            // no candidates, on an exception, or in onRequestError.
            if (!mIsRunningGetGameId) {
                // 获取游戏Id
                mIsRunningGetGameId = true;
                // The success flag is set before the request goes out, and broadcastRequestError
                // resets it if the request fails.
                PrefManager.getInstance().getPrefs().putBoolean(GET_GAMEID_SUCCESS, true);
                initPropertiesForInstalledGames();
            }
        } else {
            if (mInstalledGameList == null) {
                broadcastRequestError();
            }
        }
    }

    /**
     * 更新游戏信息列表
     */
    public void executeUpdateAndInfos(JSONArray newGids, JSONArray livingGids) {
        // Sends one combined request with game ids and per-game version data. The response is type
        // 1002 and is handled in a GameInfosUpdateTask.
        try {
            UPDATE_GAME_INFO_JSON_LOCK.lock();
            // 如果newGids为null就取mInstalledGameList
            if (newGids == null && mInstalledGameList != null
                    && mInstalledGameList.size() > 0) {
                newGids = new JSONArray();
                for (InstalledGameInfo game : mInstalledGameList) {
                    if (game.gameId > 0)
                        newGids.put(game.gameId);
                }

            }
            // Returns null when the set of games is null or empty, and a possibly empty array
            // otherwise.
            JSONArray tmpUpdateGids = getUpdateParam();
            // 执行网络请求来更新已安装应用的信息
            if (newGids != null && newGids.length() > 0) {
                long lastUpdateTime = ShareHelper.getGameInfoLastUpdateTime();
                String newGidsStr = newGids.toString();
                String updateGidsStr = tmpUpdateGids.toString();
                Request request = new Request(1002);
                request.setRequestPath("/combine");
                request.put("lastTime", lastUpdateTime);
                request.put("gameIds", newGidsStr);
                request.put("gameInfoList", updateGidsStr);
                NetworkDispatcher.getInstance().sendRequest(request, this);

                // The last-update time is saved only when a request was actually sent. The
                // five-minute alarm measures from this value.
                PrefManager.getInstance().getPrefs()
                        .putLong("pref_game_info_last_update_time",
                                System.currentTimeMillis());
            }
        } catch (Exception e) {
            StatLogger.error(e);
        } finally {
            UPDATE_GAME_INFO_JSON_LOCK.unlock();
        }
    }

    /**
     * Sends an upgrade check for the known games. It returns early when offline or when there are
     * no games, so getUpdateParam always returns an array here.
     */
    public void checkAppUpdate() {
        if (NetworkUtil.getNetworkType(BrivoViaClientApplication
                .getInstance()) == NetworkType.UNAVAILABLE)
            return;

        if (mInstalledGameList == null || mInstalledGameList.size() <= 0)
            return;

        try {
            UPDATE_GAME_INFO_JSON_LOCK.lock();
            JSONArray tmpUpdateGids = getUpdateParam();

            // No request is made when no game has a positive id.
            if (tmpUpdateGids.length() > 0) {
                // 获取请求数据
                Request request = RequestFactory.createUpgradeCheckRequest(tmpUpdateGids.toString());
                NetworkDispatcher.getInstance().sendRequest(request, this);
            }
        } catch (Exception e) {
            StatLogger.warn("Pkg#InstalledGamesManager runUpgradeListTasks Exception:" + e);
        } finally {
            UPDATE_GAME_INFO_JSON_LOCK.unlock();
        }
    }

    /**
     * Builds one entry per game with a positive id: package, version code, id and channel.
     * Example: games with ids 5, 0 and 9 give two entries.
     */
    private JSONArray getUpdateParam() throws JSONException {
        JSONArray tmpUpdateGids = null;
        // 整合数据
        if (mInstalledGameList != null && mInstalledGameList.size() > 0) {
            tmpUpdateGids = new JSONArray();
            for (InstalledGameInfo game : mInstalledGameList) {
                if (game.gameId > 0) {
                    JSONObject obj = new JSONObject();
                    obj.put("pkgName",
                            game.packageName);
                    obj.put("versionCode",
                            game.versionCode);
                    obj.put("gameId", game.gameId);
                    // The channel is loaded lazily the first time it is needed, and the loaded
                    // value stays on the object.
                    if (game.channelId == null)
                        game.loadCh();
                    obj.put("ch", game.channelId);
                    tmpUpdateGids.put(obj);
                }
            }
        }
        return tmpUpdateGids;

    }

    /**
     * Returns the live map itself, not a copy, so callers see later changes; onNotify replaces it
     * with a new map.
     */
    public ConcurrentHashMap<String, InstalledGameInfo> getInstalledGameListMap() {
        return mInstalledGameMap;
    }

    /**
     * Removes the package from both the set of games and the full catalog, and returns the removed
     * entry or null. The change notification is sent even when the package was not present.
     */
    public InstalledGameInfo removeInstalledGameByPackageName(
            final String packageName) {
        InstalledGameInfo info = null;
        // brivovia.datacenter ipc ， 安装某个新应用，直接跳转时，会出现这样从对象为null的情况
        if (mInstalledGameList == null || mInstalledGameMap == null)
            return info;

        info = mInstalledGameMap.remove(packageName);
        if (info != null) {
            mInstalledGameList.remove(info);
            mInstalledGameMap.remove(info.packageName);
            mInstalledList.remove(info);
            mInstalledMap.remove(info.packageName);
        }
        IPCNotificationTransfer
                .sendNotification("base_biz_notify_installed_game_changed");

        return info;
    }

    @Override
    public int describeContents() {
        // Returns 0 as the contents flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Runs on the request callback and dispatches by request type. Parsing of id, info and upgrade
     * results is moved to tasks run by TaskExecutor.
     */
    @Override
    public void onRequestFinished(final Request request, final Bundle bundle) {

        switch (request.getRequestType()) {
            case 1401:
                TaskExecutor
                        .execute(new GameIdByPkgTask(this,
                                "InstalledGamesManager[onRequestFinished3]",
                                TaskPriority.BACKGROUND, TaskPriorityLevel.HIGHER, bundle,
                                request));
                break;
            case 1201:
                TaskExecutor
                        .execute(new GameUpdateInfosTask(this,
                                "InstalledGamesManager[onRequestFinished2]",
                                TaskPriority.NORMAL, TaskPriorityLevel.HIGHER, bundle));
                break;
            case 1002:
                TaskExecutor
                        .execute(new GameInfosUpdateTask(this,
                                "InstalledGamesManager[onRequestFinished1]",
                                TaskPriority.BACKGROUND, TaskPriorityLevel.HIGHER, bundle));
                break;
            case 8001:
                // On upload success, the hash of element 1 is saved and mAppList is cleared, so
                // requestUploadAppList skips the upload until the list changes.
                PrefManager prefs = PrefManager.getInstance();

                if (mAppList != null && !TextUtils.isEmpty(mAppList[1]))
                {
                    prefs.getPrefs().putInt("pre_key_app_list_hashcode", mAppList[1].hashCode());
                    mAppList = null;
                }
                // Marks the upload confirmed, so the hourly alarm stops forcing uploads.
                prefs.getPrefs().putBoolean(PrefKeys.checkUploadApplist, true);
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle bundle, int errorType,
                               int errorCode, String errorDesc) {
        switch (request.getRequestType()) {
            case 8001:
                // Marks the upload unconfirmed, so the next hourly alarm forces a retry.
                PrefManager.getInstance().getPrefs().putBoolean(PrefKeys.checkUploadApplist, false);
                break;
            case 1401:
                boolean flag = false;

                // Lookups started with the install source do not send the failure broadcast.
                if (request.getInt(NEW_GAME_SOURCE) == NEW_GAME_SOURCE_INSTALL) {
                    flag = true;
                }

                // The failure broadcast is sent only when the set of games was never loaded.
                if (flag == false && mInstalledGameList == null) {
                    broadcastRequestError();
                }
                // A failed id lookup still triggers a non-forced app-list upload. The running flag
                // is then cleared so a later alarm can retry.
                requestUploadAppList(false);
                mIsRunningGetGameId = false;
                PrefManager.getInstance().getPrefs().putBoolean(PrefKeys.checkUploadApplist, false);
        }
    }

    /**
     * Clears the success flag that getGameIdEvent set, then notifies other processes that the
     * game-id lookup failed.
     */
    private void broadcastRequestError() {
        PrefManager.getInstance().getPrefs().putBoolean(GET_GAMEID_SUCCESS, false);
        IPCNotificationTransfer
                .sendNotification("base_biz_game_id_for_installed_games_loaded_failed");
    }

    /**
     * Adds a newly installed package to the full catalog only. It enters the set of games through
     * addInstalledGameByPackageName.
     */
    public void addNewInstallApk(String pkg, InstalledGameInfo tmpInstalledGame) {
        // brivovia.datacenter ipc ， 安装某个新应用，直接跳转时，会出现这样从对象为null的情况
        if (mInstalledList == null || mInstalledMap == null)
            return;
        mInstalledList.add(tmpInstalledGame);
        mInstalledMap.put(pkg, tmpInstalledGame);
    }


    /**
     * Sends the has-upgrades notification only for a non-empty result, but always sends the count,
     * which may be 0.
     */
    final void broadcastUpgradeCount(JSONObject obj) {
        if (null != obj && obj.length() > 0)
            IPCNotificationTransfer
                    .sendNotification("base_biz_has_upgrade_app_list");

        IPCNotificationTransfer.sendNotification(
                "base_biz_update_upgrade_app_count",
                "count", getUpgradeAppCount(obj));
    }

    /**
     * Counts upgradable packages minus ignored ones. Example: a result with 3 package keys and an
     * ignore list of 2 packages, one of them in the result, gives 3 - 1 = 2. A null or empty
     * result returns 0 without reading the ignore list.
     */
    public static int getUpgradeAppCount(JSONObject obj) {
        long time1 = System.currentTimeMillis();
        int roundNum = obj == null ? 0 : obj.length();
        // 如果数据说明暂时没有更新数据
        if (roundNum == 0)
            return 0;

        // 从Dao层中获取忽略更新的列表
        IgnoreUpgradeDao dao = InstanceCache
                .getOrCreate(IgnoreUpgradeDao.class);
        List<String> ignorePkgs = dao.getIgnoredUpgradeList();
        if (ignorePkgs.size() > 0) {
            for (String pkg : ignorePkgs) {
                if (obj.has(pkg))
                    roundNum--;
            }
        }
        return roundNum;
    }

    /**
     * 监听SD卡挂载与弹出，刷新已安装游戏列表
     *
     * @param msgBody
     */
    @Override
    public void onNotify(Notification2 msgBody) {
        // On storage mount, the full catalog is rescanned and the set of games is rebuilt from the
        // stored JSON, because apps on that storage may have become available.
        if (msgBody.id.equals("base_biz_sd_card_mounted")) {
            Log.i("Pkg#", "InstallGamesManager refresh data mouted##########");
            try {
                JSONObject gameInfoJsonObj = new JSONObject(PrefManager.getInstance().getPrefs().getString(
                        "pref_game_id_info", "{}"));
                if (mInstalledGameList != null) mInstalledGameList.clear();
                mInstalledGameList = null;
                mInstalledGameList = new ArrayList<InstalledGameInfo>();

                if (mInstalledGameMap != null) mInstalledGameMap.clear();
                mInstalledGameMap = null;
                mInstalledGameMap = new ConcurrentHashMap<String, InstalledGameInfo>();
                // The rescan must come before matching, so stored packages are checked against the
                // packages installed now.
                reInitAppList();
                Iterator<String> it = gameInfoJsonObj.keys();
                while (it.hasNext()) {
                    String pkg = it.next();
                    if (mInstalledMap.containsKey(pkg)) {
                        InstalledGameInfo installedGameInfo = mInstalledMap.get(pkg);
                        setPropertiesForInstalledGameInfo(gameInfoJsonObj,
                                installedGameInfo);
                        mInstalledGameList.add(installedGameInfo);
                        mInstalledGameMap.put(pkg, installedGameInfo);
                    }
                }
            } catch (JSONException e) {
                // A JSON error is ignored. The lists may be empty or only partly filled, and the
                // change notifications are still sent.
                ;
            }
            Log.i("Pkg#", "InstallGamesManager refresh data mouted########## data size:" + mInstalledGameList.size());
            IPCNotificationTransfer.sendNotification("base_biz_notify_installed_game_changed");
            IPCNotificationTransfer.sendNotification("base_biz_sd_card_mounted");
        } else if (msgBody.id.equals("base_biz_sd_card_eject")) {
            // The eject branch rebuilds in the same way. It differs only in the final
            // notifications and in logging after them.
            Log.i("Pkg#", "InstallGamesManager refresh data eject##########");
            try {
                JSONObject gameInfoJsonObj = new JSONObject(PrefManager.getInstance().getPrefs().getString(
                        "pref_game_id_info", "{}"));
                if (mInstalledGameList != null) mInstalledGameList.clear();
                mInstalledGameList = null;
                mInstalledGameList = new ArrayList<InstalledGameInfo>();

                if (mInstalledGameMap != null) mInstalledGameMap.clear();
                mInstalledGameMap = null;
                mInstalledGameMap = new ConcurrentHashMap<String, InstalledGameInfo>();
                reInitAppList();
                Iterator<String> it = gameInfoJsonObj.keys();
                while (it.hasNext()) {
                    String pkg = it.next();
                    if (mInstalledMap.containsKey(pkg)) {
                        InstalledGameInfo installedGameInfo = mInstalledMap.get(pkg);
                        setPropertiesForInstalledGameInfo(gameInfoJsonObj,
                                installedGameInfo);
                        mInstalledGameList.add(installedGameInfo);
                        mInstalledGameMap.put(pkg, installedGameInfo);
                    }
                }
            } catch (JSONException e) {
                ;
            }
            IPCNotificationTransfer.sendNotification("base_biz_notify_installed_game_changed");
            IPCNotificationTransfer.sendNotification("base_biz_sd_card_eject");
            Log.i("Pkg#", "InstallGamesManager refresh data eject########## data size:" + mInstalledGameList.size());
        }
    }

    /**
     * Rescans installed packages with the same filters as initInstalledGameInfoListAndMap and
     * replaces mInstalledList and mInstalledMap.
     */
    private void reInitAppList() {
        List<PackageInfo> packageInfoList = null;
        PackageManager packageManager = mApp.getPackageManager();
        if (packageManager != null) {
            packageInfoList = packageManager.getInstalledPackages(0);
        }
        if (packageInfoList == null) {
            packageInfoList = new ArrayList<PackageInfo>();
        }

        int size = packageInfoList.size();
        ArrayList<InstalledGameInfo> infoList = new ArrayList<InstalledGameInfo>(
                size);
        ConcurrentHashMap<String, InstalledGameInfo> infoMap = new ConcurrentHashMap<String, InstalledGameInfo>(
                size);
        for (PackageInfo pi : packageInfoList) {
            if (isNonSysTematic(pi) && !isFiltered(pi.packageName)) {

                InstalledGameInfo myInstalledAppInfo = new InstalledGameInfo(pi,
                        false);

                infoList.add(myInstalledAppInfo);
                infoMap.put(pi.packageName, myInstalledAppInfo);
            }
        }
        // Clearing the old collections also empties them for any caller still holding a reference;
        // the fresh ones then take their place.
        mInstalledList.clear();
        mInstalledList = null;
        mInstalledMap.clear();
        mInstalledMap = null;
        mInstalledList = infoList;
        mInstalledMap = infoMap;
    }


}
