/*
 * Shared base of the group information pages. onCreateContent finds the views of
 * im_group_info_fragment, hides the content and then calls the subclass's loadData. bindGroupInfo
 * fills the common views, reveals the content and registers a ConversationInfoCallback for the
 * group's chat. Taps on the member list, the clear-history row and the bottom button go through
 * onClick, while the more button has its own BaseGroupInfoClickListener. groupInfo, isMember and
 * conversationInfo are package-visible state that subclasses and the helper callbacks read.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.im.biz.IMSubFragmentWrapper;
import cn.brivovia.im.biz.block.BlockManager;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.core.IMManager;
import cn.brivovia.im.core.model.conversation.ConversationInfo;
import cn.brivovia.im.type.ChatTypes;
import cn.brivovia.library.imageloader.NGImageView;

import jiuyou.lt.R;

/**
 * The page of a group's information (layout im_group_info_fragment): logo, name, owner, game,
 * members, announcement, the no-disturb switch, clearing the chat history and, for a member,
 * quitting the group (a non-member joins it). Subclasses load the group in loadData and bind it in
 * bindGroupInfo.
 */
public abstract class BaseGroupInfoFragment extends IMSubFragmentWrapper implements View.OnClickListener {

    /**
     * Passed to quitGroup together with the group's id and type; it stays 0 unless a subclass sets
     * it.
     */
    long guildId;
    /** The group shown; set by bindGroupInfo. */
    BaseGroupInfo groupInfo;
    /**
     * bindGroupInfo points this at the same object as groupInfo, so a change made through either
     * reference shows in both.
     */
    BaseGroupInfo currentGroupInfo;
    /** Whether the signed-in user is in the group; a page that does not ask takes it so. */
    boolean isMember = true;
    /**
     * Never assigned in this class; GroupInfoFragment enables the mute switch only once this is
     * non-null.
     */
    ConversationInfo conversationInfo;

    View contentLayout;
    NGImageView groupLogoView;
    TextView groupNameView;
    TextView groupOwnerView;
    TextView gameNameView;
    TextView memberTitleView;
    TextView memberCountView;
    TextView announcementTitleView;
    TextView announcementView;
    View extraInfoLayout;
    TextView extraInfoView;
    View extraActionLayout;
    TextView extraActionView;
    CompoundButton muteSwitch;
    View bottomLayout;
    TextView bottomButton;

    /** Loads the group; ends in bindGroupInfo. */
    protected abstract void loadData();

    @Override
    public void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.im_group_info_fragment);
        contentLayout = findViewById(R.id.layout_content);
        groupLogoView = (NGImageView) findViewById(R.id.iv_group_logo);
        groupNameView = (TextView) findViewById(R.id.tv_group_name);
        groupOwnerView = (TextView) findViewById(R.id.tv_group_owner);
        gameNameView = (TextView) findViewById(R.id.tv_game_name);
        memberTitleView = (TextView) findViewById(R.id.tv_member_title);
        memberCountView = (TextView) findViewById(R.id.tv_member_count);
        announcementTitleView = (TextView) findViewById(R.id.tv_announcement_title);
        announcementView = (TextView) findViewById(R.id.tv_announcement);
        extraInfoLayout = findViewById(R.id.layout_extra_info);
        extraInfoView = (TextView) findViewById(R.id.tv_extra_info);
        extraActionLayout = findViewById(R.id.layout_extra_action);
        extraActionView = (TextView) findViewById(R.id.tv_extra_action);
        muteSwitch = (CompoundButton) findViewById(R.id.cb_mute);
        bottomLayout = findViewById(R.id.layout_bottom);
        bottomButton = (TextView) findViewById(R.id.btn_bottom);
        // The content stays hidden until bindGroupInfo gets a non-null group, so a failed load
        // shows no half-filled page.
        contentLayout.setVisibility(View.GONE);
        findViewById(R.id.layout_group_head).setOnClickListener(this);
        findViewById(R.id.layout_group_member_list).setOnClickListener(this);
        findViewById(R.id.layout_clear_history).setOnClickListener(this);
        bottomButton.setOnClickListener(this);
        findViewById(R.id.btn_more).setOnClickListener(new BaseGroupInfoClickListener(this));
        // Stays off until a subclass turns it on; GroupInfoFragment does so in setActionsEnabled,
        // and only when conversationInfo is known.
        muteSwitch.setEnabled(false);
        // Called last, so every view field above is already set before the subclass starts
        // loading.
        loadData();
    }

    /** Shows the group and starts watching its conversation (the no-disturb switch). */
    protected void bindGroupInfo(BaseGroupInfo info) {
        // A load can finish after the page is detached; isAdded guards the getString calls and
        // view updates below.
        if (info == null || !isAdded()) {
            return;
        }
        groupInfo = info;
        currentGroupInfo = info;
        contentLayout.setVisibility(View.VISIBLE);
        groupLogoView.displayAvatar(info.groupLogoUrl);
        groupNameView.setText(info.groupName);
        groupOwnerView.setText(info.ownerName);
        gameNameView.setText(info.gameName);
        memberTitleView.setText(getString(R.string.group_member_title));
        memberCountView.setText(String.valueOf(info.totalMember));
        announcementTitleView.setText(getString(R.string.group_announcement_title));
        announcementView.setText(info.announcement);
        // Registers a new ConversationInfoCallback on every call, keyed by the group chat type
        // code and this group's id.
        IMManager.InstanceHolder.getInstance().addConversationListener(ChatTypes.ChatType.GroupChat.code, info.groupId,
                new ConversationInfoCallback(this));
    }

    /** The bottom button follows membership: a member sends messages and can quit, others join. */
    final void refreshViews() {
        // With no group bound nothing changes, so the bottom bar keeps its layout state.
        if (groupInfo == null) {
            return;
        }
        // Only a member gets the send-message button; a non-member's bottom button reads "join"
        // instead of "quit".
        findViewById(R.id.btn_action).setVisibility(isMember ? View.VISIBLE : View.GONE);
        bottomButton.setText(getString(isMember ? R.string.group_quit : R.string.group_join));
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /** Quitting: a member quits, the owner hands the group over first (QuitGroupFragment). */
    void onBottomButtonClick() {
        if (groupInfo != null) {
            // guildId is 0 on pages that never set it.
            quitGroup(groupInfo.groupId, guildId, groupInfo.groupType);
        }
    }

    /** The more button: asks to clear the chat history. */
    final void showActionMenu() {
        // The dialog needs both a bound group and a live activity.
        if (groupInfo == null || getActivity() == null) {
            return;
        }
        ActionCallbackHelper.AlertDialogBuilder builder = new ActionCallbackHelper.AlertDialogBuilder(getActivity());
        builder.setTitle(getString(R.string.group_clear_message_history));
        builder.setMessage(getString(R.string.group_clear_message_history_confirm));
        // Nothing is deleted until the user confirms, which runs ClearHistoryConfirmCallback with
        // this fragment.
        builder.setConfirmCallback(new ClearHistoryConfirmCallback(this));
        builder.create().show();
    }

    /** The no-disturb switch: blocked groups are not told about new messages. */
    static void setMute(BaseGroupInfoFragment fragment, boolean mute) {
        if (fragment.groupInfo == null) {
            return;
        }
        Bundle data = new Bundle();
        data.putInt("biz_type", ChatTypes.ChatType.GroupChat.code);
        data.putLong("target_id", fragment.groupInfo.groupId);
        // For example, mute true sends RECEIVE_TYPE_BLOCK and mute false sends
        // RECEIVE_TYPE_RECEIVE. Both go synchronously as im_block_disturb_update for the group
        // chat type and this group id.
        data.putInt("receive_type", mute ? BlockManager.RECEIVE_TYPE_BLOCK : BlockManager.RECEIVE_TYPE_RECEIVE);
        fragment.sendMessageSync("im_block_disturb_update", data);
    }

    final boolean isOwner() {
        // False while no group is bound, so checks on ownership fail safely before loading ends.
        return groupInfo != null && groupInfo.ownerId == AccountUtils.getUcid();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_clear_history) {
            showActionMenu();
        } else if (id == R.id.layout_group_member_list && groupInfo != null) {
            Bundle args = new Bundle();
            args.putLong("groupId", groupInfo.groupId);
            args.putInt("type", groupInfo.groupType);
            startFragment(GroupMemberListFragment.class.getName(), args);
        } else if (id == R.id.btn_bottom) {
            onBottomButtonClick();
        }
    }
}
