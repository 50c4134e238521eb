/*
 * Delivers the result of a content-type query to the caller's callback, together with the paging
 * values the action was created with. A null result is delivered as an empty list. With no
 * callback the result is discarded.
 */
package cn.brivovia.im.core.biz;

import cn.brivovia.im.core.base.MessageCallback;
import cn.brivovia.im.core.dbhandler.DbEventHandler;
import cn.brivovia.im.push.model.message.MessageInfo;

import java.util.Collections;
import java.util.List;

final class NotifyMessageListAction implements DbEventHandler.TaskAction {

    final MessageManager manager;
    final MessageCallback callback;
    final int bizType;
    final long targetId;
    final int fromIndex;
    final int count;

    NotifyMessageListAction(
            MessageManager manager, MessageCallback callback,
            int bizType, long targetId, int fromIndex, int count) {
        this.manager = manager;
        this.callback = callback;
        this.bizType = bizType;
        this.targetId = targetId;
        this.fromIndex = fromIndex;
        this.count = count;
    }

    @Override
    public final Object invoke(Object result) {
        List<MessageInfo> messages = (List<MessageInfo>) result;
        // The callback therefore never receives null, even when the query found nothing.
        if (messages == null) {
            messages = Collections.emptyList();
        }

        if (callback != null) {
            callback.onMessagesLoaded(bizType, targetId, fromIndex, count, messages);
        }
        return null;
    }
}
