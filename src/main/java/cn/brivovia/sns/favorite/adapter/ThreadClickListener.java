/*
 * Handles taps on a favorited thread's content by passing the thread's special value, tid and
 * bbsUrl to FavoriteNavigator.openPostsOrWebPage.
 */
package cn.brivovia.sns.favorite.adapter;

import android.view.View;

import cn.brivovia.gamemanager.forum.model.pojo.MyFavoriteThread;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.sns.favorite.util.FavoriteNavigator;

final class ThreadClickListener implements View.OnClickListener {
    final FavoriteThreadAdapter owner;
    final MyFavoriteThread thread;

    ThreadClickListener(FavoriteThreadAdapter favoriteThreadAdapter, MyFavoriteThread info) {
        owner = favoriteThreadAdapter;
        thread = info;
    }

    @Override
    public final void onClick(View view) {
        FavoriteNavigator.openPostsOrWebPage(thread.special, thread.tid, thread.bbsUrl);
        // The statistic event is recorded after navigation is started, with null extras, whatever
        // the destination.
        StatAggregator.getInstance().addStatWithExtras("detail_activitie", "grzx_wdsc-tz", null, null);
    }
}
