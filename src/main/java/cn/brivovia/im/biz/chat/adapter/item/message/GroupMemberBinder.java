/*
 * Loads the group member record for a message's sender in its target group and writes the member's
 * display name, logo and level name into the message. One MemberListenerProxy is kept per binder
 * and retargeted on each bind. Its ucid, groupId and listener fields record what it currently
 * follows. release hands those ids back to the member model and zeroes them.
 */
package cn.brivovia.im.biz.chat.adapter.item.message;

import android.text.TextUtils;

import cn.brivovia.im.biz.chat.adapter.item.ChatItem;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.im.biz.model.ChatGroupMemberModel;
import cn.brivovia.im.biz.model.MemberListenerProxy;

public final class GroupMemberBinder extends AsyncMessageBinder<GroupMemberInfo> {

    private MemberListenerProxy groupCache;

    public GroupMemberBinder(ChatItem adapter) {
        super(adapter);

    }

    @Override
    final void loadData(ChatMessage msg, cn.brivovia.im.biz.model.DataListener<GroupMemberInfo> listener) {
        if (this.groupCache == null) {
            this.groupCache = new MemberListenerProxy();
        }

        /**
         * TODO 当有多条消息需要load的时候, listener会被重置为最后一次的listener，导致前面的回调不正确
         */
        MemberListenerProxy observer = this.groupCache;
        final long newUcid = msg.getUid();
        final long newGroupId = msg.getTargetId();
        // This branch runs when either the user id or the group id differs from the previous
        // ones.
        if (observer.ucid > 0 && observer.groupId > 0
                && (observer.ucid != newUcid || observer.groupId != newGroupId)) {
            ChatGroupMemberModel.getInstance().observeMember(observer.ucid, observer.groupId, observer);
        }

        // loadMember runs before the proxy fields are rewritten, so during that call the proxy
        // still carries the previous ids and listener.
        ChatGroupMemberModel.getInstance().loadMember(newUcid, newGroupId, observer);
        observer.listener = listener;
        observer.ucid = newUcid;
        observer.groupId = newGroupId;

        // fetchMemberInfo is given false and the proxy, which by now holds the listener passed in
        // by bind.
        ChatGroupMemberModel.getInstance().fetchMemberInfo(newUcid, newGroupId, false, observer);
    }

    @Override
    final void applyData(ChatMessage item, GroupMemberInfo member) {
        final GroupMemberInfo groupMember = member;
        // The group nickname wins when set; an empty or null one falls back to the user name. For
        // example, groupNickname "" with userName "abc" gives "abc".
        item.setNickname(TextUtils.isEmpty(groupMember.groupNickname) ? groupMember.userName : groupMember.groupNickname);
        item.setLogoUrl(groupMember.logoUrl);
        item.setTitle(groupMember.levelName);
    }

    /**
     * 释放资源
     * 
     */
    @Override
    public final void release() {
        // Zero ids mean nothing is followed, so calling release before any bind, or a second time,
        // does nothing. Resetting both ids to 0 afterwards keeps it that way.
        if (this.groupCache != null && this.groupCache.ucid > 0 && this.groupCache.groupId > 0) {
            long ucid = this.groupCache.ucid;
            long groupId = this.groupCache.groupId;
            ChatGroupMemberModel.getInstance().observeMember(ucid, groupId, this.groupCache);
            this.groupCache.listener = null;
            this.groupCache.ucid = this.groupCache.groupId = 0;
        }
    }
}
