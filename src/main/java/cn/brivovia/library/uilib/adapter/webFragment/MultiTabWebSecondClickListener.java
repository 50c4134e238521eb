/*
 * Click listener whose every click calls the static MultiTabWebFragment.onTabReset, whichever view
 * it is attached to.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import android.view.View;

final class MultiTabWebSecondClickListener implements View.OnClickListener {
    final MultiTabWebFragment fragment;
    final int index;

    MultiTabWebSecondClickListener(final MultiTabWebFragment fragment, final int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        MultiTabWebFragment.onTabReset();
    }
}
