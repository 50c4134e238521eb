/*
 * Switches the game detail page to the chosen tab. The page at the tab's position is recognised by
 * its view tag. Detail, strategy, forum and group pages each get their own setup, and load their
 * data only on the first visit. Anything else is treated as a web detail view, which is created
 * when missing. Afterwards the page index, forum views, stats, activity entrance and drawer are
 * updated, and the chosen page becomes the drawer's content.
 */
package cn.brivovia.gamemanager.game.gamedetail;

import android.view.View;

import cn.brivovia.gamemanager.forum.view.NativeForum;
import cn.brivovia.gamemanager.game.gamedetail.view.NativeGameStrategy;
import cn.brivovia.im.biz.group.view.RecommendGroupView;
import cn.brivovia.library.uilib.adapter.floataction.FloatingActionRelativeLayout;
import cn.brivovia.library.uilib.adapter.webFragment.WebPageHost;
import cn.brivovia.library.uilib.generic.PtrListView;
import cn.brivovia.library.uilib.generic.TabLayout;
import cn.brivovia.library.uilib.generic.menudrawer.SlidingDrawer;


final class TabSelectListener implements TabLayout.OnTabSelectedListener {
    final GameDetailNativePage page;

    TabSelectListener(GameDetailNativePage page) {
        this.page = page;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        int position = tab.position;
        View currentPage = (View) this.page.tabs.get(position);
        String currentTag = currentPage != null ? (String) currentPage.getTag() : null;
        // isDetailTab is cleared on every switch and set again only for the zq_detail tag, so it
        // never stays true after leaving that tab.
        this.page.drawer.isDetailTab = false;
        if ("zq_detail".equals(currentTag)) {
            this.page.drawer.isDetailTab = true;
        } else if ("zq_strategy".equals(currentTag)) {
            ((NativeGameStrategy) currentPage).selectCurrentTag();
        } else if ("zq_forum".equals(currentTag)) {
            NativeForum forumPage = (NativeForum) currentPage;
            int gameId = Integer.valueOf(this.page.gameId).intValue();
            // dataLoaded guards the first forum load, so returning to the tab keeps the loaded
            // list instead of requesting it again.
            if (!forumPage.dataLoaded) {
                forumPage.dataLoaded = true;
                forumPage.loadData(-9999, "TYPE_TYPE_DEFAULT", gameId, 0);
            }
            // Chain the forum list's scroll listener into the floating action layout
            FloatingActionRelativeLayout layout = this.page.forumSlideLayout;
            PtrListView listView = ((NativeForum) currentPage).forumList;
            // A fresh DragState wraps the list's current scroll listener as innerListener and
            // takes the layout's scrollMode. The list keeps its own scroll handling, and the
            // floating layout also sees the scrolls.
            FloatingActionRelativeLayout.DragState dragState = layout.new DragState();
            FloatingActionRelativeLayout.DragState.reset(dragState);
            dragState.extraListener = null;
            dragState.innerListener = listView.scrollListener;
            dragState.scrollMode = layout.scrollMode;
            listView.setOnScrollListener(dragState);
        } else if ("zq_imgroup".equals(currentTag)) {
            String gameName = this.page.gameDetail != null ? this.page.gameDetail.game.getGameName() : null;
            RecommendGroupView groupPage = (RecommendGroupView) currentPage;
            int gameId = Integer.valueOf(this.page.gameId).intValue();
            // isExpanded marks a group list that has been asked for once.
            if (!groupPage.isExpanded) {
                groupPage.isExpanded = true;
                groupPage.loadRecommendGroups(gameId, gameName);
            }
        } else {
            GameDetailNativePage.GameDetailView detailPage;
            // A missing page, whose tag reads as null, lands here too: a new detail view is
            // created, its ad stats are cleared, and it becomes the current page.
            if (currentPage == null) {
                detailPage = this.page.createDetailView();
                this.page.clearAdStats(detailPage);
                currentPage = detailPage;
            } else {
                detailPage = (GameDetailNativePage.GameDetailView) currentPage;
            }
            // Selecting the tab that is already current reloads the view's current URL and returns
            // early, skipping the drawer and stat updates below.
            if (this.page.pageIndex == position) {
                detailPage.loaded = false;
                detailPage.setOpenUrl(detailPage.getCurrentUrl());
                return;
            }
            detailPage.setGeneralTitle(detailPage.getCurrentUrl());
        }
        this.page.pageIndex = position;
        this.page.updateForumViews(currentTag);
        this.page.statTabClick(currentTag);
        if (position != this.page.pageIndex) {
            this.page.selectTab(position);
        }
        // The activity entrance shows only on the first tab, and only when activeInfo is set;
        // every other tab hides it.
        if (this.page.pageIndex != 0 || this.page.activeInfo == null) {
            this.page.activityEntrance.setVisibility(View.GONE);
        } else {
            this.page.activityEntrance.setVisibility(View.VISIBLE);
        }
        if (position == 0) {
            this.page.drawer.updateLayout(true);
        }
        if (currentPage instanceof GameDetailNativePage.GameDetailView) {
            GameDetailNativePage.GameDetailView detailPage = (GameDetailNativePage.GameDetailView) currentPage;
            // Only the detail view on the first tab gets the tab_switch JavaScript event.
            if (position == 0) {
                detailPage.dispatchJsEvent("tab_switch", null);
            }
        }
        ((SlidingDrawer.DrawerContent) currentPage).setDrawer(this.page.drawer);
        ((SlidingDrawer.DrawerContent) currentPage).applyPendingDrawerState();
        // The page is given the drawer and applies its pending drawer state before it becomes
        // drawerContent. updateLayout(false) then lays out with it, and tabSwitching is cleared
        // last.
        this.page.drawer.drawerContent = (SlidingDrawer.DrawerContent) currentPage;
        this.page.drawer.updateLayout(false);
        this.page.drawer.tabSwitching = false;
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
        // Reselecting a tab only redraws the drawer; no data is reloaded.
        this.page.drawer.postInvalidate();
    }
}
