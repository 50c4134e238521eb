/*
 * Click listener that calls dismissIfAdded on its KnownTipsDialogFragment, so any view it is bound
 * to acts as a close control.
 */
package cn.brivovia.star.rank;

import android.view.View;

final class KnownTipsClickListener implements View.OnClickListener {
    final KnownTipsDialogFragment fragment;

    KnownTipsClickListener(KnownTipsDialogFragment knownTipsDialogFragment) {
        this.fragment = knownTipsDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.dismissIfAdded();
    }
}
