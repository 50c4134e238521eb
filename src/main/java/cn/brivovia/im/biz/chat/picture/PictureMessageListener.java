/*
 * Receives a loaded page of messages and hands it, with the target image URL and callback, to a
 * background SplitUrlTask that later reports on the UI thread.
 */
package cn.brivovia.im.biz.chat.picture;

import cn.brivovia.im.core.base.MessageCallback;
import cn.brivovia.im.push.model.message.MessageInfo;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;

import java.util.List;

public final class PictureMessageListener implements MessageCallback {

    final String url;

    final PictureMessageHelper.UrlSplitCallback callback;

    public PictureMessageListener(String url, PictureMessageHelper.UrlSplitCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final void onMessagesLoaded(int code, long time, int count, int size, final List<MessageInfo> dataList) {
        final String imageUrl = url;
        final PictureMessageHelper.UrlSplitCallback callback = this.callback;
        // code, time, count and size go unused; only dataList is passed on.
        TaskExecutor.execute(new SplitUrlTask(TaskPriority.BACKGROUND, dataList, imageUrl, callback));
    }
}
