/*
 * Configures the shared game-picker page of BasePickDelegate for binding one game to a group, and
 * can be passed through a Parcel. init fills the base fields and, when a game is already bound,
 * adds a header with its name, icon and an unbind button. The three request builders give the
 * recommend, search and bind-submit calls. The submit path records the chosen game, and
 * onSubmitRequestFinished posts it in the im_group_pick_game_finished notification. Tapping the
 * header button asks for confirmation through a MessageBoxDialog whose callback is an
 * UnbindGameConfirmListener.
 */
package cn.brivovia.im.biz.group.model;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.guild.biz.common.adapter.SelectableListAdapter;
import cn.brivovia.guild.biz.management.settlegame.model.BasePickDelegate;
import cn.brivovia.guild.biz.management.settlegame.model.GuildGameInfo;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.RequestFactory;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;
import cn.brivovia.library.util.ToastUtil;

import java.util.HashMap;

import jiuyou.lt.R;

public class GroupGamePickDelegate extends BasePickDelegate implements Parcelable, View.OnClickListener {
    /**
     * Android needs this static CREATOR to rebuild the delegate from a Parcel; it pairs with
     * writeToParcel and the Parcel constructor.
     */
    public static final Parcelable.Creator<GroupGamePickDelegate> CREATOR = new GroupGamePickDelegateCreator();

    /**
     * Group to bind the game to; package-private so the unbind reply can read it through its
     * confirm listener's delegate.
     */
    long mGroupId;

    /**
     * Id of the game bound when the page opened; a value above 0 turns on the header in init, and
     * init also copies it into initSelectedId.
     */
    long mGameId;

    private String mGameName;

    private String mGameLogoUrl;

    /**
     * Game picked in the adapter at confirm time, sent back with the finish notification; it is
     * not written to the Parcel, so a restored delegate starts with null.
     */
    private GuildGameInfo guildGameInfo;

    /**
     * Game id sent in the last bind request; it is also not parcelled, so a restored delegate
     * starts at 0.
     */
    private long mSubmittedGameId;

    public GroupGamePickDelegate(long groupId, long initSelectedId, String gameName, String gameLogoUrl) {
        this.mGroupId = groupId;
        this.mGameId = initSelectedId;
        this.mGameName = gameName;
        this.mGameLogoUrl = gameLogoUrl;
    }

    @Override
    public void init(ListView listView) {
        // These values drive the base page; recommendRequestType and searchRequestType match the
        // Request ids built in getRecommendListRequest and getSearchListRequest, and
        // notificationType matches the name sent in onSubmitRequestFinished.
        pageTitle = R.string.bind_game;
        initSelectedId = mGameId;
        selectedMode = 1;
        notificationType = "im_group_pick_game_finished";
        confirmBtnText = R.string.bind_now;
        noSelectedToast = R.string.add_settled_game_check_tips;
        overflowToast = R.string.add_settled_game_over_flow_tips;
        recommendRequestType = 40017;
        searchRequestType = 40015;
        submitRequestType = 40007;

        // Header showing the currently bound game, with an unbind button
        if (mGameId > 0) {
            View topView = View.inflate(listView.getContext(), R.layout.guild_settle_game_pick_listview_header, null);
            listView.addHeaderView(topView);
            ((TextView) topView.findViewById(R.id.tv_name)).setText(mGameName);
            NGImageView imageView = (NGImageView) topView.findViewById(R.id.iv_icon);
            imageView.displayImageWithPlaceholder(mGameLogoUrl, R.drawable.default_icon_9u);
            View btn = topView.findViewById(R.id.button);
            btn.setOnClickListener(this);
        }
    }

    @Override
    public Request getRecommendListRequest() {
        Request request = new Request(40017);
        request.setRequestPath("/api/group.game.recommendList");
        // Both caches are off so the recommend list is fetched fresh each time.
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        return request;
    }

    @Override
    public Request getSearchListRequest(String keyword, PageInfo pageInfo, boolean isChinese) {
        Request request = new Request(40015);
        request.setRequestPath("/api/game.search.searchByName");
        // Pages are counted from 1: with no PageInfo the first page of 10 is asked for, else the
        // page after currPage, e.g. currPage 2 asks for page 3 with pageInfo.size items.
        request.put("page", pageInfo == null ? 1 : pageInfo.currPage + 1);
        request.put("size", pageInfo == null ? 10 : pageInfo.size);
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("name", keyword);
        return request;
    }

    @Override
    public Request getSubmitSelectedRequest(String selectedKey) {
        Request request = null;
        try {
            // The selected key wraps the game id with one character on each side
            long submittedGameId = Long.valueOf(selectedKey.substring(1, selectedKey.length() - 1));
            request = RequestFactory.createBindGameRequest(mGroupId, submittedGameId);
            // Set only once the request is built, so the stat in onSubmitRequestFinished names the
            // game of this bind.
            mSubmittedGameId = submittedGameId;
        } catch (NumberFormatException e) {
        }
        return request;
    }

    @Override
    public void onConfirmBtnClicked(Context context, RequestManager.RequestListener listener, View headLoadMoreView, SelectableListAdapter mAdapter, TextView confirmBtn) {
        Parcelable parcelableObj = mAdapter.getSelectedParcelable();
        if (parcelableObj != null) {
            // With no selection guildGameInfo keeps whatever it held before; the submit goes out
            // either way.
            guildGameInfo = (GuildGameInfo) parcelableObj;
            Bundle bundle = new Bundle();
            bundle.putParcelable("gameInfo", guildGameInfo);
        }
        executeSubmitRequest(listener, headLoadMoreView, mAdapter);
    }

    @Override
    public void onSubmitRequestFinished(Request request, Bundle resultData, SelectableListAdapter mAdapter) {
        // The stat key ends with mSubmittedGameId, which holds the game id sent in the bind
        // request.
        StatAggregator.getInstance().incrementCount("grpbindgamesuccess`imqgl_all`ptq`"+mSubmittedGameId);
        // The adapter's pick is attached to the server's result bundle so receivers of the
        // notification get the game info.
        resultData.putParcelable("gameInfo", guildGameInfo);
        Framework.getInstance().getNavigator().sendNotification(Notification2.create("im_group_pick_game_finished", resultData));
        // A zero resource id means no success toast.
        if (submitSuccessToast != 0) {
            ToastUtil.showToastMessage(BrivoViaClientApplication.getInstance().getString(submitSuccessToast));
        }
    }

    @Override
    public void showConfirmDialog(Context context, MessageBoxDialog.ConfirmListener callback, SelectableListAdapter mAdapter) {
    }

    @Override
    public HashMap<String, String> getCategoryTipsMap() {
        // The map is created once, and its key "1" is rewritten with the tip text on each call.
        if (categoryTipsMap == null) {
            categoryTipsMap = new HashMap<String, String>(1);
        }
        categoryTipsMap.put("1", BrivoViaClientApplication.getInstance().getString(R.string.group_installed_game_tips));
        return categoryTipsMap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor field by field; adding
        // or moving a field on one side shifts every later value.
        dest.writeLong(mGroupId);
        dest.writeLong(mGameId);
        dest.writeString(notificationType);
        dest.writeInt(pageTitle);
        dest.writeInt(confirmBtnText);
        dest.writeInt(noSelectedToast);
        dest.writeInt(submitSuccessToast);
        dest.writeInt(overflowToast);
        dest.writeInt(selectedMode);
        dest.writeSerializable(categoryMap);
        dest.writeSerializable(categoryTipsMap);
        dest.writeInt(maxSelectNum);
        dest.writeLong(initSelectedId);
        dest.writeLong(guildId);
        dest.writeLong(groupId);
        dest.writeString(bundleRecommendList);
        dest.writeString(bundleSearchList);
        dest.writeInt(recommendRequestType);
        dest.writeInt(searchRequestType);
        dest.writeInt(submitRequestType);
        dest.writeString(mGameName);
        dest.writeString(mGameLogoUrl);
    }

    /**
     * 反序列化
     */
    GroupGamePickDelegate(Parcel src) {
        // Reads back in writeToParcel order; guildGameInfo and mSubmittedGameId are not read, so
        // they stay null and 0.
        mGroupId = src.readLong();
        mGameId = src.readLong();
        notificationType = src.readString();
        pageTitle = src.readInt();
        confirmBtnText = src.readInt();
        noSelectedToast = src.readInt();
        submitSuccessToast = src.readInt();
        overflowToast = src.readInt();
        selectedMode = src.readInt();
        categoryMap = (HashMap<String, String>) src.readSerializable();
        categoryTipsMap = (HashMap<String, String>) src.readSerializable();
        maxSelectNum = src.readInt();
        initSelectedId = src.readLong();
        guildId = src.readLong();
        groupId = src.readLong();
        src.readString(); // bundleRecommendList, a constant of BasePickDelegate
        src.readString(); // bundleSearchList
        recommendRequestType = src.readInt();
        searchRequestType = src.readInt();
        submitRequestType = src.readInt();
        mGameName = src.readString();
        mGameLogoUrl = src.readString();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the header's unbind button has this listener, set in init when mGameId > 0.
        if (id == R.id.button) {
            StatAggregator.getInstance().addStat("btn_unbindgame", "bdyxym_all");
            final BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
            Activity activity = Framework.getInstance().getNavigator().getCurrentActivity();
            // The dialog is shown on the navigator's current activity, and the confirm listener is
            // given both this delegate and that activity.
            MessageBoxDialog dialog = new MessageBoxDialog(activity, true);
            dialog.setTitleText(application.getString(R.string.friendly_tips));
            dialog.setMessageHtml(application.getString(R.string.guild_group_unbind_game_warn));
            dialog.setNegativeText(application
                    .getString(R.string.guild_group_unbind_game));
            UnbindGameConfirmListener listener = new UnbindGameConfirmListener(this, activity);
            dialog.callback = listener;
            dialog.showWithOptions(true, false);
        }
    }
}
