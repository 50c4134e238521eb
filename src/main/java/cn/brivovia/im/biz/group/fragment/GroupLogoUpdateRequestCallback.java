/*
 * Handles the reply to a group logo update for GroupManageFragment, where logoUrl is the address
 * given at construction. The fragment's loading dialog is dismissed on every path. On
 * result_state_code 2000000, it parses the avatar from result_data and stores it on groupInfo. It
 * then toasts, updates the group conversation's title and icon, requests a group-list reload,
 * redraws the logo view, and posts a notification and a stat count. Other codes and errors show a
 * message.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.im.biz.common.util.ImageLoadHelper;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.type.ChatTypes;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

import org.json.JSONObject;

final class GroupLogoUpdateRequestCallback implements RequestManager.RequestFinishListener {
    GroupLogoUpdateRequestCallback(GroupManageFragment fragment, String logoUrl) {
        this.fragment = fragment;
        this.logoUrl = logoUrl;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        LoadingDialogs.dismiss(fragment.loadingDialog);
        if (bundle == null) {
            ToastUtil.showToastRes(R.string.group_update_fail);
            return;
        }
        int code = bundle.getInt("result_state_code");
        String resultMsg = bundle.getString("result_msg");
        if (code == 2000000) {
            String avatar;
            try {
                // Any exception while parsing result_data ends handling silently, after the dialog
                // is already gone: no toast, no state change and no notification.
                String resultData = bundle.getString("result_data");
                JSONObject object = new JSONObject(resultData);
                avatar = object.optString("avatar");
            } catch (Exception e) {
                return;
            }
            if (fragment.groupInfo != null) {
                fragment.groupInfo.groupLogoUrl = avatar;
            }
            ToastUtil.showToastRes(R.string.group_update_success);

            // The conversation entry uses the logoUrl given at construction, while groupInfo and
            // the logo view use the avatar parsed from the reply.
            ChatController.getInstance(BrivoViaClientApplication.getInstance()).conversationManager
                    .updateTitleAndIcon(ChatTypes.ChatType.GroupChat.code, fragment.baseGroupInfo.groupId, fragment.baseGroupInfo.groupName, logoUrl);

            Bundle b = new Bundle();
            b.putBoolean("send_broadcast", true);
            b.putBoolean("force_fetch", true);
            fragment.sendMessage("im_group_request_load_group_list", b);

            // The image view refreshes only when both it and groupInfo exist; the conversation
            // update, reload message and notifications happen regardless.
            if (fragment.logoImageView != null && fragment.groupInfo != null) {
                ImageLoadHelper.displayImage(fragment.logoImageView, avatar);
            }

            Framework.getInstance().getNavigator().sendNotification(Notification2.create("pollen_create_group_and_update_group_logo"));

            StatAggregator.getInstance().incrementCount("editgrpavtsuccess`imqgl_all``");

        } else {
            ToastUtil.showToast(resultMsg);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int subErrorCode, String msg) {
        LoadingDialogs.dismiss(fragment.loadingDialog);
        ToastUtil.showToast(msg);
    }

    final GroupManageFragment fragment;
    final String logoUrl;
}
