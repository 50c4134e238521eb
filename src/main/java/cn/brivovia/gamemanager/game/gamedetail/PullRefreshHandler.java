/*
 * Decides when the detail page may be pulled down to refresh and, once a refresh begins, starts
 * the reload that fits the tab in view. Only the first tab allows the pull, and only with the
 * drawer idle, its panel gone and content at the top. The refresh action is chosen by the selected
 * tab's tag and applied to the tab object at that tag's index.
 */
package cn.brivovia.gamemanager.game.gamedetail;

import android.text.TextUtils;
import android.view.View;

import cn.brivovia.gamemanager.forum.view.NativeForum;
import cn.brivovia.im.biz.group.view.RecommendGroupView;

import cn.brivovia.library.component.browser.BridgeMessage;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

final class PullRefreshHandler implements PtrHandler {
    final GameDetailNativePage page;

    PullRefreshHandler(GameDetailNativePage page) {
        this.page = page;
    }

    public final void onMovePos(int i) {
    }

    public final void onRefreshComplete() {
    }

    @Override
    public final boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view2) {
        boolean canPullDownRefresh = true;

        // 只有第一个tab支持下拉刷新
        if (page.viewPager.getCurrentItem() != 0) {
            canPullDownRefresh = false;
        } else {
            // A drawer without a scroll checker counts as being at the top.
            boolean atTop = page.drawer.scrollChecker != null ? page.drawer.scrollChecker.isAtTop() : true;
            // The panel must report 8, the value of View.GONE, so the pull works only when the
            // panel is hidden.
            if (!page.drawer.isIdle() || page.drawer.getPanelVisibility() != 8 || !atTop) {
                canPullDownRefresh = false;
            }
        }

        return canPullDownRefresh;
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // The current tab's tag picks the refresh action. An empty tag goes to
        // ptrFrameLayout.refreshComplete() without loading anything.
        String tabTag = (String) page.tabLayout.getTabAt(page.viewPager.getCurrentItem()).tag;
        if (!TextUtils.isEmpty(tabTag)) {
            int index = 0;
            // The first tab with an equal tag wins, so duplicate tags resolve to the earliest
            // index, not the current one.
            for (int i = 0; i < page.tabLayout.tabList.size(); i++) {
                if (tabTag.equals(page.tabLayout.getTabAt(i).tag)) {
                    index = i;
                    break;
                }
            }

            // Detail, forum, group and strategy tags each have their own action; any other tag is
            // cast to GameDetailView and told to reload through its command bus.
            if ("zq_detail".equals(tabTag)) {
                // The detail tab refetches game info with true, while the retry button passes
                // false.
                new GameInfoRequest(page.gameId, true).execute(page);
            } else if ("zq_forum".equals(tabTag)) {
                page.refreshButton.clearAnimation();
                // Clearing first restarts the spin even if an animation is already running.
                page.refreshButton.startAnimation(page.loadingAnimation);
                ((NativeForum) page.tabs.get(index)).refresh();
            } else if ("zq_imgroup".equals(tabTag)) {
                String gameName = null;
                if (page.gameDetail != null) {
                    // The game name stays null until detail data has loaded.
                    gameName = page.gameDetail.game.getGameName();
                }

                ((RecommendGroupView) page.tabs.get(index)).loadRecommendGroups(Integer.valueOf(page.gameId).intValue(), gameName);
            } else if ("zq_strategy".equals(tabTag)) {
                // The strategy tab loads nothing. After 600 ms PullRefreshRunnable calls
                // refreshLayout.refreshComplete().
                page.refreshLayout.postDelayed(new PullRefreshRunnable(this), 600L);
            } else {
                ((GameDetailNativePage.GameDetailView) page.tabs.get(index)).commandBus.dispatch(
                        new BridgeMessage(BridgeMessage.BridgeCommand.RELOAD));
            }
        } else {
            // Finishing at once keeps the refresh header from hanging when the tab has no tag.
            ptrFrameLayout.refreshComplete();
        }
    }
}
