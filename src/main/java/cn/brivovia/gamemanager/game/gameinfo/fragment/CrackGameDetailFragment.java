/*
 * Shows a paged, pull-to-refresh list of games found by TagGameSearchOperation for a fixed keyword
 * and sort type plus a per-instance tab index, and keeps each row's download and install state
 * current. requestPage starts a request with a GameListRequestCallback. The static
 * onGameListLoaded and onGameListLoadFailed take the fragment explicitly and update its shared
 * dataList and wrapperMap, pageInfo, footer and state view. dataList is the same list the adapter
 * displays, so every change is followed by notifyDataSetChanged. Download and package
 * notifications registered in onCreateContent are handed to DownloadStateUpdater with dataList,
 * and are unregistered in onDestroy. setTabIndex may run before the view exists and only stores
 * the stat tag until the adapter is built.
 */
package cn.brivovia.gamemanager.game.gameinfo.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.BizSubFragmentWraper;
import cn.brivovia.gamemanager.download.DownloadUtils;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.gameinfo.adapter.GameListAdapter;
import cn.brivovia.gamemanager.game.gameinfo.model.operation.TagGameSearchOperation;
import cn.brivovia.gamemanager.home.main.common.downloadstate.DownloadStateUpdater;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.uilib.generic.PtrListView;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiuyou.lt.R;

/**
 * Implements the scroll listener only to end the load-more state in onScroll, and the notification
 * listener only to forward download and package events.
 */
@StatTag(value = "游戏破解列表")
public class CrackGameDetailFragment extends BizSubFragmentWraper implements AbsListView.OnScrollListener,
        NotificationListener {

    /**
     * 不能写成私有的，在匿名内部类中会访问
     */
    PtrListView listView;

    /**
     * 不能写成私有的，在匿名内部类中会访问
     */
    GameListAdapter adapter;

    /**
     * 不能写成私有的，在匿名内部类中会访问
     */
    PageInfo pageInfo;

    /**
     * 根据这个值进行分类游戏的请求
     */
    private int tabIndex = 0;
    /**
     * Sent unchanged with every page request, as is sortType; only tabIndex differs between
     * instances of this fragment.
     */
    private String keyword = "破解";
    private int sortType = 0;

    /**
     * Stays empty until setTabIndex maps tab 0, 4 or 5. The adapter copies it when created and
     * again whenever setTabIndex runs afterwards.
     */
    String statTag = "";

    /**
     * 标识已经加载过游戏列表页
     */
    boolean loaded = false;
    /**
     * Cleared only in onScroll, and only while loaded is true.
     */
    boolean loadingMore = false;

    /**
     * 游戏列表加载成功，第一页时清空原有数据
     */
    static void onGameListLoaded(CrackGameDetailFragment fragment, ArrayList list) {
        // A first page, or no pageInfo yet, replaces the content: both the map and the list are
        // emptied so a refresh does not duplicate rows. Later pages append.
        if (isFirstPage(fragment.pageInfo)) {
            fragment.wrapperMap.clear();
            fragment.dataList.clear();
        }
        // Null entries are skipped. Each wrapper goes into both the map and the list, so one
        // object is reachable by game key and by position. With a repeated key, the map keeps the
        // latest wrapper while the list keeps both.
        for (Game game : (ArrayList<Game>) list) {
            if (game != null) {
                DownLoadItemDataWrapper wrapper = DownLoadItemDataWrapper.wrapper(game);
                fragment.wrapperMap.put(AppUtils.buildGameKey(game.getGameId(), game.getPackageName()), wrapper);
                fragment.dataList.add(wrapper);
            }
        }
        // Download records are attached before notifying, so the rows first draw with their
        // current download state.
        DownloadUtils.attachDownloadRecords(fragment.dataList);
        fragment.adapter.notifyDataSetChanged();
    }

    /**
     * 游戏列表加载失败
     */
    static void onGameListLoadFailed(CrackGameDetailFragment fragment) {
        // While loaded is false, a first-page failure shows the error view and a later-page
        // failure only shows a toast. In every case the footer is then refreshed and the list's
        // loading indicator ended.
        if (!fragment.loaded) {
            if (isFirstPage(fragment.pageInfo)) {
                fragment.stateView.showErrorView();
            } else {
                ToastUtil.showToast("数据加载失败，请重试");
            }
        }
        fragment.updateLoadMoreState();
        fragment.listView.onLoadComplete(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so it is in place before the view and content are built.
        this.layoutMode = 1;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads only when the list is empty, so a recreated view over a fragment that already
        // holds rows keeps them instead of refetching.
        if (dataList.size() == 0) {
            loadFirstPage();
        }
    }

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come before findViewById, which looks up listView inside this content layout.
        setContentLayoutId(R.layout.layout_crack_game_content_list);
        listView = (PtrListView) findViewById(R.id.listView);
        listView.loadMoreListView.setLoadMoreEnabled(true);
        listView.loadMoreListView.footerView.setBackgroundColor(getResources().getColor(R.color.white));
        adapter = new GameListAdapter(getActivity());
        // May still be empty here if setTabIndex has not run yet; setTabIndex pushes the tag to
        // the adapter later.
        adapter.pageName = statTag;
        // The adapter shares the dataList instance rather than a copy, so in-place changes from
        // onGameListLoaded and onNotify appear after notifyDataSetChanged.
        adapter.items = dataList;
        listView.setAdapter(adapter);
        // Retry, refresh, load-more and item-click handlers are small wrapper objects holding this
        // fragment.
        stateView.setRetryListener(new RetryClickListener(this));
        listView.loadMoreListView.autoLoadOnScroll = true;
        // The same handler object serves both as the refresh trigger and as the header UI handler.
        RefreshHandler ptrHandler = new RefreshHandler(this);
        listView.setPtrHandler(ptrHandler);
        // The header's close ends the refresh (onRefreshComplete).
        listView.addPtrUIHandler(ptrHandler);
        listView.loadMoreListView.setOnLoadMoreListener(new LoadMoreClickListener(this));
        listView.loadMoreListView.setOnItemClickListener(new GameItemClickListener(this));
        listView.loadMoreListView.setOnScrollListener(this);
        // Every id registered here has a matching unregister in onDestroy; adding or removing an
        // event needs both lists changed together.
        Framework.getInstance().getNavigator().registerNotification("base_biz_download_event_prepare", this);
        Framework.getInstance().getNavigator().registerNotification("base_biz_download_event_receive_file_length", this);
        Framework.getInstance().getNavigator().registerNotification("base_biz_download_event_pause", this);
        Framework.getInstance().getNavigator().registerNotification("base_biz_download_event_resume", this);
        Framework.getInstance().getNavigator().registerNotification("base_biz_download_event_cancel", this);
        Framework.getInstance().getNavigator().registerNotification("base_biz_download_event_complete", this);
        Framework.getInstance().getNavigator().registerNotification("base_biz_download_event_error", this);
        Framework.getInstance().getNavigator().registerNotification("base_biz_download_event_progress_update", this);
        Framework.getInstance().getNavigator().registerNotification("base_biz_download_event_pending", this);
        Framework.getInstance().getNavigator().registerNotification("base_biz_delete_download_record_complete", this);
        Framework.getInstance().getNavigator().registerNotification("base_biz_package_installed", this);
        Framework.getInstance().getNavigator().registerNotification("base_biz_package_uninstalled", this);
        Framework.getInstance().getNavigator().registerNotification("base_biz_package_start_silent_install", this);
        Framework.getInstance().getNavigator().registerNotification("base_biz_package_start_extracting_data_package", this);
        Framework.getInstance().getNavigator().registerNotification("base_biz_package_extracting_data_package", this);
        Framework.getInstance().getNavigator().registerNotification("base_biz_package_clear_installing_or_extracting_state", this);
        Framework.getInstance().getNavigator().registerNotification("base_biz_download_event_retry", this);
        Framework.getInstance().getNavigator().registerNotification("base_biz_download_event_queue", this);
        Framework.getInstance().getNavigator().registerNotification("base_biz_download_event_stop", this);// 终止下载
        // 游戏关注状态变化
        Framework.getInstance().getNavigator().registerNotification("base_biz_follow_state_change", this);
        // 有升级的应用列表
        Framework.getInstance().getNavigator().registerNotification("base_biz_has_upgrade_app_list", this);
        // 网络状态变化
        Framework.getInstance().getNavigator().registerNotification("base_biz_network_state_changed", this);
        Framework.getInstance().getNavigator().registerNotification("base_biz_follow_state_change", this);

    }

    @Override
    public final void bindToolBar(ToolBarController toolbarController) {
    }

    @Override
    public void onDestroy() {
        // Mirrors the registrations made in onCreateContent, one for one and in the same order.
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_download_event_prepare", this);
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_download_event_receive_file_length", this);
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_download_event_pause", this);
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_download_event_resume", this);
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_download_event_cancel", this);
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_download_event_complete", this);
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_download_event_error", this);
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_download_event_progress_update", this);
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_download_event_pending", this);
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_delete_download_record_complete", this);
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_package_installed", this);
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_package_uninstalled", this);
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_package_start_silent_install", this);
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_package_start_extracting_data_package", this);
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_package_extracting_data_package", this);
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_package_clear_installing_or_extracting_state", this);
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_download_event_retry", this);
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_download_event_queue", this);
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_download_event_stop", this);// 终止下载
        // 游戏关注状态变化
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_follow_state_change", this);
        // 有升级的应用列表
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_has_upgrade_app_list", this);
        // 网络状态变化
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_network_state_changed", this);
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_follow_state_change", this);
        // Listeners are removed before the base class tears the fragment down.
        super.onDestroy();
    }

    /**
     * 请求第一页
     */
    final void loadFirstPage() {
        // The loading view is shown first. Pages are 1-based: page 1 here is what isFirstPage
        // treats as the first page.
        stateView.showLoading();
        requestPage(1, false);
    }

    /**
     * 请求指定页
     * 
     * @param page
     * @param doNotRefresh
     */
    final void requestPage(int page, boolean doNotRefresh) {
        // The doNotRefresh flag is passed through to the operation; loadFirstPage passes false.
        TagGameSearchOperation operation = new TagGameSearchOperation(keyword, tabIndex, sortType, page, doNotRefresh);
        RequestManager.getInstance().execute(operation, new GameListRequestCallback(this));
    }

    /**
     * 更新“加载更多”状态
     */
    final void updateLoadMoreState() {
        try {
            // Three cases. totalPage 0 shows the empty view. currPage >= totalPage (e.g. page 3 of
            // 3) turns off hasMore, shows the no-more text and schedules LoadMoreFinishTask after
            // 2000 ms. Anything else, including a null pageInfo, keeps hasMore true.
            if (pageInfo != null && pageInfo.totalPage == 0) {
                stateView.showEmpty(mApp.getString(R.string.add_settled_game_search_no_more));
            } else if (pageInfo != null && pageInfo.currPage >= pageInfo.totalPage) {
                listView.loadMoreListView.hasMore = false;
                listView.loadMoreListView.showNoMore = true;
                listView.loadMoreListView.noMoreText = mApp.getString(R.string.add_settled_game_search_no_more);
                listView.postDelayed(new LoadMoreFinishTask(this), 2000);
                // 最后一页，过一段后将"没有更多加载"隐藏掉
            } else {
                listView.loadMoreListView.hasMore = true;
            }
            // The footer is redrawn in every branch. Any exception is logged and not rethrown, so
            // a failed load path still reaches onLoadComplete.
            listView.loadMoreListView.updateFooter();
        } catch (Exception e) {
            StatLogger.error(e);
        }
    }

    static boolean isFirstPage(PageInfo pageInfo) {
        // A null pageInfo counts as the first page, so the initial load clears the lists and an
        // initial failure shows the error view.
        return pageInfo == null || pageInfo.currPage == 1;
    }

    public final void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
        // CrackGameFragment passes 0, 5 and 4. For example, 5 sets statTag to "pj_sszk". Any other
        // index leaves the previous statTag in place.
        switch (this.tabIndex) {
            case 0:
                statTag = "pj_rqph";
                break;
            case 4:
                statTag = "pj_xysx";
                break;
            case 5:
                statTag = "pj_sszk";
                break;
        }

        // Before onCreateContent, adapter is null and only statTag is stored here; the adapter
        // takes it when it is made.
        if (adapter != null) {
            adapter.pageName = statTag;
            if (TextUtils.isEmpty(adapter.pageName)) {
                adapter.pageName = "";
            }
        }
    }

    /*
     * 以下是下载状态相关处理逻辑
     */
    List<DownLoadItemDataWrapper> dataList = new ArrayList<DownLoadItemDataWrapper>();
    /**
     * Keyed by AppUtils.buildGameKey(gameId, packageName), holding the same wrapper objects as
     * dataList.
     */
    Map<String, DownLoadItemDataWrapper> wrapperMap = new HashMap<String, DownLoadItemDataWrapper>();

    @Override
    public void onNotify(Notification2 n) {
        DownloadStateUpdater.getInstance();
        // Each event is applied against the shared dataList, and the listener wrapper gets this
        // fragment for any follow-up work on the list.
        DownloadStateUpdater.handleEvent(n, dataList, new DownloadNotifyListener(this));
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 加载更多状态下，无法继续加载或未滚动到列表底部附近时结束该状态
        if (loaded && loadingMore && (!listView.loadMoreListView.hasMore || !listView.loadMoreListView.isEnabled()
                || totalItemCount <= 0 || firstVisibleItem + visibleItemCount <= totalItemCount - 5)) {
            loadingMore = false;
            listView.onLoadComplete(true);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

}
