/*
 * Builds the guild management grid from the privileges the user holds. onCreateContent wires the
 * error text, the adapter and the grid, then calls load, which shows the loading view and asks
 * GuildManager for the guild id through a GuildIdCallback holding this fragment. The static
 * methods take the fragment as an argument so callbacks can feed results in: applyManagerInfo
 * replaces the adapter's privileges, showLoadError shows the failure text, and
 * onManagerInfoRefreshed hides the loading view. handleClick runs load again. Tapping a grid entry
 * maps its privilege code to a page and starts that page with the guild id.
 */
package cn.brivovia.guild.biz.management.guildmanager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.brivovia.guild.biz.common.activity.GuildBaseFragmentWrapper;
import cn.brivovia.guild.biz.gift.GiftStorageManagementFragment;
import cn.brivovia.guild.biz.management.armygroup.TestArmyGroupListFragment;
import cn.brivovia.guild.biz.management.bindstar.BindStarFragment;
import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.guild.biz.management.guildmanager.model.PrivilegeInfo;
import cn.brivovia.guild.biz.management.member.MemberManagementFragment;
import cn.brivovia.guild.biz.management.notice.GuildNoticeFragment;
import cn.brivovia.guild.biz.management.settings.GuildSettingFragment;
import cn.brivovia.guild.biz.management.settlegame.SettleGameFragment;
import cn.brivovia.guild.biz.management.todo.ToDoListFragment;
import cn.brivovia.guild.biz.myguild.guildinfo.GuildManager;
import cn.brivovia.library.network.net.error.ErrorMessages;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;

import java.util.ArrayList;

import jiuyou.lt.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The guild management menu: one entry for each privilege the user holds (members, army groups,
 * storage, notices, to-dos, stars, settings ...), each opening its page. The menu first comes
 * from the cache, then from the server.
 */
@StatTag(value = "guild management")
public class GuildManagerFragment extends GuildBaseFragmentWrapper {

    /**
     * Sent to each opened page under "guildId"; it stays 0 until something assigns it.
     */
    long guildId;
    /**
     * Made visible by load and hidden only by onManagerInfoRefreshed.
     */
    View loadingView;
    private MenuAdapter adapter;
    private TextView errorView;

    /** Shows the privileges of the answer ("list" in its data). */
    static void applyManagerInfo(GuildManagerFragment fragment, Bundle bundle) {
        // A null bundle or a missing "result" returns early, so the current menu and the loading
        // view stay as they are.
        String result = bundle == null ? null : bundle.getString("result");
        if (result == null) {
            return;
        }
        try {
            Privilege privilege = Privilege.parse(new JSONObject(result));
            // The adapter gets its own copy of the list, and a fresh all-zero checked array with
            // one slot per entry, so the two sizes always match.
            fragment.adapter.privileges = new ArrayList<>(privilege.privilegeInfoList);
            fragment.adapter.checked = new byte[fragment.adapter.privileges.size()];
            fragment.adapter.notifyDataSetChanged();
            // The error text shows only when the parsed list is empty; for example {"list":[]}
            // gives 0 entries, so the privilege-failure text becomes visible.
            fragment.errorView.setVisibility(fragment.adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            fragment.errorView.setText(R.string.get_user_privilege_failed);
        } catch (JSONException e) {
            // Malformed JSON is only logged, and the previous menu stays on screen.
            StatLogger.error(e);
        }
    }

    static void showLoadError(GuildManagerFragment fragment, int code, String message) {
        String text = ErrorMessages.getMessage(code, message);
        // When ErrorMessages gives no text for the code, the default privilege-failure string is
        // shown instead.
        fragment.errorView.setText(!TextUtils.isEmpty(text) ? text : fragment.getString(R.string.get_user_privilege_failed));
        fragment.errorView.setVisibility(View.VISIBLE);
    }

    /** The server's answer replaced the cached one. */
    static void onManagerInfoRefreshed(GuildManagerFragment fragment) {
        fragment.loadingView.setVisibility(View.GONE);
    }

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.guild_manager);
        loadingView = findViewById(R.id.guild_manager_loading);
        errorView = (TextView) findViewById(R.id.tv_guild_manager_error);
        errorView.setOnClickListener(new ManagerClickListener(this));
        adapter = new MenuAdapter(getActivity());
        GridView grid = (GridView) findViewById(R.id.gv_guild_manager);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position is turned into its PrivilegeInfo, and open picks the page from
                // that entry's code.
                open(adapter.getPrivilege(position));
            }
        });
        load();
    }

    @Override
    public final void bindToolBar(ToolBarController controller) {
        controller.setTitle(mApp.getString(R.string.guild_manager_title));
    }

    private void load() {
        // The old error is hidden before the loading view appears, so a retry does not keep
        // showing a stale message.
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        GuildManager.getInstance().loadGuildId(new GuildIdCallback(this));
    }

    /** The error text: tapping it loads again. */
    final void handleClick() {
        load();
    }

    private void open(PrivilegeInfo privilege) {
        String code = privilege.code;
        Bundle bundle = new Bundle();
        bundle.putLong("guildId", guildId);
        String page = null;
        // The code is compared against each string resource in turn, and the first match picks the
        // page. An unknown code leaves page null, so the tap does nothing.
        if (mApp.getString(R.string.value_member).equals(code)) {
            page = MemberManagementFragment.class.getName();
        } else if (mApp.getString(R.string.value_group).equals(code)) {
            page = TestArmyGroupListFragment.class.getName();
        } else if (mApp.getString(R.string.value_storage).equals(code)) {
            page = GiftStorageManagementFragment.class.getName();
        } else if (mApp.getString(R.string.value_announcement).equals(code)) {
            page = GuildNoticeFragment.class.getName();
        } else if (mApp.getString(R.string.value_todo).equals(code)) {
            page = ToDoListFragment.class.getName();
        } else if (mApp.getString(R.string.value_bind_star).equals(code)) {
            page = BindStarFragment.class.getName();
        } else if (mApp.getString(R.string.value_setting).equals(code)) {
            page = GuildSettingFragment.class.getName();
        } else if (mApp.getString(R.string.value_settle).equals(code)) {
            page = SettleGameFragment.class.getName();
        }
        if (page != null) {
            // The entry's mark is cleared and the grid redrawn before the new page starts.
            adapter.setChecked(code, false);
            adapter.notifyDataSetChanged();
            startFragment(page, bundle);
        }
    }
}
