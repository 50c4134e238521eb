/*
 * Supplies page views to a search widget by having the multi-tab fragment build the page for each
 * requested index.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import android.content.Context;
import android.view.View;

import cn.brivovia.search.widget.ViewFactory;

final class MultiTabWebSearchViewFactory implements ViewFactory {
    final MultiTabWebFragment fragment;

    MultiTabWebSearchViewFactory(final MultiTabWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final View createView(Context context, int index) {
        return fragment.createPage(index);
    }
}
