/*
 * Completion listener for a gift assignment request that forwards the outcome to a ResultCallback.
 * When dialogType is 1, it first dismisses the spinning dialog, on success and on error alike; for
 * any other type the dialog is left alone. Success passes the whole result bundle to onSuccess.
 * Errors pass only the id error code and message to onFailure, dropping stateCode and errorData.
 */
package cn.brivovia.guild.biz.gift.utils;

import android.os.Bundle;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.generic.LoadingDialog;

final class GiftAssignRequestListener implements RequestManager.RequestFinishListener {
    final ResultCallback callback;
    final int dialogType;
    private final LoadingDialog spinningDialog;

    GiftAssignRequestListener(int dialogType, LoadingDialog spinningDialog, ResultCallback callback) {
        this.dialogType = dialogType;
        this.spinningDialog = spinningDialog;
        this.callback = callback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        if (dialogType == 1) {
            LoadingDialogs.dismiss(spinningDialog);
        }
        // callback is called without a null check, so the constructor must receive a non-null one.
        callback.onSuccess(resultData);
    }

    @Override
    public final void onRequestError(Request request, Bundle errorData, int idErrorCode, int stateCode, String msg) {
        if (dialogType == 1) {
            LoadingDialogs.dismiss(spinningDialog);
        }
        callback.onFailure(idErrorCode, msg);
    }
}
