/*
 * Forwards header bar clicks to a CrackGameFragment. The back and title clicks go to their own
 * handlers, and the more, right-text and right-icon buttons all reach onHeaderRightBtnClick.
 */
package cn.brivovia.gamemanager.game.gameinfo.fragment;

import android.os.Bundle;

import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.search.SearchSuggestionFragment;

final class HeaderBarListener extends ToolBarClickAdapter {
    final CrackGameFragment fragment;

    HeaderBarListener(CrackGameFragment fragment0) {
        this.fragment = fragment0;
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

    
    /**
     * Opens search suggestions on the game tab with source pjyx, then records a btn_search stat
     * for the same source.
     */
    @Override
      public final void onSearchIconClick() {
          Bundle bundle = new Bundle();
          bundle.putString("init_tab_alias", "game");
          bundle.putString("from", "pjyx");
          fragment.startFragment(SearchSuggestionFragment.class.getName(), bundle);
          StatAggregator.getInstance().addStat("btn_search", "pjyx");
      }
}
