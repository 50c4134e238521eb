/*
 * Answers the can-chat query on a task executor without a network call; the task holds no user id,
 * and each run hands the listener a Bundle with result and resultData both true.
 */
package cn.brivovia.im.biz.friend;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.task.PriorityTask;

final class CanChatTask extends PriorityTask {
    private final FriendController controller;
    private final IResultListener listener;

    CanChatTask(FriendController controller, String name, int priority, IResultListener listener) {
        super(name, priority);
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void run() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", true);
        bundle.putBoolean("resultData", true);
        listener.onResult(bundle);
    }
}
