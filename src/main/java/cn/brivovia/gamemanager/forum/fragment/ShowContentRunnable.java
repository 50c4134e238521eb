/*
 * Switches the edit screen from loading to content, reaching the fragment through its
 * ForumEditKeyboardListener owner. It shows contentView and bottomLayout, hides loadingView and
 * emptyView, then calls onContentShown.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

final class ShowContentRunnable
    implements Runnable
{

    final ForumEditKeyboardListener owner;

    ShowContentRunnable(ForumEditKeyboardListener forumeditkeyboardlistener)
    {
        owner = forumeditkeyboardlistener;
    }

    @Override
    public final void run()
    {
        // Views are set before onContentShown runs.
        owner.fragment.contentView.setVisibility(View.VISIBLE);
        owner.fragment.loadingView.setVisibility(View.GONE);
        owner.fragment.emptyView.setVisibility(View.GONE);
        owner.fragment.bottomLayout.setVisibility(View.VISIBLE);
        owner.fragment.onContentShown();
    }
}
