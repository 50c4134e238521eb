/*
 * Full group information page built on BaseGroupInfoFragment. loadData first fetches the group,
 * then fetches the user's own group list to set isMember, and binds the page only after both
 * replies. bindGroupInfo adds the summary, tags, game, card name and owner-only rows to the base
 * views, then turns the actions on. onClick sends owners to the announcement and summary editors
 * and opens a card-name dialog that ends in submitText. It routes the bottom button to join,
 * hand-over or quit depending on membership and ownership. Announcement and summary changes for
 * this group arrive through onNotify.
 */
package cn.brivovia.im.biz.group.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.util.BundleBuilder;
import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.im.type.ChatTypes;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.generic.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import jiuyou.lt.R;

/**
 * A group's information ({groupId}): its summary, tags, game and announcement, the user's card
 * name in the group (editable), sending a message, and quitting; one who is not in the group (not
 * in the user's group list) joins it as from the recommendations. The owner also edits the
 * announcement (which the members then see in their conversation list) and the summary, manages
 * the group and names the member levels.
 */
@StatTag("IM群资料详情")
@EventSubscriber({"im_group_announcement_update", "im_group_summary_update"})
public class GroupInfoFragment extends BaseGroupInfoFragment {

    // Stored in editField when the card-name dialog opens; it is the only edit code this page
    // uses.
    static final int EDIT_CARD_NAME = 1;

    // Captured once in onCreateContent; submitText sends nothing while this is null.
    Activity hostActivity;
    View actionButton;
    View moreButton;
    View memberLayout;
    View bottomBar;
    View ownerLayout;
    View tagsLayout;
    TextView tagsView;
    View gameLayout;
    View summaryLayout;
    TextView summaryView;
    View summaryArrowView;
    View announcementLayout;
    View announcementArrowView;
    TextView groupCardNameView;
    /** Which text the edit dialog changes. */
    int editField;

    @Override
    public void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super.onCreateContent calls loadData before the views below are found. bindGroupInfo
        // reads them, so its result must arrive after this method returns.
        super.onCreateContent(inflater, container, savedInstanceState);
        hostActivity = getActivity();
        actionButton = findViewById(R.id.btn_action);
        moreButton = findViewById(R.id.btn_more);
        memberLayout = findViewById(R.id.layout_group_member_list);
        bottomBar = findViewById(R.id.layout_bottom);
        ownerLayout = findViewById(R.id.layout_owner);
        tagsLayout = findViewById(R.id.layout_tags);
        tagsView = (TextView) findViewById(R.id.tv_tags);
        gameLayout = findViewById(R.id.layout_game);
        summaryLayout = findViewById(R.id.layout_summary);
        summaryView = (TextView) findViewById(R.id.tv_summary);
        summaryArrowView = findViewById(R.id.iv_summary_arrow);
        announcementLayout = findViewById(R.id.layout_announcement);
        announcementArrowView = findViewById(R.id.iv_announcement_arrow);
        groupCardNameView = (TextView) findViewById(R.id.tv_card_name);
        actionButton.setOnClickListener(this);
        announcementLayout.setOnClickListener(this);
        summaryLayout.setOnClickListener(this);
        findViewById(R.id.layout_card_name).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        setTitle(getString(R.string.group_info_title));
        if (stateView != null) {
            stateView.showLoading();
        }
        // Missing arguments give group id 0 and guild id 0.
        long groupId = getBundleArguments() != null ? getBundleArguments().getLong("groupId") : 0;
        guildId = getBundleArguments() != null ? getBundleArguments().getLong("guildId") : 0;
        sendMessageForResult("im_group_request_get_simple_group_info",
                new BundleBuilder().putLong("group_id", groupId).putBoolean("clear_cache", true).bundle, new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        // Both nested replies check isAdded, because either can arrive after the
                        // page is gone.
                        if (!isAdded()) {
                            return;
                        }
                        // The class loader must be set before getParcelable can rebuild the group
                        // parcel.
                        bundle.setClassLoader(BaseGroupInfo.class.getClassLoader());
                        final BaseGroupInfo info = bundle.getParcelable("baseGroupInfo");
                        // On failure the error text is shown and bindGroupInfo is never called, so
                        // the content stays hidden.
                        if (info == null) {
                            if (stateView != null) {
                                stateView.showError(bundle.getString("error_message"));
                            }
                            return;
                        }
                        // The user's group list tells whether the user is a member of this group.
                        sendMessageForResult("im_group_request_load_group_list", new BundleBuilder().putBoolean("force_fetch", true).bundle,
                                new IResultListener() {
                                    @Override
                                    public void onResult(Bundle groups) {
                                        if (!isAdded()) {
                                            return;
                                        }
                                        groups.setClassLoader(GroupInfo.class.getClassLoader());
                                        ArrayList<GroupInfo> list = groups.getParcelableArrayList("group_list");
                                        // isMember starts false and is OR-ed with each id
                                        // comparison, so one match makes it true. For example,
                                        // list ids 5 and 9 with group 9 give true. A null list
                                        // leaves the default true.
                                        if (list != null) {
                                            isMember = false;
                                            for (GroupInfo group : list) {
                                                isMember |= group.groupId == info.groupId;
                                            }
                                        }
                                        if (stateView != null) {
                                            stateView.showContent();
                                        }
                                        // Runs only after both requests answered, so membership is
                                        // settled before refreshViews sets the bottom button.
                                        bindGroupInfo(info);
                                    }
                                });
                    }
                });
    }

    @Override
    protected void bindGroupInfo(BaseGroupInfo info) {
        super.bindGroupInfo(info);
        // The base method returns silently in these cases, so they are checked again before the
        // subclass views are touched.
        if (info == null || !isAdded()) {
            return;
        }
        summaryView.setText(info.summary);
        // Tags are joined with single spaces; for example {"rpg", "pvp"} shows "rpg pvp".
        tagsView.setText(info.tags != null ? TextUtils.join(" ", info.tags) : null);
        // A null or zero-length tag array hides the whole row.
        tagsLayout.setVisibility(info.tags == null || info.tags.length == 0 ? View.GONE : View.VISIBLE);
        // A game id of 0 or less hides the game row.
        gameLayout.setVisibility(info.gameId > 0 ? View.VISIBLE : View.GONE);
        // Only the full GroupInfo type carries a card name; a plain BaseGroupInfo leaves the field
        // as it was.
        if (info instanceof GroupInfo) {
            groupCardNameView.setText(((GroupInfo) info).groupCardName);
        }
        // INVISIBLE rather than GONE keeps the arrow's space, so the rows line up for owners and
        // non-owners.
        announcementArrowView.setVisibility(isOwner() ? View.VISIBLE : View.INVISIBLE);
        summaryArrowView.setVisibility(isOwner() ? View.VISIBLE : View.INVISIBLE);
        // The owner manages the group and names the member levels here.
        extraInfoLayout.setVisibility(isOwner() ? View.VISIBLE : View.GONE);
        extraInfoView.setText(getString(R.string.group_manage_title));
        extraInfoLayout.setOnClickListener(this);
        extraActionLayout.setVisibility(isOwner() ? View.VISIBLE : View.GONE);
        extraActionView.setText(getString(R.string.group_set_member_level_name));
        extraActionLayout.setOnClickListener(this);
        // refreshViews shows the bottom bar for members and non-members alike, and
        // setActionsEnabled(true) still keeps the mute switch off until conversationInfo is set.
        refreshViews();
        bottomButton.setOnClickListener(this);
        setActionsEnabled(true);
    }

    /** An announcement or summary edited by the owner is shown at once. */
    @Override
    public void onNotify(Notification2 notification) {
        Bundle b = notification.bundle;
        // Updates for other groups, or those arriving before a group is bound or after detach, are
        // dropped.
        if (b == null || groupInfo == null || b.getLong("groupId") != groupInfo.groupId || !isAdded()) {
            return;
        }
        // Any id other than the announcement one is treated as the summary; the two ids in
        // @EventSubscriber are the only ones this page subscribes to.
        if ("im_group_announcement_update".equals(notification.id)) {
            // Writes into the shared groupInfo object, so currentGroupInfo sees the new text too.
            groupInfo.announcement = b.getString("result");
            announcementView.setText(groupInfo.announcement);
        } else {
            groupInfo.summary = b.getString("result");
            summaryView.setText(groupInfo.summary);
        }
    }

    /** Turns the buttons that act on the group on or off. */
    final void setActionsEnabled(boolean enabled) {
        actionButton.setEnabled(enabled);
        moreButton.setEnabled(enabled);
        bottomButton.setEnabled(enabled);
        // The mute switch needs both the enabled flag and a known conversation.
        muteSwitch.setEnabled(enabled && conversationInfo != null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_action && groupInfo != null) {
            sendMessage("im_chat_enter_chat", new BundleBuilder().putInt("biz_type", ChatTypes.ChatType.GroupChat.code)
                    .putLong("target_id", groupInfo.groupId).bundle);
        } else if (id == R.id.layout_extra_info && groupInfo != null) {
            Bundle args = new Bundle();
            args.putLong("groupId", groupInfo.groupId);
            startFragment(GroupManageFragment.class.getName(), args);
        } else if (id == R.id.layout_extra_action && groupInfo != null) {
            Bundle args = new Bundle();
            args.putLong("id", groupInfo.groupId);
            startFragment(GroupSetMemberLevelNamesFragment.class.getName(), args);
        } else if (id == R.id.layout_card_name && groupInfo != null) {
            showEditDialog(EDIT_CARD_NAME, getString(R.string.group_card_name), groupCardNameView.getText().toString());
        } else if (id == R.id.layout_announcement && groupInfo != null && isOwner()) {
            startFragment(GroupEditAnnounceFragment.class.getName(), new BundleBuilder().putParcelable("baseGroupInfo", groupInfo).bundle);
        } else if (id == R.id.layout_summary && groupInfo != null && isOwner()) {
            startFragment(GroupEditSummaryFragment.class.getName(), new BundleBuilder().putParcelable("baseGroupInfo", groupInfo).bundle);
        } else if (id == R.id.btn_bottom && groupInfo != null) {
            // A non-member joins through the recommendation flow, which is given the group's id
            // and join permission as JSON.
            if (!isMember) {
                JSONObject group = new JSONObject();
                try {
                    group.put("id", groupInfo.groupId);
                    group.put("joinPermission", groupInfo.joinPermission);
                } catch (JSONException e) {
                    return;
                }
                new RecommendJoinClickListener(this, group).onClick(v);
            } else if (isOwner()) {
                onBottomButtonClick();
            } else {
                // An ordinary member must confirm before GroupQuitConfirmListener quits the group.
                ActionCallbackHelper.AlertDialogBuilder builder = new ActionCallbackHelper.AlertDialogBuilder(getActivity());
                builder.setTitle(getString(R.string.group_quit));
                builder.setMessage(getString(R.string.group_quit_confirm));
                builder.setConfirmCallback(new GroupQuitConfirmListener(this));
                builder.create().show();
            }
        } else {
            // The remaining ids go to the base class, such as clear history, the member list, and
            // the bottom button while no group is bound. In that last case the base's
            // onBottomButtonClick does nothing because groupInfo is null.
            super.onClick(v);
        }
    }

    private void showEditDialog(int field, String title, String text) {
        // Set before the dialog opens, so the confirm listener can tell which field the text
        // belongs to.
        editField = field;
        // Inflated with a null root because the dialog builder hosts the view.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.im_dialog_edit_text_view, null);
        EditText editText = (EditText) contentView.findViewById(R.id.edit_text);
        editText.setText(text);
        ActionCallbackHelper.AlertDialogBuilder builder = new ActionCallbackHelper.AlertDialogBuilder(getActivity());
        builder.setTitle(title);
        builder.setContentView(contentView);
        builder.setConfirmCallback(new GroupInfoTextConfirmListener(this, editText));
        // Cancelling also goes through a listener that gets the EditText, rather than just closing
        // the dialog.
        builder.setNegativeListener(new GroupInfoKeyboardListener(this, editText));
        builder.create().show();
    }

    /** The text of the edit dialog: the user's card name in the group. */
    static void submitText(final GroupInfoFragment fragment, final String text) {
        // Static and fed with the fragment, so callers outside the instance can submit; it sends
        // nothing until a group and host activity exist.
        if (fragment.groupInfo == null || fragment.hostActivity == null) {
            return;
        }
        JSONObject params = new JSONObject();
        String path = "/api/group.member.updateCardName";
        try {
            params.put("groupId", fragment.groupInfo.groupId);
            params.put("cardName", text);
        } catch (JSONException e) {
            return;
        }
        // Same request shape as the edit pages: request type 40007, server_type 3 and the
        // parameters as JSON in param_json, with caching off.
        Request request = new Request(40007);
        request.setRequestPath(path);
        request.put("server_type", 3);
        request.put("param_json", params.toString());
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        LoadingDialog dialog = new LoadingDialog(fragment.hostActivity, fragment.getString(R.string.please_wait), true);
        dialog.startLoading();
        // The callback receives the fragment, the loading dialog and the exact text that was
        // submitted.
        NetworkDispatcher.getInstance().sendRequest(request, new GroupInfoNicknameRequestCallback(fragment, dialog, text));
    }
}
