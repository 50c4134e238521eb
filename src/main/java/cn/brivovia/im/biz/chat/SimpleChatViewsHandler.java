package cn.brivovia.im.biz.chat;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.biz.group.fragment.GroupMemberListFragment;
import cn.brivovia.im.type.ChatTypes;
import cn.brivovia.library.stat.behavior.StatAggregator;

/**
 * The panel of single and group chats. In a group chat a typed "@" opens the member list, and the
 * picked member is inserted as a mention.
 */
public class SimpleChatViewsHandler extends InputChatFragment {

    public SimpleChatViewsHandler(IMFragmentWrapper wrapper) {
        super(wrapper);
    }

    @Override
    public void startMention(CharSequence text) {
        if (getBizType() != ChatTypes.ChatType.GroupChat.code) {
            return;
        }
        Bundle args = new Bundle();
        args.putLong("groupId", groupId);
        args.putBoolean("pick_member", true);
        fragmentWrapper.startFragmentForResult(GroupMemberListFragment.class.getName(), args, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                StatAggregator.getInstance().addStat("groupat", "ltxqy_all", "ptq", "sr");
                insertPickedMention(SimpleChatViewsHandler.this, bundle);
            }
        });
    }

    /** Inserts the member picked in the member list as a mention. */
    static void insertPickedMention(SimpleChatViewsHandler handler, Bundle bundle) {
        if (bundle == null || !bundle.containsKey("ucid")) {
            return;
        }
        String name = bundle.getString("name");
        long ucid = bundle.getLong("ucid");
        // The "@" the user typed is replaced by the mention.
        handler.skipAtText = "@";
        ChatController.getInstance(handler.context).chatStore.insertAt(handler.context, handler.inputEditText,
                name, ucid, handler.groupId);
        handler.inputEditText.requestFocus();
        handler.showSoftInput();
    }
}
