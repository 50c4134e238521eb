/*
 * Shows and edits the guild's settled games in a grid. The list loads once the guild id arrives by
 * message, and onRequestFinished tells the answers apart by request type. Tapping a game in edit
 * mode first fetches the cancel cost, then asks for confirmation. On confirm the cancel request is
 * sent; once it succeeds, a cancel notification goes out and the list reloads. The last cell opens
 * the pick page with a SettlePickDelegate stored in the PickGameLauncher singleton. A
 * settle-success notification, registered until onDestroy, reloads the list. pendingGame links the
 * cost answer to the game that was tapped.
 */
package cn.brivovia.guild.biz.management.settlegame;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.brivovia.gamemanager.activity.DialogManager;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragmentWrapper;
import cn.brivovia.guild.biz.management.settlegame.model.GuildGameInfo;
import cn.brivovia.guild.biz.management.settlegame.model.PickGameLauncher;
import cn.brivovia.guild.biz.management.settlegame.model.SettlePickDelegate;
import cn.brivovia.guild.biz.management.settlegame.selection.GameGridAdapter;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.error.ErrorMessages;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;

import jiuyou.lt.R;

/**
 * The guild's settled games: a grid whose last cell adds games (the pick page with a
 * SettlePickDelegate); in edit mode a tap on a game cancels its settling after a confirm.
 */
@StatTag(value = "guild settle game")
public class SettleGameFragment extends GuildBaseFragmentWrapper implements RequestManager.RequestListener {

    /**
     * These request types are how onRequestFinished tells the three answers apart, so each must be
     * different.
     */
    private static final int TYPE_CONTRIBUTION = 50021;
    private static final int TYPE_CANCEL = 50022;
    private static final int TYPE_LIST = 50023;

    /**
     * Zero until the id answer arrives, and also when that answer is null; every request carries
     * this value.
     */
    long guildId;
    GameGridAdapter adapter;
    private TextView editButton;
    /**
     * The game whose cancel cost was last asked for, so the cost answer knows which game the
     * dialog is about; cleared after a cancel succeeds.
     */
    GuildGameInfo pendingGame;

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.guild_settle_game);
        GridView gridView = (GridView) findViewById(R.id.gv_settle_game);
        editButton = (TextView) findViewById(R.id.btn_settle_game_edit);
        adapter = new GameGridAdapter(new ArrayList<GuildGameInfo>(), getActivity());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last cell is the add button that every list load appends, so it opens the
                // picker even in edit mode.
                if (position == adapter.getCount() - 1) {
                    openPicker();
                } else if (adapter.editable) {
                    pendingGame = adapter.getItem(position);
                    // Only the cost is asked for here; the dialog and the cancel request follow in
                    // the answer handler.
                    send(TYPE_CONTRIBUTION, "/api/guild.game.mng.getCancelCost", null);
                }
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the mode and the label together, then redraws so the cells show the new
                // mode.
                adapter.editable = !adapter.editable;
                editButton.setText(adapter.editable ? R.string.settle_game_edit_done : R.string.edit);
                adapter.notifyDataSetChanged();
            }
        });
        // Registered here and removed in onDestroy, so a settle notification reloads this grid
        // while the page exists.
        registerNotification("guild_settle_game_settle_success", this);
        sendMessageForResult("guild_info_get_id", null, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                // A null answer leaves guildId at 0 and still loads the list.
                guildId = bundle == null ? 0 : bundle.getLong("guildId");
                load();
            }
        });
    }

    @Override
    public final void bindToolBar(ToolBarController controller) {
        controller.setTitle(mApp.getString(R.string.settle_game));
    }

    @Override
    public void onDestroy() {
        unregisterNotification("guild_settle_game_settle_success", this);
        super.onDestroy();
    }

    @Override
    public void onNotify(Notification2 notification) {
        if ("guild_settle_game_settle_success".equals(notification.id)) {
            load();
        }
    }

    void load() {
        send(TYPE_LIST, "/api/guild.game.mng.getSettleGameList", null);
    }

    void openPicker() {
        // A new delegate is made for each opening, given the current guild id, and stored in the
        // launcher, where PickGameFragment reads it on creation.
        SettlePickDelegate delegate = new SettlePickDelegate();
        delegate.guildId = guildId;
        PickGameLauncher.getInstance().pickDelegate = delegate;
        startFragment(PickGameFragment.class.getName(), null);
    }

    /**
     * Every request has both caches off and carries guildId and displayOtherPlatformGames 0;
     * gameIds is added only when it is given.
     */
    void send(int type, String path, String gameIds) {
        Request request = new Request(type);
        request.setRequestPath(path);
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("guildId", guildId);
        request.put("displayOtherPlatformGames", 0);
        if (gameIds != null) {
            request.put("gameIds", gameIds);
        }
        NetworkDispatcher.getInstance().sendRequest(request, this);
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // While the pick page covers this one, its views stay and take the answer.
        if (getActivity() == null) {
            return;
        }
        // The class loader is set before the parcelable list is read, so GuildGameInfo objects can
        // be rebuilt.
        resultData.setClassLoader(GuildGameInfo.class.getClassLoader());
        switch (request.getRequestType()) {
            case TYPE_LIST:
                ArrayList<GuildGameInfo> games = resultData.getParcelableArrayList("settleGameList");
                // A missing list gives an empty grid that still has the add cell; three games, for
                // example, become four cells.
                ArrayList<GuildGameInfo> cells = games == null ? new ArrayList<GuildGameInfo>() : games;
                // The grid's last cell is the add button.
                cells.add(new GuildGameInfo());
                adapter.setItems(cells);
                adapter.setAddEnabled(true);
                break;
            case TYPE_CONTRIBUTION:
                // Without a pending game there is nothing to confirm.
                if (pendingGame == null) {
                    break;
                }
                // canCancel 0, which is also what a missing key reads as, stops here with a toast.
                if (resultData.getInt("canCancel") == 0) {
                    ToastUtil.showToast(R.string.settle_game_cannot_cancel);
                    break;
                }
                // Copied to a final local so the dialog's confirm acts on the game that was
                // tapped, even if pendingGame changes later.
                final GuildGameInfo game = pendingGame;
                int cost = resultData.getInt("consumeContributionCount");
                // The third argument is true only when the cost is positive, so a cost of 0 passes
                // false. Choosing cancel in the dialog does nothing.
                DialogManager.getInstance().showUnsettleGameDialog(getActivity(), new MessageBoxDialog.ConfirmListener() {
                    @Override
                    public void onCancel(boolean isCheckBoxChecked) {
                    }

                    @Override
                    public void onConfirm(boolean isCheckBoxChecked) {
                        // gameIds is sent as a one-element bracketed list; game 42, for example,
                        // becomes "[42]".
                        send(TYPE_CANCEL, "/api/guild.game.mng.cancelSettleGame", "[" + game.gameId + "]");
                    }
                }, cost > 0, game.name, cost);
                break;
            case TYPE_CANCEL:
                // After a successful cancel the pending game is cleared, the notification goes
                // out, and the grid reloads.
                pendingGame = null;
                sendNotification("guild_settle_game_cancel_success", null);
                load();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
        if (!isAdded()) {
            return;
        }
        // Uses the error-table text when there is any; otherwise the timeout message is shown.
        String text = ErrorMessages.getMessage(errorCode, message);
        ToastUtil.showToastText(!TextUtils.isEmpty(text) ? text : getString(R.string.request_timeout_msg));
    }
}
