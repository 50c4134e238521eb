/*
 * Pull-to-refresh handler for the user feed. It allows a pull only when the list is scrolled to
 * its top. It then asks the presenter to refresh and logs a btn_refresh stat for either the
 * own-feed page or the other-user page.
 */
package cn.brivovia.sns.feed.topiclist;

import android.view.View;

import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.sns.base.template.presenter.UiHandlerAdapter;
import in.srain.cube.views.ptr.PtrFrameLayout;

final class UserFeedRefreshHandler extends UiHandlerAdapter {
    final UserFeedListFragment fragment;

    UserFeedRefreshHandler(UserFeedListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * canChildScrollUp is true while rows sit above the visible area, so negating it limits the
     * pull to the top of the list.
     */
    @Override
    public final boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view2) {
        return !in.srain.cube.views.ptr.PtrDefaultHandler.canChildScrollUp(this.fragment.getListView());
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        this.fragment.presenter.refresh(true);
        if (this.fragment.isMyFeed()) {
            StatAggregator.getInstance().addStat("btn_refresh", "wdzy_wddt");
        } else {
            StatAggregator.getInstance().addStat("btn_refresh", "grzy_tddt");
        }
    }
}
