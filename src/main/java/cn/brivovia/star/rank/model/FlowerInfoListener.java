/*
 * Converts the bundle-based result of the flower-info request into an ObjectCallback call by
 * taking the UserFlowerInfo from "key_bundle_result". Errors are forwarded with their arguments
 * unchanged.
 */
package cn.brivovia.star.rank.model;

import android.os.Bundle;

import cn.brivovia.library.network.net.api.BaseNetRequest.BundleCallback;
import cn.brivovia.library.network.net.api.BaseNetRequest.ObjectCallback;
import cn.brivovia.star.rank.model.pojo.UserFlowerInfo;

final class FlowerInfoListener implements BundleCallback
{
	final FlowerRequestModelImpl owner;
	final ObjectCallback callback;

	FlowerInfoListener(FlowerRequestModelImpl owner, ObjectCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void onSuccess(Bundle result) {
		// With a null callback, both success and error are ignored.
		if (this.callback != null) {
			UserFlowerInfo info = result
					.getParcelable("key_bundle_result");
			this.callback.onSuccess(info);
		}
	}

	@Override
	public final void onError(long errorCode, int errorStatus, String errorMsg) {
		if (this.callback != null) {
			this.callback.onError(errorCode, errorStatus, errorMsg);
		}
	}
}
