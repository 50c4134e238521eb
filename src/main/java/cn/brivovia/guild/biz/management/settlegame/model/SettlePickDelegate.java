/*
 * Configures the game picker for settling games into a guild and keeps that setup across a Parcel.
 * init fills the inherited fields with the page title, selection mode, notification type, toast
 * and button texts, and request type ids. The request builders then make the recommend list,
 * search and submit requests for the current guildId. showConfirmDialog lists the picked game
 * names before a submit, and writeToParcel with the Parcel constructor carries most of the setup
 * between components.
 */
package cn.brivovia.guild.biz.management.settlegame.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.widget.ListView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.activity.DialogManager;
import cn.brivovia.guild.biz.common.adapter.SelectableListAdapter;
import cn.brivovia.guild.biz.common.callback.SpanTextBuilder;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.RequestFactory;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;
import cn.brivovia.library.util.ToastUtil;

import java.util.HashMap;

import jiuyou.lt.R;

public class SettlePickDelegate extends BasePickDelegate implements Parcelable {

    /**
     * Used by Android to rebuild the delegate through the package-private Parcel constructor.
     */
    public static final Creator<SettlePickDelegate> CREATOR = new SettlePickDelegateCreator();

    @Override
    public void init(ListView listView) {
        // init must run before the texts are used; onSelectedOverFlow, for one, formats its toast
        // from the overflowToast set here.
        pageTitle = R.string.add_settled_game;

        selectedMode = 2;

        // 注册通知类型
        notificationType = "guild_settle_game_settle_success";

        // 设置文案
        confirmBtnText = R.string.add_settled_game_now;
        noSelectedToast = R.string.add_settled_game_check_tips;
        submitSuccessToast = R.string.add_settled_game_settle_success;
        overflowToast = R.string.add_settled_game_over_flow_tips;

        // 注册RequestType
        recommendRequestType = 50025;
        searchRequestType = 50024;
        submitRequestType = 50022;
    }


    @Override
    public Request getRecommendListRequest() {
        long guildId = this.guildId;
        // This type id equals the recommendRequestType set in init, so the two must change
        // together.
        Request request = new Request(50025);
        request.setRequestPath("/api/guild.game.getGameList");
        // The recommend list may be served from memory cache, unlike the submit request below,
        // which disables both caches.
        request.setMemoryCacheEnabled(true);
        request.setDataCacheEnabled(false);
        request.put("guildId", guildId);
        return request;
    }

    @Override
    public Request getSearchListRequest(String keyword, PageInfo page, boolean clean) {
        return RequestFactory.createGameSearchRequest(guildId, keyword, page);
    }

    @Override
    public Request getSubmitSelectedRequest(String gameIds) {
        long guildId = this.guildId;
        // This type id equals the submitRequestType set in init, so the two must change together.
        Request request = new Request(50022);
        request.setRequestPath("/api/guild.game.mng.settleGame");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("guildId", guildId);
        // gameIds is put as the string passed in; its format is up to the caller.
        request.put("gameIds", gameIds);
        return request;
    }


    @Override
    public void showConfirmDialog(Context context, MessageBoxDialog.ConfirmListener callback, SelectableListAdapter listAdapter) {
        DialogManager manager = new DialogManager();
        // The names string and the checked count come from the adapter's current selection, so the
        // dialog reflects it at the moment it opens.
        String gameNames = generateGamesString(listAdapter, 1, "、", 2);
        int count = listAdapter.checkedCount;
        if (manager.alertDialog == null) {
            manager.alertDialog = new MessageBoxDialog(context);
        }
        manager.alertDialog.setTitleText(context.getString(R.string.settle_game));
        manager.alertDialog.setViewTag("EXIT");
        manager.alertDialog.setPositiveText(context.getString(R.string.btn_text_cancel));
        manager.alertDialog.setNegativeText(context.getString(R.string.btn_text_confirm));
        String template;
        // Exactly one checked game uses the single-game text with only the names; any other count,
        // zero included, fills the many-game text with the names and the count, e.g. 3 checked
        // games gives the names followed by 3.
        if (count == 1) {
            template = String.format(context.getString(R.string.add_settled_game_confirm_one), gameNames);
        } else {
            template = String.format(context.getString(R.string.add_settled_game_confirm_many), gameNames, count);
        }

        // Only the game names inside the formatted message are coloured orange.
        SpannableStringBuilder message = new SpanTextBuilder(context).append(template).setHighlightColor(R.color.orange_text).highlight(gameNames).builder;
        manager.alertDialog.setMessage(message);
        manager.alertDialog.callback = callback;
        manager.alertDialog.showWithOptions(true, false);
    }

    @Override
    public void onSelectedOverFlow(SelectableListAdapter adapter, int pos) {
        // The limit shown comes from the adapter's maxCount, not from the second argument; with
        // maxCount 5 the overflow text is formatted with 5.
        int count = adapter.maxCount;
        ToastUtil.showToast(String.format(BrivoViaClientApplication.getInstance().getString(overflowToast), count));
    }

    @Override
    public HashMap<String, String> getCategoryTipsMap() {
        // The map is created lazily and the tip for category key 1 is written on every call,
        // replacing any value restored from a Parcel or set before.
        if (categoryTipsMap == null) {
            categoryTipsMap = new HashMap<String, String>(1);
        }
        categoryTipsMap.put("1", BrivoViaClientApplication.getInstance().getString(R.string.add_settled_game_link_game_tips));
        return categoryTipsMap;
    }

    /**
     * Parcelable
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The writes must stay in the same order as the reads in the Parcel constructor, field by
        // field; the three request type ids are not written, and the Parcel constructor does not
        // set them.
        dest.writeString(this.notificationType);
        dest.writeInt(this.pageTitle);
        dest.writeInt(this.confirmBtnText);
        dest.writeInt(this.noSelectedToast);
        dest.writeInt(this.submitSuccessToast);
        dest.writeInt(this.overflowToast);
        dest.writeInt(this.selectedMode);
        dest.writeSerializable(this.categoryMap);
        dest.writeSerializable(this.categoryTipsMap);
        dest.writeInt(this.maxSelectNum);
        dest.writeLong(this.initSelectedId);
        dest.writeLong(this.guildId);
    }

    public SettlePickDelegate() {
    }

    SettlePickDelegate(Parcel in) {
        this.notificationType = in.readString();
        this.pageTitle = in.readInt();
        this.confirmBtnText = in.readInt();
        this.noSelectedToast = in.readInt();
        this.submitSuccessToast = in.readInt();
        this.overflowToast = in.readInt();
        this.selectedMode = in.readInt();
        // Both maps are read back with unchecked casts, so only HashMap<String, String> values may
        // be written for them.
        this.categoryMap = (HashMap<String, String>) in.readSerializable();
        this.categoryTipsMap = (HashMap<String, String>) in.readSerializable();
        this.maxSelectNum = in.readInt();
        this.initSelectedId = in.readLong();
        this.guildId = in.readLong();
    }
}
