/*
 * Lists guild members by name so that one can be picked as an army group's chief. Creation asks
 * for the guild id through the "guild_info_get_id" message and then requests the member list as
 * type 50010. The answer fills two lists together, members and the adapter's names, so that a
 * row's position finds its member. A tap asks for confirmation through a dialog. Any other request
 * that finishes through this listener counts as a successful change: the page hands back an empty
 * result and closes. Errors end in a toast.
 */
package cn.brivovia.guild.biz.management.armygroup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragmentWrapper;
import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.error.ErrorMessages;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

/**
 * Picks the guild member who becomes the chief of an army group (argument "group_id").
 */
@StatTag(value = "guild army group chief")
public class ReplaceArmyChiefListFragment extends GuildBaseFragmentWrapper implements RequestManager.RequestFinishListener {

    /**
     * Holds the same order as the adapter's names, because rows are looked up here by list
     * position.
     */
    private final List<GuildMemberInfo> members = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.guild_army_group_chief);
        ListView listView = (ListView) findViewById(R.id.lv_army_group_chief);
        // Starts empty; rows only appear once the type 50010 response arrives.
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes members directly, which holds only because members and adapter
                // rows are filled in the same loop.
                GuildMemberInfo member = members.get(position);
                new ActionCallbackHelper.AlertDialogBuilder(getActivity())
                        .setTitle(mApp.getString(R.string.friendly_tips))
                        .setMessage(getString(R.string.guild_army_group_chief_confirm, member.userName))
                        .setNegativeText(mApp.getString(R.string.cancel))
                        .setPositiveText(mApp.getString(R.string.confirm))
                        .setConfirmCallback(new ReplaceChiefCallback(ReplaceArmyChiefListFragment.this, member))
                        .create().show();
            }
        });
        // The member request waits for the guild id answer, so nothing is sent before that
        // callback runs.
        sendMessageForResult("guild_info_get_id", null, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                Request request = new Request(50010);
                request.setRequestPath("/api/guild.member.list");
                // Both caches are off, so every opening of the page fetches the current member
                // list.
                request.setMemoryCacheEnabled(false);
                request.setDataCacheEnabled(false);
                // A null answer still sends the request, with guildId 0.
                request.put("guildId", bundle == null ? 0 : bundle.getLong("guildId"));
                NetworkDispatcher.getInstance().sendRequest(request, ReplaceArmyChiefListFragment.this);
            }
        });
    }

    @Override
    public final void bindToolBar(ToolBarController controller) {
        controller.setTitle(mApp.getString(R.string.guild_army_group_chief_title));
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // Responses that arrive after the fragment is detached are dropped before any view or
        // adapter is touched.
        if (!isAdded()) {
            return;
        }
        if (request.getRequestType() == 50010) {
            // Without the model's class loader the Bundle could not unparcel the GuildMemberInfo
            // entries.
            resultData.setClassLoader(GuildMemberInfo.class.getClassLoader());
            ArrayList<GuildMemberInfo> list = resultData.getParcelableArrayList("list");
            // Both lists are cleared so a repeated response replaces the rows instead of
            // appending; a null "list" leaves the page empty.
            members.clear();
            adapter.clear();
            if (list != null) {
                for (GuildMemberInfo member : list) {
                    members.add(member);
                    adapter.add(member.userName);
                }
            }
            adapter.notifyDataSetChanged();
            return;
        }
        // Every request type other than 50010 takes this path, ending the wait dialog and closing
        // the page.
        dismissWaitDialog();
        ToastUtil.showToast(R.string.setting_success);
        // An empty bundle is enough to fire the caller's result listener.
        setResultBundle(new Bundle());
        popCurrentFragment();
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
        if (!isAdded()) {
            return;
        }
        dismissWaitDialog();
        // When ErrorMessages yields no text for the code, the generic timeout message is shown
        // instead.
        String text = ErrorMessages.getMessage(errorCode, message);
        ToastUtil.showToastText(!TextUtils.isEmpty(text) ? text : getString(R.string.request_timeout_msg));
    }
}
