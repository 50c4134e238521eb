/*
 * Click listener tied to one tab index that has the fragment reload that tab.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import android.view.View;

final class MultiTabWebTabClickListener implements View.OnClickListener {
    final MultiTabWebFragment fragment;
    final int index;

    MultiTabWebTabClickListener(final MultiTabWebFragment fragment, final int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        // The index is fixed at construction, so each tab needs its own instance.
        fragment.reloadTab(index);
    }
}
