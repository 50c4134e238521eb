package cn.brivovia.gamemanager.forum.fragment;

import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;

import java.util.ArrayList;

/**
 * Hands a list of pictures picked elsewhere (the local album) to a reply page on the main thread.
 */
final class ReplyDataHost {
    final ForumReplyFragment fragment;

    ReplyDataHost(ForumReplyFragment fragment) {
        this.fragment = fragment;
    }

    void deliver(ArrayList images) {
        TaskExecutor.runOnUiThread(new ForumReplyDataTask(this, "ForumReplyFragment[onImagesPicked]", TaskPriority.UI, images));
    }
}
