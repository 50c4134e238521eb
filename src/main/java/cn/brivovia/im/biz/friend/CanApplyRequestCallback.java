/*
 * Handles the network reply to the can-apply request (type 40014) and routes it to the inner
 * callback. A plain success reports true. One error code instead opens MobileVerifyFragment, whose
 * result comes back through MobileVerifyCallback and ApplyVerifyCallback into the same inner
 * callback, so for that case the caller's outcome arrives later through that chain. Replies for
 * other request types are ignored.
 */
package cn.brivovia.im.biz.friend;

import android.os.Bundle;

import cn.brivovia.genericframework.ui.FragmentNavigator;
import cn.brivovia.guild.biz.management.guildmanager.MobileVerifyFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.util.ToastUtil;

import org.json.JSONObject;

import jiuyou.lt.R;

final class CanApplyRequestCallback implements RequestManager.RequestFinishListener {
    private final FriendController controller;

    /**
     * 内部回调通道
     */
    private final cn.brivovia.guild.biz.common.callback.ResultCallback callback;

    CanApplyRequestCallback(FriendController controller, final cn.brivovia.guild.biz.common.callback.ResultCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
	public final void onRequestFinished(Request request, Bundle resultData) {

		switch (request.getRequestType()) {
        case 40014:
			// When the reply Bundle is null no callback fires at all, so the listener gets no
			// answer for that case.
			if (null != resultData) {

				this.callback.onSuccess(true);
			}
			break;
		}
	}

	@Override
	public final void onRequestError(Request request, Bundle resultData, int errorCode, int bizErrorCode,
			String errorMessage) {

		switch (request.getRequestType()) {
            case 40014:
                // 已触发手机二次验证
                if (errorCode == 5004000) {
                    // The title and content strings reach the verify fragment as JSON; the page
                    // opens in the current activity or its own host.
                    String desc = controller.getEnvironment().getCurrentActivity().getString(R.string.friend_verify_tips);
                    String title = controller.getEnvironment().getCurrentActivity().getString(R.string.label_gallery_tips);
                    // The chain wraps the same inner callback, so verification success reaches it
                    // as true and verification failure as code -1 with the fragment's message.
                    ApplyVerifyCallback callback_ = new ApplyVerifyCallback(controller, callback);
                    JSONObject json = new JSONObject();
                    ToastUtil.putValue(json, "title", title);
                    ToastUtil.putValue(json, "content", desc);

                    MobileVerifyCallback cb_ = new MobileVerifyCallback(controller, callback_);

                    MobileVerifyFragment verifyFragment = MobileVerifyFragment.newInstance(cb_, json);
                    // Both strings and the host come from the current activity, so one must exist
                    // when this error arrives.
                    FragmentNavigator.showFragment(controller.getEnvironment().getCurrentActivity(), verifyFragment, 0);
                } else {
                    // This runs for every error other than 5004000, whose outcome comes from the
                    // verification chain instead.
                    this.callback.onFailure(errorCode, errorMessage);
                }
                break;
        }
    }
}
