/*
 * Shows feed notifications, starting either on new notifications or directly on history, depending
 * on the "view_history" argument. initView builds the toolbar, the list footer and the empty-state
 * "more history" view, installs the adapter and one loader, and loads the first page. Tapping
 * either "more history" view calls loadMore, which on first use swaps in a history loader that
 * starts after the last shown item. onDataLoaded and onRequestFailed then adjust the footer, the
 * clear option and the view state, depending on whether isHistoryShown finds the history loader
 * active.
 */
package cn.brivovia.sns.feed.notify;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.adapter.BaseListAdapter;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.base.loader.NextPageLoader;
import cn.brivovia.sns.base.loader.PageState;
import cn.brivovia.sns.base.template.ListDataFragment;
import cn.brivovia.sns.base.widget.loadmore.AutoHideLoadMoreFooter;
import cn.brivovia.sns.feed.actions.FeedUtils;
import cn.brivovia.sns.feed.detail.TopicDetailFragment;
import cn.brivovia.sns.feed.notify.adapter.SnsNotifyAdapter;
import cn.brivovia.sns.feed.notify.pojo.SnsNotifyInfo;
import cn.brivovia.sns.feed.notify.provider.NotifyProvider;

import java.util.Arrays;
import java.util.List;

import jiuyou.lt.R;

@StatTag(
        value = "动态消息列表")
public class SnsNotifyListFragment extends ListDataFragment<SnsNotifyInfo, SnsNotifyAdapter> implements SnsNotifyAdapter.OnNotifyActionListener, View.OnClickListener {
    private View footerView;

    /**
     * Package-visible so that HideFooterTask can hide it later. It is shown only when the
     * new-notification list has no further page.
     */
    TextView footerText;

    private AutoHideLoadMoreFooter loadStateHelper;

    /**
     * Role types from "guild_get_my_privilege", filled in asynchronously. The field is null until
     * the reply arrives, or when the reply has no bundle, and it is passed unchanged to topic
     * details.
     */
    int[] roleInfo;

    /**
     * Stays null on the new list until loadMore first runs. Its being non-null is what stops
     * loadMore from switching loaders twice, and isHistoryShown compares the active loader against
     * this instance.
     */
    private NextPageLoader historyNotifySource;

    private NextPageLoader newNotifySource;

    SubToolBar toolBar;

    private LayoutInflater layoutInflater;

    /**
     * True means history is loaded from the start instead of new notifications.
     */
    private boolean viewHistory = false;

    private TextView emptyMoreText;
    private View emptyMoreView;

    @Override
    public final int getLayoutId() {
        return R.layout.guild_topic_social_notify_list_fragment;
    }

    @Override
    public final void initView(LayoutInflater inflater, ViewGroup container) {
        super.initView(inflater, container);

        layoutInflater = inflater;

        Bundle args = getBundleArguments();
        viewHistory = args.getBoolean("view_history");

        Context context = container.getContext();

        toolBar = new SubToolBar(context);
        setHeaderView(toolBar);
        toolBar.setTitleText(viewHistory ? mApp.getString(R.string.feed_notify_list) : mApp.getString(R.string.feed_new_notify_list));
        toolBar.setOptionTextRight(mApp.getString(R.string.clear_text));
        // Stays hidden until onDataLoaded finds at least one item in the adapter.
        toolBar.setOptionTextRightVisible(false);
        toolBar.listener = new ToolbarActionListener(this);

        View emptyView = findViewById(R.id.ll_nothing_view);
        getListView().setEmptyView(emptyView);

        // The null check keeps the footer from being inflated and added a second time if initView
        // runs again on this instance.
        if (footerView == null) {
            ListView listView = getListView();
            footerView = layoutInflater.inflate(R.layout.list_footer_text_view, listView, false);
            footerText = (TextView) footerView.findViewById(R.id.tv_more);
            footerText.setText(R.string.txt_more_history_message);
            // Hidden until the new-notification list reports that it has no next page.
            footerText.setVisibility(View.GONE);
            listView.addFooterView(footerView);
            footerView.setOnClickListener(this);
        }

        emptyMoreView = findViewById(R.id.ll_empty_more_history);
        emptyMoreView.setOnClickListener(this);
        emptyMoreText = (TextView) emptyMoreView.findViewById(R.id.tv_more);
        emptyMoreText.setText(R.string.txt_more_history_message);

        SnsNotifyAdapter adapter = new SnsNotifyAdapter(getActivity());
        adapter.listener = this;
        presenter.setAdapter(adapter);

        loadStateHelper = new AutoHideLoadMoreFooter(context);
        presenter.setLoadMoreView(loadStateHelper, loadStateHelper);
        // Starts false on both paths; loadMore sets it to true when it switches to the history
        // loader.
        loadStateHelper.delegateToParent = false;

        // The reply can come after initView returns, so roleInfo may still be null when a topic is
        // opened.
        sendMessageForResult("guild_get_my_privilege", null, new IResultListener() {
            @Override
            public void onResult(Bundle resultData) {
                roleInfo = resultData == null ? null : resultData.getIntArray("myRoleTypes");
            }
        });

        // In history mode the source starts from id 0. On the new-list path historyNotifySource
        // stays null, so loadMore can later build it from the last item's id.
        if (viewHistory) {
            historyNotifySource = NotifyProvider.getInstance().getHistoryList(0);
            presenter.setLoader(historyNotifySource);
        } else {
            newNotifySource = NotifyProvider.getInstance().getNewList();
            presenter.setLoader(newNotifySource);
        }

        presenter.loadData(true, true);
    }

    @Override
    public void onClick(View view) {
        // Both views show loading text and are disabled, so repeated taps cannot start more loads;
        // onRequestFailed enables them again when a load fails.
        switch (view.getId()) {
            case R.id.rl_footer:
                footerText.setText(R.string.drop_down_list_footer_loading_text);
                footerText.setEnabled(false);
                loadMore();
                StatAggregator.getInstance().addStat("btn_getmoremovingtips", "all_xdttx");
                break;
            case R.id.ll_empty_more_history:
                emptyMoreText.setText(R.string.drop_down_list_footer_loading_text);
                emptyMoreText.setEnabled(false);
                loadMore();
                break;
        }
    }

    @Override
    public final void onRequestFailed(int errorCode, String errorMessage) {
        setViewState(NGStateView.ViewState.CONTENT);
        // Example: after loadMore has switched a new list to history and page 1 fails,
        // firstPageError is false because history is shown and viewHistory is false. reloadError
        // is then true, so both views offer a retry.
        int pageCount = getPageInfo().getCurrPage();
        // 未显示历史列表 或 处于查看历史模式, 且当前页为第一页
        boolean firstPageError = (!isHistoryShown() || viewHistory) && pageCount <= 0;
        // 历史列表显示出错, 且刷新第一页
        boolean reloadError = isHistoryShown() && getPageInfo().getCurrPage() <= 1;
        // firstPageError is checked first. On the new list at page 0, or in history mode at page
        // 0, a failure shows the full error state. Failures on later history pages only restore
        // the content state.
        if (firstPageError) {
            setViewState(NGStateView.ViewState.ERROR);
        } else if (reloadError) {
            emptyMoreText.setText(R.string.load_more_fail_and_retry);
            emptyMoreText.setEnabled(true);
            footerText.setText(R.string.load_more_fail_and_retry);
            footerText.setEnabled(true);
        }
    }

    @Override
    public final void onDataLoaded(List<SnsNotifyInfo> data, Bundle bundle, boolean isReload) {
        setViewState(NGStateView.ViewState.CONTENT);
        int mSize = presenter.adapter.getCount();
        // The count is read after the new data has been applied, so the clear option shows only
        // when at least one item is present.
        toolBar.setOptionTextRightVisible(mSize > 0);
        if (isHistoryShown()) {
            if (footerText.getVisibility() == View.VISIBLE) { // 当 footText 显示时
                // When a history load adds nothing, the footer keeps its current text for 2000 ms
                // before HideFooterTask hides it. When items arrive, the footer hides at once.
                if ((data != null ? data.size() : 0) == 0) { // 如果新增消息为0, 2秒后隐藏footText
                    TaskExecutor.executeDelayed(2000L, new HideFooterTask(this, "SnsNotifyListFragment[onDataLoadSuccess]", TaskPriority.UI));
                } else {
                    footerText.setVisibility(View.GONE);
                }
            }
            // An empty history replaces the content state set above with the empty state and the
            // list-empty text.
            if (mSize == 0) {
                setViewState(NGStateView.ViewState.EMPTY, mApp.getString(R.string.list_content_empty));
            }
        }
        // Offers "more history" only on the new list, and only once that list has no next page. In
        // history mode the footer is left alone here.
        if (!PageInfo.hasNext(getPageInfo().pageInfo) && !isHistoryShown()) {
            footerText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the page state of whichever loader is active. Both sources installed by this class are
     * NextPageLoader instances.
     */
    private PageState getPageInfo() {
        return ((NextPageLoader) presenter.pageLoader.loader).getState();
    }

    /**
     * Compares by identity. It is false on the new list until loadMore runs, because
     * historyNotifySource is still null then.
     */
    private boolean isHistoryShown() {
        return presenter.pageLoader.loader == historyNotifySource;
    }

    /**
     * Example: if the new list shows three items, history starts from the third item's id; if the
     * list is empty, it starts from 0. Later calls only request the next page of the history
     * source already in place.
     */
    private void loadMore() {
        // 首次加载更多时, 从最后一条消息开始切换到历史消息列表
        if (historyNotifySource == null) {
            BaseListAdapter adapter = presenter.adapter;
            int mCount = adapter.getCount();
            long id = 0;
            if (mCount > 0) {
                id = ((SnsNotifyInfo) adapter.getItem(mCount - 1)).id;
            }
            historyNotifySource = NotifyProvider.getInstance().getHistoryList(id);
            presenter.setLoader(historyNotifySource);
            presenter.applyLoadMoreView(presenter.header, presenter.loadMore);
            loadStateHelper.delegateToParent = true;
        }
        presenter.pageLoader.loadNextPage();
    }

    @Override
    public final void onPhotoClick(String[] imgUrls) {
        // A null photo array is ignored; otherwise the gallery opens at index 0.
        if (imgUrls != null)
            FeedUtils.showGallery(Arrays.asList(imgUrls), 0, 0);
    }

    @Override
    public final void onTopicClick(SnsNotifyInfo info) {
        // A null item still records the detail statistic, with a null extra, but opens nothing.
        if (info != null) {
            StatAggregator.getInstance().addStatWithExtra("detail_moving", "all_xdttx", info.topicId);
            Bundle bundle = new Bundle();
            bundle.putString("topicId", info.topicId);
            // Can still be null if the privilege reply has not arrived.
            bundle.putIntArray("roleInfo", roleInfo);
            startFragment(TopicDetailFragment.class.getName(), bundle);
        } else {
            StatAggregator.getInstance().addStatWithExtra("detail_moving", "all_xdttx", null);
        }
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }
}
