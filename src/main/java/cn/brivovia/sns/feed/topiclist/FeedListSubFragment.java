package cn.brivovia.sns.feed.topiclist;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.AccountUtils;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.BehaviorStat;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.cache.KVCacheManager;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.SpecialPage;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.location.LocationService;
import cn.brivovia.location.model.NGLocationInfo;
import cn.brivovia.sns.base.loader.CursorDataLoader;
import cn.brivovia.sns.base.loader.PageCursorPaging;
import cn.brivovia.sns.base.loader.TaskParams;
import cn.brivovia.sns.base.template.presenter.ListDataView;
import cn.brivovia.sns.base.template.presenter.ListPresenter;
import cn.brivovia.sns.base.template.presenter.PageLoader;
import cn.brivovia.sns.base.widget.ActionCallback;
import cn.brivovia.sns.feed.actions.LocationDialogHelper;
import cn.brivovia.sns.feed.actions.TrackUtils;
import cn.brivovia.sns.feed.controller.FeedActionController;
import cn.brivovia.sns.feed.controller.TopicActionTracker;
import cn.brivovia.sns.feed.detail.TipScrollListener;
import cn.brivovia.sns.feed.detail.TopicCommentUtils;
import cn.brivovia.sns.feed.model.FeedModel;
import cn.brivovia.sns.feed.model.cache.FeedCacheAdapter;
import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.notify.SnsNotifyListFragment;
import cn.brivovia.sns.feed.topiclist.adapter.TopicListAdapter;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.List;

import jiuyou.lt.R;

import org.json.JSONObject;

/**
 * 二级列表Fragment 包含下拉刷新，加载更多等
 */
@EventSubscriber(value = {"sns_comment_order_success"})
@StatTag(value = "disable_autodisplay")
public class FeedListSubFragment extends BaseFragmentWrapper implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, NotificationListener, ActionCallback, FeedModel.LikeStateListener {
    public FeedListFragment parentFragment;
    private TopicListAdapter topicAdapter;

    PtrFrameLayout ptrLayout;

    LoadMoreListViewContainer loadMoreContainer;

    ListView listView;

    double longitude = MAGIC_COORDINATE;

    double latitude = MAGIC_COORDINATE;

    // 0 全部, 1 关注的人, 2 公会圈, 3 附近的人
    int feedType = 0;

    private View newMsgView;

    private final TipScrollListener scrollListener = new TipScrollListener(this);

    private TopicActionTracker topicController;

    private boolean viewCreated = false;

    private volatile boolean userVisible = false;

    private volatile boolean needsRefresh = true;

    // Static, so every instance of this fragment shares one expiry window.
    private static int cacheExpireTime = 5 * 60 * 1000;

    ListPresenter<TopicInfo, TopicListAdapter> listController;

    private CursorDataLoader cacheRequest;

    public FeedListSubFragment() {
    }

    private TaskParams request;

    /**
     * 获取所属Activity
     */
    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    // Returns the distance in meters, as computed by Location.distanceTo.
    static float distanceBetween(double startLatitude, double startLongitude, double endLatitude, double endLongitude) {
        Location start = new Location("start");
        start.setLatitude(startLatitude);
        start.setLongitude(startLongitude);
        Location end = new Location("end");
        end.setLatitude(endLatitude);
        end.setLongitude(endLongitude);
        return start.distanceTo(end);
    }

    /**
     * 显示空列表界面
     */
    void showEmptyView() {
        getNGStateView().showState(NGStateView.ViewState.EMPTY);
        TextView retryButton = (TextView) getNGStateView().getEmptyView().findViewById(R.id.retry_button);
        // The "follow" tab (type 1) gets the follow more people label; every other tab gets the
        // posting label.
        retryButton.setText(mApp.getString(1 != feedType ? R.string.i_going_to_have_one
                : R.string.sns_attention_to_more_people));
        retryButton.setCompoundDrawables(null, null, null, null);
        retryButton.setOnClickListener(this);
        getNGStateView().setEmptyImage(R.drawable.ng_sv__bg_empty);
        String statTag;
        switch (feedType) {
            case 0:
                statTag = "qb";
                getNGStateView().setEmptySubtitle(mApp.getString(R.string.feed_all_list_nothing));
                break;
            case 1:
                statTag = "gz";
                getNGStateView().setEmptySubtitle(mApp.getString(R.string.feed_focus_list_nothing));
                break;
            case 2:
                statTag = "ghq";
                getNGStateView().setEmptySubtitle(mApp.getString(R.string.feed_guild_topic_list_nothing));
                break;
            case 3:
                statTag = "fj";
                getNGStateView().setEmptySubtitle(mApp.getString(R.string.feed_nearby_list_nothing));
                break;
            default:
                statTag = null;
                break;
        }
        // An unknown feed type leaves statTag null, which is concatenated as "all_dt-null".
        StatAggregator.getInstance().addStat("list_movingnull", "all_dt-" + statTag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // Setup runs once per instance because the root view is kept. On later calls only
        // loadWhenVisible and the tracking below run again.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.sns_feed_list_fragment, viewGroup, false);
            Bundle arg = getBundleArguments();
            feedType = arg.getInt("feed_type", 0);

            listController = new ListPresenter<>();
            listController.attachView(new FeedLoadCallback(this));
            listController.setOnScrollListener(new NoopScrollListener(this));
            listController.setAutoRefresh(false);
            FeedPtrHandler refreshHandler = new FeedPtrHandler(this);
            listController.setRefreshHandler(refreshHandler);

            // The new message header exists only on the "all" tab. updateNewMsgBar and the
            // notification registration are limited to that tab, because newMsgView stays null
            // otherwise.
            if (feedType == 0) {
                View newTipsView = LayoutInflater.from(getActivity()).inflate(R.layout.include_topic_new_msg_layout,
                        null, false);
                newMsgView = newTipsView.findViewById(R.id.ll_new_msg);

                newMsgView.setOnClickListener(this);

                // The header is added as not selectable, so taps on it go only to its own click
                // listener.
                listView.addHeaderView(newTipsView, null, false);
                newMsgView.setVisibility(View.GONE);
            }
            if (topicAdapter == null) {
                topicAdapter = new TopicListAdapter(getActivity());
            }
            topicController = new TopicActionTracker(new FeedActionController(listController, feedType));
            topicAdapter.callback = topicController;
            topicAdapter.feedType = feedType;

            listController.setAdapter(topicAdapter);
            listView.setOnItemClickListener(this);
            viewCreated = true;
            FeedModel.getInstance().addListener(this);

            if (feedType == 0) {
                //全部动态，注册未读动态通知
                registerNotification("sns_get_feed_all_notification", this);
                //拉取未读动态数
                Bundle bundle1 = sendMessageSync("guild_msg_get_unread_feed_notification_count", Bundle.EMPTY);
                int count = bundle1.getInt("count");
                GuildUserInfo user = bundle1.getParcelable("lastUser");
                updateNewMsgBar(user, count);
            }
        }

        loadWhenVisible();

        TrackUtils.trackStep(feedType, "subOnCreateViewEnd");

        if (feedType == 2) {
            if (AccountManager.getInstance().isLoggedIn()) {
                sendMessageForResult("guild_get_my_privilege", null, new IResultListener() {
                    @Override
                    public void onResult(Bundle resultData) {
                        boolean isFollowGuild = resultData.getBoolean("result");
                        if (isFollowGuild) {
                            int roleTypes[] = resultData.getIntArray("myRoleTypes");
                            KVCacheManager kvCacheManager = KVCacheManager.getInstance();
                            String value = "";
                            // Role types are joined with commas, for example {1, 3, 5} becomes
                            // "1,3,5". A null or empty array stores "". Nothing is stored when the
                            // user does not follow a guild.
                            if (roleTypes != null && roleTypes.length != 0) {
                                StringBuilder sb = new StringBuilder();
                                for (int i = 0; i < roleTypes.length; i++) {
                                    if (i == roleTypes.length - 1) {
                                        sb.append(String.valueOf(roleTypes[i]));
                                    } else {
                                        sb.append(String.valueOf(roleTypes[i])).append(",");
                                    }
                                }
                                value = sb.toString();
                            }
                            kvCacheManager.putKVString("role_type_cache", value);
                        }
                    }
                });
            }
        }
        return super.onCreateView(inflater, viewGroup, bundle);
    }

    @Override
    public void onDetach() {
        // Unregisters only on the "all" tab, matching the registration in onCreateView.
        if (feedType == 0) {
            unregisterNotification("sns_get_feed_all_notification", this);
        }
        FeedModel.getInstance().removeListener(this);
        LocationService.getInstance().stop();
        super.onDetach();
    }

    @Override
    public void onStop() {
        PtrFrameLayout ptrFrameLayout = listController.presenter.getPtrFrameLayout();
        if (ptrFrameLayout != null) {
            ptrFrameLayout.refreshComplete();
        }
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            userVisible = true;
            loadWhenVisible();
        } else {
            userVisible = false;
        }
    }

    /**
     * 当该Fragment可见后加载数据.
     */
    private void loadWhenVisible() {
        // All three flags must hold. needsRefresh is cleared before loading, so the calls from
        // onCreateView and setUserVisibleHint start only one load between two refresh requests.
        if (userVisible && viewCreated && needsRefresh) {
            needsRefresh = false;
            String pageName = null;
            switch (feedType) {
                case 0:
                    pageName = "动态列表全部";
                    break;
                case 2:
                    pageName = "动态列表公会圈";
                    break;
                case 1:
                    pageName ="动态列表关注的人";
                    break;
                case 3:
                    pageName ="动态列表附近的人";
                    break;
            }
            setFragmentName(pageName);
            BehaviorStat.getInstance().recordFragmentDisplay(this);

            loadData();
        }
    }

    /**
     * 拉取数据
     */
    private void fetchList(boolean errorRetry) {
        // When the network is unavailable, the error path runs at once and no request is sent.
        forceRefresh = errorRetry;
        if (NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
            listController.handleError((String) null);
        } else {
            listController.loadData(true, true);
        }
    }

    boolean forceRefresh = false;

    // An error code of 0 counts as success. When no location arrives, the last known location from
    // LocationService is used. If that is also null, the previous coordinates are kept, which may
    // still be the sentinel.
    final void handleLocation(NGLocationInfo info, int error) {
        boolean success = error == 0;
        if (info != null) {
            longitude = info.longitude;
            latitude = info.latitude;
        } else {
            // The dialog is shown only on the nearby tab, and only while the fragment is attached
            // to an activity.
            if (feedType == 3 && isAdded() && getActivity() != null) {
                LocationDialogHelper.showConfirmDialog(getActivity(), R.string.location_dialog_confirm_content_app);
            }
            LocationService instance = LocationService.getInstance();
            info = instance.getLastLocation();
            if (info != null) {
                longitude = info.longitude;
                latitude = info.latitude;
            }
        }
        // This extra uses the stored coordinates, so it may report the sentinel 100000.0. The "dq"
        // extra further down uses this call's info instead.
        String statExtra = "long:" + longitude + ":lat:" + latitude;
        //lbs-成功次数
        if (success && feedType == 3) {
            StatAggregator.getInstance().addStatWithExtras("lbsrequestsuccess", "all_dt-fj", "sc", statExtra);
        } else if (success && feedType == 0) {
            StatAggregator.getInstance().addStatWithExtras("lbsrequestsuccess", "all_dt-qb", "sc", statExtra);
        }

        //lbs-失败次数
        if (feedType == 3) {
            if (!success) {
                StatAggregator.getInstance().addStatWithExtra("lbsrequestfail", "all_dt-fj", String.valueOf(error));
            }
        } else if (feedType == 0) {
            if (!success) {
                StatAggregator.getInstance().addStatWithExtra("lbsrequestfail", "all_dt-qb", String.valueOf(error));
            }
        }

        //lbs-返回(dq)获得的经纬度
        if (success) {
            String extra = "long:" + (info == null ? MAGIC_COORDINATE : info.longitude) + ":lat:" + (info == null ? MAGIC_COORDINATE : info.latitude);
            if (feedType == 3) {
                StatAggregator.getInstance().addStatWithExtras("lbsrequestsuccess", "all_dt-fj", "dq", extra);
            } else if (feedType == 0) {
                StatAggregator.getInstance().addStatWithExtras("lbsrequestsuccess", "all_dt-qb", "dq", extra);
            }
        }
    }

    // Only the request parameters change here; the same loader is set again and the list
    // refreshed, so the new coordinates take effect on this refresh.
    final void reloadWithLocation(double lat, double lng) {
        request.params = buildParams(lat, lng, feedType);
        listController.setLoader(cacheRequest);
        listController.refresh(true);
        TrackUtils.trackLocationReload(feedType);
    }

    public final void loadData() {
        TaskParams.TaskParamsBuilder parmasBuilder = new TaskParams.TaskParamsBuilder()
                .setResultClass(TopicInfo.class);
        parmasBuilder.params.cacheClass = FeedCacheAdapter.class;
        request = parmasBuilder
                .setUri("/api/feed.basic.getList")
                .build();

        // The loader is first created with parameters that carry no coordinates. The parameters
        // are then rebuilt with the stored latitude and longitude.
        request.params = buildParams(MAGIC_COORDINATE, MAGIC_COORDINATE, feedType);
        cacheRequest = new CursorDataLoader<>(request);
        listController.setLoader(cacheRequest);

        request.params = buildParams(latitude, longitude, feedType);
        listController.setLoader(cacheRequest);

        // 加载缓存
        TrackUtils.trackStep(feedType, "beforeCache");
        PageCursorPaging cache = cacheRequest.getCache();
        cacheRequest.getCache();
        cache.withCursor("");
        List<TopicInfo> list = TopicCache.getInstance().findCacheData(request, TopicInfo.class);
        TrackUtils.trackStep(feedType, "afterCache");

        // Cached rows are shown before any network result. The page cursor is reset from the
        // initial cursor so that loading more continues after the cached page.
        if (list != null) {
            TrackUtils.trackCacheLoaded(feedType);
            cacheRequest.getCache().updateFlags(list);
            listController.applyData(true, list);
            ((ListDataView) listController.presenter).onDataLoaded(list, null, true);
            PageLoader pageLoader = listController.pageLoader;
            pageLoader.currentPageIndex = PageLoader.getInitialIndex(pageLoader.loader);
            StatLogger.log("conio cache adapter set list"  + (list != null ? list.size() : -1));
        }
        if (viewCreated) {
            boolean load = false;

            if (list != null) {
                int currentFeedType = feedType;
                TrackUtils.trackStep(feedType, "checkCacheIsExpiredBegin");

                //检查是否该用自动刷新了
                AccountInitTask.getInstance().getAccount();
                String keyCacheExpire = String.format("%s_%d", String.valueOf(AccountUtils.getUcid()), currentFeedType);
                long cacheExpireValue = PrefManager.getInstance().getPrefs().getLong(keyCacheExpire, 0L);
                long currentTimestamp = System.currentTimeMillis();
                // Expiry check with a five minute window (5 * 60 * 1000 = 300000 ms). The key is
                // the user id and the feed type, for example "123_0", so every account and tab
                // keeps its own timestamp. A missing key reads as 0, so the first cached load
                // always refreshes. The timestamp is written before the fetch starts, so a later
                // load within five minutes shows only the cache.
                if (currentTimestamp - cacheExpireValue > cacheExpireTime) { // 触发自动刷新机制，更新时间戳
                    PrefManager.getInstance().getPrefs().putLong(keyCacheExpire, currentTimestamp);
                    TrackUtils.trackStep(feedType, "checkCacheIsExpiredEnd1");
                    load = true;
                } else {
                    TrackUtils.trackStep(feedType, "checkCacheIsExpiredEnd2");
                }
            }

            //auto fresh  in time out
            if (load) {
                fetchList(false);
                return;
            }
            if (list == null) {
                //fetch when no data
                fetchList(true);
            }
        }
    }

    // Sentinel for "no coordinate known". It lies outside every valid latitude and longitude, so
    // it can never collide with a real fix. buildParams leaves lat and lng out of the request when
    // either value equals it.
    private static final double MAGIC_COORDINATE = 100000.0;

    // commentSize is fixed at 2. commentOrderType is sent only when a sort order is set, meaning
    // any value other than -1.
    private static JSONObject buildParams(double latitude, double longitude, int feedType) {
        TaskParams.ParamsBuilder paramsBuilder = TaskParams.builder().put("type", feedType)
                .put("isShowPinTopic", true)
                .put("commentSize", 2);
        if (TopicCommentUtils.getCommentSortOrder() != -1) {
            paramsBuilder.put("commentOrderType", TopicCommentUtils.getCommentSortOrder());
        }
        if (latitude != MAGIC_COORDINATE && longitude != MAGIC_COORDINATE) {
            paramsBuilder.put("lat", Double.valueOf(latitude));
            paramsBuilder.put("lng", Double.valueOf(longitude));
        }
        return paramsBuilder.toJson();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position counts header rows, so the item is read from the list's own adapter, which
        // accounts for the header.
        TopicInfo info1 = (TopicInfo) listView.getAdapter().getItem(position);
        topicController.showTopicDetail(info1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry_button:
                if (feedType == 1) {
                    StatAggregator.getInstance().addStat("pg_friendpush", "all_dt-gz");
                    startFragmentForResult(SpecialPage.class.getName(),
                            AppUtils.buildPageBundle(new Bundle(), "/user/feed/search.html", null, null),
                            new ListRefreshListener(this));
                } else {
                    parentFragment.publishPost();
                }
                break;
            case R.id.ll_new_msg:
                sendMessage("guild_msg_read_feed_notification");
                newMsgView.setVisibility(View.GONE);
                startFragment(SnsNotifyListFragment.class.getName(), null);
                StatAggregator.getInstance().addStat("list_movingtips", "all_dt");
                TrackUtils.trackScene("scence_news");
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        scrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onNotify(Notification2 notification) {
        if ("sns_comment_order_success".equals(notification.id)) {
            // A new comment order only rebuilds the parameters. The list keeps its rows until the
            // next load or refresh.
            if (request != null) {
                request.params = buildParams(latitude, longitude, feedType);
            }
        } else if ("sns_get_feed_all_notification".equals(notification.id)) {
            final Bundle bundle = notification.bundle;
            if (bundle != null) {
                int count = bundle.getInt("count");
                GuildUserInfo user = bundle.getParcelable("lastUser");
                updateNewMsgBar(user, count);
            }
        }

    }

    void updateNewMsgBar(GuildUserInfo user, int count) {
        if (feedType == 0) {
            // A count of 0 hides the bar. Without a user the avatar keeps whatever image the view
            // already shows.
            if (count == 0) {
                newMsgView.setVisibility(View.GONE);
            } else {
                newMsgView.setVisibility(View.VISIBLE);
                NGImageView avatar = (NGImageView) newMsgView.findViewById(R.id.iv_topic_list_msg_avatar);
                TextView msgCount = (TextView) newMsgView.findViewById(R.id.tv_topic_list_msg_count);
                if (user != null) {
                    avatar.displayImageWithOptions(user.getAvatar(), ImageOptions.defaultSmallOptions());
                }
                msgCount.setText(String.format(mApp.getString(R.string.has_n_msg), count));
                StatAggregator.getInstance().addStat("movingtipsshow", "all_dt");
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onLikeChanged(boolean dataSetChanged) {
        // This only marks the list as stale and does not reload it. The reload happens on the next
        // loadWhenVisible, so a hidden tab refreshes when it is shown again.
        if (!userVisible || dataSetChanged) {
            needsRefresh = true;
        }
    }

    @Override
    public final void onAction() {
        // Scrolls back to the first row, which on the "all" tab is the header.
        if (listView != null) {
            listView.setSelection(0);
        }
    }
}
