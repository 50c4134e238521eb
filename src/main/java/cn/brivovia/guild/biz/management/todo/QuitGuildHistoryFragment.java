/*
 * Shows the guilds one applicant left before and lets the admin approve or refuse that applicant's
 * single join request. onCreateContent reads the arguments, prepares an empty adapter and starts
 * load. load asks GuildTodoApi for the quit list and passes the answer to QuitGuildHistoryCallback
 * only while the page is attached. The buttons confirm through QuitGuildCheckAction, which takes
 * the block check box and the result. updateCheckState sends the approval for approveId after
 * looking up the guild id.
 */
package cn.brivovia.guild.biz.management.todo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragmentWrapper;
import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.guild.biz.management.todo.adapter.QuitGuildAdapter;
import cn.brivovia.guild.biz.management.todo.biz.GuildTodoApi;
import cn.brivovia.guild.biz.management.todo.model.QuitGuildInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.util.UiUtils;

import java.util.ArrayList;

import jiuyou.lt.R;

/**
 * The guilds an applicant left before, with approve and refuse for the applicant's join request.
 * Arguments: "name", "user_id" and "gift_id" (the join request's id).
 */
@StatTag(value = "guild quit history")
public class QuitGuildHistoryFragment extends GuildBaseFragmentWrapper implements View.OnClickListener {

    /** Holds the page for the answer of an approval. */
    static final class GuildApproveCallback {
        /**
         * The page whose state the approval answer updates.
         */
        final QuitGuildHistoryFragment fragment;

        GuildApproveCallback(QuitGuildHistoryFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * The applicant whose quit history load requests.
     */
    long userId;
    View loadingView;
    /**
     * The one request id every approval from this page is sent for.
     */
    private long approveId;
    private QuitGuildAdapter adapter;
    private TextView emptyView;
    private CheckBox blackCheck;

    static void onLoadSuccess(QuitGuildHistoryFragment fragment, Bundle bundle) {
        // A missing "list" becomes an empty list, so the adapter's items are never null after a
        // load.
        ArrayList<QuitGuildInfo> list = bundle.getParcelableArrayList("list");
        fragment.adapter.items = list == null ? new ArrayList<QuitGuildInfo>() : list;
        fragment.adapter.notifyDataSetChanged();
        // The empty text shows exactly when no guilds came back.
        fragment.emptyView.setVisibility(fragment.adapter.items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Approves (1) or refuses (2) the join request; a set blacklist flag (1) blocks the user. */
    static void updateCheckState(final QuitGuildHistoryFragment fragment, String ucid, final int isBlack, final int result) {
        // The guild id is looked up before every approval, not stored.
        fragment.sendMessageForResult("guild_info_get_id", null, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                // With no answer bundle, guild id 0 is sent.
                long guildId = bundle == null ? 0 : bundle.getLong("guildId");
                // The single request id goes as text, and the answer goes to
                // QuitGuildApproveCallback through the holder.
                GuildTodoApi.getInstance().requestJoinGuildApproval(guildId, String.valueOf(fragment.approveId), result, isBlack,
                        new QuitGuildApproveCallback(new GuildApproveCallback(fragment)));
            }
        });
    }

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.guild_quit_history);
        Bundle args = getBundleArguments();
        userId = args.getLong("user_id");
        // "gift_id" is read as the join request id that approvals use.
        approveId = args.getLong("gift_id");
        ((TextView) findViewById(R.id.tv_quit_history_name)).setText(getString(R.string.guild_quit_history_of, args.getString("name")));
        loadingView = findViewById(R.id.quit_history_loading);
        emptyView = (TextView) findViewById(R.id.tv_quit_history_empty);
        blackCheck = (CheckBox) findViewById(R.id.cb_quit_history_black);
        adapter = new QuitGuildAdapter(getActivity());
        // Starting with an empty list means the adapter has items before the first answer arrives.
        adapter.items = new ArrayList<>();
        ((ListView) findViewById(R.id.lv_quit_history)).setAdapter(adapter);
        findViewById(R.id.btn_quit_history_agree).setOnClickListener(this);
        findViewById(R.id.btn_quit_history_refuse).setOnClickListener(this);
        // Loading starts as soon as the views are ready.
        load();
    }

    @Override
    public final void bindToolBar(ToolBarController controller) {
        controller.setTitle(mApp.getString(R.string.guild_quit_history_title));
    }

    private void load() {
        // The loading view shows until the callback handles the answer.
        UiUtils.setLoadingVisible(loadingView, true);
        final QuitGuildHistoryCallback callback = new QuitGuildHistoryCallback(this);
        GuildTodoApi.requestQuitList(userId, new RequestManager.RequestFinishListener() {
            @Override
            public void onRequestFinished(Request request, Bundle resultData) {
                // Answers that come back after the page has been detached are dropped, so the
                // callback never touches views that are gone.
                if (isAdded()) {
                    callback.onSuccess(resultData);
                }
            }

            @Override
            public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
                if (isAdded()) {
                    callback.onFailure(errorCode, message);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the agree and refuse buttons open the confirmation. Every other click falls through
        // to a reload.
        if (id == R.id.btn_quit_history_agree || id == R.id.btn_quit_history_refuse) {
            // Agree gives result 1, refuse gives 2.
            int result = id == R.id.btn_quit_history_agree ? 1 : 2;
            new ActionCallbackHelper.AlertDialogBuilder(getActivity())
                    .setTitle(mApp.getString(R.string.friendly_tips))
                    .setMessage(getString(result == 1 ? R.string.guild_quit_history_agree_confirm : R.string.guild_approve_refuse_prompt_info))
                    .setNegativeText(mApp.getString(R.string.cancel))
                    .setPositiveText(mApp.getString(result == 1 ? R.string.approve_agree : R.string.approve_refuse))
                    .setConfirmCallback(new QuitGuildCheckAction(this, blackCheck, result))
                    .create().show();
        } else {
            // The network error view's retry.
            load();
        }
    }
}
