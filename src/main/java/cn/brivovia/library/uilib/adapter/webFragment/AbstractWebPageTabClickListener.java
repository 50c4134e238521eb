/*
 * Click listener tied to one tab index that has the page reload that tab.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import android.view.View;

final class AbstractWebPageTabClickListener implements View.OnClickListener {
    final AbstractMultiWebPage page;
    final int index;

    AbstractWebPageTabClickListener(final AbstractMultiWebPage page, final int index) {
        this.page = page;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        // The index is fixed at construction, so each tab needs its own instance.
        page.reloadTab(index);
    }
}
