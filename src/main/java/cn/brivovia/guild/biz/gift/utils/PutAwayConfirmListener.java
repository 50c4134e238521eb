/*
 * Keeps the gift's sceneId, the shelf action type and the row callback until the confirm dialog
 * fires. It then starts the shelf request with no loading dialog, so only the callback hears the
 * answer.
 */
package cn.brivovia.guild.biz.gift.utils;

import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;

/**
 * Takes a gift off the shelf once the user confirms the dialog.
 */
public final class PutAwayConfirmListener implements ActionCallbackHelper.ActionCallback {
    private final String sceneId;
    private final int type;
    private final ResultCallback callback;

    public PutAwayConfirmListener(String sceneId, int type, ResultCallback callback) {
        this.sceneId = sceneId;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void onConfirm() {
        // With a null dialog, GiftPutAwayHelper skips the dismiss and goes straight to the
        // callback.
        GiftPutAwayHelper.putAway(sceneId, type, null, callback);
    }
}
