/*
 * Shows the single-game channel page as a RecyclerView of typed sections, fetched by
 * SingleGameInfoRequest and kept in step with download and package events. loadData or a pull
 * sends the request. onRequestFinished stores the result in gameDataList and runs
 * DownloadStateTask in the background, which posts AdapterUpdateTask to the UI thread to rebuild
 * the adapter, show the content and end the refresh. The package-private fields are the state
 * those helper classes read and replace. onNotify feeds each event to the game-list sections,
 * while setRefreshState ties the navigation slider to the lifecycle.
 */
package cn.brivovia.gamemanager.home.main.singlegame.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.gamemanager.BizSubFragmentWraper;
import cn.brivovia.gamemanager.home.main.common.downloadstate.DownloadStateUpdater;
import cn.brivovia.gamemanager.home.main.home.view.CommonRecyclerView;
import cn.brivovia.gamemanager.home.main.home.scroll.ScrollListener;
import cn.brivovia.gamemanager.home.main.singlegame.SingleGameItemType;
import cn.brivovia.gamemanager.home.main.singlegame.adapter.SingleGameAdapter;
import cn.brivovia.gamemanager.home.main.singlegame.adapter2.BaseSingleGameHolder;
import cn.brivovia.gamemanager.home.main.singlegame.adapter2.NavigateViewHolder;
import cn.brivovia.gamemanager.home.main.singlegame.request.SingleGameInfoRequest;
import cn.brivovia.gamemanager.home.main.exposure.ExposureListener;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexGameListData;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.SingleGameData;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.imageloader.ImageLoaderProxy;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.template.subfragment.StateViewController;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

/**
 * Every event listed here arrives in onNotify, which treats them all alike and leaves telling them
 * apart to DownloadStateUpdater.
 */
@EventSubscriber(value = {"base_biz_download_event_prepare", "base_biz_download_event_receive_file_length", "base_biz_download_event_pause", "base_biz_download_event_resume", "base_biz_download_event_cancel", "base_biz_download_event_complete", "base_biz_download_event_error", "base_biz_download_event_progress_update", "base_biz_download_event_pending", "base_biz_delete_download_record_complete", "base_biz_package_uninstalled", "base_biz_package_start_silent_install", "base_biz_package_start_extracting_data_package", "base_biz_package_extracting_data_package", "base_biz_package_clear_installing_or_extracting_state", "base_biz_download_event_retry", "base_biz_download_event_queue", "base_biz_download_event_stop", "base_biz_follow_state_change", "base_biz_has_upgrade_app_list", "base_biz_network_state_changed", "base_biz_follow_state_change"})
@StatTag(value = "游戏单机频道首页")
public class SingleGameFragment extends BizSubFragmentWraper implements NotificationListener, RequestManager.RequestFinishListener {
    CommonRecyclerView recyclerView;
    // Replaced by AdapterUpdateTask after each successful load, so holders kept by an earlier
    // adapter can no longer be reached through this field.
    SingleGameAdapter adapter;
    // AdapterUpdateTask sets this as the listener of each adapter it builds, and onResume resets
    // it.
    ExposureListener recyclerHelper;
    // Starts empty so that the first adapter has a list. onRequestFinished replaces it with the
    // request result, which may be null, so code that reads it checks for null.
    List<SingleGameData> gameDataList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutMode = 18;
    }

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.main_single_game);
        recyclerView = (CommonRecyclerView) findViewById(R.id.main_recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerHelper = new ExposureListener(recyclerView);
        // The first adapter is built over the empty list, so the page has an adapter before any
        // result arrives.
        adapter = new SingleGameAdapter(getActivity(), gameDataList);
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new ScrollListener(ImageLoaderProxy.getInstance()));

        loadData();
    }

    @Override
    public final void bindToolBar(ToolBarController toolBar) {
        toolBar.setTitleIcon("djpd_all");
        toolBar.setHint("sy_dj");
        toolBar.setTitle(mApp.getResources().getString(R.string.single_title));
        toolBar.reset();
        toolBar.setClickListener(new SearchClickListener(this));
    }

    @Override
    public final void onStateViewCreated(StateViewController stateController) {
        // The state view's retry action repeats the initial load through ReloadClickListener.
        stateController.setRetryListener(new ReloadClickListener(this));
    }

    @Override
    public final void setupRefreshHeader(in.srain.cube.views.ptr.PtrRefreshController header) {
        super.setupRefreshHeader(header);
        // PullRefreshChecker decides when a pull may start and starts it, and PullRefreshHandler
        // reacts when the frame resets.
        header.setPtrHandler(new PullRefreshChecker(this));
        PullRefreshHandler refreshHandler = new PullRefreshHandler(this);
        header.frame.addPtrUIHandler(refreshHandler);
    }

    @Override
    public void onDestroy() {
        setRefreshState(false, false);
        super.onDestroy();
    }

    // Finds the navigation holder by item id NAVIGATE - 1 and starts or stops its recommendSlider
    // according to started. Nothing happens when that section is not attached or the holder has no
    // slider, so calls made before the list is built or after it is torn down do nothing.
    final void setRefreshState(boolean started, boolean animStart) {
        if (recyclerView != null) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForItemId(SingleGameItemType.NAVIGATE - 1);
            if (viewHolder != null && viewHolder instanceof NavigateViewHolder) {
                NavigateViewHolder holder = (NavigateViewHolder) viewHolder;
                if (holder.recommendSlider != null) {
                    if (started) {
                        // startAutoSlide clears a pending tick first, so it also restarts.
                        holder.recommendSlider.startAutoSlide();
                    } else {
                        holder.recommendSlider.stopAutoSlide();
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        // Sliding resumes when the page starts, and onStop stops it again.
        setRefreshState(true, false);
        super.onStart();
    }

    @Override
    public void onStop() {
        setRefreshState(false, false);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    // Shows the loading view, then sends the request with false where PullRefreshChecker sends
    // true. From here, onRequestFinished or onRequestError takes over.
    final void loadData() {
        stateView.showLoading();
        new SingleGameInfoRequest(false).execute(this);
    }

    @Override
    public void onResume() {
        recyclerHelper.reset();
        if (adapter != null) {
            // Clears the bound flag on every holder the adapter keeps, before notifyDataSetChanged
            // redraws all items.
            for (BaseSingleGameHolder holder : adapter.holders) {
                holder.bound = false;
            }
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // The bundle holds SingleGameData parcelables, so the class loader must be set before
        // getParcelableArrayList can rebuild them.
        resultData.setClassLoader(SingleGameData.class.getClassLoader());
        gameDataList = resultData.getParcelableArrayList("bundle_single_game_data");
        // For example, three sections lead to DownloadStateTask and later to AdapterUpdateTask,
        // while zero sections or a null list take the else branch.
        if (gameDataList != null && gameDataList.size() > 0) {
            // Record lookup runs off the UI thread at background priority, and the refresh stays
            // open until AdapterUpdateTask ends it.
            TaskExecutor.executeTask(new DownloadStateTask(this, TaskPriority.BACKGROUND, TaskPriorityLevel.HIGHER));
        } else {
            // A null or empty result ends the refresh as successful; a page without content
            // switches to the error view so it can be retried.
            if (stateView.getStateCode() != NGStateView.ViewState.CONTENT.ordinal()) {
                stateView.showErrorView();
            }
            refreshController.refreshComplete(true);
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int state, String errMsg) {
        // A page that already shows content keeps it and only the refresh fails. Otherwise the
        // error view appears so the user can retry.
        if (stateView.getStateCode() != NGStateView.ViewState.CONTENT.ordinal()) {
            stateView.showErrorView();
        }
        refreshController.refreshComplete(false);
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
    }

    @Override
    public Class getHostActivity() {
        return null;
    }

    @Override
    public void onNotify(Notification2 notification) {
        // the request may have delivered no list
        if (gameDataList == null) {
            return;
        }
        // Only IndexGameListData sections are passed on, and every other section is skipped.
        for (SingleGameData gameData : gameDataList) {
            if (gameData.data instanceof IndexGameListData) {
                IndexGameListData gameListData = (IndexGameListData) gameData.data;
                if (gameListData != null) {
                    ArrayList<DownLoadItemDataWrapper> dataWrapperList = gameListData.dataWrapperList;
                    // For item type t, the value t - 1 serves both as the item id for the
                    // on-screen holder and as the view type for the recycled-pool fallback.
                    int viewType = gameData.itemType - 1;
                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForItemId(viewType);
                    if (viewHolder == null) {
                        // An off-screen section may still have a holder in the pool. If it has
                        // none, viewHolder stays null and DownloadNotifyCallback skips the redraw.
                        viewHolder = recyclerView.getRecycledViewPool().getRecycledView(viewType);
                    }
                    DownloadStateUpdater.getInstance();
                    // DownloadNotifyCallback redraws this holder when its download, upgrade or
                    // follow method is called with a non-empty list.
                    DownloadStateUpdater.handleEvent(notification, dataWrapperList, new DownloadNotifyCallback(this, viewHolder, viewType));
                }
            }
        }
    }
}
