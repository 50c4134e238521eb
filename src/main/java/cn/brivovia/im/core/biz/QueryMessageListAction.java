/*
 * Database step that loads one page of a conversation's messages using the captured business type,
 * target, start index and count.
 */
package cn.brivovia.im.core.biz;

import cn.brivovia.im.core.dbhandler.DbEventHandler;
import cn.brivovia.im.core.model.message.MessageModel;

final class QueryMessageListAction implements DbEventHandler.TaskAction {

    final MessageManager manager;
    final int bizType;
    final long targetId;
    final int fromIndex;
    final int count;

    QueryMessageListAction(MessageManager manager, int bizType, long targetId, int fromIndex, int count) {
        this.manager = manager;
        this.bizType = bizType;
        this.targetId = targetId;
        this.fromIndex = fromIndex;
        this.count = count;
    }

    @Override
    public final Object invoke(Object result) {
        // The argument is ignored; MessageManager has already lowered count by one when a draft
        // will be appended.
        return MessageModel.InstanceHolder.getInstance().queryMessageList(bizType, targetId, fromIndex, count);
    }
}
