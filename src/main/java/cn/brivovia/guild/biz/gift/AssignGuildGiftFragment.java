/*
 * Loads the guild's members into a multiple-choice list, lets the user tick at most remainCount of
 * them, and hands the gift or prize to the ticked ucIds. The guild id comes back through the
 * guild_info_get_id message, and only then is the member request (type 50010) sent.
 * onRequestFinished fills members and the adapter in step, so row positions match member indexes.
 * Any other finished request is taken as the hand-out's answer: it becomes the page result and the
 * page closes.
 */
package cn.brivovia.guild.biz.gift;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragmentWrapper;
import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.guild.biz.gift.model.GuildGiftApi;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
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

import org.json.JSONArray;

/**
 * Hands a gift or prize out to members: the user ticks up to "member_pick_remain_count" guild
 * members and confirms. Arguments: "sceneId" (the gift or prize), "giftName", "assign_type" (2 a
 * storage gift, 1 and 3 prizes). The server's answer is handed back as the page result.
 */
@StatTag(value = "guild gift assign")
public class AssignGuildGiftFragment extends GuildBaseFragmentWrapper implements View.OnClickListener,
        RequestManager.RequestFinishListener {

    /**
     * Read from "assign_type" and left package-visible; it is 0 when the argument is missing.
     */
    int assignType;
    private String sceneId;
    private String giftName;
    /**
     * Upper bound on ticked members. It is 0 when the argument is missing, and then every tick is
     * undone.
     */
    private int remainCount;
    /**
     * Kept parallel to the adapter's names: index i here is row i of the list, which onClick
     * relies on.
     */
    private final List<GuildMemberInfo> members = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private TextView countView;

    /** A hand-out is only sent with a network. */
    static boolean canAssign() {
        // Only the total lack of a network blocks; any other network type passes.
        if (NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
            ToastUtil.showToast(R.string.mobile_no_network);
            return false;
        }
        return true;
    }

    /**
     * The ucIds go as one JSON array string such as [101,205]. The fragment is the listener, so
     * the answer arrives in onRequestFinished.
     */
    static void assignGift(AssignGuildGiftFragment fragment, JSONArray ucids) {
        GuildGiftApi.assignGift(fragment.sceneId, ucids.toString(), fragment);
    }

    static void assignPrize(AssignGuildGiftFragment fragment, JSONArray ucids) {
        GuildGiftApi.assignPrize(fragment.sceneId, ucids.toString(), fragment);
    }

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.guild_gift_assign);
        Bundle args = getBundleArguments();
        sceneId = args.getString("sceneId");
        giftName = args.getString("giftName");
        assignType = args.getInt("assign_type");
        remainCount = args.getInt("member_pick_remain_count");

        ((TextView) findViewById(R.id.tv_assign_gift_name)).setText(giftName);
        countView = (TextView) findViewById(R.id.tv_assign_count);
        listView = (ListView) findViewById(R.id.lv_assign_members);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_multiple_choice, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No more members than gifts are left can be ticked.
                if (listView.getCheckedItemCount() > remainCount) {
                    listView.setItemChecked(position, false);
                    ToastUtil.showToast(getString(R.string.guild_gift_assign_over, remainCount));
                }
                updateCount();
            }
        });
        findViewById(R.id.btn_assign_confirm).setOnClickListener(this);
        updateCount();

        // The member list needs the guild id, which arrives asynchronously. With no bundle, guild
        // id 0 is sent.
        sendMessageForResult("guild_info_get_id", null, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                Request request = new Request(50010);
                request.setRequestPath("/api/guild.member.list");
                // Both caches are off, so each opening fetches the members anew.
                request.setMemoryCacheEnabled(false);
                request.setDataCacheEnabled(false);
                request.put("guildId", bundle == null ? 0 : bundle.getLong("guildId"));
                NetworkDispatcher.getInstance().sendRequest(request, AssignGuildGiftFragment.this);
            }
        });
    }

    @Override
    public final void bindToolBar(ToolBarController controller) {
        controller.setTitle(mApp.getString(R.string.guild_gift_assign_title));
    }

    private void updateCount() {
        countView.setText(getString(R.string.guild_gift_assign_count, listView.getCheckedItemCount(), remainCount));
    }

    @Override
    public void onClick(View v) {
        JSONArray ucids = new JSONArray();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        // Walks member indexes, not rows. Positions never ticked read as false.
        for (int i = 0; i < members.size(); i++) {
            if (checked.get(i)) {
                ucids.put(members.get(i).ucId);
            }
        }
        // With nothing ticked, no confirm dialog opens.
        if (ucids.length() == 0) {
            ToastUtil.showToast(R.string.guild_gift_assign_pick_one);
            return;
        }
        new ActionCallbackHelper.AlertDialogBuilder(getActivity())
                .setTitle(mApp.getString(R.string.friendly_tips))
                .setMessage(getString(R.string.guild_gift_assign_confirm, giftName, ucids.length()))
                .setNegativeText(mApp.getString(R.string.cancel))
                .setPositiveText(mApp.getString(R.string.assign))
                .setConfirmCallback(new AssignGuildGiftCallback(this, ucids))
                .create().show();
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        if (!isAdded()) {
            return;
        }
        if (request.getRequestType() == 50010) {
            // Without the class loader, the GuildMemberInfo parcelables could not be rebuilt from
            // the bundle.
            resultData.setClassLoader(GuildMemberInfo.class.getClassLoader());
            ArrayList<GuildMemberInfo> list = resultData.getParcelableArrayList("list");
            // Both lists are cleared and refilled together to keep positions aligned. A missing
            // list leaves the page empty.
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
        // Any request type other than 50010 is treated as the hand-out itself.
        dismissWaitDialog();
        ToastUtil.showToast(R.string.assign_success);
        setResultBundle(resultData);
        popCurrentFragment();
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
        if (!isAdded()) {
            return;
        }
        // Errors of both the member list and the hand-out land here. The server's text is
        // preferred, and a timeout message is shown otherwise.
        dismissWaitDialog();
        String text = ErrorMessages.getMessage(errorCode, message);
        if (!TextUtils.isEmpty(text)) {
            ToastUtil.showTextToast(text);
        } else {
            ToastUtil.showToast(R.string.request_timeout_msg);
        }
    }
}
