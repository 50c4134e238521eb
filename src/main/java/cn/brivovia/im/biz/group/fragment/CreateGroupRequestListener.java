/*
 * Handles the server reply to a create-group request from CreateGroupFragment, and both callbacks
 * stop the loading dialog first. On the success code it records a stat, notifies that the group
 * was created and binds the group to a subject when one was given. It then replaces the create
 * screen with the success screen carrying the group's details and asks for the group list to be
 * reloaded. Any other code, or a request error, records a failure stat that includes the code and
 * shows a message when one is available.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.error.ErrorMessages;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class CreateGroupRequestListener implements RequestManager.RequestListener {
    final CreateGroupFragment fragment;
    /**
     * The game name and group name are captured when the request is issued, because the success
     * path takes both names from here and reads only id, avatar and memberLimit from the reply.
     */
    final String gameName;
    final String groupName;
    final LoadingDialog loadingDialog;

    CreateGroupRequestListener(CreateGroupFragment createGroupFragment, LoadingDialog loadingDialog, String groupName, String gameName) {
        this.fragment = createGroupFragment;
        this.loadingDialog = loadingDialog;
        this.groupName = groupName;
        this.gameName = gameName;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        this.loadingDialog.stopLoading();
        long code = bundle.getLong("code");
        // Only 2000000 takes the success path; every other code, including the 0 that getLong
        // returns when the key is absent, takes the failure branch.
        if (code == 2000000) {
            StatAggregator.getInstance().incrementCount("creategrpsuccess`imcjq_all``");
            long groupId = bundle.getLong("id");
            String avatar = bundle.getString("avatar");
            Bundle bundle2 = new Bundle();
            bundle2.putLong("group_id", groupId);
            this.fragment.sendNotification("im_create_group_success", bundle2);
            // A subjectId of 0, which is also what getLong returns for a missing argument, means
            // there is no subject, so no bind message is sent.
            long subjectId = this.fragment.getBundleArguments().getLong("im_subject_id");
            if (subjectId != 0) {
                Bundle bundle3 = new Bundle();
                bundle3.putLong("im_subject_id", subjectId);
                bundle3.putLong("group_id", groupId);
                this.fragment.sendMessage("im_bind_subject_group", bundle3);
            }
            // The create screen is popped before the success screen is started, so the success
            // screen takes its place.
            this.fragment.popCurrentFragment();
            Bundle bundle4 = new Bundle();
            bundle4.putLong("id", groupId);
            bundle4.putString("name", this.groupName);
            bundle4.putString("avatar", avatar);
            bundle4.putString("game_name", this.gameName);
            // memberLimit is copied from the reply; getInt gives 0 if the reply lacks it.
            bundle4.putInt("memberLimit", bundle.getInt("memberLimit"));
            bundle4.putBoolean("is_pull_up", this.fragment.isPullUp);
            bundle4.putString("bundle_group_summary", this.fragment.groupSummary);
            this.fragment.startFragment(CreateGroupSuccessFragment.class.getName(), bundle4);
            Bundle bundle5 = new Bundle();
            // The group-list reload is sent with force_fetch and send_broadcast set.
            bundle5.putBoolean("force_fetch", true);
            bundle5.putBoolean("send_broadcast", true);
            this.fragment.sendMessage("im_group_request_load_group_list", bundle5);
            // The variable is reused but gets a fresh Bundle, so the bundle already passed to the
            // earlier notification is not changed.
            bundle2 = new Bundle();
            bundle2.putLong("group_id", groupId);
            bundle2.putString("group_name", this.groupName);
            this.fragment.sendNotification("im_group_created", bundle2);
        } else {
            // The failure stat key embeds the numeric code; for example, a reply with code 4001
            // gives a key ending in "4001" followed by a backtick.
            StatAggregator.getInstance().incrementCount("creategrpfailed`imcjq_all`" + code + "`");
            String msg = bundle.getString("msg");
            // An empty or absent msg shows no toast.
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.showToastWithIcon(msg, R.drawable.toast_icon_sigh);
            }
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int statusCode, String errorMessage) {
        this.loadingDialog.stopLoading();
        StatAggregator.getInstance().incrementCount("creategrpfailed`imcjq_all`" + errorCode + "`");
        // The text to show comes from ErrorMessages.getMessage with the error code and the raw
        // message; if that text is empty, nothing is shown.
        String message = ErrorMessages.getMessage(errorCode, errorMessage);
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToastWithIcon(message, R.drawable.toast_icon_sigh);
        }
    }
}
