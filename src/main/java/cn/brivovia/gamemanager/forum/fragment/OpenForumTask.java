/*
 * A PriorityTask whose run shows the forum jump tip on the fragment's current activity. The task
 * name and option go straight to the PriorityTask constructor.
 */
package cn.brivovia.gamemanager.forum.fragment;

import cn.brivovia.gamemanager.forum.helper.ForumPostHelper;
import cn.brivovia.library.task.PriorityTask;

final class OpenForumTask extends PriorityTask {

    final PostsDetailFragment fragment;

    OpenForumTask(PostsDetailFragment argFragment, String taskName, int option) {
        super(taskName, option);
        fragment = argFragment;
    }

    @Override
    public void run() {
        ForumPostHelper.showForumJumpTip(fragment.getActivity());
    }
}
