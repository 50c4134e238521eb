/*
 * Routes the guild card's tool-bar taps. Back acts as a back press, a title tap scrolls to the
 * top, and the more button picks a menu by group type.
 */
package cn.brivovia.im.biz.group.fragment;

import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;
import cn.brivovia.library.stat.behavior.StatAggregator;

final class GuildCardToolBarListener extends ToolBarClickAdapter {
  final GuildBusinessCardFragment fragment;

  GuildCardToolBarListener(GuildBusinessCardFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onBackClick() {
    fragment.onBackPressed();
  }

  @Override
  public final void onTitleClick() {
    fragment.scrollToTop();
  }

  @Override
  public final void onMoreClick() {
    // Types 3 and 2 record a stat before their menu opens. Type 0 opens the default menu with no
    // stat, and any other type does nothing.
    if (fragment.groupType == 3) {
      StatAggregator.getInstance().addStatWithExtra("btn_more", "imghmp_all", "jtq");
      GuildBusinessCardFragment.showJuTuanMoreMenu(fragment);
    } else if (fragment.groupType == 2) {
      StatAggregator.getInstance().addStatWithExtra("btn_more", "imghmp_all", "ghq");
      GuildBusinessCardFragment.showGuildMoreMenu(fragment);
    } else if (fragment.groupType == 0) {
      GuildBusinessCardFragment.showDefaultMoreMenu(fragment);
    }
  }
}
