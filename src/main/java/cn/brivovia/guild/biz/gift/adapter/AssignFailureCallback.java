/*
 * Handles the result of a gift assignment started by GuildGiftAdapter.assign. On success it reads
 * the AssignGiftInfo parcel stored under "failureList" in the returned Bundle, puts its gift
 * record back into the adapter's list at the row index this callback was built with, and refreshes
 * the list. A failure does nothing.
 */
package cn.brivovia.guild.biz.gift.adapter;

import android.os.Bundle;

import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.guild.biz.gift.model.parcel.AssignGiftInfo;
import cn.brivovia.guild.biz.gift.model.parcel.GuildGiftInfo;

final class AssignFailureCallback implements ResultCallback {
    final GuildGiftAdapter outer;
    final int index;

    AssignFailureCallback(GuildGiftAdapter outer, int index) {
        this.outer = outer;
        this.index = index;
    }

    @Override
    public final void onSuccess(Object result) {
        Bundle retInfo = (Bundle) result;

        AssignGiftInfo giftInfo = retInfo != null ? (AssignGiftInfo) retInfo
                .getParcelable("failureList") : null;
        if (giftInfo != null) {
            GuildGiftInfo info = giftInfo.guildGiftInfos;

            // The list may have shrunk or been replaced by setItems since the request went out, so
            // an index past its end skips the write, but the refresh still runs.
            if (index < outer.items.size()) {
                outer.items.set(index, info);
            }
            outer.notifyDataSetChanged();
        }
    }

    @Override
    public final void onFailure(int code, String msg) {
    }
}
