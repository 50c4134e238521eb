/*
 * Sets the platform's state to STATE_SENDING; ShareDoneTask queues it two seconds after
 * onPrepared.
 */
package cn.brivovia.share.core;

import cn.brivovia.library.task.PriorityTask;

/** 设置分享状态为发送中 */
final class SetSendingStateTask extends PriorityTask
{
    /**
     * Task name given by ShareDoneTask when it queues this task.
     */
    public static final String NAME = "AbstractPlatform[setStateSending]";
    final AbstractPlatform platform;

    SetSendingStateTask(AbstractPlatform platform_, String name, int key)
    {
        super(name, key);
        this.platform = platform_;
    }

    @Override
    public final void run()
    {
        platform.state = AbstractPlatform.ShareState.STATE_SENDING;
    }
}
