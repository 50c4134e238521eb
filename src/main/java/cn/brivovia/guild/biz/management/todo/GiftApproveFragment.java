package cn.brivovia.guild.biz.management.todo;

import cn.brivovia.library.util.ToastUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragmentWrapper;
import cn.brivovia.guild.biz.management.todo.adapter.GiftApproveAdapter;
import cn.brivovia.guild.biz.management.todo.biz.ApplyGiftListRequester;
import cn.brivovia.guild.biz.management.todo.model.GiftApproveInfo;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.util.UiUtils;

import java.util.ArrayList;

import jiuyou.lt.R;

/**
 * The gift tab of the to-do list: the applications of the user's guild with approve and
 * refuse on each row; reloads after an approval and on "guild_gift_approve_gift_success";
 * "guild_approve_batch_mode" for this tab opens the batch page.
 */
public class GiftApproveFragment extends GuildBaseFragmentWrapper implements View.OnClickListener {

    View loadingView;
    private View emptyView;
    private GiftApproveAdapter adapter;
    long guildId;

    public GiftApproveFragment() {
        // a tab page: no tool bar of its own
        layoutMode = 1;
    }

    @Override
    public void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.guild_approve_list_page);
        ListView listView = (ListView) findViewById(R.id.approve_list);
        emptyView = findViewById(R.id.approve_empty);
        loadingView = findViewById(R.id.approve_loading);
        adapter = new GiftApproveAdapter(getActivity(), getEnvironment(), 1);
        listView.setAdapter(adapter);
        registerNotification("guild_gift_approve_gift_success", this);
        registerNotification("guild_approve_batch_mode", this);
        load(new ShownLoad());
    }

    @Override
    public void bindToolBar(ToolBarController toolBar) {
    }

    @Override
    public void onDestroy() {
        unregisterNotification("guild_gift_approve_gift_success", this);
        unregisterNotification("guild_approve_batch_mode", this);
        super.onDestroy();
    }

    @Override
    public void onNotify(Notification2 notification) {
        if ("guild_gift_approve_gift_success".equals(notification.id)) {
            refresh();
        } else if ("guild_approve_batch_mode".equals(notification.id) && notification.bundle != null
                && notification.bundle.getInt("approve_page_type") == 1) {
            openBatchMode();
        }
    }

    /** Opens the requests with check boxes; handled ones make this list reload. */
    private void openBatchMode() {
        if (adapter.items == null || adapter.items.isEmpty()) {
            ToastUtil.showToast(R.string.guild_approve_empty);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", new ArrayList<GiftApproveInfo>(adapter.items));
        startFragmentForResult(GiftApproveBatchListFragment.class.getName(), bundle, new IResultListener() {
            @Override
            public void onResult(Bundle result) {
                refresh();
            }
        });
    }

    /** Finds the guild, then loads the first page; the callback gets the answer. */
    private void load(final Object holder) {
        UiUtils.setLoadingVisible(loadingView, holder instanceof ShownLoad);
        sendMessageForResult("guild_info_get_id", null, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                guildId = bundle == null ? -1 : bundle.getLong("guildId");
                if (holder instanceof ShownLoad) {
                    ApplyGiftListRequester.getInstance().requestApplyGiftList(guildId, 1, new GiftApproveErrorCallback(new ErrorCallback(GiftApproveFragment.this)));
                } else {
                    ApplyGiftListRequester.getInstance().requestApplyGiftList(guildId, 1, new GiftApproveLoadCallback(new LoadCallback(GiftApproveFragment.this)));
                }
            }
        });
    }

    /** Reloads the list quietly (after an approval). */
    public final void refresh() {
        load(null);
    }

    static void onRetryClick(GiftApproveFragment fragment) {
        fragment.load(new ShownLoad());
    }

    /** Shows the loaded applications ("dataList"), or the empty text when there are none. */
    static void onLoadSuccess(GiftApproveFragment fragment, Bundle data) {
        if (!fragment.isAdded()) {
            return;
        }
        ArrayList<GiftApproveInfo> list = data.getParcelableArrayList("dataList");
        fragment.adapter.updateData(list == null ? new ArrayList<GiftApproveInfo>() : list, false);
        fragment.emptyView.setVisibility(fragment.adapter.hasData() ? View.GONE : View.VISIBLE);
    }

    /** The error view's tap: loads again. */
    @Override
    public void onClick(View v) {
        onRetryClick(this);
    }

    /** Marks a load that shows the loading view and, on failure, the error view. */
    static final class ShownLoad {
    }

    /** The first load's answer, with the loading and error views. */
    static final class ErrorCallback {
        final GiftApproveFragment fragment;

        ErrorCallback(GiftApproveFragment fragment) {
            this.fragment = fragment;
        }
    }

    /** A quiet reload's answer. */
    static final class LoadCallback {
        final GiftApproveFragment fragment;

        LoadCallback(GiftApproveFragment fragment) {
            this.fragment = fragment;
        }
    }
}
