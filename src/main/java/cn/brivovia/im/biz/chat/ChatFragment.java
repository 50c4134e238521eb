/*
 * Builds the chat screen only once: the layout is inflated, the panel from getChatHelper gets the
 * fragment's arguments, and its view goes into the layout_chat holder. The title then comes from
 * the arguments or is loaded asynchronously for the chat type. Each lifecycle call and activity
 * result reaches the same panel after the fragment's own handling, and getChatHelper creates the
 * panel on first use, so these calls also work when no view was built. The toolbar action opens
 * the group or user info page.
 */
package cn.brivovia.im.biz.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.friend.fragment.ChatFriendDetailFragment;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.biz.model.ChatGroupModel;
import cn.brivovia.im.biz.model.ChatUserModel;
import cn.brivovia.im.biz.model.DataListener;
import cn.brivovia.im.biz.model.PublicAccountModel;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountInfo;
import cn.brivovia.im.type.ChatTypes;
import jiuyou.lt.R;

/**
 * The chat screen: the toolbar with the chat's title and the chat panel of the conversation named
 * by the arguments biz_type and target_id.
 */
public class ChatFragment extends IMFragmentWrapper {

    protected InputChatFragment chatHelper;

    protected ChatFragmentHelper chatViewsCallback;

    /** The user of a single chat, once loaded. */
    BaseUserInfo chatUser;

    /** The panel of this chat; made on the first call. */
    protected InputChatFragment getChatHelper() {
        if (this.chatHelper == null) {
            this.chatHelper = new SimpleChatViewsHandler(this);
        }
        return this.chatHelper;
    }

    protected ChatFragmentHelper getChatViewsCallback() {
        if (this.chatViewsCallback == null) {
            this.chatViewsCallback = new ChatFragmentHelper();
        }
        return this.chatViewsCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only a null mRootView builds the view, so a fragment shown again reuses its root and the
        // panel is not added twice.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.im_chat_fragment, container, false);
            initHeaderBar();
            InputChatFragment panel = getChatHelper();
            // Missing arguments become an empty bundle, so setArguments and loadTitle never read
            // from null.
            Bundle args = getBundleArguments() != null ? getBundleArguments() : new Bundle();
            panel.setArguments(args);
            FrameLayout holder = (FrameLayout) mRootView.findViewById(R.id.layout_chat);
            holder.addView(panel.createView(inflater, holder));
            // Comes after setArguments, because the title falls back on the panel's chat type and
            // target id.
            loadTitle(panel, args);
            // Public-account chats get no person icon, and openAccountInfo opens nothing for them.
            if (panel.chatType != ChatTypes.ChatType.PublicAccount) {
                setToolbarActionIcon(R.drawable.ng_toolbar_person_data_icon);
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /** The title comes from the arguments, else from the user, group or public account of the chat. */
    private void loadTitle(InputChatFragment panel, Bundle args) {
        String title = args.getString("title");
        // A title passed in the arguments wins, and no model is queried.
        if (title != null) {
            setTitle(title);
        } else if (panel.chatType == ChatTypes.ChatType.GroupChat) {
            ChatGroupModel.getInstance().fetchGroup(panel.targetId, false, new DataListener<BaseGroupInfo>() {
                @Override
                public void onDataLoaded(BaseGroupInfo group) {
                    // The isAdded check drops an answer that arrives after the fragment left its
                    // activity; a null group leaves the title as it was.
                    if (group != null && isAdded()) {
                        setTitle(group.groupName);
                    }
                }

                @Override
                public void onDataUpdated(BaseGroupInfo group) {
                    // Updates take the same path, so a refreshed group also renames the title.
                    onDataLoaded(group);
                }
            });
        } else if (panel.chatType == ChatTypes.ChatType.SingleChat || panel.chatType == ChatTypes.ChatType.OfficialChat) {
            ChatUserModel.getInstance().load(panel.targetId, false, new DataListener<BaseUserInfo>() {
                @Override
                public void onDataLoaded(BaseUserInfo user) {
                    if (user != null && isAdded()) {
                        // Kept for openAccountInfo; an official chat stores it too but opens no
                        // info page.
                        chatUser = user;
                        setTitle(user.getName());
                    }
                }

                @Override
                public void onDataUpdated(BaseUserInfo user) {
                    onDataLoaded(user);
                }
            });
        } else if (panel.chatType == ChatTypes.ChatType.PublicAccount) {
            PublicAccountModel.getInstance().load(panel.targetId, false, new DataListener<PublicAccountInfo>() {
                @Override
                public void onDataLoaded(PublicAccountInfo account) {
                    if (account != null && isAdded()) {
                        getChatViewsCallback().sendText(account.name);
                    }
                }

                @Override
                public void onDataUpdated(PublicAccountInfo account) {
                    onDataLoaded(account);
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each lifecycle call reaches the panel after the fragment's own handling.
        getChatHelper().onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        getChatHelper().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        getChatHelper().onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        getChatHelper().onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getChatHelper().onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the panel, whatever its request code.
        getChatHelper().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The panel gets the back press first, and the fragment only goes back when the panel does
        // not handle it.
        if (!getChatHelper().isBackHandled()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRightOptionClick() {
        openAccountInfo();
    }

    /** Opens the info page of the chat's group, or of the user of a single chat. */
    protected void openAccountInfo() {
        InputChatFragment panel = getChatHelper();
        if (panel.chatType == ChatTypes.ChatType.GroupChat) {
            openGroupInfo(panel.targetId);
        } else if (panel.chatType == ChatTypes.ChatType.SingleChat) {
            Bundle args = new Bundle();
            // Before the user has loaded, a BaseUserInfo built from the target id and fixed values
            // is passed, so the detail page can still open.
            args.putParcelable("base_info", chatUser != null ? chatUser : new BaseUserInfo(panel.targetId, null, null, 0, 0, 1));
            startFragment(ChatFriendDetailFragment.class.getName(), args);
        }
    }

    public final void setToolbarTitle(String title) {
        setTitle(title);
    }

    public final void setToolbarActionIcon(int resId) {
        setTitleRes(resId);
    }

    /** The notice bar over the messages was closed. */
    public void onAlertDismissed() {
    }

    /** The fragment's side of the panel's actions. */
    public class ChatFragmentHelper {

        /**
         * Gives code that holds only the helper access to its fragment.
         */
        public final ChatFragment chatFragment = ChatFragment.this;

        /** Sends a text as a message of this chat. */
        public void sendText(String text) {
            // The text is written into the panel's input box and sent from there, so anything
            // already typed in the box is replaced.
            InputChatFragment panel = getChatHelper();
            panel.inputEditText.setText(text);
            panel.sendText();
        }

        /** A menu entry of the chat was chosen. */
        public void onMenuActionSelected(Object obj) {
        }
    }
}
