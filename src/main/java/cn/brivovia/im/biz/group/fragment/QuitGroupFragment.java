/*
 * Leads the user out of a group. onCreateContent reads the arguments, keeps the quit button
 * disabled and loads the group, through the guild id lookup for types 2 and 3 or request 40002
 * otherwise. onGroupInfoLoaded decides what follows once groupInfo is set: an owner's group has
 * its member list fetched so successors can be listed, while a member sees the member count at
 * once. quitGroup asks for confirmation, and postQuit sends request 40007 with the new owner, if
 * there is one, behind a loading dialog that goes to QuitGroupCallback.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.guild.biz.myguild.guildinfo.GuildManager;
import cn.brivovia.im.biz.IMSubFragmentWrapper;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.generic.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import jiuyou.lt.R;

/**
 * Quitting a group ({groupId, guildId, type}). A member quits after confirming; the owner hands
 * the group to the member of the highest level first (the list shows who that is).
 */
@StatTag("IM退出群")
public class QuitGroupFragment extends IMSubFragmentWrapper {

    long groupId;
    long guildId;
    int groupType;
    BaseGroupInfo groupInfo;
    List<GroupMemberInfo> memberList = new ArrayList<GroupMemberInfo>();
    final Comparator memberLevelComparator = new MemberLevelComparator(this);
    /**
     * The size of the single page fetched for a guild group; the plain group list request 40008
     * sends no size.
     */
    final int pageSize = 50;
    private TextView memberCountView;
    private ListView memberListView;
    private View quitButton;

    /** The members of a guild group (GuildGroupMemberListRequest, type 40019). */
    static Request createGuildGroupRequest(long guildId, long groupId, int sortord, int size) {
        Request request = new Request(40019);
        request.setRequestPath("/api/guild.group.member.list");
        request.put("guildId", guildId);
        request.put("groupId", groupId);
        request.put("sortord", sortord);
        request.put("size", size);
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        return request;
    }

    @Override
    public void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.im_group_quit_fragment);
        setTitle(getString(R.string.group_quit));
        Bundle args = getBundleArguments();
        // With no arguments the ids are 0 and the type is 1. Arguments lacking "type" give 0,
        // which also takes the non-guild path below.
        groupId = args != null ? args.getLong("groupId") : 0;
        guildId = args != null ? args.getLong("guildId") : 0;
        groupType = args != null ? args.getInt("type") : 1;
        memberCountView = (TextView) findViewById(R.id.tv_member_count);
        memberListView = (ListView) findViewById(R.id.list);
        quitButton = findViewById(R.id.btn_quit);
        quitButton.setOnClickListener(new QuitGroupClickListener(this));
        // Disabled until onGroupInfoLoaded runs, which keeps taps from reaching quitGroup before
        // the group is loaded.
        quitButton.setEnabled(false);
        stateView.showLoading();
        if (groupType == 2 || groupType == 3) {
            GuildManager.getInstance().loadGuildId(new GuildSelectedForQuitListener(this));
        } else {
            Request request = new Request(40002);
            request.setRequestPath("/combine");
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            request.put("groupId", groupId);
            request.put("type", groupType);
            // The logged-in user's ucid is sent along with the group id and type.
            request.put("ucid", AccountUtils.getUcid());
            NetworkDispatcher.getInstance().sendRequest(request, new QuitGroupInfoRequestCallback(this));
        }
    }

    /** The group is known: a member may quit at once, the owner first sees who takes over. */
    static void onGroupInfoLoaded(QuitGroupFragment fragment) {
        // A detached fragment ignores the loaded info.
        if (!fragment.isAdded()) {
            return;
        }
        // With no group info the error view is shown, and onLoadFailed leaves the button disabled
        // because groupInfo is null.
        if (fragment.groupInfo == null) {
            fragment.stateView.showErrorView();
            onLoadFailed(fragment);
            return;
        }
        if (fragment.groupInfo.isOwner()) {
            if (fragment.groupType == 2 || fragment.groupType == 3) {
                // For a guild group the owner gets the 40019 list with sortord 0, limited to
                // pageSize members.
                sendQuitRequest(fragment, createGuildGroupRequest(fragment.guildId, fragment.groupId, 0, fragment.pageSize));
            } else {
                // For a plain group the owner gets the 40008 list with sortord 0 and no size.
                Request request = new Request(40008);
                request.setRequestPath("/api/group.member.list");
                request.put("groupId", fragment.groupId);
                request.put("sortord", 0);
                request.setMemoryCacheEnabled(false);
                request.setDataCacheEnabled(false);
                sendQuitRequest(fragment, request);
            }
        } else {
            fragment.stateView.showContent();
            updateMemberCount(fragment);
        }
        // Reached in both branches, before any member list arrives.
        fragment.quitButton.setEnabled(true);
    }

    /** Loads the members of the group (GroupMemberListRequestCallback2). */
    static void sendQuitRequest(QuitGroupFragment fragment, Request request) {
        NetworkDispatcher.getInstance().sendRequest(request, new GroupMemberListRequestCallback2(fragment));
    }

    static void onLoadFailed(QuitGroupFragment fragment) {
        if (fragment.isAdded()) {
            // The button is enabled only when groupInfo is set.
            fragment.quitButton.setEnabled(fragment.groupInfo != null);
        }
    }

    static void updateMemberCount(QuitGroupFragment fragment) {
        if (fragment.isAdded() && fragment.groupInfo != null) {
            // The text is formatted with the group's name and its total member count.
            fragment.memberCountView.setText(fragment.getString(R.string.group_quit_member_count,
                    fragment.groupInfo.groupName, fragment.groupInfo.totalMember));
        }
    }

    static void updateMemberList(QuitGroupFragment fragment) {
        if (!fragment.isAdded()) {
            return;
        }
        List<String> names = new ArrayList<String>();
        for (GroupMemberInfo member : successors(fragment)) {
            // A non-null nickname is shown as it is, even when empty; otherwise the user name is
            // shown.
            names.add(member.groupNickname != null ? member.groupNickname : member.userName);
        }
        fragment.memberListView.setAdapter(new ArrayAdapter<String>(fragment.getActivity(),
                android.R.layout.simple_list_item_1, names));
    }

    /** The members who may take the group over, the first of them first. */
    private static List<GroupMemberInfo> successors(QuitGroupFragment fragment) {
        // Keeps the memberList order and drops only the current user's entry. For example, [me, A,
        // B] gives [A, B], and A is the one handed the group.
        List<GroupMemberInfo> list = new ArrayList<GroupMemberInfo>();
        if (fragment.memberList != null) {
            long me = AccountUtils.getUcid();
            for (GroupMemberInfo member : fragment.memberList) {
                if (member.ucid != me) {
                    list.add(member);
                }
            }
        }
        return list;
    }

    final void quitGroup() {
        // Nothing happens without group info or an attached activity.
        if (groupInfo == null || getActivity() == null) {
            return;
        }
        ActionCallbackHelper.AlertDialogBuilder builder = new ActionCallbackHelper.AlertDialogBuilder(getActivity());
        builder.setTitle(getString(R.string.group_quit));
        builder.setMessage(getString(R.string.group_quit_confirm));
        // Confirming goes to QuitGroupOwnerCheckListener, which holds this fragment.
        builder.setConfirmCallback(new QuitGroupOwnerCheckListener(this));
        builder.create().show();
    }

    /** The owner hands the group to the first successor and leaves it. */
    static void showQuitOwnerDialog(QuitGroupFragment fragment) {
        List<GroupMemberInfo> successors = successors(fragment);
        // An empty successor list gives 0, so postQuit sends no newOwner.
        postQuit(fragment, successors.isEmpty() ? 0 : successors.get(0).ucid);
    }

    static void showQuitMemberDialog(QuitGroupFragment fragment) {
        postQuit(fragment, 0);
    }

    private static void postQuit(QuitGroupFragment fragment, long newOwner) {
        JSONObject params = new JSONObject();
        try {
            params.put("groupId", fragment.groupId);
            params.put("ucid", AccountUtils.getUcid());
            // guildId and newOwner are added only when positive. For example, a member leaving a
            // plain group sends just groupId and ucid.
            if (fragment.guildId > 0) {
                params.put("guildId", fragment.guildId);
            }
            if (newOwner > 0) {
                params.put("newOwner", newOwner);
            }
        } catch (JSONException e) {
            // A JSON failure drops the quit before any dialog is shown or request is sent.
            return;
        }
        Request request = new Request(40007);
        request.setRequestPath("/api/group.member.quit");
        // The parameters travel as one JSON string under "param_json", next to a server_type of 3.
        request.put("server_type", 3);
        request.put("param_json", params.toString());
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        // The dialog starts before the request is sent and is handed to QuitGroupCallback with the
        // fragment.
        LoadingDialog dialog = new LoadingDialog(fragment.getActivity(), fragment.getString(R.string.please_wait), true);
        dialog.startLoading();
        NetworkDispatcher.getInstance().sendRequest(request, new QuitGroupCallback(fragment, dialog));
    }

    static void closePage(QuitGroupFragment fragment) {
        if (fragment.isAdded()) {
            // The page is popped only while the fragment is attached.
            fragment.popCurrentFragment();
        }
    }
}
