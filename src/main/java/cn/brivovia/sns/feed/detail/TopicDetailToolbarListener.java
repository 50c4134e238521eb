/*
 * Routes the topic detail toolbar's back, title and more buttons to the fragment. Back defers to
 * the fragment's back handling. A title tap scrolls the comment list to the top and resets the
 * comment input. More opens the topic popup menu anchored to the toolbar and logs a statistic.
 */
package cn.brivovia.sns.feed.detail;

import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.util.PopupMenuManager;
import cn.brivovia.sns.feed.detail.comment.TopicDetailPresenter;
import cn.brivovia.sns.feed.detail.model.TopicSourceState;
import cn.brivovia.sns.feed.detail.view.CommentListHolder;

final class TopicDetailToolbarListener extends ToolBarClickAdapter {
    final  TopicDetailFragment fragment;

    TopicDetailToolbarListener(TopicDetailFragment topicDetailFragment) {
        this.fragment = topicDetailFragment;
    }

    @Override
    public final void onBackClick() {
        this.fragment.onBackPressed();
    }

    @Override
    public final void onTitleClick() {
        TopicDetailPresenter presenter = this.fragment.listPresenter;
        // The presenter's view must be a CommentListHolder for this cast to hold.
        CommentListHolder holder = (CommentListHolder) presenter.view;
        holder.listView.setSelection(0);
        presenter.resetCommentInput();
    }

    @Override
    public final void onMoreClick() {
        TopicMenuPresenter menuPresenter;
        // Without a menu helper the more button does nothing and no statistic is logged.
        if (this.fragment.menuHelper != null) {
            menuPresenter = this.fragment.menuHelper;
            SubToolBar subToolBar = this.fragment.toolBar;
            PopupMenuManager.getInstance().showPopupMenu(menuPresenter.fragment.getActivity(), subToolBar, menuPresenter.getMenuState(), menuPresenter.fragment.getMenuList());
            // The first code depends on whether the topic is the user's own, the second on whether
            // the source type equals 2.
            TopicDetailStats.statDetailEvent("btn_more", menuPresenter.isMyTopic ? "zj" : "tr", TopicSourceState.sourceType == 2 ? "y" : "n");
        }
    }
}
