/*
 * Carries out the member-management menu actions for one guild and relays their network results.
 * performMenuAction maps a menu id to an action: opening a business card, requesting the member's
 * privileges, or opening a confirm dialog whose listener sends the cancel-position, designation or
 * delete request. Requests sent through NetworkDispatcher with this helper as listener come back
 * to onRequestFinished or onRequestError, which hide the shared loading dialog and forward to the
 * RequestFinishListener given at construction. The cancel-position request instead reports to the
 * ResultCallback listener through CancelPositionCallback.
 */
package cn.brivovia.guild.biz.management.member;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.brivovia.account.core.util.StringUtils;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.activity.DialogManager;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.generic.LoadingDialog;

import jiuyou.lt.R;

public final class RequestHelper implements RequestManager.RequestFinishListener {
    Context context;
    /**
     * Receives every result and error that this helper relays.
     */
    private RequestManager.RequestFinishListener callback;
    /**
     * Guild used by every request and stat event; it is assigned from outside this class and reads
     * 0 until set.
     */
    long guildId;
    /**
     * Created lazily on the first showLoading and then reused, with only its message changed for
     * each action.
     */
    private LoadingDialog loadingDialog;

    private boolean firstSet;
    private BrivoViaClientApplication application;
    /**
     * Notified by CancelPositionCallback about the cancel-position request; when null, that
     * outcome only hides the loading dialog.
     */
    ResultCallback listener;
    private DialogManager confirmDialog;
    private Resources resources;
    private LayoutInflater inflater;

    /**
     * Outcome contract for requests that report through listener rather than through callback.
     */
    public interface ResultCallback {
        void onSuccess();
        void onFailure(int errorCode, String errorMsg);
    }

    /**
     * Shows the cancel_title loading text for an empty designation and setting_title otherwise,
     * and sends the value either way; e.g. "" shows cancel_title and sends an empty designation.
     */
    static void setDesignation(RequestHelper helper, long guildId, long ucId, String designation) {
        if (TextUtils.isEmpty(designation)) {
            helper.showLoading(R.string.cancel_title);
        } else {
            helper.showLoading(R.string.setting_title);
        }
        NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
        // onRequestFinished gives type 50027 no special handling, so its result reaches callback
        // unchanged.
        Request request = new Request(50027);
        request.setRequestPath("/api/guild.member.mng.setDesignation");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("guildId", guildId);
        request.put("ucid", ucId);
        request.put("designation", designation);
        dispatcher.sendRequest(request, helper);
    }

    /**
     * context must be non-null here, since resources and the inflater are read from it at once.
     */
    public RequestHelper(Context context, RequestManager.RequestFinishListener callback) {
        this.context = context;
        this.callback = callback;
        this.resources = this.context.getResources();
        this.application = BrivoViaClientApplication.getInstance();
        this.confirmDialog = new DialogManager();
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Menu ids are compared with resource integers, so they must match the ids MemberMenuBuilder
     * offers; an id with no branch does nothing.
     */
    public final void performMenuAction(GuildMemberInfo memberInfo, int menuId) {
        if (menuId == resources.getInteger(R.integer.guild_manage_menu_view_detail)) { //查看名片
            Bundle bundle = new Bundle();
            bundle.putLong("ucid", memberInfo.ucId);
            Framework.getInstance().getNavigator().startFragment(GuildBusinessCardFragment.class.getName(), bundle);

        } else if (menuId == resources.getInteger(R.integer.guild_manage_menu_set_vice_president)) { // 设置副会长
            // onRequestFinished copies this flag into the privilege result as isFirstSet.
            this.firstSet = true;
            showLoading(R.string.loading_privilege_info);
            NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
            // Type 50002 is the one onRequestFinished recognises to add the Privilege class loader
            // and isFirstSet.
            Request request = new Request(50002);
            request.setRequestPath("/api/guild.member.listOthersPrivilege");
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            request.put("guildId", this.guildId);
            request.put("ucid", memberInfo.ucId);
            dispatcher.sendRequest(request, this);

        } else if (menuId == resources.getInteger(R.integer.guild_manage_menu_cancel_vice_president)) { // 取消副会长
            StatAggregator.getInstance().addStatWithExtra("btn_cancelpost", "cygl_ptcy", String.valueOf(this.guildId));
            final long ucId = memberInfo.ucId;
            // Nothing is sent until the user confirms; CancelPositionConfirmListener then checks
            // the network and sends the request.
            new ActionCallbackHelper.AlertDialogBuilder(this.context).setTitle(this.context.getString(R.string.cancel_position)).setCancelable(false).setMessage(this.application.getString(R.string.cancel_position_dialog_text)).centerMessage().setCancelText(this.context.getString(R.string.cancel)).setConfirmText(this.context.getString(R.string.confirm)).setConfirmListener(new CancelPositionConfirmListener(this, ucId)).create().show();

        } else if (menuId == resources.getInteger(R.integer.guild_manage_menu_give_designation)) { // 赐予尊号
            final long ucId = memberInfo.ucId;
            String designation = memberInfo.designation;
            final ActionCallbackHelper.AlertDialogBuilder alertDialogBuilder = new ActionCallbackHelper.AlertDialogBuilder(this.context);
            View view = this.inflater.inflate(R.layout.guild_designation_dialog_input, null);
            alertDialogBuilder.setContentView(view);

            ((TextView)view.findViewById(R.id.text)).setText(R.string.designation_dialog_content);

            final EditText editText = (EditText)view.findViewById(R.id.edit_text);
            editText.setHint(R.string.designation_dialog_hint);
            // An existing designation is prefilled so it can be edited; clearing it and confirming
            // sends an empty value.
            if (!StringUtils.isEmpty(designation)) {
                editText.setText(designation);
                //将光标位置设置在文字最后
                editText.setSelection(editText.length());
            }

            // Both listeners share editText: cancel only closes the keyboard, while confirm also
            // trims the text and sends it.
            alertDialogBuilder.setTitle(this.context.getString(R.string.designation_dialog_title)).setCancelText(this.context.getString(R.string.cancel)).setConfirmText(this.context.getString(R.string.confirm))
                    .setNegativeListener(new DesignationCancelListener(this, editText))
                    .setConfirmListener(new DesignationConfirmListener(this, editText, ucId)).create().show();

        } else if (menuId == resources.getInteger(R.integer.guild_manage_menu_delete_member)) { // 踢出会员
            final long ucId = memberInfo.ucId;
            String title = this.application.getString(R.string.delete_guild_member_title);
            String message = this.application.getString(R.string.delete_guild_member_message, memberInfo.userName);
            String checkBoxText = this.application.getString(R.string.delete_guild_member_checkbox);
            String confirmText = this.application.getString(R.string.del_member_confirm);
            // The delete dialog carries a checkbox whose state DeleteMemberConfirmListener passes
            // into the delete request.
            this.confirmDialog.showDownloadingDialog(this.context, new DeleteMemberConfirmListener(this, ucId), title, message, checkBoxText, confirmText);
        }
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // The loading dialog is hidden before forwarding, whatever the request type.
        hideLoading();
        if (request.getRequestType() == 50002) { // 获取成员权限
            // The result holds Privilege parcelables, so the bundle's class loader must be set
            // before the receiver reads them.
            resultData.setClassLoader(Privilege.class.getClassLoader());
            resultData.putBoolean("isFirstSet", this.firstSet);
        }
        this.callback.onRequestFinished(request, resultData);
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String errorMsg) {
        hideLoading();
        // Errors are forwarded unchanged after the dialog is hidden.
        this.callback.onRequestError(request, resultData, errorCode, errorType, errorMsg);
    }

    /**
     * Does nothing without a context; otherwise one dialog is reused, e.g. a second call only
     * swaps the message before starting it again.
     */
    public final void showLoading(int loadingTips) {
        if (this.context != null) {
            if (this.loadingDialog == null) {
                this.loadingDialog = new LoadingDialog(this.context, loadingTips);
            } else {
                this.loadingDialog.setMessageRes(loadingTips);
            }
            this.loadingDialog.startLoading();
        }
    }

    final void hideLoading() {
        // Does nothing when no dialog was made or none is showing, so both result paths can call
        // it without checks.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.stopLoading();
        }
    }
}
