/*
 * Handles toolbar clicks for the special page: back, scroll to top, a popup menu, and a search
 * button that opens the search suggestion fragment with a "from" value taken from the page's
 * h5Params argument.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.PopupMenuManager;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.search.SearchSuggestionFragment;

final class SpecialPageToolbarListener extends ToolBarClickAdapter {
    final SpecialPage page;

    SpecialPageToolbarListener(final SpecialPage page) {
        super();
        this.page = page;
    }

    @Override
    public final void onBackClick() {
        page.onBackPressed();
    }

    @Override
    public final void onTitleClick() {
        if (page.canScrollToTop()) {
            page.scrollToTop();
        }
    }

    @Override
    public final void onSearchIconClick() {
        final Bundle bundle = new Bundle();
        bundle.putString("init_tab_alias", "game");
        String h5Params = page.getBundleArguments().getString("h5Params");
        if (!TextUtils.isEmpty(h5Params)) {
            // h5Params is parsed by ToastUtil.parse and its "from" value is read with an empty
            // fallback; nothing is added when the params or the value are empty.
            final String from = ToastUtil.getString(ToastUtil.parse(h5Params), "from", "");
            if (!TextUtils.isEmpty(from)) {
                bundle.putString("from", from);
                // The same value is passed to the search screen and also recorded as a
                // "btn_search" stat.
                StatAggregator.getInstance().addStat("btn_search", from);
            }
        }
        page.startFragment(SearchSuggestionFragment.class.getName(), bundle);
    }

    @Override
    public final void onMoreClick() {
        PopupMenuManager.getInstance().showPopupMenu(page.getActivity(), page.toolBar,
                page.getMenuInfo(), page.getMenuList());
    }
}
