/*
 * Connects ChatUserModel to one optional DataListener for a single user, registering for pushed
 * changes on construction and reloading on demand through refresh.
 */
package cn.brivovia.im.biz.model;

import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;

public final class UserInfoObserver implements DataReceiver<BaseUserInfo>, DataListener<BaseUserInfo> {
    /**
     * 被关注的用户的ID
     */
    public long userId;

    /**
     * 对用户信息发生更新关联的观察者，用判断该用户信息的更新是否应该触发自己的监听
     */
    public DataListener<BaseUserInfo> listener;

    @Override
    public final void receive(BaseUserInfo userInfo) {
        // Pushed changes count as updates for the listener.
        if (listener != null) {
            listener.onDataUpdated(userInfo);
        }
    }

    @Override
    public final void onDataLoaded(BaseUserInfo userInfo) {
        if (listener != null) {
            listener.onDataLoaded(userInfo);
        }
    }

    @Override
    public final void onDataUpdated(BaseUserInfo userInfo) {
        if (listener != null) {
            listener.onDataUpdated(userInfo);
        }
    }

    public UserInfoObserver() { }

    /**
     * 私聊对象信息变更侦测服务，用于监测私聊对象信息的变化
     *
     * @param userId 私聊对象用户ID
     */
    public UserInfoObserver(long userId, DataListener<BaseUserInfo> dateListener) {
        this.userId = userId;
        listener = dateListener;
        ChatUserModel.getInstance().register(userId, this);
    }

    /**
     * 刷新会员信息
     */
    public final void refresh(long userId) {
        // Loads with clearCache true and passes this object as the result listener, so the fresh
        // data reaches the wrapped listener through it.
        ChatUserModel.getInstance().load(userId, true, this);
    }

    /**
     * 取消接收关注的会员信息
     */
    public final void release(long userId) {
        // Unregisters under the given id rather than the userId field; the listener is then null,
        // so later callbacks are dropped.
        ChatUserModel.getInstance().unregister(userId, this);
        this.listener = null;
        this.userId = 0;
    }
}
