/*
 * Lists guild members with check boxes and removes the ticked ones in one request. onCreateContent
 * reads "guildId", starts with an empty adapter, refreshes the counters and fetches the list with
 * request 50010. onSelectionChanged keeps the remove button and the select-all label in step with
 * the adapter's checked count after every change. The remove button asks for confirmation and then
 * sends the delete request. On success it sends "guild_member_refresh_member_list" and reloads.
 * Any successful answer whose type is not 50010 is handled as the delete result.
 */
package cn.brivovia.guild.biz.management.member;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.guild.biz.common.activity.GuildBaseFragmentWrapper;
import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.guild.biz.management.member.adapter.MemberPickAdapter;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.error.ErrorMessages;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.network.net.request.RequestFactory;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

/**
 * Removes several members at once: the members with check boxes, a select-all switch and the
 * remove button. Argument: "guildId".
 */
@StatTag(value = "guild member batch remove")
public class BatchProcessingFragment extends GuildBaseFragmentWrapper implements MemberPickAdapter.SelectionListener,
        RequestManager.RequestFinishListener, View.OnClickListener {

    MemberPickAdapter adapter;
    ListView listView;
    private long guildId;
    private TextView selectAllView;
    private TextView removeView;

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.guild_member_batch);
        guildId = getBundleArguments().getLong("guildId");
        listView = (ListView) findViewById(R.id.lv_member_batch);
        adapter = new MemberPickAdapter(getActivity(), this, 1);
        // An empty list makes both counts 0 until the server answers.
        adapter.members = new ArrayList<>();
        listView.setAdapter(adapter);
        selectAllView = (TextView) findViewById(R.id.tv_member_batch_select_all);
        selectAllView.setOnClickListener(new SelectAllClickListener(this));
        removeView = (TextView) findViewById(R.id.btn_member_batch_remove);
        removeView.setOnClickListener(this);
        // Run before loading, so the remove button starts disabled with a count of 0 and the label
        // reads "select all".
        onSelectionChanged();
        loadMembers();
    }

    @Override
    public final void bindToolBar(ToolBarController controller) {
        controller.setTitle(mApp.getString(R.string.guild_member_batch_title));
        controller.setClickListener(new BatchProcessingTitleListener(this));
    }

    private void loadMembers() {
        Request request = new Request(50010);
        request.setRequestPath("/api/guild.member.list");
        // Both caches are off, so the reload after a removal comes from the server and no longer
        // lists the removed members.
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("guildId", guildId);
        NetworkDispatcher.getInstance().sendRequest(request, this);
    }

    /** Ticks every member, or none when all are ticked. */
    final void toggleSelection() {
        // With 3 of 3 ticked everything is cleared; with 2 of 3 all are ticked. An empty list
        // skips the 0 == 0 case and calls selectAll.
        if (adapter.getCount() > 0 && adapter.getCheckedCount() == adapter.getCount()) {
            adapter.deselectAll();
        } else {
            adapter.selectAll();
        }
        onSelectionChanged();
    }

    @Override
    public final void onSelectionChanged() {
        int checked = adapter.getCheckedCount();
        removeView.setEnabled(checked > 0);
        removeView.setText(getString(R.string.guild_member_batch_remove, checked));
        // "Select none" needs at least one tick, so an empty list (0 of 0) still reads "select
        // all".
        selectAllView.setText(checked > 0 && checked == adapter.getCount() ? R.string.guild_member_batch_select_none : R.string.guild_member_batch_select_all);
    }

    @Override
    public void onClick(View v) {
        // The list is final so the confirm callback below can use it after onClick returns.
        final List<Long> ucids = new ArrayList<>();
        for (GuildMemberInfo member : adapter.getCheckedMembers()) {
            ucids.add(member.ucId);
        }
        // Nothing ticked means no dialog and no request.
        if (ucids.isEmpty()) {
            return;
        }
        new ActionCallbackHelper.AlertDialogBuilder(getActivity())
                .setTitle(mApp.getString(R.string.delete_guild_member_title))
                .setMessage(getString(R.string.guild_member_batch_remove_confirm, ucids.size()))
                .setNegativeText(mApp.getString(R.string.cancel))
                .setPositiveText(mApp.getString(R.string.del_member_confirm))
                .setConfirmCallback(new ActionCallbackHelper.ActionCallback() {
                    @Override
                    public void onConfirm() {
                        // The wait dialog stays up until either answer handler dismisses it.
                        showWaitDialog(R.string.deleting_member);
                        NetworkDispatcher.getInstance().sendRequest(RequestFactory.createDeleteMembersRequest(guildId, ucids, false), BatchProcessingFragment.this);
                    }
                })
                .create().show();
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        if (!isAdded()) {
            return;
        }
        if (request.getRequestType() == 50010) {
            // The class loader is set so the GuildMemberInfo parcelables in the bundle can be
            // unpacked.
            resultData.setClassLoader(GuildMemberInfo.class.getClassLoader());
            ArrayList<GuildMemberInfo> list = resultData.getParcelableArrayList("list");
            // A missing list is replaced by an empty one, so the adapter never holds null; the
            // counters are then recounted for the new list.
            adapter.members = list == null ? new ArrayList<GuildMemberInfo>() : list;
            adapter.notifyDataSetChanged();
            onSelectionChanged();
            return;
        }
        // Delete success: close the wait dialog, tell other pages to refresh their member lists,
        // then fetch this list again.
        dismissWaitDialog();
        ToastUtil.showToast(R.string.delete_success);
        sendNotification("guild_member_refresh_member_list", null);
        loadMembers();
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
        if (!isAdded()) {
            return;
        }
        // Both request types share this path, so the wait dialog is dismissed whether or not a
        // delete was pending.
        dismissWaitDialog();
        String text = ErrorMessages.getMessage(errorCode, message);
        if (!TextUtils.isEmpty(text)) {
            ToastUtil.showToastText(text);
        } else {
            // Used when ErrorMessages gives no text for the error code.
            ToastUtil.showToast(R.string.request_timeout_msg);
        }
    }
}
