package cn.brivovia.gamemanager.forum.fragment;

/**
 * Switches the screen to content once the keyboard listener allows it.
 */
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
        // 0 is VISIBLE and 8 is GONE. Views are set before onContentShown runs.
        owner.fragment.contentView.setVisibility(0);
        owner.fragment.loadingView.setVisibility(8);
        owner.fragment.emptyView.setVisibility(8);
        owner.fragment.bottomLayout.setVisibility(0);
        owner.fragment.onContentShown();
    }
}
