/*
 * Routes toolbar clicks to GameCalendarFragment. Back and title go to their own handlers. The more
 * button, the right text option and the right icon option all share onHeaderRightBtnClick. The
 * search icon is handled here rather than in the fragment.
 */
package cn.brivovia.gamemanager.game.gameinfo.fragment;

import android.os.Bundle;

import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;
import cn.brivovia.search.SearchSuggestionFragment;
import cn.brivovia.library.stat.behavior.StatAggregator;

final class HeaderClickListener extends ToolBarClickAdapter {
    final GameCalendarFragment fragment;

    HeaderClickListener(final GameCalendarFragment calendarFragment) {
        super();
        fragment = calendarFragment;
    }

    @Override
    public final void onBackClick() {
        fragment.onHeaderBackClick();
    }

    @Override
    public final void onTitleClick() {
        fragment.onHeaderTitleClick();
    }

    @Override
    public final void onMoreClick() {
        fragment.onHeaderRightBtnClick();
    }

    @Override
    public final void onOptionTextRightClick() {
        fragment.onHeaderRightBtnClick();
    }

    @Override
    public final void onOptionIconRightClick() {
        fragment.onHeaderRightBtnClick();
    }

    @Override
    public final void onSearchIconClick() {
        // Opens search suggestions on the game tab with source kfkc. After navigation starts, a
        // btn_search stat is recorded with the same source.
        Bundle bundle = new Bundle();
        bundle.putString("init_tab_alias", "game");
        bundle.putString("from", "kfkc");
        fragment.startFragment(SearchSuggestionFragment.class.getName(), bundle);
        StatAggregator.getInstance().addStat("btn_search", "kfkc");
    }
}
