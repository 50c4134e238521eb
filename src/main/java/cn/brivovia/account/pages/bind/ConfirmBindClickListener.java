/*
 * On click, records where 5 in the bind sequence. It then sets a result bundle with result true on
 * the fragment and fires the fragment's result listener, in that order, so the listener can read
 * the bundle.
 */
package cn.brivovia.account.pages.bind;

import android.os.Bundle;
import android.view.View;

final class ConfirmBindClickListener implements View.OnClickListener {
    final PhoneBindConfirmDialogFragment fragment;

    ConfirmBindClickListener(PhoneBindConfirmDialogFragment phoneBindConfirmDialogFragment) {
        this.fragment = phoneBindConfirmDialogFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BindStatManager.getInstance().recordStat("where", 5);
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", true);
        this.fragment.setResultBundle(bundle);
        this.fragment.getResultListener().performOnResult();
    }
}
