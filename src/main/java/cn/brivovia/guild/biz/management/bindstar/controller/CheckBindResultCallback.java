/*
 * Final step of the check-bind flow: it turns the repository's reply into a result Bundle for the
 * listener held by CheckBindCallback. Success carries result true, can_Bind from the server's
 * checkResult, and its message. Failure carries result false with the error code and message.
 */
package cn.brivovia.guild.biz.management.bindstar.controller;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.bindstar.model.pojo.CheckBindStarInfo;
import cn.brivovia.library.network.net.api.BaseNetRequest;

final class CheckBindResultCallback implements BaseNetRequest.ObjectCallback {

    final CheckBindCallback checkCallback;

    CheckBindResultCallback(CheckBindCallback checkCallback) {
        this.checkCallback = checkCallback;
    }

    @Override
    public final void onSuccess(Parcelable checkBindStarInfo) {
        // BindStarBundleCallback supplies a CheckBindStarInfo here; a null value fails at the
        // field reads below when a listener is set.
        CheckBindStarInfo info = (CheckBindStarInfo) checkBindStarInfo;
        if (checkCallback.listener != null) {
            Bundle result = new Bundle();
            result.putBoolean("result", true);
            result.putBoolean("can_Bind", info.checkResult);
            result.putString("message", info.message);
            checkCallback.listener.onResult(result);
        }
    }

    @Override
    public final void onError(long resultCode, int errorCode, String errorMessage) {
        if (checkCallback.listener != null) {
            Bundle result = new Bundle();
            result.putBoolean("result", false);
            result.putInt("result_failed_error_code", errorCode);
            result.putString("result_failed_error_msg", errorMessage);
            checkCallback.listener.onResult(result);
        }
    }
}
