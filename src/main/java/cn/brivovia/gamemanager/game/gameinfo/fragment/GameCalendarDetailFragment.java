/*
 * Shows one tab of a game calendar as a single list of game events, loaded from the network one
 * day group at a time, with a group header before each new day. requestPage sends an
 * EventListOperation built from the tab type and pageState, and the reply goes to a
 * CalendarRequestCallback. The static helpers take the fragment as an argument so other classes in
 * the package can append games, move to the next day or handle a failure. pageState tracks the day
 * and paging being loaded, and savedPageState keeps a snapshot taken when a pull refresh begins so
 * a failed load can roll back. events is the same list object the adapter draws from, and the
 * download and package notifications registered at content creation update those rows until
 * onDestroy unregisters them.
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
import cn.brivovia.gamemanager.download.model.DownloadRecordDao;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.gameinfo.adapter.GameEventAdapter;
import cn.brivovia.gamemanager.home.main.common.downloadstate.DownloadStateUpdater;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.library.imageloader.ImageLoaderProxy;
import cn.brivovia.library.imageloader.ImageLoader.PauseOnScrollListener;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.network.net.api.EventListOperation;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.db.InstanceCache;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.adapter.downloadbtn.GameEvent;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.uilib.generic.PtrListView;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jiuyou.lt.R;

@StatTag(value = "游戏开测列表")
public class GameCalendarDetailFragment extends BizSubFragmentWraper implements AbsListView.OnScrollListener, NotificationListener {

    /**
     * The pull-to-refresh list; its inner loadMoreListView holds the footer state (hasMore,
     * showNoMore, noMoreText) that showLoadMoreState and onScroll set.
     */
    PtrListView listView;
    /**
     * Created in onCreateContent, so it is null before the content exists; setTabType checks for
     * that.
     */
    GameEventAdapter adapter;
    private int tabType = 0; // 0 开测 1 开服
    /**
     * Day and paging of the next request; requestPage reads it at call time, so callers set day
     * and pageNo before calling.
     */
    CalendarPageState pageState = new CalendarPageState();
    /**
     * Snapshot of pageState. Within this class it is written only by beginRefresh and read back
     * only by restorePageState after a failed load.
     */
    CalendarPageState savedPageState = new CalendarPageState();
    /**
     * Rows drawn by the adapter, which holds this same list object; day headers and game rows are
     * mixed here in load order.
     */
    List<GameEvent> events = new ArrayList<>();
    /**
     * Stat key handed to the adapter; setTabType fills it, and it stays empty until then.
     */
    String tabStatKey = "";
    /**
     * refreshing marks a pull refresh from beginRefresh until stopRefreshing. refreshCleared makes
     * appendGames drop the old rows only once per refresh. While a refresh runs, loadingMore lets
     * onScroll end the load just once.
     */
    boolean refreshing = false;
    boolean refreshCleared = false;
    boolean loadingMore = false;

    /**
     * Appends one page of games to events and redraws. The first call of a refresh clears the old
     * rows; later calls in the same refresh only append, because refreshCleared is then true.
     */
    static void appendGames(GameCalendarDetailFragment fragment, ArrayList list) {
        if (fragment.refreshing && !fragment.refreshCleared) {
            fragment.events.clear();
            fragment.refreshCleared = true;
        }
        // 日期变化时插入分组标题
        if (fragment.pageState.lastDay != fragment.pageState.day) {
            GameEvent event = GameEvent.wrapperGameEvent(null);
            event.isEventGroup = true;
            String groupName = "";
            switch (fragment.pageState.day) {
                case -99999:
                    groupName = "历史";
                    break;
                case -1:
                    groupName = "昨天";
                    break;
                case 0:
                    groupName = "今天";
                    break;
                case 1:
                    groupName = "明天";
                    break;
                case 2:
                    groupName = "未来3天";
                    break;
                default:
                    break;
            }
            event.groupName = groupName;
            event.startDay = fragment.pageState.day;
            fragment.events.add(event);
        }
        // Null entries are skipped; each game row gets its follow state before it is added.
        for (Game game : (ArrayList<Game>) list) {
            if (game != null) {
                GameEvent event = GameEvent.wrapperGameEvent(game);
                DownloadUtils.applyFollowState(event);
                fragment.events.add(event);
            }
        }
        List<GameEvent> events = fragment.events;
        if (events == null) {
            new ArrayList<>();
        } else {
            // The records are read once and applied to every row in events, not only the new ones,
            // so earlier rows also pick up the latest download state.
            DownloadRecordDao recordDao = InstanceCache.getOrCreate(DownloadRecordDao.class);
            HashMap<String, DownloadRecord> records = recordDao.getDownloadRecords();
            HashMap<String, DownloadRecord> extraRecords = recordDao.getExtraRecords();
            for (DownLoadItemDataWrapper wrapper : events) {
                DownloadUtils.applyDownloadRecord(wrapper, records, extraRecords);
            }
        }
        fragment.adapter.notifyDataSetChanged();
    }

    /**
     * Starts a pull refresh. It copies pageState into savedPageState so onLoadFailed can roll
     * back, then resets paging to page 1 of today with no page info. refreshCleared goes false, so
     * the next appendGames clears the list first.
     */
    static void beginRefresh(GameCalendarDetailFragment fragment) {
        fragment.refreshing = true;
        fragment.loadingMore = true;
        fragment.refreshCleared = false;
        fragment.savedPageState.day = fragment.pageState.day;
        fragment.savedPageState.pageNo = fragment.pageState.pageNo;
        fragment.savedPageState.lastDay = fragment.pageState.lastDay;
        fragment.savedPageState.pageInfo = fragment.pageState.pageInfo;
        // lastDay -1 differs from day 0, so the first page of a refresh starts with a 今天 header.
        fragment.pageState.day = 0;
        fragment.pageState.pageNo = 1;
        fragment.pageState.lastDay = -1;
        fragment.pageState.pageInfo = null;
    }

    /**
     * Clears the refresh flag; the result is always false.
     */
    static boolean stopRefreshing(GameCalendarDetailFragment fragment) {
        fragment.refreshing = false;
        return false;
    }

    /**
     * Clears loadingMore, so onScroll no longer ends the load; the result is always false.
     */
    static boolean stopLoadingMore(GameCalendarDetailFragment fragment) {
        fragment.loadingMore = false;
        return false;
    }

    // 当前日期加载完后依次加载 明天 -> 未来3天 -> 昨天 -> 历史
    static void loadNextDay(GameCalendarDetailFragment fragment) {
        if (fragment.pageState.day == 0) {
            fragment.pageState.day = 1;
            fragment.pageState.pageNo = 1;
            fragment.pageState.pageInfo = null;
            fragment.requestPage(1, fragment.refreshing);
        } else if (fragment.pageState.day == 1) {
            fragment.pageState.day = 2;
            fragment.pageState.pageNo = 3;
            fragment.pageState.pageInfo = null;
            fragment.requestPage(1, fragment.refreshing);
        } else if (fragment.pageState.day == 2) {
            fragment.pageState.day = -1;
            fragment.pageState.pageNo = 1;
            fragment.pageState.pageInfo = null;
            fragment.requestPage(1, fragment.refreshing);
        } else if (fragment.pageState.day == -1) {
            fragment.pageState.day = -99999;
            fragment.pageState.pageNo = 99998;
            fragment.pageState.pageInfo = null;
            fragment.requestPage(1, fragment.refreshing);
        } else {
            fragment.showLoadMoreState();
        }
    }

    /**
     * Handles a failed request. Outside a refresh, a failure on the first page of today replaces
     * the screen with the error view, and a failure on any later page only shows a toast; during a
     * refresh neither is shown.
     */
    static void onLoadFailed(GameCalendarDetailFragment fragment) {
        if (!fragment.refreshing) {
            if (isFirstPage(fragment.pageState.pageInfo) && fragment.pageState.day == 0) {
                fragment.stateView.showErrorView();
            } else {
                ToastUtil.show("数据加载失败，请重试");
            }
        }
        // In every case the footer is updated, pageState is rolled back to savedPageState, and the
        // loading indicator is closed with false. Outside a refresh this restores whatever
        // beginRefresh last saved, or the initial defaults if no refresh has run.
        fragment.showLoadMoreState();
        fragment.restorePageState();
        fragment.listView.onLoadComplete(false);
    }

    /**
     * Sets the tab and its stat key; an adapter made later takes the key when it is made.
     */
    public final void setTabType(int tabType) {
        this.tabType = tabType;
        // Tab 0 gets kfkc_kc; any other value gets kfkc_kf.
        this.tabStatKey = this.tabType == 0 ? "kfkc_kc" : "kfkc_kf";
        if (this.adapter != null) {
            this.adapter.statPageName = this.tabStatKey;
            if (TextUtils.isEmpty(this.adapter.statPageName)) {
                this.adapter.statPageName = "";
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutMode = 1;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads only when no rows are held, so a view recreated while events still has rows keeps
        // them without a new request.
        if (events.size() == 0) {
            loadFirstPage();
        }
    }

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.layout_game_calendar_list);
        listView = (PtrListView) findViewById(R.id.listView);
        this.listView.loadMoreListView.setLoadMoreEnabled(true);
        this.listView.loadMoreListView.footerView.setBackgroundColor(getResources().getColor(R.color.white));
        // The adapter takes the tab type only here, at construction. A later setTabType changes
        // only its stat key, so the tab must be set before the content is created.
        adapter = new GameEventAdapter(getActivity(), tabType);
        adapter.statPageName = tabStatKey;
        // Hands over the events list itself, so rows added by appendGames show after
        // notifyDataSetChanged without passing a new list.
        adapter.events = events;
        listView.setAdapter(adapter);
        stateView.setRetryListener(new ReloadClickListener(this));
        listView.loadMoreListView.autoLoadOnScroll = true;
        // Image loading pauses while the inner list scrolls; this fragment's own onScroll is set
        // on the outer view below.
        listView.loadMoreListView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderProxy.getInstance()));
        CalendarPtrHandler ptrHandler = new CalendarPtrHandler(this);
        listView.setPtrHandler(ptrHandler);
        // The header's close ends the refresh (onRefreshComplete).
        listView.addPtrUIHandler(ptrHandler);
        listView.loadMoreListView.setOnLoadMoreListener(new CalendarLoadMoreClickListener(this));
        listView.loadMoreListView.setOnItemClickListener(new EventItemClickListener(this));
        listView.setOnScrollListener(this);

        // Every name registered here is unregistered in onDestroy. Keep the two lists matched, or
        // a name left registered keeps pointing the navigator at this fragment.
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
        Framework.getInstance().getNavigator().registerNotification("base_biz_download_event_stop", this);
        Framework.getInstance().getNavigator().registerNotification("base_biz_follow_state_change", this);
        Framework.getInstance().getNavigator().registerNotification("base_biz_has_upgrade_app_list", this);
        Framework.getInstance().getNavigator().registerNotification("base_biz_network_state_changed", this);
        Framework.getInstance().getNavigator().registerNotification("base_biz_follow_state_change", this);
    }

    @Override
    public final void bindToolBar(ToolBarController controller) {
    }

    @Override
    public void onDestroy() {
        // Mirrors the registrations in onCreateContent and runs before the superclass tears down.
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
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_download_event_stop", this);
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_follow_state_change", this);
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_has_upgrade_app_list", this);
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_network_state_changed", this);
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_follow_state_change", this);
        super.onDestroy();
    }

    /**
     * Shows the loading view and asks for page 1 using the current pageState, which is not reset;
     * the state view's retry button also calls this.
     */
    final void loadFirstPage() {
        stateView.showLoading();
        requestPage(1, false);
    }

    /**
     * page and isRefresh go into the operation alongside pageState's day and pageNo; each call
     * gets a new CalendarRequestCallback bound to this fragment.
     */
    final void requestPage(int page, boolean isRefresh) {
        NetworkDispatcher.getInstance().execute(
                new EventListOperation(this.tabType, this.pageState.day, this.pageState.pageNo, page, isRefresh),
                new CalendarRequestCallback(this));
    }

    /**
     * Sets the footer from pageInfo. A totalPage of 0 means no results, and outside a refresh the
     * whole screen then shows the no-more message. Otherwise the footer says no more only when day
     * -99999, the last in loadNextDay's order, has reached its last page, and then a
     * RefreshRunnable is posted 2000 ms later. Every other case, including a null pageInfo, sets
     * hasMore true so loading can go on.
     */
    final void showLoadMoreState() {
        try {
            boolean isLastPage = this.pageState.pageInfo != null && this.pageState.pageInfo.totalPage == 0;
            if (isLastPage) {
                if (!this.refreshing) {
                    this.stateView.showEmpty(GameCalendarDetailFragment.this.mApp.getString(R.string.add_settled_game_search_no_more));
                }
            } else {
                // Example: currPage 3 of totalPage 3 on day 1 still sets hasMore true, because
                // only day -99999 ends the list.
                isLastPage = this.pageState.pageInfo != null && this.pageState.pageInfo.currPage >= this.pageState.pageInfo.totalPage;
                if (isLastPage && this.pageState.day == -99999) {
                    this.listView.loadMoreListView.hasMore = false;
                    this.listView.loadMoreListView.showNoMore = true;
                    this.listView.loadMoreListView.noMoreText = GameCalendarDetailFragment.this.mApp.getString(R.string.add_settled_game_search_no_more);
                    this.listView.postDelayed(new RefreshRunnable(this), 2000);
                } else {
                    this.listView.loadMoreListView.hasMore = true;
                }
            }
            this.listView.loadMoreListView.updateFooter();
        } catch (Exception e) {
            StatLogger.error(e);
        }
    }

    /**
     * A null pageInfo counts as the first page, as it is right after beginRefresh or a loadNextDay
     * step.
     */
    static boolean isFirstPage(PageInfo pageInfo) {
        return pageInfo == null || pageInfo.currPage == 1;
    }

    @Override
    public void onNotify(Notification2 notification) {
        // Download and package notifications update the rows in events; CalendarDownloadNotifyListener
        // receives the result.
        DownloadStateUpdater.getInstance().handleEvent(notification, events, new CalendarDownloadNotifyListener(this));
    }

    /**
     * Copies every field back from the snapshot; pageInfo gets the same object reference that
     * beginRefresh saved.
     */
    final void restorePageState() {
        this.pageState.day = this.savedPageState.day;
        this.pageState.pageNo = this.savedPageState.pageNo;
        this.pageState.lastDay = this.savedPageState.lastDay;
        this.pageState.pageInfo = this.savedPageState.pageInfo;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Ends a refresh's loading state. While refreshing and loadingMore are both set, it fires if
     * there is nothing more to load, the list is disabled, the list is empty, or the last visible
     * row is at least five rows above the end. Clearing loadingMore makes it fire only once.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: totalItemCount 20, firstVisibleItem 10 and visibleItemCount 5 give 15 <= 15, so
        // the load completes; with 6 visible rows it waits.
        if (this.refreshing && loadingMore && (!listView.loadMoreListView.hasMore || !listView.loadMoreListView.isEnabled() || totalItemCount <= 0 || firstVisibleItem + visibleItemCount <= totalItemCount - 5)) {
            loadingMore = false;
            listView.onLoadComplete(true);
        }
    }

    /**
     * Paging position. day picks the day group, and pageNo is sent as its own argument to
     * EventListOperation. pageInfo stays null until a reply is stored; isFirstPage and
     * showLoadMoreState read it.
     */
    final class CalendarPageState {
        public int day; // 当前item的日期
        public int lastDay; // 上一页item的最后一个日期
        public int pageNo;
        public PageInfo pageInfo;

        /**
         * Starts at today on page 1 with lastDay -1, so the first page gets a header.
         */
        private CalendarPageState() {
            this.day = 0;
            this.lastDay = -1;
            this.pageNo = 1;
        }
    }
}
