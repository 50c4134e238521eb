/*
 * Opens the thread at a tapped reply. It logs a stat only when the viewed userId equals the
 * signed-in ucid.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.library.stat.behavior.StatAggregator;

final class MyReplyItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final MyThreadsFragment fragment;

    MyReplyItemClickListener(MyThreadsFragment mythreadsfragment)
    {
        fragment = mythreadsfragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // getAccount is called for its effect before getUcid is read; its return value is not
        // used.
        AccountInitTask.getInstance().getAccount();
        if (AccountUtils.getUcid() == fragment.userId)
        {
            StatAggregator.getInstance().addStatWithExtras("detail_activitie", "wdtz_hf", "", "");
        }
        // The URL comes from replyUrlTemplate with {replyId} replaced by the pid and {topicId} by
        // the tid. For example, a template "t/{topicId}/p/{replyId}" with tid 5 and pid 88 gives
        // "t/5/p/88".
        String s = fragment.replyUrlTemplate.replace("{replyId}", (new StringBuilder()).append(fragment.replyList.get(i).pid).toString()).replace("{topicId}", (new StringBuilder()).append(fragment.replyList.get(i).tid).toString());
        fragment.openThread(fragment.replyList.get(i).special, fragment.replyList.get(i).tid, fragment.replyList.get(i).pid, s);
    }
}
