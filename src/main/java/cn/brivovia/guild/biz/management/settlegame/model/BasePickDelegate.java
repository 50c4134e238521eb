/*
 * Holds the configuration and shared behavior for a game-picking screen: string resource ids for
 * the title, button and toasts, the guild and group ids, the selection mode and limit, and request
 * types. A confirm click opens a dialog whose ConfirmCallback calls executeSubmitRequest. That
 * method turns the adapter's checked games into a JSON id array and sends the request returned by
 * getSubmitSelectedRequest. When the request finishes, onSubmitRequestFinished broadcasts
 * notificationType and shows the success toast.
 */
package cn.brivovia.guild.biz.management.settlegame.model;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailArgs;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.guild.biz.common.adapter.SelectableListAdapter;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.network.net.request.RequestFactory;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jiuyou.lt.R;

import org.json.JSONArray;

public abstract class BasePickDelegate implements SettlePickCallbacks {
    /**
     * String resource ids for the button, toasts and title; submitSuccessToast at 0 means no toast
     * is shown after submitting.
     */
    public int confirmBtnText;
    public int submitSuccessToast;
    public int overflowToast;
    public int noSelectedToast;
    public long guildId;
    public long groupId;
    public int pageTitle;
    public String notificationType;
    public int maxSelectNum;
    /**
     * 1 means single selection, in which case onSubmitRequestFinished attaches the chosen game to
     * the notification.
     */
    public int selectedMode;
    /**
     * -1 means nothing is preselected.
     */
    public long initSelectedId = -1;
    public HashMap<String, String> categoryMap;
    public HashMap<String, String> categoryTipsMap;
    public int searchRequestType;
    public int recommendRequestType;
    public int submitRequestType;

    /**
     * 获取搜索游戏列表的请求
     */
    public Request getSearchListRequest(String keyword, PageInfo pageInfo, boolean isRecommend) {
        // Built from the guild id, keyword and paging; isRecommend does not change the request
        // built here.
        return RequestFactory.createGameSearchRequest(guildId, keyword, pageInfo);
    }

    /**
     * Bundle keys for the result lists; "searchGameList" is the key
     * GuildGameSearchRequest.parseResult writes.
     */
    public final String bundleRecommendList = "gameList";
    public final String bundleSearchList = "searchGameList";

    /**
     * 跳转游戏详情页面
     *
     * @param item 点击item数据
     */
    public void toggleDetailPage(Object item) {
        if (item == null) {
            return;
        }
        // The item must be a GuildGameInfo or the cast throws; its long gameId is narrowed to int
        // for the detail page arguments.
        GuildGameInfo guildGameInfo = (GuildGameInfo) item;
        //跳转游戏详情页面
        Framework.getInstance().getNavigator().openDialog(
                GameDetailNativePage.class.getName(),
                GameDetailArgs.forGameId((int) guildGameInfo.gameId));
    }

    @Override
    public void onSelected(SelectableListAdapter adapter, View v, int position, boolean isSelected) {

    }

    @Override
    public void onSelectedOverFlow(SelectableListAdapter adapter, int maxCount) {

    }

    /**
     * 提交用户选择的游戏
     */
    public void executeSubmitRequest(final RequestManager.RequestListener finishListener, View v, SelectableListAdapter adapter) {
        // flag 0 selects ids and maxCount -1 keeps all of them, so selected ids 12 and 34 give
        // "12,34", which the loop below turns into the JSON text "[12,34]".
        String gameIds = generateGamesString(adapter, 0, ",", -1);
        String[] split = gameIds.split(",");
        JSONArray array = new JSONArray();
        for (String s : split) {
            // Splitting an empty string yields one empty piece, which is skipped, so no selection
            // gives "[]"; every non-empty piece must parse as an int.
            if (!TextUtils.isEmpty(s)) {
                array.put(Integer.valueOf(s));
            }
        }
        gameIds = array.toString();
        // 显示Loading动画
        if (v instanceof NGStateView) {
            ((NGStateView) v).applyState(NGStateView.ViewState.LOADING);
        } else {
            UiUtils.setLoadingVisible(v, true);
        }

        Request request = getSubmitSelectedRequest(gameIds);
        // A null request means nothing is sent.
        if (request != null) {
            NetworkDispatcher.getInstance().sendRequest(request, finishListener);
        }
    }

    public void onConfirmBtnClicked(Context context, RequestManager.RequestListener finishListener, View v, SelectableListAdapter adapter, TextView confirmButton) {
        // The callback holds the listener, view and adapter, so the submit runs only after the
        // user confirms in the dialog.
        ConfirmCallback callback = new ConfirmCallback(this, finishListener, v, adapter);
        showConfirmDialog(context, callback, adapter);
    }

    @Override
    public void onSubmitRequestFinished(Request request, Bundle resultData, SelectableListAdapter adapter) {
        // 发送提交成功的消息通知
        boolean singleMode = selectedMode == 1;

        Bundle b = new Bundle();
        if (singleMode) {
            // Only single mode attaches the chosen game, under "guild_game_info"; in multi mode
            // the notification bundle is empty.
            b.putParcelable("guild_game_info", adapter.getSelectedParcelable());
        }

        Framework.getInstance().getNavigator().sendNotification(Notification2.create(notificationType, b));

        // 如果有Toast提示，则显示Toast
        if (submitSuccessToast != 0) {
            ToastUtil.show(submitSuccessToast);
        }
    }

    @Override
    public void loadClassLoaderOnFinished(Bundle args) {
        // The result bundle holds GuildGameInfo parcelables, which need this class loader to be
        // unparceled.
        args.setClassLoader(GuildGameInfo.class.getClassLoader());
    }

    /**
     * Joins checked games with division, as names when flag is 1 (empty names skipped) or as ids
     * otherwise, stopping after maxCount entries, where -1 means no limit; a null adapter or no
     * checked games gives "".
     */
    protected String generateGamesString(SelectableListAdapter adapter, int flag, String division, int maxCount) {
        if (adapter == null) {
            return "";
        }

        List<GuildGameInfo> list = null;
        if (adapter.checkedCount > 0) {
            if (adapter.isSingleMode()) {
                // In single mode a selectedPosition of -1 means nothing is chosen, leaving list
                // null.
                if (-1 != adapter.selectedPosition) {
                    list = new ArrayList<>();
                    list.add((GuildGameInfo) adapter.items.get(adapter.selectedPosition));
                }
            } else {
                list = new ArrayList<>();
                int count = 0;
                for (int i = 0; i < adapter.states.length; i++) {
                    if (SelectableListAdapter.toBoolean(adapter.states[i])) {
                        list.add((GuildGameInfo) adapter.items.get(i));
                        count++;
                        // The scan stops once all checkedCount selections are found, so the rest
                        // of states is not read.
                        if (adapter.checkedCount == count) {
                            break;
                        }
                    }
                }
            }
        }

        if (list != null) {
            StringBuffer buffer = new StringBuffer();
            if (maxCount == -1) {
                maxCount = list.size();
            }

            for (GuildGameInfo game : list) {
                if (flag == 1) {
                    if (!TextUtils.isEmpty(game.name)) {
                        buffer.append(game.name);
                        buffer.append(division);
                    }
                } else {
                    buffer.append(game.gameId);
                    buffer.append(division);
                }

                // A game skipped for an empty name still counts toward maxCount.
                maxCount--;
                if (maxCount == 0) {
                    break;
                }
            }

            if (buffer.length() > 0) {
                // Removes the trailing separator by dropping one character, which matches a
                // one-character division such as ",".
                buffer.deleteCharAt(buffer.length() - 1);
            }

            return buffer.toString();
        }

        return "";
    }

    /**
     * 获取游戏分类对应的标题
     */
    public HashMap<String, String> getCategoryMap() {
        // Entries are rewritten on every call, so the titles follow the current string resources;
        // keys "0", "1" and "2" map to the search-result, linked-game and hot-game titles.
        if (categoryMap == null) {
            categoryMap = new HashMap<>(3);
        }

        categoryMap.put("0", BrivoViaClientApplication.getInstance().getString(R.string.add_settled_game_search_result));
        categoryMap.put("1", BrivoViaClientApplication.getInstance().getString(R.string.add_settled_game_link_game));
        categoryMap.put("2", BrivoViaClientApplication.getInstance().getString(R.string.add_settled_game_hot_game));
        return categoryMap;
    }
}
