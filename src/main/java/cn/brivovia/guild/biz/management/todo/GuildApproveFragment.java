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
import cn.brivovia.guild.biz.management.todo.adapter.JoinGuildApproveAdapter;
import cn.brivovia.guild.biz.management.todo.biz.GuildTodoApi;
import cn.brivovia.guild.biz.management.todo.model.JoinGuildApproveInfo;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.util.UiUtils;

import java.util.ArrayList;

import jiuyou.lt.R;

/**
 * The join tab of the to-do list: the applications of the user's guild with approve and
 * refuse on each row; reloads after an approval and on "guild_approve_join_guild_success".
 */
public class GuildApproveFragment extends GuildBaseFragmentWrapper implements View.OnClickListener {

    View loadingView;
    private View emptyView;
    private JoinGuildApproveAdapter adapter;
    long guildId;

    public GuildApproveFragment() {
        // a tab page: no tool bar of its own
        layoutMode = 1;
    }

    @Override
    public void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.guild_approve_list_page);
        ListView listView = (ListView) findViewById(R.id.approve_list);
        emptyView = findViewById(R.id.approve_empty);
        loadingView = findViewById(R.id.approve_loading);
        adapter = new JoinGuildApproveAdapter(getActivity(), getEnvironment(), 0);
        listView.setAdapter(adapter);
        registerNotification("guild_approve_join_guild_success", this);
        registerNotification("guild_approve_batch_mode", this);
        load(new ShownLoad());
    }

    @Override
    public void bindToolBar(ToolBarController toolBar) {
    }

    @Override
    public void onDestroy() {
        unregisterNotification("guild_approve_join_guild_success", this);
        unregisterNotification("guild_approve_batch_mode", this);
        super.onDestroy();
    }

    @Override
    public void onNotify(Notification2 notification) {
        if ("guild_approve_join_guild_success".equals(notification.id)) {
            refresh();
        } else if ("guild_approve_batch_mode".equals(notification.id) && notification.bundle != null
                && notification.bundle.getInt("approve_page_type") == 0) {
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
        bundle.putParcelableArrayList("list", new ArrayList<JoinGuildApproveInfo>(adapter.items));
        startFragmentForResult(JoinGuildApproveBatchListFragment.class.getName(), bundle, new IResultListener() {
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
                    GuildTodoApi.getInstance().requestJoinGuildList(guildId, 1, new GuildApproveErrorCallback(new ErrorCallback(GuildApproveFragment.this)));
                } else {
                    GuildTodoApi.getInstance().requestJoinGuildList(guildId, 1, new GuildApproveLoadCallback(new LoadCallback(GuildApproveFragment.this)));
                }
            }
        });
    }

    /** Reloads the list quietly (after an approval). */
    public final void refresh() {
        load(null);
    }

    static void onRetryClick(GuildApproveFragment fragment) {
        fragment.load(new ShownLoad());
    }

    /** Shows the loaded applications ("dataList"), or the empty text when there are none. */
    static void onLoadSuccess(GuildApproveFragment fragment, Bundle data) {
        if (!fragment.isAdded()) {
            return;
        }
        ArrayList<JoinGuildApproveInfo> list = data.getParcelableArrayList("dataList");
        fragment.adapter.updateData(list == null ? new ArrayList<JoinGuildApproveInfo>() : list, false);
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
        final GuildApproveFragment fragment;

        ErrorCallback(GuildApproveFragment fragment) {
            this.fragment = fragment;
        }
    }

    /** A quiet reload's answer. */
    static final class LoadCallback {
        final GuildApproveFragment fragment;

        LoadCallback(GuildApproveFragment fragment) {
            this.fragment = fragment;
        }
    }
}
