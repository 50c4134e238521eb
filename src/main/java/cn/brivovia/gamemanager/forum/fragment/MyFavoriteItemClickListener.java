/*
 * Opens a favorited thread when its row is tapped, after recording a stat event.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.library.stat.behavior.StatAggregator;

final class MyFavoriteItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final MyThreadsFragment fragment;

    MyFavoriteItemClickListener(MyThreadsFragment mythreadsfragment)
    {
        fragment = mythreadsfragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        StatAggregator.getInstance().addStatWithExtras("detail_activitie", "wdtz_sc", "", "");
        // The URL is favoriteUrl with the item's tid appended. -1 is passed as the post id, where
        // MyReplyItemClickListener passes the reply's pid.
        fragment.openThread(fragment.favoriteList.get(i).special, fragment.favoriteList.get(i).tid, -1, (new StringBuilder()).append(fragment.favoriteUrl).append(fragment.favoriteList.get(i).tid).toString());
    }
}
