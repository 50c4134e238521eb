/*
 * Lets an admin tick several gift requests and approve or refuse them in one call. The requests
 * come in through the "list" argument and sit in a list that the adapter and the ListView's
 * multiple-choice state share by position. A button press collects the ticked ids and asks for
 * confirmation through a dialog action. approveBatch sends them as a "guild_approve" message. On
 * success it sets the dirty flag and removes the ticked rows, so removal depends on the ticks
 * still being set when the answer arrives.
 */
package cn.brivovia.guild.biz.management.todo;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragmentWrapper;
import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.guild.biz.management.todo.adapter.ResponseBean;
import cn.brivovia.guild.biz.management.todo.model.GiftApproveInfo;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

import org.json.JSONArray;

/**
 * Batch mode of the gift requests: the requests (argument "list") with check boxes, and approve or
 * refuse for all ticked ones at once. A done result goes back when anything was handled.
 */
@StatTag(value = "guild gift approve batch")
public class GiftApproveBatchListFragment extends GuildBaseFragmentWrapper implements View.OnClickListener {

    /**
     * The adapter is built over the requests list itself, so removeChecked only has to edit that
     * list in place and notify.
     */
    GiftApproveBatchAdapter adapter;
    /** Set once a batch was handled, so the list page reloads. */
    boolean dirty;
    /**
     * A request's index here is its ListView position, which isItemChecked and the loops below
     * rely on.
     */
    private final List<GiftApproveInfo> requests = new ArrayList<>();
    private ListView listView;

    /** Sends the approval (type 1) or refusal (type 2) of the given request ids. */
    static void approveBatch(final GiftApproveBatchListFragment fragment, String ids, final int type) {
        Bundle bundle = new Bundle();
        // Page type 1 is the same value the gift tab checks for its batch-mode notification.
        bundle.putInt("approve_page_type", 1);
        bundle.putString("approveId", ids);
        bundle.putInt("approveType", type);
        fragment.showWaitDialog(R.string.loading);
        fragment.sendMessageForResult("guild_approve", bundle, new IResultListener() {
            @Override
            public void onResult(Bundle result) {
                fragment.dismissWaitDialog();
                // A missing result or bean counts as a failure. The toast then shows the server's
                // msg, or the timeout text if there is none.
                ResponseBean response = result == null ? null : (ResponseBean) result.getParcelable("response_bean");
                if (response == null || !response.isSuccess) {
                    ToastUtil.showToast(response != null && response.msg != null ? response.msg : fragment.getString(R.string.request_timeout_msg));
                    return;
                }
                ToastUtil.showToast(type == 1 ? R.string.guild_approve_gift_success_toast : R.string.guild_approve_refuse_toast_info);
                // The flag is set before removal, so a reload is due even if the list ends up
                // empty.
                fragment.dirty = true;
                fragment.removeChecked();
            }
        });
    }

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.guild_approve_batch_list);
        // Without a "list" argument the page starts with no rows.
        ArrayList<GiftApproveInfo> list = getBundleArguments().getParcelableArrayList("list");
        if (list != null) {
            requests.addAll(list);
        }
        listView = (ListView) findViewById(R.id.lv_approve_batch);
        // The ListView owns the ticked state. Each row's CheckBox only mirrors it.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new GiftApproveBatchAdapter(this, getActivity(), requests);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In multiple-choice mode the ListView toggles the position before calling this
                // listener, so the box copies the new state.
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
                checkBox.setChecked(listView.isItemChecked(position));
            }
        });
        findViewById(R.id.btn_approve_batch_agree).setOnClickListener(this);
        findViewById(R.id.btn_approve_batch_refuse).setOnClickListener(this);
    }

    @Override
    public final void bindToolBar(ToolBarController controller) {
        controller.setTitle(mApp.getString(R.string.gift_approve));
        controller.setClickListener(new GiftApproveBatchOptionListener(this));
    }

    /**
     * Gathers the ids of ticked rows in list order. For example, ticks at positions 0 and 2 of
     * three rows give [id0, id2].
     */
    private JSONArray checkedIds() {
        JSONArray ids = new JSONArray();
        for (int i = 0; i < requests.size(); i++) {
            if (listView.isItemChecked(i)) {
                ids.put(requests.get(i).id);
            }
        }
        return ids;
    }

    /** Drops the handled requests from the list. */
    final void removeChecked() {
        // Keeps only the unticked rows. For example, with [a, b, c] and b ticked, [a, c] is left.
        List<GiftApproveInfo> left = new ArrayList<>();
        for (int i = 0; i < requests.size(); i++) {
            if (!listView.isItemChecked(i)) {
                left.add(requests.get(i));
            }
        }
        // Choices are cleared before the list changes. Otherwise the old tick positions would stay
        // on rows that have moved.
        listView.clearChoices();
        requests.clear();
        requests.addAll(left);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        JSONArray ids = checkedIds();
        // With nothing ticked, a toast is shown and no dialog opens.
        if (ids.length() == 0) {
            ToastUtil.showToast(R.string.guild_gift_approve_select_target_one);
            return;
        }
        // Any view other than the agree button counts as refuse (type 2). Only the two batch
        // buttons have this listener.
        int type = v.getId() == R.id.btn_approve_batch_agree ? 1 : 2;
        // The message shows how many are ticked. Confirming hands the id array and the type to
        // GiftApproveBatchAction.
        new ActionCallbackHelper.AlertDialogBuilder(getActivity())
                .setTitle(mApp.getString(R.string.friendly_tips))
                .setMessage(getString(type == 1 ? R.string.guild_approve_batch_agree_confirm : R.string.guild_approve_batch_refuse_confirm, ids.length()))
                .setNegativeText(mApp.getString(R.string.cancel))
                .setNegativeListener(null)
                .setPositiveText(mApp.getString(type == 1 ? R.string.approve_agree : R.string.approve_refuse))
                .setConfirmCallback(new GiftApproveBatchAction(this, new Pair<Object, Object>(null, ids), type))
                .create().show();
    }
}
