/*
 * Shows a star ranking list for one tab, backed by a StarRankModel that is created lazily and
 * already exists once the fragment is constructed. The list, header panel and load-more footer are
 * built only when the presenter, tab info and tab controller are all set; otherwise the bind is
 * marked as pending. Four notifications update the list. A login change reloads it, a follow
 * change updates one star's follow status, and a flower gift adds to a star's count and re-sorts
 * the list, showing the overtaking dialog when the star moves within this tab. A header-bar click
 * scrolls back to the top. On destroy, loaded data is saved to the cache on a background task. The
 * static isRapidClick is a one-second click throttle shared by all instances.
 */
package cn.brivovia.star.rank;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.component.adapter.RecyclerViewAdapter;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.template.TemplateDataSource;
import cn.brivovia.library.uilib.adapter.template.listdata.AdapterViewFragment;
import cn.brivovia.library.uilib.adapter.template.listdata.ListDataPresenter;
import cn.brivovia.library.uilib.adapter.template.subfragment.RefreshController;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.uilib.generic.decoration.DividerItemDecoration;
import cn.brivovia.library.uilib.generic.decoration.SolidColorDrawable;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;
import cn.brivovia.star.club.top.Expandable;
import cn.brivovia.star.rank.adapter.StarRankItemView;
import cn.brivovia.star.rank.dialog.RankDialogLauncher;
import cn.brivovia.star.rank.model.CacheSaveTask;
import cn.brivovia.star.rank.model.StarRankModel;
import cn.brivovia.star.rank.model.pojo.StarRankInfo;
import cn.brivovia.star.rank.presenter.FlowerDisplayPresenter;
import cn.brivovia.star.stat.StarStat;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Collections;
import java.util.List;

import jiuyou.lt.R;

/**
 * 排行榜列表页面
 */
@StatTag(value = "disable_autodisplay")
public class StarRankListFragment extends AdapterViewFragment implements Expandable {

    /**
     * Static, so it is shared by every instance and by SendFlowerResultListener; only calls that
     * are not rapid update it.
     */
    private static long lastClickTime;

    StarRankModel rankModel; // all data of StarRank Tab
    FlowStatusPanelView headerView;

    FlowerDisplayPresenter presenter;
    ListActionListener listActionListener;

    PtrFrameLayout refreshLayout;

    /**
     * Set when content creation runs before the presenter, tab info or tab controller are
     * available.
     */
    boolean pendingBind = false;

    /**
     * Callbacks for a list refresh and for a change in the first visible item position.
     */
    public interface ListActionListener {

        void onRefresh();

        void onPositionChanged(int firstVisibleItemPosition);

    }

    @Override
    public final TemplateDataSource getModel() {
        return ensureRankModel();
    }

    /**
     * 按当前榜单统计送花点击
     */
    static void statSendFlower(StarRankListFragment fragment, long targetUcid) {
        // Maps the current tab id to a stat tag, for example "2-2" to "zhoub"; any other id sends
        // an empty tag. The model's tab info must be set.
        String tabTag = "";
        if (fragment.rankModel.tabInfo.getId().equals("1-4")) {
            tabTag = "ssb";
        } else if (fragment.rankModel.tabInfo.getId().equals("2-2")) {
            tabTag = "zhoub";
        } else if (fragment.rankModel.tabInfo.getId().equals("2-3")) {
            tabTag = "yb";
        } else if (fragment.rankModel.tabInfo.getId().equals("2-6")) {
            tabTag = "zb";
        }
        StarStat.addStat("btn_sendflower", tabTag, String.valueOf(targetUcid));
    }

    /**
     * Creating the model here lets getModel return it before any view exists.
     */
    public StarRankListFragment() {
        ensureRankModel();
    }

    /**
     * Creates the model on first use and returns that same instance on every later call.
     */
    private StarRankModel ensureRankModel() {
        if (rankModel == null) { // create model lazily
            rankModel = new StarRankModel();
        }
        return rankModel;
    }

    @Override
    public final void bindToolBar(ToolBarController bindable) {
    }

    /**
     * 获得当前Fragment的Layout
     */
    @Override
    public final int getLayoutId() {
        return R.layout.star_rank_list;
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    @Override
    public final void onCreateContent(LayoutInflater inflater,
                                         ViewGroup container, Bundle savedInstanceState) {
        super.onCreateContent(inflater, container, savedInstanceState);
        // setupList must run before setupHeader, because the header is added to the adapter that
        // setupList installs.
        if (presenter != null && rankModel != null && rankModel.tabInfo != null && rankModel.tabController != null) {
            setupList(); // set adapter and implement its onclick(sendFlower)
            setupHeader(); // setting flowerDisplay, explainText
            showContent();
        } else {
            pendingBind = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unregistering first means that, if onCreate runs again on the same instance, each id is
        // registered only once.
        unregisterRankNotifications();
        registerNotification("base_biz_account_status_change", this);// 登录状态改变，刷新排行榜
        registerNotification("sns_relationship_follow_user_state_change", this);// 关注状态改变，刷新排行榜
        registerNotification("sns_star_rank_handle_sel_rose_operation", this);
        registerNotification("sns_star_rank_handle_click_headerbar", this);
        layoutMode = 1;
    }

    /**
     * 设置header，在viewCreate后调用
     */
    final void setupHeader() {
        // Needs the adapter set by setupList; the header panel is handed to the presenter, and its
        // text shows the tab description.
        headerView = new FlowStatusPanelView(getActivity());
        RecyclerViewAdapter adapter = (RecyclerViewAdapter) ((RecyclerView) getListView()).getAdapter();
        adapter.addHeaderView(headerView);
        rankModel.tabInfo.getId();
        presenter.attachView(this, headerView);

        String explain = rankModel.tabInfo.getDescription();
        headerView.explainText.setText(explain);
    }

    final void setupList() {
        // Items come from the model's data model, and item clicks go to a StarSendFlowerListener
        // bound to this fragment.
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(getActivity(),
                rankModel.getDataModel(), R.layout.star_rank_item_view,
                StarRankItemView.class, new StarSendFlowerListener(this));

        ((RecyclerView) getListView()).setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        ((RecyclerView) getListView()).setItemAnimator(new DefaultItemAnimator());

        ((RecyclerView) getListView()).addItemDecoration(new DividerItemDecoration(
                new SolidColorDrawable(getContext().getResources()
                        .getColor(R.color.color_ffebebeb), 1, 1), false));

        ((RecyclerView) getListView()).addOnScrollListener(new RankScrollListener(this));

        ((RecyclerView) getListView()).setAdapter(adapter);

        // The footer shows star_not_more when no more pages are left, and more items load
        // automatically as the user scrolls.
        in.srain.cube.views.ptr.loadmore.LoadMoreDefaultFooterView footerView = new in.srain.cube.views.ptr.loadmore.LoadMoreDefaultFooterView(getActivity());
        footerView.setNoMoreText(R.string.star_not_more);
        listDataView.setLoadMoreView(footerView);
        listDataView.setLoadMoreUIHandler(footerView);
        listDataView.setAutoLoadMore(true);

        listDataView.setBaseCallback(new RankListTemplateListener(this));

        // The observer is added on every call to setupList.
        rankModel.addObserver(new FlowerUpdateObserver(this));
        listDataView.setRetryListener(new RankRefreshClickListener(this)); // listening
        // refresh / error
    }

    final void showContent() {
        setViewState(NGStateView.ViewState.CONTENT);
        // Each call installs a new RefreshController and reloads the list through the presenter.
        // Pulls on the shared frame stay with the pages fragment's handler.
        listDataView.setTemplateView(new RefreshController(refreshLayout));
        ((ListDataPresenter) listDataView.getPresenter()).refresh();
    }

    @Override
    public void onNotify(Notification2 notification) {
        Bundle bundle = notification.bundle;
        if ("base_biz_account_status_change".equals(notification.id)) {

            // A login change reloads the whole list.
            showContent();
        } else if ("sns_relationship_follow_user_state_change".equals(notification.id)) {
            if (bundle == null) {
                return;
            }
            if (!bundle.getBoolean("result")) {
                return;
            }

            long targetUcid = bundle.getLong("targetUcid");
            List<StarRankInfo> list = rankModel.getDataModel().getDataList();

            if (list == null) {
                return;
            }
            StarRankInfo topFollow = null;
            // The loop does not stop early, so if several entries share the ucid, the last one
            // wins.
            for (StarRankInfo data : list) {
                topFollow = data.ucid == targetUcid ? data : topFollow;
            }

            if (topFollow == null) {
                return;
            }
            int index = list.indexOf(topFollow);
            FollowUserResult result = (FollowUserResult) bundle
                    .getParcelable("key_bundle_relationship_result");
            if (result == null)
                return;
            // The item is changed in place and put back at its index, then observers are told so
            // the row shows the new follow state.
            topFollow.followStatus = result.state;
            list.set(index, topFollow);
            rankModel.getDataModel().notifyObservers();
        } else if ("sns_star_rank_handle_sel_rose_operation".equals(notification.id)) {
            if (bundle == null) {
                return;
            }
            if (!bundle.getBoolean("result")) {
                return;
            }

            long starUcid = bundle.getLong("star_ucid");
            // Gifts with a zero or negative star ucid are ignored.
            if (starUcid <= 0) { // invalid ucid
                return;
            }

            int currRank = bundle.getInt("rank_position");
            int count = bundle.getInt("star_flower_count");
            String type = bundle.getString("rank_type");
            // get data
            StarRankInfo selectedInfo = null;
            // Unlike the follow case, this takes the first entry whose ucid matches.
            for (StarRankInfo data : (List<StarRankInfo>) rankModel.getDataModel().getDataList()) {
                if (starUcid == data.ucid) {
                    selectedInfo = data;
                    break;
                }

            }
            if (selectedInfo == null) {
                return;
            }

            // Shows whether the gift was made on the same ranking type as this tab; the list is
            // re-sorted either way, but the dialog and scroll happen only in that case.
            boolean isSameClass = rankModel.tabInfo.getId().equals(type);
            // settle down data
            List<StarRankInfo> dataList = rankModel.getDataModel().getDataList();
            int index = dataList.indexOf(selectedInfo);// index for adapter, 从零开始
            // The count is added before the descending sort. For example, with counts [50, 40,
            // 30], adding 15 to the third item gives 45, so it moves from index 2 to index 1.
            selectedInfo.flowerCount = selectedInfo.flowerCount + count;
            Collections.sort(dataList, Collections.reverseOrder());
            rankModel.getDataModel().notifyObservers();

            // get after sort
            int newIndex = dataList.indexOf(selectedInfo);
            // When the position does not change, there is no dialog, no scroll and no orderNo
            // update.
            if (index == newIndex) { // no change
                return;
            }
            // In the example above, newIndex 1 gives orderNo 2. The overtaken star now sits at
            // newIndex + 1, and the scroll target is one past the data index, which matches the
            // header that setupHeader adds ahead of the items.
            selectedInfo.orderNo = newIndex + 1; // orderNo从一开始的
            if (isSameClass) {
                RankDialogLauncher.show(
                        dataList.get(newIndex).photoUrl,
                        dataList.get(newIndex + 1).photoUrl,
                        dataList.get(newIndex).userName);
                ((RecyclerView) getListView()).scrollToPosition(newIndex + 1);
            }

        } else if ("sns_star_rank_handle_click_headerbar".equals(notification.id)) {
            if (bundle == null) {
                return;
            }
            if (!bundle.getBoolean("result")) {
                return;
            }

            String tips = bundle.getString("rank_type");

            if (tips == null) {
                return;
            }

            // Only the list whose tab id matches the notification's rank_type scrolls back to its
            // first position.
            if (rankModel.tabInfo.getId().equals(tips)) // same tab as notify
            {
                RecyclerView recyclerView = (RecyclerView) getListView();
                recyclerView.scrollToPosition(0);
            }
        }
    }

    @Override
    public void onDestroy() {
        // save data
        StarRankModel model = rankModel;
        // The cache is saved only when the loader has a state and the list holds at least one
        // item; the save is queued before the superclass teardown runs.
        if (model.loader != null && model.loader.getState() != null && model.getDataModel().getCount() > 0) {
            TaskExecutor.execute(new CacheSaveTask(model, TaskPriority.NORMAL, TaskPriorityLevel.HIGHER));
        }

        super.onDestroy();
    }

    public final void unregisterRankNotifications() {
        unregisterNotification("base_biz_account_status_change", this);
        unregisterNotification("sns_relationship_follow_user_state_change", this);
        unregisterNotification("sns_star_rank_handle_sel_rose_operation", this);
        unregisterNotification("sns_star_rank_handle_click_headerbar", this);
    }

    @Override
    public final boolean isExpanded() {
        // Expanded means the list is at its top and the tab's drop-refresh value is not zero; it
        // is false until the tab info and list view exist.
        return rankModel != null && rankModel.tabInfo != null && getListView() != null && !ViewCompat.canScrollVertically(getListView(), -1) && rankModel.tabInfo.getDropRefresh() != 0;
    }

    @Override
    public final void refresh() {
        showContent();
    }

    /**
     * A click counts as rapid when it comes 1 to 999 ms after the last recorded click, and rapid
     * clicks do not move the timestamp. For clicks at 0, 600 and 1200 ms, the second is rapid and
     * the third (1200 ms after the first) is not. A gap of zero or less also counts as not rapid.
     */
    public static boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - lastClickTime;
        boolean isRapidClick;
        if (0 < timeDiff && timeDiff < 1000) {
            isRapidClick = true;
        } else {
            lastClickTime = currentTime;
            isRapidClick = false;
        }
        return isRapidClick;
    }

}
