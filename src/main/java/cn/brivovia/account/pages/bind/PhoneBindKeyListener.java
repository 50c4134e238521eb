/*
 * Lets the Enter key in the phone field send the SMS code, the same as the send button. It then
 * logs a button stat named after the pending account with the "_sdbd" suffix.
 */
package cn.brivovia.account.pages.bind;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.phonebind.PhoneBindHelper;
import cn.brivovia.library.stat.behavior.StatAggregator;

final class PhoneBindKeyListener implements View.OnKeyListener {
    final PhoneBindDialogFragment fragment;

    PhoneBindKeyListener(PhoneBindDialogFragment phoneBindDialogFragment) {
        this.fragment = phoneBindDialogFragment;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // only a first, non-repeated press of the Enter key sends the code
        if (keyEvent.getAction() != 0 || keyEvent.getRepeatCount() != 0 || keyEvent.getKeyCode() != 66) {
            return false;
        }
        this.fragment.sendSmsCode();
        StatAggregator.getInstance().addStat("btn_sendcode", PhoneBindHelper.getPendingAccount() + "_sdbd");
        // Returning true consumes the key, so the field does not also handle Enter.
        return true;
    }
}
