package cn.brivovia.im.biz.chat;

import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.im.biz.model.DataListener;


final class UserInfoLoadListener implements DataListener {

    final ChatHistoryFragment fragment;

    UserInfoLoadListener(ChatHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDataLoaded(Object data) {
        BaseUserInfo info = (BaseUserInfo) data;
        // A null result or a non-positive ucid is ignored, and the fragment keeps its current
        // state.
        if (info == null || info.getUcid() <= 0) {
            return;
        }

        this.fragment.userInfo = info;
        // The loaded ucid is replaced by the fragment's own, so history is requested for the
        // fragment's ucid.
        this.fragment.userInfo.setUcid(this.fragment.ucid);
        this.fragment.setTitle(this.fragment.userInfo.getName());
        this.fragment.setRightText("\u4fdd\u5b58");
        ChatHistoryLoader.getInstance().loadUserChatHistory(this.fragment.userInfo, this.fragment);
    }

    @Override
    public final void onDataUpdated(Object data) {

    }
}
