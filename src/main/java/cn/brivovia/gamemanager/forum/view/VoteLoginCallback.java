/*
 * Runs after a login attempt. onResult gathers the ids of the options marked isMine in the
 * controller's current vote detail, joins them with commas and sends one VoteRequest with this
 * object as its finish listener. onRequestFinished puts the returned detail into both the thread
 * info and the controller and redraws them; onRequestError turns the vote button back on. All
 * three callbacks reach the VoteController through the listener's voteController field at the
 * moment they run.
 */
package cn.brivovia.gamemanager.forum.view;

import android.os.Bundle;

import cn.brivovia.account.common.AuthCallback;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.gamemanager.forum.model.pojo.VoteDetail;
import cn.brivovia.gamemanager.forum.model.pojo.VoteInfo;
import cn.brivovia.gamemanager.forum.model.request.VoteRequest;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.util.ToastUtil;

import org.json.JSONObject;

import jiuyou.lt.R;

/**
 * Once the user is logged in, sends the picked options of the vote (VoteRequest) and shows the
 * result the server returns.
 */
final class VoteLoginCallback extends AuthCallback implements RequestManager.RequestFinishListener {
    /**
     * Kept only so that each callback can reach the listener's voteController.
     */
    final FloatViewClickListener listener;

    VoteLoginCallback(FloatViewClickListener listener, LoginParams loginParams) {
        super(loginParams);
        this.listener = listener;
    }

    @Override
    public void onResult(boolean success, String message, JSONObject data) {
        // A failed login sends nothing and leaves the vote button as it was.
        if (!success) {
            return;
        }
        VoteController controller = listener.voteController;
        StringBuilder optionIds = new StringBuilder();
        for (VoteInfo info : controller.voteDetail.voteInfos) {
            if (info.isMine) {
                // The comma goes only between ids, so picking options 3 and 7 gives "3,7".
                if (optionIds.length() > 0) {
                    optionIds.append(',');
                }
                optionIds.append(info.optionId);
            }
        }
        // With nothing picked, no request is sent and the button stays enabled.
        if (optionIds.length() == 0) {
            return;
        }
        // The button is disabled while the request runs. Only onRequestError turns it back on; on
        // success the state comes from refreshInfo and updateWidgets.
        controller.setVoteButton(false, controller.app.getString(R.string.txt_vote));
        new VoteRequest(controller.threadInfo.thread.tid, optionIds.toString()).execute(this);
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        VoteController controller = listener.voteController;
        // The bundle needs VoteDetail's class loader to unparcel the Parcelable stored under
        // "vote_detail".
        resultData.setClassLoader(VoteDetail.class.getClassLoader());
        VoteDetail detail = resultData.getParcelable("vote_detail");
        // A missing detail, or one without voteInfos, keeps the old detail, yet the success toast
        // still shows.
        if (detail != null && detail.voteInfos != null) {
            controller.threadInfo.voteDetail = detail;
            controller.voteDetail = detail;
            controller.refreshInfo();
            controller.updateWidgets();
        }
        ToastUtil.showToast(controller.app.getString(R.string.txt_vote_success));
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
        VoteController controller = listener.voteController;
        controller.setVoteButton(true, controller.app.getString(R.string.txt_vote));
        // An empty or null server message falls back to the generic failure text.
        ToastUtil.showToast(message == null || message.length() == 0 ? controller.app.getString(R.string.txt_vote_fail) : message);
    }
}
