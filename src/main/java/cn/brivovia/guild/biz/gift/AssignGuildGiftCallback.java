package cn.brivovia.guild.biz.gift;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;

import jiuyou.lt.R;

import org.json.JSONArray;

/**
 * Confirm action of the assign dialog. It sends the captured gift array using the method that
 * matches the fragment's assignType.
 */
final class AssignGuildGiftCallback implements ActionCallbackHelper.ActionCallback {

    final AssignGuildGiftFragment fragment;
    final JSONArray giftArray;

    AssignGuildGiftCallback(AssignGuildGiftFragment assignguildgiftfragment, JSONArray jsonarray) {
        fragment = assignguildgiftfragment;
        giftArray = jsonarray;
    }

    @Override
    public final void onConfirm() {
        // Nothing is shown or sent unless the network is there.
        boolean flag = AssignGuildGiftFragment.canAssign();
        if (flag) {
            // The wait dialog goes up before either request starts.
            fragment.showWaitDialog(R.string.loading_assign, true);
            // Type 2 hands out a storage gift. Types 1 and 3 hand out a prize.
            if (fragment.assignType == 2) {
                AssignGuildGiftFragment.assignGift(fragment, giftArray);
            } else if (fragment.assignType == 3 || fragment.assignType == 1) {
                AssignGuildGiftFragment.assignPrize(fragment, giftArray);
            }
        }
    }
}
