/*
 * Opens a tapped thread from the thread list. Before logging a stat, it makes the same signed-in
 * check as the reply listener.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.library.stat.behavior.StatAggregator;

final class MyThreadItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final MyThreadsFragment fragment;

    MyThreadItemClickListener(MyThreadsFragment mythreadsfragment)
    {
        fragment = mythreadsfragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // A tap when there is no list yet, or at a position past the list's end, is ignored.
        if (fragment.threadList != null && i < fragment.threadList.size())
        {
            AccountInitTask.getInstance().getAccount();
            if (AccountUtils.getUcid() == fragment.userId)
            {
                StatAggregator.getInstance().addStatWithExtras("detail_activitie", "wdtz_tz", "", "");
            }
            // The URL is threadUrl plus the tid, and -1 is passed as the post id.
            fragment.openThread(fragment.threadList.get(i).special, fragment.threadList.get(i).tid, -1, (new StringBuilder()).append(fragment.threadUrl).append(fragment.threadList.get(i).tid).toString());
        }
    }
}
