/*
 * Click handler for the top-article panel header: any click opens the news tab at index 0,
 * whatever view was clicked.
 */
package cn.brivovia.star.club.top;

import android.view.View;

import cn.brivovia.star.util.StarRouter;

final class ArticleHeaderClickListener implements View.OnClickListener {

    final TopArticlePanel panel;

    ArticleHeaderClickListener(TopArticlePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        StarRouter.openNewsTab(0);
    }
}
