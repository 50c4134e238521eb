/*
 * Delivers the image list and start index from a SplitUrlTask, reading the callback from that
 * task; it is posted to the UI thread, and nothing happens when no callback was given.
 */
package cn.brivovia.im.biz.chat.picture;

import cn.brivovia.im.biz.chat.codec.ImageContentCodec;
import cn.brivovia.library.task.PriorityTask;

import java.util.List;

final class SplitUrlCallbackTask extends PriorityTask {

    final SplitUrlTask task;

    final List<ImageContentCodec.ImageContent> messages;

    final int index;

    SplitUrlCallbackTask(SplitUrlTask task, String name,
                         int priority, List<ImageContentCodec.ImageContent> messages, int index) {
        super(name, priority);
        this.task = task;
        this.messages = messages;
        this.index = index;
    }

    @Override
    public final void run() {
        if (this.task.callback != null) {
            this.task.callback.onSplit(this.messages, this.index);
        }
    }
}
