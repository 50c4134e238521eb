package cn.brivovia.im.biz.chat;

import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.biz.model.DataListener;


final class GroupInfoLoadListener implements DataListener {

    final ChatHistoryFragment fragment;

    GroupInfoLoadListener(ChatHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDataLoaded(Object data) {
        BaseGroupInfo info = (BaseGroupInfo) data;
        // A null result or a non-positive group id is ignored, and the fragment keeps its current
        // title and state.
        if (info == null || info.groupId <= 0) {
            return;
        }

        this.fragment.groupInfo = info;
        this.fragment.setTitle(this.fragment.groupInfo.groupName);
        this.fragment.setRightText("\u4fdd\u5b58");
        // History is requested only after groupInfo is set. The fragment receives the result.
        ChatHistoryLoader.getInstance().loadGroupChatHistory(this.fragment.groupInfo, this.fragment);
    }

    @Override
    public final void onDataUpdated(Object data) {

    }
}
