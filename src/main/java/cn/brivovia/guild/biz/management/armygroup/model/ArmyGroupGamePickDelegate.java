/*
 * Configures the shared game picker to choose the game bound to an army group. init fills in the
 * titles, toasts, notification type and request type numbers, and the three request builders add
 * guildId and groupId from inherited fields. In PICK_TPYE_CREATE mode, confirming returns the
 * chosen game locally and closes the screen without a request. In PICK_TPYE_EDIT mode the base
 * class handles the confirm, showConfirmDialog asks the user, and the finished response gets the
 * chosen game added. The class is Parcelable, so it can reach the picker with all its settings.
 */
package cn.brivovia.guild.biz.management.armygroup.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseActivityWrapper;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.activity.DialogManager;
import cn.brivovia.guild.biz.common.adapter.SelectableListAdapter;
import cn.brivovia.guild.biz.common.callback.SpanTextBuilder;
import cn.brivovia.guild.biz.management.settlegame.model.BasePickDelegate;
import cn.brivovia.guild.biz.management.settlegame.model.GuildGameInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;

import java.util.HashMap;

import jiuyou.lt.R;

public class ArmyGroupGamePickDelegate extends BasePickDelegate implements Parcelable {

    /**
     * Values for pickType; PICK_TPYE_CREATE is the default.
     */
    public static final int PICK_TPYE_CREATE = 0x1;
    public static final int PICK_TPYE_EDIT = 0x2;
    // 拾取动作类型
    public int pickType = ArmyGroupGamePickDelegate.PICK_TPYE_CREATE;
    // 当前选择的游戏信息
    private GuildGameInfo guildGameInfo;

    /**
     * Android looks up this field by name to rebuild the delegate from a Parcel.
     */
    public static final Creator<ArmyGroupGamePickDelegate> CREATOR = new ArmyGroupGamePickDelegateCreator();

    public ArmyGroupGamePickDelegate() {
    }

    /**
     * Reads values in the same order writeToParcel writes them, including the second pickType and
     * initSelectedId entries, which overwrite the first; a field added to one method must go to
     * the same position in the other.
     */
    ArmyGroupGamePickDelegate(Parcel source) {
        this.pickType = source.readInt();
        this.notificationType = source.readString();
        this.pageTitle = source.readInt();
        this.confirmBtnText = source.readInt();
        this.noSelectedToast = source.readInt();
        this.submitSuccessToast = source.readInt();
        this.overflowToast = source.readInt();
        this.selectedMode = source.readInt();
        // readSerializable returns a Serializable, so the two category maps need raw HashMap
        // casts.
        this.categoryMap = (HashMap) source.readSerializable();
        this.categoryTipsMap = (HashMap) source.readSerializable();
        this.maxSelectNum = source.readInt();
        this.initSelectedId = source.readLong();
        this.guildId = source.readLong();
        this.pickType = source.readInt();
        this.initSelectedId = source.readLong();
        this.groupId = source.readLong();
    }

    /**
     * Sets the picker's texts and behaviour before use. The three request type numbers match the
     * ones the request builders below pass to new Request, so a change to one needs the same
     * change to the other.
     */
    @Override
    public void init(ListView listView) {
        pageTitle = R.string.bind_game; //标题
        selectedMode = 1;
        notificationType = "guild_group_pick_game_completed"; //结果通知消息type
        confirmBtnText = R.string.bind_now;
        noSelectedToast = R.string.add_settled_game_check_tips;
        overflowToast = R.string.add_settled_game_over_flow_tips;
        recommendRequestType = 50054;
        searchRequestType = 50055;
        submitRequestType = 50048;
    }

    /**
     * Lists the games offered for this group; guildId and groupId must be set before the picker
     * asks for it.
     */
    @Override
    public Request getRecommendListRequest() {
        long gid = guildId;

        Request request = new Request(50054);
        request.setRequestPath("/api/guild.game.getArmyGroupGameList");
        request.put("guildId", gid);
        request.put("groupId", this.groupId);
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        return request;
    }

    /**
     * selectedIds holds one id with one wrapping character at each end, so "[123]" becomes 123.
     * Text that is not a single number, such as "[1,2]", raises NumberFormatException and the
     * method returns null. A string shorter than two characters makes substring throw, and that is
     * not caught.
     */
    @Override
    public Request getSubmitSelectedRequest(String selectedIds) {
        Request request;
        try {
            // 去掉首尾字符后解析出游戏ID
            long gameId = Long.valueOf(selectedIds.substring(1, selectedIds.length() - 1));
            long gid = guildId;

            request = new Request(50048);
            request.setRequestPath("/api/guild.group.basic.updateBindGame");
            request.put("guildId", gid);
            request.put("groupId", this.groupId);
            request.put("gameId", gameId);
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
        } catch (NumberFormatException e) {
            request = null;
        }
        return request;
    }

    /**
     * Paged search: when pageInfo is null it asks for page 1 with size 10. Otherwise it asks for
     * page currPage + 1 with pageInfo's size, so currPage 2 and size 20 give page 3 of 20.
     */
    @Override
    public Request getSearchListRequest(String keyword, PageInfo pageInfo, boolean fromScroll) {
        long gId = guildId;

        Request request = new Request(50055);
        request.setRequestPath("/api/guild.game.searchArmyGroupGame");
        request.put("kwds", keyword);
        request.put("guildId", gId);
        request.put("groupId", this.groupId);
        request.put("page", pageInfo == null ? 1 : pageInfo.currPage + 1);
        request.put("size", pageInfo == null ? 10 : pageInfo.size);
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        return request;
    }

    /**
     * Keeps the selected game in guildGameInfo for the later steps and wraps it under "gameInfo".
     * In create mode it reports the result at once with a null request (the result is null when
     * nothing is selected) and closes the screen, so ctx must be a BaseActivityWrapper. Edit mode
     * is left to the base class.
     */
    @Override
    public void onConfirmBtnClicked(Context ctx, RequestManager.RequestListener listener, View actionBtn,
            SelectableListAdapter adapter, TextView confirmBtn) {
        Parcelable selected = adapter.getSelectedParcelable();
        Bundle result = null;
        if (selected != null) {
            guildGameInfo = (GuildGameInfo) selected;
            result = new Bundle();
            result.putParcelable("gameInfo", guildGameInfo);
        }
        if (pickType == ArmyGroupGamePickDelegate.PICK_TPYE_CREATE) {
            onSubmitRequestFinished(null, result, adapter);
            ((BaseActivityWrapper) ctx).onBackPressed();
        } else {
            super.onConfirmBtnClicked(ctx, listener, actionBtn, adapter, confirmBtn);
        }
    }

    /**
     * In edit mode response must not be null, because gameInfo is added to it from the earlier
     * confirm click; in create mode the bundle already carries the game.
     */
    @Override
    public void onSubmitRequestFinished(Request request, Bundle response, SelectableListAdapter adapter) {
        if (pickType == ArmyGroupGamePickDelegate.PICK_TPYE_EDIT) {
            response.putParcelable("gameInfo", guildGameInfo);
        }
        super.onSubmitRequestFinished(request, response, adapter);
    }

    /**
     * Only edit mode shows a dialog, and guildGameInfo must already be set because its name is
     * read first. The colouring assumes the formatted text puts the game name at index 4. With a
     * 3-character name, characters 0–4 and from 7 on are grey and 4–7 are highlighted; a text too
     * short for these indexes makes subSequence throw. The positive slot gets the cancel label and
     * the negative slot the confirm label.
     */
    @Override
    public void showConfirmDialog(Context ctx, MessageBoxDialog.ConfirmListener listener, SelectableListAdapter adapter) {
        if (pickType == ArmyGroupGamePickDelegate.PICK_TPYE_EDIT) {
            DialogManager dialogManager = new DialogManager();
            String gameName = guildGameInfo.name;
            if (dialogManager.alertDialog == null) {
                dialogManager.alertDialog = new MessageBoxDialog(ctx);
            }
            dialogManager.alertDialog.setTitleText(ctx.getString(R.string.settle_game));
            dialogManager.alertDialog.setViewTag("EXIT");
            dialogManager.alertDialog.setPositiveText(ctx.getString(R.string.btn_text_cancel));
            dialogManager.alertDialog.setNegativeText(ctx.getString(R.string.btn_text_confirm));
            String title = String.format(ctx.getString(R.string.confirm_to_set_group_game), gameName);
            // 游戏名用另一种颜色突出显示
            SpannableStringBuilder content = new SpanTextBuilder(ctx).setHighlightColor(R.color.black_disabled)
                    .append(title.subSequence(0, 4)).setHighlightColor(R.color.toast_content_text_second_color)
                    .append(title.subSequence(4, gameName.length() + 4)).setHighlightColor(R.color.black_disabled)
                    .append((CharSequence) title.substring(gameName.length() + 4)).builder;
            dialogManager.alertDialog.setMessage(content);
            dialogManager.alertDialog.callback = listener;
            dialogManager.alertDialog.showWithOptions(true, false);
        }
    }

    /**
     * Creates the map on first use. Every call rewrites key "1" with the tip string read from the
     * application, so the entry holds the current resource text.
     */
    @Override
    public HashMap<String, String> getCategoryTipsMap() {
        if (categoryTipsMap == null) {
            categoryTipsMap = new HashMap<String, String>(1);
        }
        categoryTipsMap.put("1", BrivoViaClientApplication.getInstance().getString(
                R.string.add_settled_game_link_game_tips));
        return categoryTipsMap;
    }

    /**
     * 0 means no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match the Parcel constructor entry for entry; pickType and initSelectedId are
     * written twice and read twice.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pickType);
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
        dest.writeInt(this.pickType);
        dest.writeLong(this.initSelectedId);
        dest.writeLong(this.groupId);
    }

}
