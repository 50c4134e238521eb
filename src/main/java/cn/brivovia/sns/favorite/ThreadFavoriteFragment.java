/*
 * Thread tab of the favorites screen: lists favorited forum threads, opens one on tap, and reloads
 * on a forum favorite-change event, which is a different event from the one the feed and article
 * tabs watch.
 */
package cn.brivovia.sns.favorite;

import cn.brivovia.gamemanager.forum.model.pojo.MyFavoriteThread;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.sns.base.loader.PageLoader;
import cn.brivovia.sns.favorite.adapter.FavoriteThreadAdapter;
import cn.brivovia.sns.favorite.model.FavoriteModel;
import cn.brivovia.sns.favorite.util.FavoriteNavigator;

import jiuyou.lt.R;

/**
 * 帖子收藏
 * 
 */
@EventSubscriber(value = "forum_favorite_change")
@StatTag(value = "my_favorite_thread")
public class ThreadFavoriteFragment extends AbstractTabBaseFragment<MyFavoriteThread, FavoriteThreadAdapter> {

    @Override
    public final void onItemClick(MyFavoriteThread data) {
        // How a thread opens depends on its special value, its tid and its forum URL, all passed
        // to FavoriteNavigator.
        FavoriteNavigator.openPostsOrWebPage(data.special, data.tid, data.bbsUrl);
        StatAggregator.getInstance().addStatWithExtras("detail_activitie","grzx_wdsc-tz",null,null);
    }

    @Override
    protected final FavoriteThreadAdapter createAdapter() {
        return new FavoriteThreadAdapter(getActivity());
    }

    @Override
    protected final void configureStateView(NGStateView view) {
        view.setEmptyStyle(NGStateView.EmptyStyle.SUBTITLE_ONLY);
        // The empty text is the shared no-favorites template filled with the thread label.
        view.setEmptySubtitle(mApp.getString(R.string.no_favorite_tips, mApp.getString(R.string.thread)));
    }

    @Override
    protected final PageLoader createModel() {
        return FavoriteModel.getInstance().newThreadTask();
    }

    @Override
    public void onNotify(Notification2 msg) {
        // Any forum favorite change reloads the list; unlike the other tabs, there is no resource
        // type check.
        if ("forum_favorite_change".equals(msg.id)) {
            presenter.loadData(true, true);
        } else {
            super.onNotify(msg);
        }
    }
}
