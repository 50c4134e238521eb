/*
 * Lets an admin tick several join requests and approve or refuse them together, with an option to
 * block the applicants as well. The "list" argument fills a list that the adapter and the
 * ListView's multiple-choice state share by position. A button press joins the ticked ids into one
 * comma-separated string and shows a dialog with a block check box. Confirming passes the ids to
 * JoinGuildApproveCheckAction. approveWithState looks up the guild id and then sends the approval.
 * On success it marks the data as changed and drops the ticked rows.
 */
package cn.brivovia.guild.biz.management.todo;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragmentWrapper;
import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.guild.biz.management.todo.biz.ApproveHelper;
import cn.brivovia.guild.biz.management.todo.biz.GuildTodoApi;
import cn.brivovia.guild.biz.management.todo.model.JoinGuildApproveInfo;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

/**
 * Batch mode of the join requests: the requests (argument "list") with check boxes, and approve or
 * refuse for all ticked ones at once (optionally blocking them). A result goes back when anything
 * was handled.
 */
@StatTag(value = "guild join approve batch")
public class JoinGuildApproveBatchListFragment extends GuildBaseFragmentWrapper implements View.OnClickListener {

    /**
     * Built over the requests list, so changes to that list appear after notifyDataSetChanged.
     */
    JoinGuildApproveAdapter adapter;
    /** Set once a batch was handled, so the list page reloads. */
    boolean dataChanged;
    /**
     * Indexes here match ListView positions, so the ticked state can be read by index.
     */
    private final List<JoinGuildApproveInfo> requests = new ArrayList<>();
    private ListView listView;

    /** Approves (1) or refuses (2) the request ids; isBlack 1 also blocks the applicants. */
    static void approveWithState(final JoinGuildApproveBatchListFragment fragment, final String ids, final int isBlack, final int result) {
        fragment.showWaitDialog(R.string.loading);
        // The guild id is fetched first because the approval call needs it.
        fragment.sendMessageForResult("guild_info_get_id", null, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                // With no answer bundle, guild id 0 is sent.
                long guildId = bundle == null ? 0 : bundle.getLong("guildId");
                GuildTodoApi.getInstance().requestJoinGuildApproval(guildId, ids, result, isBlack, new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        fragment.dismissWaitDialog();
                        // The toast depends on result, so approve and refuse each get their own
                        // text.
                        ApproveHelper.showApproveToast(fragment.getActivity(), result);
                        fragment.dataChanged = true;
                        // Removal reads the current ticks, so it has to come before anything
                        // clears the choices.
                        fragment.removeChecked();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        fragment.dismissWaitDialog();
                        // The error is only shown while the fragment is still attached, because it
                        // needs the activity.
                        if (fragment.isAdded()) {
                            ApproveHelper.handleApproveError(fragment.getActivity(), code, msg, null);
                        }
                    }
                });
            }
        });
    }

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.guild_approve_batch_list);
        // A missing "list" argument leaves the page empty.
        ArrayList<JoinGuildApproveInfo> list = getBundleArguments().getParcelableArrayList("list");
        if (list != null) {
            requests.addAll(list);
        }
        listView = (ListView) findViewById(R.id.lv_approve_batch);
        // The ListView keeps the ticked positions. The row check boxes only reflect them.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new JoinGuildApproveAdapter(this, getActivity(), requests);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((CheckBox) view.findViewById(R.id.checkbox)).setChecked(listView.isItemChecked(position));
            }
        });
        findViewById(R.id.btn_approve_batch_agree).setOnClickListener(this);
        findViewById(R.id.btn_approve_batch_refuse).setOnClickListener(this);
    }

    @Override
    public final void bindToolBar(ToolBarController controller) {
        controller.setTitle(mApp.getString(R.string.guild_approve));
        controller.setClickListener(new JoinGuildApproveOptionListener(this));
    }

    /** Drops the handled requests from the list. */
    final void removeChecked() {
        // Keeps the unticked rows. For example, [a, b, c] with a and c ticked leaves [b].
        List<JoinGuildApproveInfo> left = new ArrayList<>();
        for (int i = 0; i < requests.size(); i++) {
            if (!listView.isItemChecked(i)) {
                left.add(requests.get(i));
            }
        }
        // Clearing first stops old tick positions from landing on rows that have shifted.
        listView.clearChoices();
        requests.clear();
        requests.addAll(left);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Request ids are turned into text, in list order.
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < requests.size(); i++) {
            if (listView.isItemChecked(i)) {
                ids.add(String.valueOf(requests.get(i).id));
            }
        }
        if (ids.isEmpty()) {
            // With no ticks, a toast is shown and no dialog opens.
            ToastUtil.showToast(R.string.guild_join_approve_select_target_one);
            return;
        }
        // Any view other than the agree button counts as refuse (2).
        int result = v.getId() == R.id.btn_approve_batch_agree ? 1 : 2;
        // The dialog body holds the block check box. That box is passed to the confirm action
        // along with the ids.
        View content = LayoutInflater.from(getActivity()).inflate(R.layout.guild_approve_batch_black, null);
        CheckBox blackCheck = (CheckBox) content.findViewById(R.id.cb_approve_batch_black);
        // The title shows the ticked count. The ids go in as one string, for example ids 12 and 15
        // become "12,15".
        new ActionCallbackHelper.AlertDialogBuilder(getActivity())
                .setTitle(getString(result == 1 ? R.string.guild_approve_batch_agree_confirm : R.string.guild_approve_batch_refuse_confirm, ids.size()))
                .setContentView(content)
                .setNegativeText(mApp.getString(R.string.cancel))
                .setPositiveText(mApp.getString(result == 1 ? R.string.approve_agree : R.string.approve_refuse))
                .setConfirmCallback(new JoinGuildApproveCheckAction(this, blackCheck, new Pair<Object, Object>(null, TextUtils.join(",", ids)), result))
                .create().show();
    }
}
