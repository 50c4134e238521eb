/*
 * Handles tab switches in the apply hall. Its pages are web page hosts, held by tab index in the
 * fragment's pages list. For the selected tab it may scroll the page and tells it about the
 * switch. Then it passes the index back to the fragment.
 */
package cn.brivovia.guild.biz.gift;

import cn.brivovia.library.component.browser.BrowserStateView;
import cn.brivovia.library.uilib.adapter.webFragment.WebPageHost;
import cn.brivovia.library.uilib.generic.TabLayout;

final class GuildApplyHallTabSelectListener implements TabLayout.OnTabSelectedListener {

    final GuildApplyHallFragment fragment;

    GuildApplyHallTabSelectListener(GuildApplyHallFragment guildapplyhallfragment) {
        fragment = guildapplyhallfragment;
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        int currentTab = tab.position;
        // A missing page skips both page steps, but the index is still handed to access$5600.
        WebPageHost page = (WebPageHost) fragment.pages.get(currentTab);
        if (page != null) {
            boolean isReload = GuildApplyHallFragment.access$4200(fragment, currentTab);
            // The scroll is sent only when access$4200 returns false for this tab and the page is
            // a BrowserStateView.
            if (!isReload && (page instanceof BrowserStateView)) {
                ((BrowserStateView) page).scrollTo(0, 4);
            }
            // Every BrowserStateView page gets a tab_switch callback with no payload, whether or
            // not it was scrolled.
            if (page instanceof BrowserStateView) {
                ((BrowserStateView) page).dispatchCallback("tab_switch", (String) null);
            }
        }
        GuildApplyHallFragment.access$5600(currentTab);
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }
}
