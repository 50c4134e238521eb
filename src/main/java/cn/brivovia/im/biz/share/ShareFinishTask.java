/*
 * Runs after a picture share succeeds: it may tell the navigator to enter the chat home with refer
 * share_pic, then posts a ShareSubmitRunnable through the task executor to send msg_share_submit.
 */
package cn.brivovia.im.biz.share;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.util.BundleBuilder;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.PriorityTask;

/**
 * 分享成功后的通知
 */
final class ShareFinishTask extends PriorityTask {

    final SharePictureConfirmFragment mFragment;

    ShareFinishTask(SharePictureConfirmFragment fragment, int taskPriority) {
        super(taskPriority);
        mFragment = fragment;
    }

    @Override
    public final void run() {
        // redirectToChat comes from the redirect_to_chat argument, which is read in
        // onActivityCreated.
        if (mFragment.redirectToChat) {
            Framework.getInstance().getNavigator().sendMessage("im_chat_enter_home", new BundleBuilder().put("refer", "share_pic").bundle);
        }
        TaskExecutor.execute(new ShareSubmitRunnable(this));
    }
}
