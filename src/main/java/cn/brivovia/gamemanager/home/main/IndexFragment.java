/*
 * Hosts the home page list: a RecyclerView whose HomeAdapter is fed from a list of IndexData,
 * inside a pull-to-refresh frame and a state view for loading, error and content. loadData and a
 * pull refresh both send the home page request with this fragment as listener. onRequestFinished
 * replaces the list and the adapter, while onRequestError shows the error only if no content is on
 * screen. The download, package and follow notifications registered in onCreateView arrive in
 * onNotify, which passes each game list's wrappers to DownloadStateUpdater. Holders are looked up
 * by the stable id itemType - 1, which is why the adapter uses stable ids.
 */
package cn.brivovia.gamemanager.home.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.brivovia.gamemanager.game.recommend.RecommendKeywordInfo;
import cn.brivovia.gamemanager.home.HomeView;
import cn.brivovia.gamemanager.home.main.common.downloadstate.DownloadStateUpdater;
import cn.brivovia.gamemanager.home.main.exposure.ExposureListener;
import cn.brivovia.gamemanager.home.main.home.HomeItemType;
import cn.brivovia.gamemanager.home.main.home.adapter.HomeAdapter;
import cn.brivovia.gamemanager.home.main.home.holder.BaseGameListHolder;
import cn.brivovia.gamemanager.home.main.home.holder.RecommendSlideHolder;
import cn.brivovia.gamemanager.home.main.home.scroll.ScrollListener;
import cn.brivovia.gamemanager.home.main.home.view.CommonRecyclerView;
import cn.brivovia.gamemanager.home.main.home.view.VerticalGameItemView;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexData;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexGameListData;
import cn.brivovia.gamemanager.startup.init.task.SplashUpdateTask;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.library.imageloader.ImageLoaderProxy;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.network.net.request.RequestFactory;
import cn.brivovia.library.skin.listener.SkinObserver;
import cn.brivovia.library.skin.manager.SkinManager;
import cn.brivovia.library.skin.util.SkinUtil;
import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.MainToolBar;
import cn.brivovia.library.uilib.generic.MaskFrameLayout;
import cn.brivovia.library.util.AppSettings;
import cn.brivovia.library.util.ToastUtil;

import in.srain.cube.views.ptr.PendingHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jiuyou.lt.R;

@StatTag(value = "游戏主页")
public class IndexFragment extends PanelFragment implements HomeView.AdWordTarget, NotificationListener,
        RequestManager.RequestFinishListener, SkinObserver {
    /**
     * Tracks which items are exposed in the recycler view. onResume asks it to check, and the
     * adapter built after each load reports to it.
     */
    private ExposureListener listPresenter;
    /**
     * The skin image inside the pull header. It is created in onCreateView and hidden until
     * onSkinChanged.
     */
    private NGImageView interlayerImage;
    private PendingHeader pendingHeader;
    private PtrFrameLayout ptrFrameLayout;
    public MaskFrameLayout maskLayout;
    MainToolBar toolBar;
    CommonRecyclerView recyclerView;
    private HomeAdapter adapter;
    /**
     * Home items in display order. It is empty until the first successful response, and that
     * emptiness is what triggers loadData. Each response replaces the whole list.
     */
    private List<IndexData> dataList = new ArrayList<>();

    /** Updates the download buttons shown by the holder of the given item id. */
    static void refreshDownloadItems(List list, RecyclerView.ViewHolder holder, int itemId) {
        // Does nothing when the list is null or empty or there is no holder.
        if (list != null && list.size() > 0 && holder != null) {
            // Item ids are itemType - 1, so each test matches the holder of one list type. Every
            // game list type refreshes all its games at once.
            if ((itemId == HomeItemType.HOT_GAMES - 1
                    || itemId == HomeItemType.RANK_GAMES - 1
                    || itemId == HomeItemType.NEW_GAMES - 1
                    || itemId == HomeItemType.BOOKING_GAMES - 1
                    || itemId == HomeItemType.CATEGORY_GAMES - 1
                    || itemId == HomeItemType.TOPIC_GAMES - 1) && holder instanceof BaseGameListHolder) {
                ((BaseGameListHolder) holder).refreshGames();
            }
            if (itemId == HomeItemType.RECOMMEND_SLIDE - 1 && holder instanceof RecommendSlideHolder) {
                RecommendSlideHolder slideHolder = (RecommendSlideHolder) holder;
                // Pairs child i of the item container with wrapper i, so the container must hold a
                // VerticalGameItemView for every wrapper.
                int size = slideHolder.recommendData.dataWrapperList.size();
                for (int i = 0; i < size; i++) {
                    ((VerticalGameItemView) slideHolder.gridContainer.getChildAt(i))
                            .bindDownloadButton(slideHolder.recommendData.dataWrapperList.get(i));
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The views are built only once. A later call with mRootView still set skips all of this,
        // including the notification registrations, and only reloads if no data has arrived.
        IndexData indexData = null;
        if (this.mRootView == null) {
            this.mRootView = layoutInflater.inflate(R.layout.main_scroll_view_recycle, viewGroup, false);
            this.recyclerView = (CommonRecyclerView) findViewById(R.id.main_recycle_view);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            this.listPresenter = new ExposureListener(this.recyclerView);
            // When hideOptionalItem is set, the OPTIONAL item is removed; the minus-one test
            // amounts to itemType == OPTIONAL. If several items match, only the last one found is
            // removed.
            if (AppSettings.getInstance().hideOptionalItem) {
                for (IndexData item : this.dataList) {
                    if (item.itemType - 1 == HomeItemType.OPTIONAL - 1) {
                        indexData = item;
                    }
                }
            }
            if (indexData != null) {
                this.dataList.remove(indexData);
            }
            // This first adapter is built on the current list, often empty, and gets no exposure
            // listener. The adapter built in onRequestFinished does get one.
            this.adapter = new HomeAdapter(getActivity(), this.dataList);
            this.adapter.setHasStableIds(true);
            this.recyclerView.setAdapter(this.adapter);
            this.recyclerView.addOnScrollListener(new ScrollListener(ImageLoaderProxy.getInstance()));
            this.mNGStateView = (NGStateView) findViewById(R.id.special_container);
            this.mNGStateView.setErrorClickListener(new RetryClickListener(this));
            this.ptrFrameLayout = (PtrFrameLayout) findViewById(R.id.prtframelayout);
            this.ptrFrameLayout.setPtrHandler(new PullRefreshHandler(this));
            this.pendingHeader = (PendingHeader) this.ptrFrameLayout.getHeaderView();
            // The pull header is made half the screen height, which leaves room for the skin image
            // added below.
            this.pendingHeader.getLayoutParams().height = ToastUtil.getScreenHeight(this.mApp) / 2;
            this.interlayerImage = new NGImageView(getActivity());
            // The image wraps its content and sits bottom-centred (81 is BOTTOM |
            // CENTER_HORIZONTAL). It stays hidden until onSkinChanged shows it.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
            layoutParams.gravity = 81;
            layoutParams.bottomMargin = this.mApp.getResources().getDimensionPixelSize(R.dimen.margin_5dp);
            this.pendingHeader.addView(this.interlayerImage, layoutParams);
            this.interlayerImage.setVisibility(View.GONE);
            this.interlayerImage.setScaleType(ImageView.ScaleType.FIT_XY);
            // Keeps the refresh indicator drawn above the image just added.
            this.pendingHeader.indicator.bringToFront();
            this.toolBar = (MainToolBar) findViewById(R.id.header_bar);
            this.toolBar.statPageId = "sy_all";
            this.toolBar.statFrom = "sy";
            this.toolBar.actionListener = new ToolBarActionListener(this);
            this.toolBar.setBackButtonVisible(false);
            this.toolBar.setSearchBarVisible(true);
            // maskLayout is public and set from outside. When present it is shown,
            // and the guide task is posted to run after the current layout pass.
            if (this.maskLayout != null) {
                this.maskLayout.setVisibility(View.VISIBLE);
                this.toolBar.postDelayed(new ShowMessageGuideTask(this), 0L);
            }
            // Every event registered here reaches onNotify, which treats each name the same way
            // and leaves the sorting to DownloadStateUpdater.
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
        } else if (this.dataList.size() == 0) {
            // A reused root view with no data yet retries the load here.
            loadData();
        }
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onDestroy() {
        SkinManager.getInstance().unregister(this);
        // Stops the slide's auto-scroll before teardown, and drops the skin observer that onResume
        // registered.
        setHeaderAnimating(false);
        super.onDestroy();
    }

    /**
     * Finds the slide holder by its stable id, RECOMMEND_SLIDE - 1. When no attached holder has
     * that id, nothing happens.
     */
    private void setHeaderAnimating(boolean animating) {
        if (this.recyclerView != null) {
            RecyclerView.ViewHolder holder = this.recyclerView.findViewHolderForItemId(HomeItemType.RECOMMEND_SLIDE - 1);
            if (holder != null && holder instanceof RecommendSlideHolder) {
                RecommendSlideHolder recommendSlideHolder = (RecommendSlideHolder) holder;
                if (recommendSlideHolder.slideView != null) {
                    if (animating) {
                        recommendSlideHolder.slideView.startAutoSlide();
                    } else {
                        recommendSlideHolder.slideView.stopAutoSlide();
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        // Auto-slide runs only between onStart and onStop, so the slide does not move while the
        // fragment is hidden.
        setHeaderAnimating(true);
        super.onStart();
    }

    @Override
    public void onStop() {
        setHeaderAnimating(false);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Loads only when nothing has been received, so returning to a filled page does not
        // request again.
        if (this.dataList.size() == 0) {
            loadData();
        }
    }

    /**
     * Shows the loading state and sends the home page request with false, where a pull refresh
     * sends true. The result comes back in onRequestFinished or onRequestError. mNGStateView must
     * already exist, so this needs onCreateView to have run.
     */
    final void loadData() {
        this.mNGStateView.showState(NGStateView.ViewState.LOADING);
        NetworkDispatcher.getInstance().sendRequest(RequestFactory.buildHomePageRequest(false), this);
    }

    @Override
    public void onResume() {
        SkinManager.getInstance().register(this);
        // Asks the search module for recommended keywords, so the reply bundle must not be null.
        // With five keywords, nextInt(5) picks an index from 0 to 4. That index is stored in
        // HomeView.keywordIndex, and its adWord becomes the search hint and is reported as shown.
        ArrayList parcelableArrayList = Framework.getInstance().getNavigator().sendMessageSync("search_get_recommend_keyword")
                .getParcelableArrayList("search_recommend_keyword");
        if (parcelableArrayList != null) {
            int size = parcelableArrayList.size();
            if (size > 0) {
                HomeView.keywordIndex = new Random().nextInt(size);
                RecommendKeywordInfo recommendKeywordInfo = (RecommendKeywordInfo) parcelableArrayList.get(HomeView.keywordIndex);
                this.toolBar.setSearchHint(recommendKeywordInfo.adWord);
                StatSender.sendStatAsync(null, "ad_show", "ss_mrgjc", recommendKeywordInfo.adWord, "", String.valueOf(recommendKeywordInfo.admId), String.valueOf(recommendKeywordInfo.adpId));
            }
        } else {
            // With no keyword list at all, a discovery data fetch starts instead; an empty list
            // does neither.
            SplashUpdateTask.getInstance().requestDiscoveryData();
        }
        // Exposure is checked again and reset on every resume, and visible data is rebuilt, so
        // returning to the page counts items as shown again.
        this.listPresenter.checkExposure();
        if (this.adapter != null) {
            this.adapter.resetExposure();
            this.adapter.rebuildVisibleData();
            this.adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        // Only request type 10005 is handled, and any other finished request is ignored.
        if (request.getRequestType() == 10005) {
            // The class loader must be set before the list is read, or the IndexData parcelables
            // cannot be unmarshalled.
            bundle.setClassLoader(IndexData.class.getClassLoader());
            // The list is replaced, not merged. onNotify looks up holders from this new list.
            this.dataList = bundle.getParcelableArrayList("homePageData");
            IndexData indexData = null;
            if (AppSettings.getInstance().hideOptionalItem) {
                for (IndexData item : this.dataList) {
                    if (item.itemType - 1 == HomeItemType.OPTIONAL - 1) {
                        indexData = item;
                    }
                }
            }
            if (indexData != null) {
                this.dataList.remove(indexData);
            }
            // A new adapter is built for each response, this time with the exposure listener set.
            this.adapter = new HomeAdapter(getActivity(), this.dataList);
            this.adapter.listener = this.listPresenter;
            this.adapter.setHasStableIds(true);
            this.recyclerView.setAdapter(this.adapter);
            this.mNGStateView.showState(NGStateView.ViewState.CONTENT);
            // Ends a running pull refresh. When loadData started the request, this has no visible
            // effect.
            this.ptrFrameLayout.refreshComplete();
            // After content arrives, a location fetch is requested with "from_startup" as its
            // source.
            Bundle locationArgs = new Bundle();
            locationArgs.putBoolean("has_check_expired", false);
            locationArgs.putString("location_source", "from_startup");
            Framework.getInstance().getNavigator().sendNotification("initiative_fetch_location_msg", locationArgs);
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorType, int errorCode, String errorMsg) {
        // A failed refresh keeps the old content on screen; only a page with no content switches
        // to the error state.
        if (this.mNGStateView.getState() != NGStateView.ViewState.CONTENT) {
            this.mNGStateView.showState(NGStateView.ViewState.ERROR);
        }
        this.ptrFrameLayout.refreshComplete();
    }

    public static void emptyHook() {
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
    }

    /**
     * "sy" is the same source tag the tool bar stats and the search bundles use.
     */
    @Override
    public String originFrom() {
        return "sy";
    }

    @Override
    public final void setAdWord(CharSequence charSequence) {
        // Before onCreateView the tool bar is null, so the word is dropped.
        if (this.toolBar != null) {
            this.toolBar.setSearchHint(charSequence);
        }
    }

    @Override
    public Class getHostActivity() {
        return null;
    }

    @Override
    public final void onSkinChanged() {
        // This is the only place the interlayer image becomes visible. It uses views from
        // onCreateView, so it requires that method to have run.
        this.interlayerImage.setVisibility(View.VISIBLE);
        SkinUtil.applyBackground(this.pendingHeader, "@color/ng_interlayer_bg_color");
        SkinUtil.applyImage(this.interlayerImage, "@drawable/ng_interlayer_image");
        this.toolBar.applySkin();
    }

    @Override
    public void onNotify(Notification2 notification) {
        // Walks every item, but only game list items carry download wrappers.
        for (IndexData indexData : this.dataList) {
            if (indexData.data instanceof IndexGameListData) {
                IndexGameListData indexGameListData = (IndexGameListData) indexData.data;
                if (indexGameListData != null) {
                    ArrayList<DownLoadItemDataWrapper> arrayList = indexGameListData.dataWrapperList;
                    int itemId = indexData.itemType - 1;
                    // The holder is found by stable id. When it is not attached, a view of
                    // viewType itemId is taken from the recycled pool, which can also give null.
                    RecyclerView.ViewHolder holder = this.recyclerView.findViewHolderForItemId(itemId);
                    if (holder == null) {
                        holder = this.recyclerView.getRecycledViewPool().getRecycledView(itemId);
                    }
                    DownloadStateUpdater.getInstance();
                    // The event, the item's wrappers and a callback tied to this holder and id go
                    // to DownloadStateUpdater, whatever the event name.
                    DownloadStateUpdater.handleEvent(notification, arrayList, new ItemDownloadCallback(this, holder, itemId));
                }
            }
        }
    }
}
