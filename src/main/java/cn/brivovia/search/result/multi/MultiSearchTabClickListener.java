/*
 * Click handler for tab pages. The click is consumed and the tab loaded only when the position
 * equals the model's tab count. Any other position returns false without loading.
 */
package cn.brivovia.search.result.multi;

import cn.brivovia.search.model.SearchResultModel;
import cn.brivovia.search.widget.TabClickListener;

final class MultiSearchTabClickListener implements TabClickListener {
    final MultiSearchPresenter presenter;

    MultiSearchTabClickListener(MultiSearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final boolean onTabClick(int position) {
        if (position != ((SearchResultModel) this.presenter.model).getTabCount()) {
            return false;
        }
        this.presenter.loadTab(position);
        return true;
    }
}
