/*
 * Acts as the list view for a feed sub-page's list controller. The controller hands it load
 * results, failures and state changes, and it turns them into statistics and view-state changes on
 * the owning fragment. Its view getters look up the pull-to-refresh frame, the load-more
 * container, the list and the state view in the fragment's layout and store them back into the
 * fragment's fields, so those fields are filled as a side effect of the controller asking for
 * them. Retry and scroll-to-top work goes to small helper objects that keep a reference back to
 * this callback.
 */
package cn.brivovia.sns.feed.topiclist;

import android.os.Bundle;
import android.widget.ListView;

import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.sns.base.template.presenter.ListDataView;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.actions.TrackUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.List;

import jiuyou.lt.R;

final class FeedLoadCallback
implements ListDataView<TopicInfo> {
    final FeedListSubFragment fragment;

    FeedLoadCallback(FeedListSubFragment feedListSubFragment) {
        this.fragment = feedListSubFragment;
    }

    @Override
    public final Object getPresenter() {
        return this.fragment.listController;
    }

    @Override
    public final void onDataLoaded(List<TopicInfo> list, Bundle bundle, boolean bl) {
        // When the flag is set, the load is reported as a refresh result and the list jumps back
        // to its first row. Otherwise only a more or no-more statistic is recorded.
        if (bl) {
            // A null list counts as zero items, so null and empty results both report 201 and any
            // non-empty result reports 200; for example, 15 topics give 200.
            int n = list != null ? list.size() : 0;
            TrackUtils.statRefreshResult(this.fragment.feedType, true, n == 0 ? 201 : 200);
            // Posting moves the scroll out of this callback and runs it on a later pass of the UI
            // thread.
            this.fragment.listView.post(new ScrollToTopRunnable(this));
            return;
        }
        int feedType = this.fragment.feedType;
        // A null or empty page yields "moving_nomore"; one or more topics yield "moving_more".
        boolean hasMore = list != null && list.size() > 0;
        String page = "";
        // Feed types 0 to 3 each map to their own page label for the statistic; any other type
        // keeps the initial value.
        switch (feedType) {
            case 0: {
                page = "qb";
                break;
            }
            case 1: {
                page = "gz";
                break;
            }
            case 2: {
                page = "ghq";
                break;
            }
            case 3: {
                page = "fj";
                break;
            }
            default: {
                break;
            }
        }
        String event = hasMore ? "moving_more" : "moving_nomore";
        StatAggregator.getInstance().addStat(event, page);
    }

    @Override
    public final void onRequestFailed(int n, String string) {
        TrackUtils.statRefreshResult(this.fragment.feedType, false, n);
    }

    @Override
    public final void showEmpty() {
        this.fragment.showEmptyView();
    }

    @Override
    public final void showError(int n, String string) {
        this.fragment.setViewState(NGStateView.ViewState.ERROR);
        // Each error display installs a new retry listener, and a tap reloads through the
        // controller.
        this.fragment.getNGStateView().setErrorClickListener(new RetryClickListener(this));
    }

    @Override
    public final PtrFrameLayout getPtrFrameLayout() {
        // Each getter looks its view up again by id on every call and overwrites the fragment
        // field, so the field holds the result of the latest lookup.
        this.fragment.ptrLayout = (PtrFrameLayout)this.fragment.findViewById(R.id.layout_frame_ptr);
        return this.fragment.ptrLayout;
    }

    @Override
    public final LoadMoreListViewContainer getLoadMoreContainer() {
        this.fragment.loadMoreContainer = (LoadMoreListViewContainer)this.fragment.findViewById(R.id.layout_list_load_more);
        return this.fragment.loadMoreContainer;
    }

    @Override
    public final ListView getListView() {
        // FeedPtrHandler's pull check and ScrollToTopRunnable both read the list view from the
        // fragment field assigned here.
        this.fragment.listView = (ListView)this.fragment.findViewById(R.id.list_view);
        return this.fragment.listView;
    }

    @Override
    public final NGStateView getStateView() {
        NGStateView nGStateView = (NGStateView)this.fragment.findViewById(R.id.special_container);
        // The view is handed to the fragment through setStateView before it is returned, so the
        // fragment and the controller hold the same state view.
        this.fragment.setStateView(nGStateView);
        return nGStateView;
    }
}
