/*
 * Shows one member's card for a guild or a plain group, chosen by the "type" argument.
 * onCreateContent reads the ids and views and calls loadData only for a positive ucid. Types 2 and
 * 3 go through the guild id lookup, and other types send request 40013, whose callback fills
 * memberGroupInfo before the views are bound. The fragment's own onRequestFinished binds a JSON
 * member read from "result" and then asks for the user's roles and privileges (50056). The static
 * helpers read those fields to decide the more menu, and the ban dialog passes row clicks to
 * BanTimespanClickListener.
 */
package cn.brivovia.im.biz.group.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.guild.biz.management.guildmanager.model.MyRoleAndPrivilegeRequest;
import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.guild.biz.myguild.guildinfo.GuildManager;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.adapter.template.subfragment.SubFragmentWrapper;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.sns.user.homepage.HomePageNavigator;

import org.json.JSONObject;

import jiuyou.lt.R;

/**
 * A member's card in a guild or a group ({ucid, groupId, type}): name, group nickname and level,
 * the link to the member's home page; a guild manager may ban the member from the more menu.
 */
@StatTag("IM公会名片")
public class GuildBusinessCardFragment extends SubFragmentWrapper implements RequestManager.RequestListener, View.OnClickListener {

    long ucid;
    long userId;
    long memberUcid;
    long groupId;
    long guildId;
    int groupType;
    /**
     * Set true when loadData starts and cleared by every success and error path shown here.
     */
    boolean loading;
    GroupMemberInfo myGroupInfo;
    /**
     * Filled by MemberInfoRequestCallback on the plain group path; that path binds the views only
     * when it is non-null.
     */
    GroupMemberInfo memberGroupInfo;
    /**
     * A non-null, non-empty array is what isMemberPrivilegeEnabled checks for.
     */
    int[] myRoleTypes;
    int[] otherRoleTypes;
    /**
     * canShowPrivilegeSwitch requires this to be non-null.
     */
    Privilege myPrivilege;
    NGImageView liveStatusView;
    ScrollView scrollView;
    private NGImageView avatarView;
    private TextView nameView;
    private TextView levelView;
    private TextView guildInfoView;

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    @Override
    public void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.im_guild_business_card);
        // Missing arguments are read as an empty Bundle, so every id becomes 0.
        Bundle args = getBundleArguments() != null ? getBundleArguments() : new Bundle();
        // One "ucid" argument fills memberUcid, ucid and userId alike; a missing key gives 0.
        memberUcid = args.getLong("ucid");
        ucid = memberUcid;
        userId = memberUcid;
        groupId = args.getLong("groupId");
        // Without a "type" key the card is treated as type 2, which takes the guild path in
        // loadData.
        groupType = args.containsKey("type") ? args.getInt("type") : 2;
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        avatarView = (NGImageView) findViewById(R.id.iv_avatar);
        nameView = (TextView) findViewById(R.id.tv_name);
        levelView = (TextView) findViewById(R.id.tv_level);
        guildInfoView = (TextView) findViewById(R.id.tv_guild_info);
        liveStatusView = (NGImageView) findViewById(R.id.iv_live_status);
        findViewById(R.id.btn_homepage).setOnClickListener(this);
        // The retry action of the state view reloads through BusinessCardClickListener, but only
        // when a state view exists.
        if (stateView != null) {
            stateView.setRetryListener(new BusinessCardClickListener(this));
        }
        // With an id of 0 or below, no loading state is shown and no request is sent.
        if (userId > 0) {
            showLoading();
            loadData();
        }
    }

    @Override
    public void bindToolBar(ToolBarController toolBar) {
        toolBar.setTitle(getString(R.string.guild_business_card_title));
        // The more button starts hidden; toolbar clicks go to GuildCardToolBarListener.
        toolBar.setMoreVisible(false);
        toolBar.setClickListener(new GuildCardToolBarListener(this));
    }

    final void resetView() {
        nameView.setText(null);
        levelView.setText(null);
        guildInfoView.setText(null);
    }

    final void showLoading() {
        if (stateView != null) {
            stateView.showLoading();
        }
    }

    /** The member in the guild (type 2 and 3, request 50057) or in the group (request 40013). */
    final void loadData() {
        loading = true;
        if (groupType == 2 || groupType == 3) {
            GuildManager.getInstance().loadGuildId(new GuildSelectedRequestListener(this));
        } else {
            // Both caches are off, so every load asks the server again.
            Request request = new Request(40013);
            request.setRequestPath("/combine");
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            request.put("groupId", groupId);
            request.put("ucid", memberUcid);
            NetworkDispatcher.getInstance().sendRequest(request, new RequestManager.RequestListener() {
                @Override
                public void onRequestFinished(Request request, Bundle bundle) {
                    // The shared callback runs first, so memberGroupInfo is already set when it is
                    // checked below. The guild name is passed as null, which clears that line.
                    new MemberInfoRequestCallback(GuildBusinessCardFragment.this).onRequestFinished(request, bundle);
                    loading = false;
                    if (isAdded() && memberGroupInfo != null) {
                        stateView.showContent();
                        bindMember(memberGroupInfo.userName, memberGroupInfo.groupNickname, memberGroupInfo.levelName, null);
                    }
                }

                @Override
                public void onRequestError(Request request, Bundle bundle, int errorType, int errorCode, String message) {
                    // loading is cleared even when the fragment is detached, but the error is
                    // shown only when it is attached.
                    loading = false;
                    if (isAdded()) {
                        stateView.showError(message);
                    }
                }
            });
        }
    }

    /** The user's roles and privileges in the guild, for the more menu. */
    final void requestMemberInfo() {
        // Without a positive guildId no request is sent, and myPrivilege and the role arrays keep
        // their values.
        if (guildId <= 0) {
            return;
        }
        Request request = new Request(50056);
        request.setRequestPath("/combine");
        request.put("guildId", guildId);
        RequestManager.getInstance().execute(new MyRoleAndPrivilegeRequest(), request, new MemberPrivilegeRequestCallback(this));
    }

    /** The answer of the guild member request (50057): {result} holds the member. */
    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        loading = false;
        // A detached fragment stops here, before any view is touched and before the privilege
        // request.
        if (!isAdded()) {
            return;
        }
        stateView.showContent();
        try {
            // A missing "result" parses as an empty object, which binds empty strings. A malformed
            // string throws and shows the error view, and requestMemberInfo still runs below.
            JSONObject member = new JSONObject(bundle.getString("result", "{}"));
            avatarView.displayAvatar(member.optString("logoUrl", null));
            bindMember(member.optString("userName"), member.optString("groupNickname"),
                    member.optString("levelName"), member.optString("guildName"));
        } catch (Exception e) {
            stateView.showErrorView();
        }
        requestMemberInfo();
    }

    @Override
    public void onRequestError(Request request, Bundle bundle, int errorType, int errorCode, String message) {
        loading = false;
        if (isAdded()) {
            stateView.showError(message);
        }
    }

    private void bindMember(String name, String nickname, String levelName, String guildName) {
        // A non-empty group nickname wins. For example, the name "A" with the nickname "B" shows
        // "B", while an empty nickname shows "A".
        nameView.setText(TextUtils.isEmpty(nickname) ? name : nickname);
        levelView.setText(levelName);
        guildInfoView.setText(guildName);
    }

    @Override
    public void scrollToTop() {
        // Posted to the scroll view's queue, so it runs on the UI thread after the work already
        // queued there.
        scrollView.post(new ScrollToTopRunnable(this));
    }

    /** The more menu is shown to a guild member with privileges, for another member. */
    static boolean canShowPrivilegeSwitch(GuildBusinessCardFragment fragment) {
        // Also false on the user's own card, where memberUcid equals the logged-in ucid.
        return fragment.myPrivilege != null && fragment.memberUcid != AccountUtils.getUcid();
    }

    static boolean isMemberPrivilegeEnabled(GuildBusinessCardFragment fragment) {
        return fragment.myRoleTypes != null && fragment.myRoleTypes.length > 0;
    }

    /**
     * The JuTuan and guild menus both open the same ban dialog.
     */
    static void showJuTuanMoreMenu(GuildBusinessCardFragment fragment) {
        showBanMenu(fragment);
    }

    static void showGuildMoreMenu(GuildBusinessCardFragment fragment) {
        showBanMenu(fragment);
    }

    static void showDefaultMoreMenu(GuildBusinessCardFragment fragment) {
        // Opens the member's home page instead of a menu, the same call as the home page button.
        HomePageNavigator.open(fragment.memberUcid, 2, null, null);
    }

    /** Banning the member for a time (BanTimespanClickListener). */
    private static void showBanMenu(GuildBusinessCardFragment fragment) {
        // The list and the dialog need a live activity, so nothing is shown without one.
        if (fragment.getActivity() == null) {
            return;
        }
        ListView listView = new ListView(fragment.getActivity());
        // The rows, in order, are the minute string formatted with 5, the minute string formatted
        // with 30, and the hour string formatted with 3.
        listView.setAdapter(new ArrayAdapter<String>(fragment.getActivity(), android.R.layout.simple_list_item_1, new String[]{
                fragment.getString(R.string.group_ban_member_timespan_miniute, 5),
                fragment.getString(R.string.group_ban_member_timespan_miniute, 30),
                fragment.getString(R.string.group_ban_member_timespan_hour, 3)}));
        AlertDialog dialog = new AlertDialog.Builder(fragment.getActivity()).setTitle(R.string.group_ban_member).setView(listView).create();
        // The dialog is created before the listener is set, so the listener can be given both the
        // fragment and the dialog.
        listView.setOnItemClickListener(new BanTimespanClickListener(fragment, dialog));
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_homepage) {
            HomePageNavigator.open(memberUcid, 2, null, null);
        }
    }
}
