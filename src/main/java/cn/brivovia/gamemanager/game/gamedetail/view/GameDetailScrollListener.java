/*
 * After each scroll, tells GameDetailContainerView whether the detail list rests exactly at its
 * top, by calling updateDrawer with 0 when it does and 6 otherwise.
 */
package cn.brivovia.gamemanager.game.gamedetail.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.brivovia.gamemanager.home.main.home.view.CommonRecyclerView;
import cn.brivovia.library.uilib.generic.decoration.DividerItemDecoration;

public final class GameDetailScrollListener extends RecyclerView.OnScrollListener {
    final GameDetailContainerView gameDetailView;

    public GameDetailScrollListener(GameDetailContainerView view) {
        gameDetailView = view;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            // Returns RecyclerView.NO_POSITION (-1) for an empty list, which takes the not-at-top
            // branch.
            int itemPos = linearLayoutManager.findFirstVisibleItemPosition();

            // 顶部最上方预留显示区域
            int topPlaceholderHeight = 0;
            if (recyclerView instanceof CommonRecyclerView) {
                RecyclerView.ItemDecoration decoration = recyclerView.getItemDecorationCount() > 0 ? recyclerView.getItemDecorationAt(0) : null;
                if (decoration instanceof DividerItemDecoration) {
                    if (((DividerItemDecoration) decoration).drawTopEdge || ((DividerItemDecoration) decoration).drawLeadingEdge) {
                        DividerItemDecoration itemDecoration = (DividerItemDecoration) decoration;
                        // A drawable divider contributes its intrinsic height; otherwise the
                        // configured dividerSize is used.
                        topPlaceholderHeight = itemDecoration.divider == null ? itemDecoration.dividerSize : itemDecoration.divider.getIntrinsicHeight();
                    }
                }
            }

            // Counts as the top only when item 0 is first visible and unscrolled. With dividerSize
            // 8 and no drawable, a top of 8 counts, while a top of 7 after a one-pixel scroll does
            // not.
            if (itemPos == 0 && linearLayoutManager.findViewByPosition(itemPos).getTop() == topPlaceholderHeight) {
                gameDetailView.updateDrawer(0);
            } else {
                gameDetailView.updateDrawer(6);
            }
        }
        super.onScrolled(recyclerView, dx, dy);
    }
}
