/*
 * Page listener that setPagerAdapter installs on the pager adapter. When an instantiated tab page
 * implements ValueProvider, its value is cast to WebPageHost and stored in the fragment's tab list
 * at the page position.
 */
package cn.brivovia.search.result.multi;

import android.view.View;

import cn.brivovia.library.uilib.adapter.webFragment.WebPageHost;
import cn.brivovia.search.widget.TabPagerAdapter;
import cn.brivovia.search.widget.ValueProvider;

final class MultiSearchTabBinder implements TabPagerAdapter.PageInstantiatedListener {
    final MultiSearchResultView owner;

    MultiSearchTabBinder(MultiSearchResultView multiSearchResultView) {
        this.owner = multiSearchResultView;
    }

    @Override
    public final void onPageInstantiated(int position, View view) {
        if (view instanceof ValueProvider) {
            MultiSearchResultView.putTabPage(this.owner, position, (WebPageHost) ((ValueProvider) view).get());
        }
    }
}
