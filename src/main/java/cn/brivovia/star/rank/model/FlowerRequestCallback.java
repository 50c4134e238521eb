/*
 * Bridges RequestManager results to an ObjectCallback for the buy and gift requests. On finish it
 * takes the UserFlowerInfoEx from "key_bundle_result", logs it as JSON at debug level and passes
 * it on. On error it forwards the result code in the request-id position and the business code as
 * the error code.
 */
package cn.brivovia.star.rank.model;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.api.BaseNetRequest.ObjectCallback;
import cn.brivovia.library.network.net.template.RequestTemplates;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.star.rank.model.pojo.UserFlowerInfoEx;

final class FlowerRequestCallback implements RequestManager.RequestListener {
	final FlowerRequestModelImpl owner;
	final ObjectCallback callback;

	FlowerRequestCallback(FlowerRequestModelImpl owner, ObjectCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void onRequestFinished(Request request, Bundle resultData) {
		if (this.callback != null) {
			UserFlowerInfoEx info = (UserFlowerInfoEx) resultData
					.getParcelable("key_bundle_result");
			StatLogger.debug("objToJsonStr cbk:"
					+ RequestTemplates.toJsonString(info));
			this.callback.onSuccess(info);
		}
	}

	@Override
	public final void onRequestError(final Request request,
			final Bundle resultData, final int resultCode, int busCode,
			String errorMsg) {
		if (this.callback != null) {
			// Downstream callbacks test the first argument for specific values, such as the gift
			// callback's phone-binding case, and hand the second to listeners as the error code.
			this.callback.onError(resultCode, busCode, errorMsg);
		}
	}
}
