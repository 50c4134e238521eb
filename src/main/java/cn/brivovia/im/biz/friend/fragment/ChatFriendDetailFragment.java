/*
 * Shows a one-to-one chat's settings screen for the friend passed in the "base_info" argument:
 * avatar and name, a do-not-disturb toggle, a stick-to-top row, clear history and complain
 * actions. On creation it reads the current block state with a synchronous message, registers a
 * conversation listener and shows or hides the stick and disturb rows based on whether the user
 * follows the friend. Changing do-not-disturb sends an asynchronous update whose
 * ReceiveTypeResultListener either records the new receive type or rolls the toggle back. The
 * suppressCheckEvent flag is raised around every programmatic setChecked call on the toggle, both
 * here and in that listener. Notifications update the shown name and refresh the follow-dependent
 * rows.
 */
package cn.brivovia.im.biz.friend.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.im.biz.IMSubFragmentWrapper;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.im.core.IMManager;
import cn.brivovia.im.core.model.conversation.ConversationInfo;
import cn.brivovia.im.type.ChatTypes;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.stat.StatTag;

import jiuyou.lt.R;

/**
 * Both ids listed here are handled in onNotify.
 */
@EventSubscriber(value = {"base_biz_user_remark_changed", "sns_relationship_follow_user_state_change"})
@StatTag(value = "IM聊天信息")
public class ChatFriendDetailFragment extends IMSubFragmentWrapper {

    private View friendDetailView = null;
    private NGImageView logoView = null;

    private TextView nicknameView = null;

    ToggleButton topChatToggle = null;
    ToggleButton noDisturbToggle = null;

    // Set true only while the code itself calls setChecked on the disturb toggle, and cleared
    // right after.
    boolean suppressCheckEvent = false;

    private View clearHistoryButton = null;
    private View complainButton = null;

    BaseUserInfo friendInfo = null;

    // Stays null until updateConversationFlag generates one.
    ConversationInfo conversation = null;

    void setNoDisturb(boolean noDisturb) {
        if (getActivity() != null && friendInfo != null) {
            // receive type 2 blocks messages, 1 receives them
            int receiveType;
            if (noDisturb) {
                receiveType = 2;
            } else {
                receiveType = 1;
            }
            Bundle data = new Bundle();
            data.putInt("biz_type", ChatTypes.ChatType.SingleChat.code);
            data.putLong("target_id", friendInfo.getUcid());
            data.putInt("receive_type", receiveType);
            // No loading dialog is passed, so the result listener skips stopping one.
            sendMessageForResult("im_block_disturb_update", data,
                    new ReceiveTypeResultListener(this, null, receiveType, noDisturb));
        }
    }

    // Flag 4 is the conversation bit this screen sets or clears. With no conversation yet, one is
    // generated with flag 4 when set is true or with no flags otherwise; an existing one has the
    // bit changed and is saved through updateConversationFlags. Nothing happens when both the
    // conversation and the friend are null.
    void updateConversationFlag(boolean set) {
        int flag = 4;
        if (conversation == null) {
            if (friendInfo != null) {
                conversation = IMManager.InstanceHolder.getInstance()
                        .generateConversation(ChatTypes.ChatType.SingleChat.code, friendInfo.getUcid(), set ? flag : 0);
            }
        } else {
            if (set) {
                conversation.addFlag(4);
            } else {
                conversation.removeFlag(4);
            }
            IMManager.InstanceHolder.getInstance().updateConversationFlags(conversation);
        }
    }

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.im_friend_chat_friend_detail);

        this.setTitle(this.getString(R.string.friend_chat_detail_title));

        friendDetailView = mRootView.findViewById(R.id.friend_detail);
        logoView = (NGImageView) mRootView.findViewById(R.id.friend_detail_logo);
        nicknameView = (TextView) mRootView.findViewById(R.id.friend_detail_nickname);

        friendDetailView.setClickable(true);

        topChatToggle = (ToggleButton) mRootView.findViewById(R.id.friend_chat_detail_toggole_topchat);
        noDisturbToggle = (ToggleButton) mRootView.findViewById(R.id.friend_chat_detail_toggole_no_disturb);
        clearHistoryButton = mRootView.findViewById(R.id.friend_chat_detail_btn_clear_history);
        complainButton = mRootView.findViewById(R.id.friend_chat_detail_btn_complain);

        friendDetailView.setOnClickListener(new OpenHomePageListener(this));

        findViewById(R.id.layout_stick).setOnClickListener(new ToggleCheckListener(this));

        findViewById(R.id.layout_disturb).setOnClickListener(new ToggleSwitchListener(this));

        noDisturbToggle.setOnCheckedChangeListener(new CheckChangedListener(this));

        clearHistoryButton.setOnClickListener(new ClearHistoryClickListener(this));

        complainButton.setOnClickListener(new ComplainClickListener(this));

        // Everything below the listeners depends on the "base_info" argument; without it the
        // screen shows no friend data and registers no conversation listener.
        Bundle bundle = this.getBundleArguments();
        if (null != bundle) {
            friendInfo = bundle.getParcelable("base_info");
            if (null != friendInfo) {
                logoView.displayAvatar(friendInfo.logoUrl);
                nicknameView.setText(friendInfo.getName());

                this.suppressCheckEvent = true;
                Bundle data = new Bundle();
                data.putInt("biz_type", ChatTypes.ChatType.SingleChat.code);
                data.putLong("target_id", friendInfo.getUcid());
                // A null result leaves hasReceiveMsg false, so the toggle shows as unchecked.
                Bundle result = sendMessageSync("im_block_disturb_check", data);
                boolean hasReceiveMsg = false;
                if (result != null) {
                    hasReceiveMsg = result.getBoolean("result", false);
                }
                noDisturbToggle.setChecked(hasReceiveMsg);
                this.suppressCheckEvent = false;

                IMManager.InstanceHolder.getInstance().addConversationListener(ChatTypes.ChatType.SingleChat.code, friendInfo.getUcid(), new ConversationInfoListener(this));

                // Called only once friendInfo is known, since refreshFollowState reads its ucid
                // directly.
                refreshFollowState();
            }
        }
    }

    private void refreshFollowState() {
        long ucid = this.friendInfo.getUcid();
        Bundle data = new Bundle();
        data.putLong("targetUcid", ucid);
        // The stick-to-top row, its divider and the disturb row are shown only when the follow
        // check returns true; a missing key counts as not following.
        Bundle result = Framework.getInstance().getNavigator().sendMessageSync("sns_relationship_check_follow", data);
        boolean hasFollow = result.getBoolean("result", false);
        findViewById(R.id.layout_stick).setVisibility(hasFollow ? View.VISIBLE : View.GONE);
        findViewById(R.id.divider_disturb).setVisibility(hasFollow ? View.VISIBLE : View.GONE);
        findViewById(R.id.layout_disturb).setVisibility(hasFollow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onNotify(Notification2 notification) {
        // Applies only when the change is for this friend: the remark is shown if non-empty,
        // otherwise the nickname from the same bundle.
        if ("base_biz_user_remark_changed".equals(notification.id)) {
            long modifyUcid = notification.bundle.getLong("targetUcid", 0);
            if (friendInfo != null && modifyUcid == friendInfo.getUcid()) {
                String name = notification.bundle.getString("remark");
                String nickName = notification.bundle.getString("nick_name");
                friendInfo.setName(TextUtils.isEmpty(name) ? nickName : name);
                nicknameView.setText(friendInfo.getName());
            }
        } else if ("sns_relationship_follow_user_state_change".equals(notification.id)) {
            // A follow change can show or hide the stick and disturb rows, so the same check as on
            // creation is run again.
            refreshFollowState();
        }
    }
}
