/*
 * Lets a single DataListener also serve as a DataReceiver, forwarding loads and updates to the
 * wrapped listener whenever one is set.
 */
package cn.brivovia.im.biz.model;

import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;

/**
 * 代理DataReceiver监听本地群成员变化
 */
public final class MemberListenerProxy implements DataReceiver<GroupMemberInfo>, DataListener<GroupMemberInfo> {

    public DataListener<GroupMemberInfo> listener;

    public long ucid;

    public long groupId;

    /**
     * A value pushed to this receiver is passed on as an update, not a load; with no listener set,
     * it is dropped.
     */
    @Override
    public final void receive(GroupMemberInfo data) {
        if (listener != null) {
            listener.onDataUpdated(data);
        }
    }

    @Override
    public final void onDataLoaded(GroupMemberInfo data) {
        if (listener != null) {
            listener.onDataLoaded(data);
        }
    }

    @Override
    public final void onDataUpdated(GroupMemberInfo data) {
        if (listener != null) {
            listener.onDataUpdated(data);
        }
    }
}
