/*
 * Fills a message's nickname and logo from its sender's user info, following the
 * AsyncMessageBinder flow. One UserInfoObserver is reused. A change of sender unregisters it from
 * the old user id. It is then registered for the new id and given the listener, and load fetches
 * the info. release hands the current id to the observer's own release.
 */
package cn.brivovia.im.biz.chat.adapter.item.message;

import cn.brivovia.im.biz.chat.adapter.item.ChatItem;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.im.biz.model.ChatUserModel;
import cn.brivovia.im.biz.model.UserInfoObserver;

/**
 * 用户消息绑定
 * 
 * @see AsyncMessageBinder
 */
public final class UserMessageBinder extends AsyncMessageBinder<BaseUserInfo> {

    private UserInfoObserver userCache;

    public UserMessageBinder(ChatItem adapter) {
        super(adapter);
    }

    @Override
    final void loadData(ChatMessage msg, cn.brivovia.im.biz.model.DataListener<BaseUserInfo> listener) {
        if (userCache == null) {
            userCache = new UserInfoObserver();
        }

        UserInfoObserver observer = userCache;

        final long newUcid = msg.getUid();
        // A userId of 0 means the observer is not yet bound. The same sender again skips
        // unregister before registering.
        if (observer.userId > 0 && observer.userId != newUcid) {
            ChatUserModel.getInstance().unregister(observer.userId, observer);
        }

        ChatUserModel.getInstance().register(newUcid, observer);

        observer.listener = listener;
        observer.userId = newUcid;

        ChatUserModel.getInstance().load(newUcid, false, observer);
    }

    @Override
    final void applyData(ChatMessage message, BaseUserInfo data) {
        final BaseUserInfo user = data;
        message.setNickname(user.getName());
        message.setLogoUrl(user.getLogoUrl());
    }

    /**
     * 释放资源
     * 
     */
    @Override
    public final void release() {
        if (userCache != null && userCache.userId > 0) {
            userCache.release(userCache.userId);
        }
    }
}
