/*
 * Bridges the verification fragment's result interface to the common callback: success passes the
 * fragment's JSON on, failure becomes code -1 with the fragment's message.
 */
package cn.brivovia.im.biz.friend;

import cn.brivovia.guild.biz.management.guildmanager.model.ResultCallback;

import org.json.JSONObject;

final class MobileVerifyCallback implements ResultCallback {
    private final FriendController controller;

    /**
     * 内部回调通道
     */
    private final cn.brivovia.guild.biz.common.callback.ResultCallback callback;

    MobileVerifyCallback(FriendController controller, final cn.brivovia.guild.biz.common.callback.ResultCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
	public final void onResult(boolean isSuccessful, String errorMsg, JSONObject jsonData) {

		// isSuccessful alone picks the branch; errorMsg is ignored on success and jsonData on
		// failure.
		if (isSuccessful) {

			this.callback.onSuccess(jsonData);

		} else {

			this.callback.onFailure(-1, errorMsg);
		}
	}
}
