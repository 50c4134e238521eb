/*
 * Click listener whose every click calls the static AbstractMultiWebPage.onBeforeLoad, whichever
 * view it is attached to.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import android.view.View;

final class AbstractWebPageRootClickListener implements View.OnClickListener {
    final AbstractMultiWebPage page;
    final int index;

    AbstractWebPageRootClickListener(final AbstractMultiWebPage page, final int index) {
        this.page = page;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        AbstractMultiWebPage.onBeforeLoad();
    }
}
