/*
 * Shows the user's games: installed packages that PackageHelper counts as games and, when logged
 * in, followed games that are not installed. A loader delivers a full list to onLoadFinished,
 * which replaces gameItems, sorts it and, for followed-only games, requests game data whose answer
 * onRequestFinished binds. onNotify patches the list in place on install and uninstall, restarts
 * the loader on account, storage and follow events, and passes the remaining events to
 * DownloadEventReceiver. gameItems is the adapter's own backing list, so every handler that
 * changes it must call notifyDataSetChanged afterwards.
 */
package cn.brivovia.gamemanager.game.mygame;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.framework.ipc.IpcDispatcher;
import cn.brivovia.framework.monitor.AppMonitor;
import cn.brivovia.framework.monitor.NetworkMonitorApp;
import cn.brivovia.gamemanager.BizSubFragmentWraper;
import cn.brivovia.gamemanager.download.DownloadUtils;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.gamemanager.game.mygame.model.GameExtraInfo;
import cn.brivovia.gamemanager.game.mygame.model.KeyValueDao;
import cn.brivovia.gamemanager.game.mygame.model.KeyValueInfo;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.gamemanager.game.packagemanager.helper.PackageHelper;
import cn.brivovia.gamemanager.home.main.common.DownloadEventReceiver;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.api.GameListRequest;
import cn.brivovia.library.network.net.model.ResultState;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.network.net.request.RequestFactory;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.db.InstanceCache;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownloadListAdapter;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.uilib.generic.expandable.ActionSlideExpandableListView;
import cn.brivovia.library.uilib.generic.expandable.ExpandableItemListener;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.share.core.ShareHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import jiuyou.lt.R;

import org.json.JSONException;
import org.json.JSONObject;

@EventSubscriber({
        "base_biz_package_installed",
        "base_biz_package_uninstalled",
        "base_biz_newwork_nonitor_use_traffic_data",
        "base_biz_update_game_info",
        "base_biz_installed_games_loaded",
        "base_biz_games_info_for_installed_games_loaded",
        "base_biz_game_id_for_installed_games_loaded_failed",
        "base_biz_sd_card_mounted",
        "base_biz_account_status_change",
        "base_biz_download_event_prepare",
        "base_biz_download_event_receive_file_length",
        "base_biz_download_event_pause",
        "base_biz_download_event_resume",
        "base_biz_download_event_cancel",
        "base_biz_download_event_complete",
        "base_biz_download_event_error",
        "base_biz_download_event_progress_update",
        "base_biz_download_event_pending",
        "base_biz_delete_download_record_complete",
        "base_biz_download_event_retry",
        "base_biz_download_event_queue",
        "base_biz_download_event_stop",
        "base_biz_follow_state_change"
})
@StatTag("游戏我的游戏界面")
public class MyGamesFragment extends BizSubFragmentWraper implements LoaderManager.LoaderCallbacks,
        NotificationListener, RequestManager.RequestListener, ExpandableItemListener {

    // Built over gameItems itself, so changes to that list reach the screen only after
    // notifyDataSetChanged.
    MyGameAdapter adapter;
    ActionSlideExpandableListView gameListView;
    List<MyGameItem> gameItems = new ArrayList<MyGameItem>();

    private AppMonitor appMonitor;
    // Maps package names to objects holding "lastPlayTime"; it is read when items are built and
    // refreshed on install and in refreshPlayTimes.
    private JSONObject playTimeJson;
    // Null until buildGameItems or refreshPlayTimes fills it; the uninstall branch prunes it.
    List<NetworkMonitorApp> playApps;

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle arg1) {
        setContentLayoutId(R.layout.layout_my_game);
        appMonitor = InstanceCache.getOrCreate(AppMonitor.class);

        playTimeJson = AppUtils.getPlaySortInfo();

        gameListView = (ActionSlideExpandableListView) findViewById(R.id.myGameList);
        stateView.setRetryListener(new RetryClickListener(this));

        gameListView.setItemActionListener(this);
        adapter = new MyGameAdapter(mRootView.getContext(), gameItems);
        gameListView.setAdapter(adapter);

        // Without loaded games the loader is not started here, so the list stays empty until a
        // load event in onNotify restarts it.
        if (PackageHelper.getInstance().getLoadedGames() != null) {
            getLoaderManager().initLoader(0, null, this);
        } else {
            checkGameId();
            toolBar.getView();
        }
    }

    @Override
    public final void bindToolBar(ToolBarController toolBar) {
        toolBar.setTitle(mApp.getString(R.string.my_game));
        toolBar.setHint("wo_mygame");
    }

    // Fire-and-forget: the request goes to GameInfoExecutor over IPC with no callback, and nothing
    // here waits for a reply.
    static void checkGameId() {
        final Bundle args = new Bundle();
        args.putInt("cmd", GameInfoExecutor.CHECK_GAME_ID);
        IpcDispatcher.getInstance().send(GameInfoExecutor.class, null, args);
    }

    @Override
    public void onNotify(Notification2 msg) {
        // An install of a game package either updates a matching item or inserts a new one; any
        // other package is ignored.
        if (msg.id.equals("base_biz_package_installed")) {
            InstalledGameInfo info = msg.bundle.getParcelable("installed_game_info");
            if (info == null) {
                return;
            }
            if (PackageHelper.getInstance().isGame(info.packageName)) {
                MyGameItem existItem = null;

                for (MyGameItem item : gameItems) {
                    if (item.installedGameInfo != null && item.installedGameInfo.packageName.equals(info.packageName)) {
                        existItem = item;
                        // An existing item is replaced only by a higher versionCode; for example
                        // v5 installed over v6 leaves the v6 item as it is, but the list is still
                        // re-sorted below.
                        if (info.versionCode > existItem.installedGameInfo.versionCode) {
                            existItem.installedGameInfo = info;
                            existItem.isNewGame = true;
                            bindGameInfo(info, existItem);
                        }
                        break;
                    }
                }
                if (existItem == null) {
                    existItem = new MyGameItem();
                    existItem.installedGameInfo = info;
                    existItem.isNewGame = true;
                    // bindGameInfo sets the extra info and compareSortTime, which the sort below
                    // depends on.
                    existItem = bindGameInfo(info, existItem);
                    // Inserting at the head only matters for items that tie in the sort.
                    gameItems.add(0, existItem);
                }
                Collections.sort(gameItems);

                adapter.notifyDataSetChanged();

                playTimeJson = AppUtils.getPlaySortInfo();
                updateEmptyView();
            }
        } else if (msg.id.equals("base_biz_package_uninstalled")) {
            InstalledGameInfo info = msg.bundle.getParcelable("installed_game_info");
            if (info == null) {
                return;
            }
            final String pkgName = info.packageName;
            // Each removal loop stops at its first match, so at most one entry per package is
            // dropped.
            if (playApps != null) {
                for (Iterator<NetworkMonitorApp> it = playApps.iterator(); it.hasNext(); ) {
                    NetworkMonitorApp tmp = it.next();
                    if (tmp.pkgName.equals(pkgName)) {
                        it.remove();
                        break;
                    }
                }
            }

            for (Iterator<MyGameItem> it = gameItems.iterator(); it.hasNext(); ) {
                MyGameItem tmp = it.next();
                if (tmp.installedGameInfo != null && tmp.installedGameInfo.packageName.equals(pkgName)) {
                    it.remove();
                    break;
                }
            }

            gameListView.collapse();
            adapter.notifyDataSetChanged();
            updateEmptyView();
        } else if (msg.id.equals("base_biz_newwork_nonitor_use_traffic_data")) {
            this.refreshPlayTimes();
        } else if (msg.id.equals("base_biz_update_game_info")) {
        } else if (msg.id.equals("base_biz_installed_games_loaded")) {
            getLoaderManager().restartLoader(0, null, this);
        } else if (msg.id.equals("base_biz_games_info_for_installed_games_loaded")) {
            StatLogger.debug("Pkg#InstalledGamesManager onRequestFinished gamePropertiesJsonCollection:222 ");
            getLoaderManager().restartLoader(0, null, this);
        } else if (msg.id.equals("base_biz_game_id_for_installed_games_loaded_failed")) {
            toolBar.reset();
        } else if (msg.id.equals("base_biz_sd_card_mounted")
                || msg.id.equals("base_biz_sd_card_eject")) {
            getLoaderManager().restartLoader(0, null, this); // 使用新的data列表，替换旧的
        } else if (msg.id.equals("base_biz_account_status_change")) {
            getLoaderManager().restartLoader(0, null, this); // 使用新的data列表，替换旧的
        } else if (msg.id.equals("base_biz_get_user_info_complete")) {
            getLoaderManager().restartLoader(0, null, this); // 使用新的data列表，替换旧的
        } else if (msg.id.equals("base_biz_follow_state_change")) {
            getLoaderManager().restartLoader(0, null, this);
        } else { // DownloadEventReceiver
            Map<String, DownLoadItemDataWrapper> downloadMap = new HashMap<String, DownLoadItemDataWrapper>();
            for (MyGameItem item : gameItems) {
                if (item.interestedGame != null && item.interestedGame.downLoadItemDataWrapper != null) {
                    downloadMap.put(
                            AppUtils.combine(item.getGameId(), item.interestedGame.packageName),
                            item.interestedGame.downLoadItemDataWrapper
                    );
                }
            }

            DownloadEventReceiver.dispatch(
                    msg,
                    downloadMap,
                    adapter,
                    gameListView,
                    mApp,
                    DownloadListAdapter.MODE_FINISHED
            );
        }

        // Reached for every message except install and uninstall messages without
        // "installed_game_info", whose early returns skip it.
        super.onNotify(msg);
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshPlayTimes();
    }

    // An empty list gets wrap-content height and a hint subtitle; a non-empty one fills its
    // parent. New FrameLayout params are set only when the height differs, so repeated calls do
    // not reset the layout.
    private void updateEmptyView() {
        ViewGroup.LayoutParams layoutParams = gameListView.getLayoutParams();
        if (adapter.getCount() == 0) {
            if (layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                gameListView.setLayoutParams(layoutParams);
            }
        } else {
            if (layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                gameListView.setLayoutParams(layoutParams);
            }
        }

        if (adapter.getCount() > 0) {
            toolBar.setSubTitle("");
        } else {
            toolBar.setSubTitle("没有游戏，快去下载一个吧~");
        }
    }

    // Errors are ignored; followed items keep whatever data they already had.
    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode,
                               int errorSubCode, String errorSubCodeMessage) {
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // Results of any other request type are ignored.
        switch (request.getRequestType()) {
            case 50080: {
                // Returns only when the fragment is both detached and without an activity.
                if (!isAdded() && getActivity() == null) {
                    return;
                }
                ResultState state = resultData.getParcelable("result_state_info");
                if (null != state && state.isSuccess()) {

                    // The targets are taken from the current gameItems, so after a reload the
                    // newer items are the ones that get bound.
                    List<MyGameItem> interestedGames = new ArrayList<MyGameItem>();
                    for (MyGameItem item : gameItems) {
                        if (item.installedGameInfo == null && item.interestedGame != null) {
                            interestedGames.add(item);
                        }
                    }

                    bindDownloadAndExtra(
                            interestedGames,
                            resultData.getParcelableArrayList("result_game_list"),
                            resultData.getParcelableArrayList("result_game_status")
                    );

                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    @Override
    public Loader<List<MyGameItem>> onCreateLoader(int id, Bundle args) {
        return new MyGamesLoader(this, this.getActivity());
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // Replaces the whole list instead of merging, so items patched in by onNotify are dropped
        // unless the loader returns them too.
        List<MyGameItem> items = (List<MyGameItem>) data;
        gameItems.clear();
        gameItems.addAll(items);

        Collections.sort(gameItems);
        adapter.notifyDataSetChanged();

        updateEmptyView();

        // load interested games data
        List<Integer> gameIds = new ArrayList<Integer>();
        // Only followed games that are not installed need network data; with none, no request is
        // sent.
        for (MyGameItem item : items) {
            if (item.installedGameInfo == null && item.interestedGame != null) {
                gameIds.add(item.interestedGame.gameId);
            }
        }
        if (gameIds.size() > 0) {
            NetworkDispatcher.getInstance().execute(
                    RequestFactory.buildGameListRequest(gameIds, false),
                    this
            );
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    /**
     * 获取手机中游戏列表信息.
     */
    public final List<MyGameItem> buildGameItems() {
        // Returns null when the stored package-to-game-id map does not parse.
        if (ShareHelper.getGameIdInfo() == null) {
            return null;
        }

        // Installed games come first, each with play monitor data, last play time, the new-game
        // flag and extra info, then followed-only games; the list is not sorted here. As a side
        // effect the playApps field is replaced.
        List<MyGameItem> myGameItemList = new ArrayList<MyGameItem>();
        PackageHelper packageHelper = PackageHelper.getInstance();

        playApps = appMonitor.getNetworkMonitorApps();
        List<InstalledGameInfo> installedGames = packageHelper.getInstalledGames();

        // insert installed games
        for (InstalledGameInfo info : installedGames) {
            if (PackageHelper.getInstance().isGame(info.packageName)) {
                //收集网游的应用信息
                for (NetworkMonitorApp networkApp : playApps) {
                    if (networkApp.pkgName.equals(info.packageName)) {
                        info.playGameInfo = networkApp;
                    }
                }

                MyGameItem item = new MyGameItem();
                item.installedGameInfo = info;

                // 装载游戏的时间
                if (playTimeJson.has(info.packageName)) {
                    try {
                        JSONObject packageObject = playTimeJson.getJSONObject(info.packageName);
                        if (packageObject.has("lastPlayTime")) {
                            item.lastPlayTime = packageObject.getLong("lastPlayTime");
                            // 如果未玩过，并且是新安装的游戏，设为新游戏.
                            if (item.lastPlayTime == 0 && AppUtils.isWithinSevenDays(info.firstInstallTime)) {
                                item.isNewGame = true;
                            }
                        }
                    } catch (JSONException e) {
                        StatLogger.error(e);
                    }
                }

                item = bindGameInfo(info, item);

                myGameItemList.add(item);
            }
        }

        // insert interested games
        AccountInitTask.getInstance().getAccount();
        if (AccountUtils.isLoggedIn()) { // 用户登录了，再请求关注
            List<MyGameItem> interestedGames = new ArrayList<MyGameItem>();
            List<InterestedGame> follows = InterestedGameManager.getInstance().getInterestedGamesByUcId(String.valueOf(AccountUtils.getUcid()));

            // The TreeSet keeps one entry per gameId, the first one added, and orders them by
            // ascending id; follows with ids 7, 3, 7 give 3, 7.
            Set<InterestedGame> gameSet = new TreeSet<InterestedGame>(new GameIdComparator());
            for (InterestedGame game : follows) {
                gameSet.add(game);
            }

            List<InterestedGame> unique = new ArrayList<InterestedGame>(gameSet);

            for (InterestedGame game : unique) {
                boolean exist = false;
                // The check runs over all of installedGames, including packages the isGame filter
                // above rejected.
                for (InstalledGameInfo info : installedGames) {
                    if (game.gameId == info.gameId) {
                        exist = true;
                        break;
                    }
                }

                if (!exist) {
                    MyGameItem item = new MyGameItem();
                    item.interestedGame = game;
                    item.compareSortTime = game.createTime;
                    interestedGames.add(item);
                }
            }


            // Cached JSON gives followed games download and state data before the network answers;
            // a parse error is logged and leaves the items without it.
            KeyValueDao kvDao = InstanceCache.getOrCreate(KeyValueDao.class);
            KeyValueInfo cacheContent = kvDao.getByKey("follow_game_info_and_status");
            if (cacheContent != null) {
                String dataString = cacheContent.value;
                try {
                    JSONObject dataObj = new JSONObject(dataString);
                    ArrayList<Game> gameList = GameListRequest.parseGameList(dataObj);
                    ArrayList<GameExtraInfo> gameStates = GameListRequest.parseExtraInfoList(dataObj);
                    bindDownloadAndExtra(interestedGames, gameList, gameStates);
                } catch (JSONException e) {
                    StatLogger.error(e);
                }
            }

            myGameItemList.addAll(interestedGames);
            StatLogger.debug("MyGamesFragment# add interested game list");
        }

        return myGameItemList;
    }

    // Looks up extra info by the game id as a string key; if the shared object or the key is
    // missing, gameExtraInfo keeps its earlier value. The sort time is recomputed in every case.
    private static MyGameItem bindGameInfo(InstalledGameInfo info, MyGameItem item) {
        JSONObject yxbObject = ShareHelper.getGameInfo();
        final String gameIdKey = String.valueOf(info.gameId);
        if (yxbObject != null && yxbObject.has(gameIdKey)) {
            item.gameExtraInfo = GameExtraInfo.parse(yxbObject.optJSONObject(gameIdKey));
        }

        updateSortTime(item);
        return item;
    }

    // Orders by ascending gameId; equal ids compare as 0, which is what lets the TreeSet drop
    // duplicates. Comparing directly rather than subtracting cannot overflow.
    final class GameIdComparator implements Comparator {
        @Override
        public final int compare(Object left, Object right) {
            InterestedGame leftGame = (InterestedGame) left;
            InterestedGame rightGame = (InterestedGame) right;
            return leftGame.gameId == rightGame.gameId ? 0 : leftGame.gameId > rightGame.gameId ? 1 : -1;
        }
    }

    // Does nothing while the list is empty. Otherwise it reloads play times and monitor records
    // for installed items only, then re-sorts.
    private void refreshPlayTimes() {
        if (gameItems.size() > 0) {
            playTimeJson = AppUtils.getPlaySortInfo();
            playApps = appMonitor.getNetworkMonitorApps();

            for (MyGameItem myGame : gameItems) {
                // 修改游戏的时间
                if (myGame.installedGameInfo != null) {
                    if (playTimeJson.has(myGame.installedGameInfo.packageName)) {
                        try {
                            JSONObject packageObject = playTimeJson.getJSONObject(myGame.installedGameInfo.packageName);
                            if (packageObject.has("lastPlayTime")) {
                                myGame.lastPlayTime = packageObject.getLong("lastPlayTime");
                                // 如果未玩过，并且是新安装的游戏，设为新游戏.
                                if (myGame.lastPlayTime == 0 && AppUtils.isWithinSevenDays(myGame.installedGameInfo.firstInstallTime)) {
                                    myGame.isNewGame = true;
                                }
                            }
                            // Sort time is recomputed only for packages found in playTimeJson; the
                            // others keep their previous value.
                            updateSortTime(myGame);

                        } catch (JSONException e) {
                            StatLogger.error(e);
                        }
                    }
                    // 运行时间实时的刷新
                    for (NetworkMonitorApp playApp : playApps) {
                        if (playApp.pkgName.equals(myGame.installedGameInfo.packageName)) {
                            myGame.installedGameInfo.playGameInfo = playApp;
                        }
                    }
                }
            }
            Collections.sort(gameItems);
            adapter.notifyDataSetChanged();
        }
    }

    // An installed item sorts by the later of its last play time and its last update time, or the
    // source file's modification time below API 9; for example play 1000 and update 1500 gives
    // 1500. A followed item uses its follow creation time, and an item with neither keeps its
    // value.
    private static void updateSortTime(MyGameItem gameItem) {
        if (gameItem.installedGameInfo != null) {
            long moTime = 0;
            if (Build.VERSION.SDK_INT >= 9) {
                moTime = gameItem.installedGameInfo.lastUpdateTime;
            } else {
                moTime = new File(gameItem.installedGameInfo.sourceDir).lastModified();
            }
            gameItem.compareSortTime = gameItem.lastPlayTime > moTime ? gameItem.lastPlayTime : moTime;
        } else if (gameItem.interestedGame != null) {
            gameItem.compareSortTime = gameItem.interestedGame.createTime;
        }
    }

    // Every item in myGames must have a non-null interestedGame, since its gameId is read without
    // a check; both callers pass only followed-only items. Each matching Game becomes a download
    // wrapper, download records are attached in one batch, and extra info is then assigned by
    // gameId, where the last of several states for the same id wins.
    private static void bindDownloadAndExtra(List<MyGameItem> myGames, ArrayList<Game> gameList, ArrayList<GameExtraInfo> gameStates) {
        List<DownLoadItemDataWrapper> dataWrapperList = new ArrayList<DownLoadItemDataWrapper>();
        if (gameList != null && !gameList.isEmpty()) {
            for (Game game : gameList) {
                if (game == null) continue;
                for (MyGameItem item : myGames) {
                    if (game.getGameId() == item.interestedGame.gameId) {
                        item.interestedGame.downLoadItemDataWrapper = DownLoadItemDataWrapper.wrapper(game);
                        dataWrapperList.add(item.interestedGame.downLoadItemDataWrapper);
                    }
                }
            }
        }

        // Download records are attached only when at least one wrapper was made.
        if (dataWrapperList.size() > 0) {
            DownloadUtils.attachDownloadRecords(dataWrapperList);
        }

        if (gameStates != null && !gameStates.isEmpty()) {
            for (GameExtraInfo gameState : gameStates) {
                for (MyGameItem item : myGames) {
                    if (gameState.gameId == item.interestedGame.gameId) {
                        item.gameExtraInfo = gameState;
                    }
                }
            }
        }
    }

}
