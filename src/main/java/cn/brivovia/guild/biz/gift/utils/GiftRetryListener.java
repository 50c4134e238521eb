/*
 * Confirm action that sends the gift assignment again for the stored giftId and type through
 * GuildGiftUIHelper.requestAssignGift. It passes no spinning dialog, so for type 1 the request
 * listener's dismiss call receives null.
 */
package cn.brivovia.guild.biz.gift.utils;

import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;

public final class GiftRetryListener implements ActionCallbackHelper.ActionCallback {
    final String giftId;
    final int type;
    private final ResultCallback callback;

    public GiftRetryListener(String giftId, int type, ResultCallback callback) {
        this.giftId = giftId;
        this.type = type;
        this.callback = callback;
    }

    /**
     * 请求分配礼包
     */
    @Override
    public final void onConfirm() {
        GuildGiftUIHelper.requestAssignGift(giftId, type, null, callback);
    }
}
