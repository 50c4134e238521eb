/*
 * Cancels the bind flow when clicked: it records a cancel stat through BindStatManager, which also
 * sends the sequence event, and then finishes the host activity.
 */
package cn.brivovia.account.pages.bind;

import android.os.Bundle;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final PhoneBindBaseDialogFragment fragment;

    CancelClickListener(PhoneBindBaseDialogFragment phoneBindConfirmDialogFragment) {
        this.fragment = phoneBindConfirmDialogFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Skipped when the fragment is detached or has no activity, so nothing is recorded in that
        // case.
        if (this.fragment.isAdded() && this.fragment.getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("result", false);
            // The stat is sent before finish, while the activity still exists.
            BindStatManager.getInstance().cancelBind();
            this.fragment.getActivity().finish();
        }
    }
}
