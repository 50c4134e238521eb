/*
 * Database step that loads a page of one conversation's messages filtered by content type, using
 * the values captured at construction.
 */
package cn.brivovia.im.core.biz;

import cn.brivovia.im.core.dbhandler.DbEventHandler;
import cn.brivovia.im.core.model.message.MessageModel;

final class QueryMessageByContentTypeAction implements DbEventHandler.TaskAction {

    final MessageManager manager;
    final int bizType;
    final long targetId;
    final int contentType;
    final int fromIndex;
    final int count;

    QueryMessageByContentTypeAction(MessageManager manager, int bizType, long targetId, int contentType, int fromIndex, int count) {
        this.manager = manager;
        this.bizType = bizType;
        this.targetId = targetId;
        this.contentType = contentType;
        this.fromIndex = fromIndex;
        this.count = count;
    }

    @Override
    public final Object invoke(Object result) {
        // The incoming argument is ignored; the returned list, which may be null, is what
        // NotifyMessageListAction expects as its argument.
        return MessageModel.InstanceHolder.getInstance().queryMessageListByContentType(bizType, targetId, contentType, fromIndex, count);
    }
}
