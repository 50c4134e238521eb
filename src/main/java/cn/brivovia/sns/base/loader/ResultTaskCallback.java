/*
 * Passes the single Parcelable under key_bundle_result to a ResultCallback, or passes the error
 * code and message to onFailure.
 */
package cn.brivovia.sns.base.loader;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.library.network.net.api.BaseNetRequest;

final class ResultTaskCallback implements BaseNetRequest.BundleCallback {

	final ResultLoader loader;
	final ResultCallback callback;

	ResultTaskCallback(ResultLoader loader, ResultCallback callback) {
		this.loader = loader;
		this.callback = callback;
	}

	@Override
    public final void onSuccess(Bundle bundle) {
		Parcelable result = bundle.getParcelable("key_bundle_result");
		callback.onSuccess(result);
    }

	@Override
    public final void onError(long errorCode, int innerErrorCode, String msg) {
		// The long code is parsed as an int, so codes outside the int range throw
		// NumberFormatException; innerErrorCode is dropped.
		callback.onFailure(Integer.parseInt(String.valueOf(errorCode)), msg);
    }
}
