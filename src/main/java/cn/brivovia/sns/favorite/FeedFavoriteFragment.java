/*
 * Feed tab of the favorites screen: lists favorited feeds, opens a feed's topic detail on tap, and
 * reloads when a favorite-change event for resource type 1 arrives. Its empty state replaces the
 * standard one with a general view whose retry button invites the user to browse feeds.
 */
package cn.brivovia.sns.favorite;

import android.widget.TextView;

import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.sns.base.loader.PageLoader;
import cn.brivovia.sns.favorite.adapter.FeedFavoriteAdapter;
import cn.brivovia.sns.favorite.controller.FavoriteItemActions;
import cn.brivovia.sns.favorite.model.FavoriteModel;
import cn.brivovia.sns.favorite.model.pojo.FeedFavoriteInfo;
import cn.brivovia.sns.favorite.util.FavoriteNavigator;

import jiuyou.lt.R;

/**
 * 动态收藏
 * 
 */
@EventSubscriber(value = "base_biz_native_favorite_state_change")
@StatTag(value = "my_favorite_feed")
public class FeedFavoriteFragment extends AbstractTabBaseFragment<FeedFavoriteInfo, FeedFavoriteAdapter> {

    @Override
    public final void onItemClick(FeedFavoriteInfo data) {
        FavoriteNavigator.openTopicDetail(data.resourceId);
        StatAggregator.getInstance().addStatWithExtras("detail_moving","grzx_wdsc-dt",data.favoriteId,null);
    }

    @Override
    protected final FeedFavoriteAdapter createAdapter() {
        final FeedFavoriteAdapter adapter = new FeedFavoriteAdapter(getActivity());
        // Item actions from the adapter are handled by FavoriteItemActions, which holds this
        // fragment's presenter.
        adapter.actionListener = new FavoriteItemActions(presenter);
        return adapter;
    }

    @Override
    protected final void configureStateView(NGStateView view) {
    }

    @Override
    protected final PageLoader createModel() {
        return FavoriteModel.getInstance().newFeedTask();
    }

    @Override
    public final void showEmpty() {
        getNGStateView().applyState(NGStateView.ViewState.GENERAL);
        TextView retryBtn = (TextView) getNGStateView().getGeneralView().findViewById(R.id.retry_button);
        // The retry button is reused as a link: its text changes, its icons are cleared, and its
        // click goes to SeeFeedsClickListener.
        retryBtn.setText(mApp.getString(R.string.go_to_see_feeds));
        retryBtn.setCompoundDrawables(null, null, null, null);
        retryBtn.setOnClickListener(new SeeFeedsClickListener(this));
        getNGStateView().setGeneralImage(R.drawable.ng_sv__bg_empty);
        getNGStateView().setGeneralSubtitle(mApp.getString(R.string.no_favorite_tips, mApp.getString(R.string.feed)));
    }

    @Override
    public void onNotify(Notification2 msg) {
        if ("base_biz_native_favorite_state_change".equals(msg.id)) {
            // Favorite changes for other resource types are ignored without reaching super.
            if (msg.bundle.getInt("resourceType") == 1)// 动态
            {
                presenter.loadData(true, true);
            }
        } else {
            super.onNotify(msg);
        }
    }
}
