/*
 * Reacts to tab selection on the thread screen. It loads the tab's data or scrolls its existing
 * page, then records a stat for that tab.
 */
package cn.brivovia.gamemanager.forum.fragment;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.generic.TabLayout;

final class MyThreadsTabListener
    implements cn.brivovia.library.uilib.generic.TabLayout.OnTabSelectedListener
{

    final MyThreadsFragment fragment;

    MyThreadsTabListener(MyThreadsFragment mythreadsfragment)
    {
        fragment = mythreadsfragment;
    }

    /**
     * Reselecting or leaving a tab does nothing.
     */
    @Override
    public final void onTabReselected(TabLayout.Tab tab)
    {
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab)
    {
        int i = tab.position;
        // When loadTabIfNeeded returns false and a page exists for that index, the page gets
        // scrollTo(0, 4); a null page is skipped.
        if (!fragment.loadTabIfNeeded(i) && fragment.tabPages[i] != null)
        {
            fragment.tabPages[i].scrollTo(0, 4);
        }
        // Tabs 0 and 1 log only when userId equals the signed-in ucid, so viewing another user's
        // lists records nothing there. Tab 2 logs every time.
        if (i == 0)
        {
            int j = fragment.userId;
            // getAccount runs before getUcid is read, as in the item listeners.
            AccountInitTask.getInstance().getAccount();
            if (j == AccountUtils.getUcid())
            {
                StatAggregator.getInstance().addStatWithExtras("tab_myactivitie", "tz", "", "");
            }
        } else
        if (i == 1)
        {
            int j = fragment.userId;
            AccountInitTask.getInstance().getAccount();
            if (j == AccountUtils.getUcid())
            {
                StatAggregator.getInstance().addStatWithExtras("tab_myactivitie", "hf", "", "");
            }
        } else
        if (i == 2)
        {
            StatAggregator.getInstance().addStatWithExtras("tab_myactivitie", "sc", "", "");
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab)
    {
    }
}
