/*
 * Shows the guild's members who are not yet activated. loadMembers fetches the full member list
 * without caching. onRequestFinished keeps only the entries whose isActivated is false, puts them
 * in the members list the adapter reads, and shows the empty text when none remain. Row actions go
 * through requestHelper, and the position action first goes through a positions request; any
 * finished action reloads the list.
 */
package cn.brivovia.guild.biz.management.member;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragmentWrapper;
import cn.brivovia.guild.biz.management.authority.model.ListOptionalPositionRequest;
import cn.brivovia.guild.biz.management.member.adapter.GuildMemberAdapter;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.error.ErrorMessages;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

/**
 * The members who have not activated their membership yet, each with its row menu (card,
 * position, title, removal). Argument: "guildId".
 */
@StatTag(value = "guild inactive members")
public class MemberUnActivateFragment extends GuildBaseFragmentWrapper implements GuildMemberAdapter.MemberActionListener,
        RequestManager.RequestFinishListener {

    private long guildId;
    /**
     * Shared with the adapter, so it is cleared and refilled in place.
     */
    private final List<GuildMemberInfo> members = new ArrayList<>();
    private GuildMemberAdapter adapter;
    private RequestHelper requestHelper;
    private TextView emptyView;

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.guild_member_unactivated);
        guildId = getBundleArguments().getLong("guildId");
        requestHelper = new RequestHelper(getActivity(), this);
        requestHelper.guildId = guildId;
        // requestHelper reports to this fragment and to a MemberUnActivateCallback over it.
        requestHelper.listener = new MemberUnActivateCallback(this);
        emptyView = (TextView) findViewById(R.id.tv_unactivated_empty);
        adapter = new GuildMemberAdapter(getActivity(), false);
        adapter.roleHelper = new MemberMenuBuilder(getActivity());
        // Stays empty until the privilege reply arrives, so no role-based actions are offered
        // before then.
        adapter.filterRoles = new int[0];
        adapter.actionListener = this;
        adapter.members = members;
        ((ListView) findViewById(R.id.lv_unactivated)).setAdapter(adapter);
        sendMessageForResult("guild_get_my_privilege", null, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                // A missing bundle or key leaves an empty role array.
                int[] roles = bundle == null ? null : bundle.getIntArray("myRoleTypes");
                adapter.filterRoles = roles == null ? new int[0] : roles;
                adapter.notifyDataSetChanged();
            }
        });
        loadMembers();
    }

    @Override
    public final void bindToolBar(ToolBarController controller) {
        controller.setTitle(mApp.getString(R.string.guild_member_unactivated_title));
    }

    /** Loads the guild's members and keeps those not yet activated. */
    final void loadMembers() {
        setViewState(NGStateView.ViewState.LOADING);
        // No keyword is sent, so the reply holds every member and the filtering is done here.
        Request request = new Request(50010);
        request.setRequestPath("/api/guild.member.list");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("guildId", guildId);
        NetworkDispatcher.getInstance().sendRequest(request, this);
    }

    @Override
    public final void onMenuAction(int position, int action) {
        // The position indexes members, the filtered list the adapter shows.
        GuildMemberInfo member = members.get(position);
        if (action == getResources().getInteger(R.integer.guild_manage_menu_set_vice_president)) {
            // The wait dialog stays up until PositionListCallback, which receives the fragment,
            // the member and the guild id, handles the positions on offer.
            showWaitDialog(R.string.loading_privilege_info);
            new ListOptionalPositionRequest(guildId, member.ucId).setForceRequest(true)
                    .requestWithListCallback(new PositionListCallback(this, member, guildId));
        } else {
            // Every other action goes to requestHelper; when it finishes, onRequestFinished
            // reloads the list.
            requestHelper.performMenuAction(member, action);
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        if (!isAdded()) {
            return;
        }
        // Any type other than 50010 is a finished member action.
        if (request.getRequestType() != 50010) {
            // A member action changed the guild.
            loadMembers();
            return;
        }
        // The parcelable list can only be read with a class loader that knows GuildMemberInfo.
        resultData.setClassLoader(GuildMemberInfo.class.getClassLoader());
        ArrayList<GuildMemberInfo> list = resultData.getParcelableArrayList("list");
        members.clear();
        if (list != null) {
            // A null list leaves the page empty. Otherwise, for example, a reply of three members
            // with two activated leaves one row.
            for (GuildMemberInfo member : list) {
                if (!member.isActivated) {
                    members.add(member);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // The content state is set even for an empty result, and the empty text is switched on or
        // off separately.
        setViewState(NGStateView.ViewState.CONTENT);
        emptyView.setVisibility(members.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
        if (!isAdded()) {
            return;
        }
        // Only a failed list load shows the error state; a failed action returns to the content
        // and clears any loading state.
        setViewState(request.getRequestType() == 50010 ? NGStateView.ViewState.ERROR : NGStateView.ViewState.CONTENT);
        String text = ErrorMessages.getMessage(errorCode, message);
        // Only a non-empty message is shown; otherwise no toast appears.
        if (!TextUtils.isEmpty(text)) {
            ToastUtil.showToastText(text);
        }
    }
}
