/*
 * Click listener whose every click calls the static MultiTabWebFragment.onTabShown, whichever view
 * it is attached to.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import android.view.View;

final class MultiTabWebFirstClickListener implements View.OnClickListener {
    final MultiTabWebFragment fragment;
    final int index;

    MultiTabWebFirstClickListener(final MultiTabWebFragment fragment, final int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        MultiTabWebFragment.onTabShown();
    }
}
