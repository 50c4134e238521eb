package cn.brivovia.guild.biz.gift.utils;

import android.os.Bundle;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.guild.biz.gift.model.GuildGiftApi;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.generic.LoadingDialog;

/**
 * Puts a storage gift on or off the shelf and hands the answer to the row's callback.
 */
public final class GiftPutAwayHelper {

    private GiftPutAwayHelper() {
    }

    /** type 1 puts the gift up, 2 takes it down; a given loading dialog is closed on the answer. */
    public static void putAway(String sceneId, int type, final LoadingDialog dialog, final ResultCallback callback) {
        GuildGiftApi.putawayGift(sceneId, type, new RequestManager.RequestFinishListener() {
            @Override
            public void onRequestFinished(Request request, Bundle resultData) {
                if (dialog != null) {
                    LoadingDialogs.dismiss(dialog);
                }
                callback.onSuccess(resultData);
            }

            @Override
            public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
                if (dialog != null) {
                    LoadingDialogs.dismiss(dialog);
                }
                callback.onFailure(errorCode, message);
            }
        });
    }
}
