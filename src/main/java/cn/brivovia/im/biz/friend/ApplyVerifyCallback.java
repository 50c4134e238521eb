/*
 * Adapts a verification result for the inner callback, turning any success into true and passing
 * failures through with their code and message unchanged.
 */
package cn.brivovia.im.biz.friend;

import cn.brivovia.guild.biz.common.callback.ResultCallback;

final class ApplyVerifyCallback implements ResultCallback {
    private final FriendController controller;

    /**
     * 内部回调通道
     */
    private final cn.brivovia.guild.biz.common.callback.ResultCallback callback;

    ApplyVerifyCallback(FriendController controller, final cn.brivovia.guild.biz.common.callback.ResultCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
	public final void onSuccess(final Object data) {
		// The payload is the JSON object MobileVerifyCallback forwards; it is dropped so the
		// can-apply caller sees the same boolean as a direct success.
		this.callback.onSuccess(true);
	}

	@Override
	public final void onFailure(final int errCode, final String errMsg) {

        this.callback.onFailure(errCode, errMsg);
    }
}
