/*
 * Completes a conversation page load. It takes the message list from the paired query and appends
 * the draft message that MessageManager built, if there is one. Any message still in state 256
 * that MessageManager's view models no longer hold is set to 512. The adjusted list then goes to
 * the caller's callback with the original paging values.
 */
package cn.brivovia.im.core.biz;

import cn.brivovia.im.core.base.MessageCallback;
import cn.brivovia.im.core.dbhandler.DbEventHandler;
import cn.brivovia.im.core.viewmodel.MessageViewModels;
import cn.brivovia.im.push.model.message.MessageInfo;

import java.util.Collections;
import java.util.List;

final class LoadDraftAction implements DbEventHandler.TaskAction {

    final MessageManager manager;
    final MessageInfo message;
    final MessageCallback callback;
    final int bizType;
    final long targetId;
    final int fromIndex;
    final int count;

    LoadDraftAction(
            MessageManager manager, MessageInfo message, MessageCallback callback,
            int bizType, long targetId, int fromIndex, int count) {
        this.manager = manager;
        this.message = message;
        this.callback = callback;
        this.bizType = bizType;
        this.targetId = targetId;
        this.fromIndex = fromIndex;
        this.count = count;
    }

    @Override
    public final Object invoke(Object result) {
        // 将缓存的消息加入到列表中
        List<MessageInfo> messages = (List<MessageInfo>) result;
        if (messages == null) {
            if (message != null) {
                messages = Collections.singletonList(message);
            } else {
                messages = Collections.emptyList();
            }
        } else {
            if (message != null) {
                // The draft goes at the end of the stored messages. MessageManager asked the query
                // for one row fewer, so the page still holds count items: count 20 gives 19 rows
                // plus the draft.
                messages.add(message);
            }
        }

        MessageViewModels viewModels = manager.viewModels;
        // 重新设置发送中的消息
        for (MessageInfo m : messages) {
            // Only messages absent from viewModels are reset, so a message whose send is still
            // tracked keeps state 256.
            if (m != null && m.getMessageState() == 256) {
                if (viewModels.getMessage(m) == null) {
                    m.setMessageState(512);
                }
            }
        }

        if (callback != null) {
            callback.onMessagesLoaded(bizType, targetId, fromIndex, count, messages);
        }
        return null;
    }
}
