/*
 * Forwards group info from ChatGroupModel to one optional DataListener and starts loading the
 * group as soon as it is constructed.
 */
package cn.brivovia.im.biz.model;

import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;

public final class GroupInfoObserver implements DataReceiver<BaseGroupInfo>,
        DataListener<BaseGroupInfo> {
    /**
     * 对群信息发生更新关联的观察者，用判断该群信息的更新是否应该触发自己的监听
     */
    public DataListener<BaseGroupInfo> listener;

    @Override
    public final void receive(BaseGroupInfo baseGroupInfo) {
        // Pushed changes arrive through receive and are reported as updates, not loads.
        if (listener != null) {
            listener.onDataUpdated(baseGroupInfo);
        }
    }

    @Override
    public final void onDataLoaded(BaseGroupInfo baseGroupInfo) {
        if (listener != null) {
            listener.onDataLoaded(baseGroupInfo);
        }
    }

    @Override
    public final void onDataUpdated(BaseGroupInfo baseGroupInfo) {
        if (listener != null) {
            listener.onDataUpdated(baseGroupInfo);
        }
    }

    /**
     * 群信息变更侦测服务，用于监测群信息的变化
     *
     * @param gid 群gid
     */
    public GroupInfoObserver(long gid, DataListener<BaseGroupInfo> dataListener) {
        // The listener is set before loadGroup so that callbacks to this object during that call
        // are forwarded instead of dropped.
        listener = dataListener;
        ChatGroupModel.getInstance().loadGroup(gid, this);
    }

    /**
     * 刷新群信息
     */
    public final void refresh(long gid) {
        ChatGroupModel.getInstance().fetchGroup(gid, true, this);
    }
}
