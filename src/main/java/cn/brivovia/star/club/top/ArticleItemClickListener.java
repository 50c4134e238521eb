/*
 * Handles clicks on the top-article list by looking up the article at the clicked position in the
 * panel's article list. A null view counts as a click on the whole item; a non-null view is a
 * click on a child view inside it.
 */
package cn.brivovia.star.club.top;

import android.view.View;

import cn.brivovia.hybird.link.UrlRouter;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.star.model.pojo.TopArticleInfo;
import cn.brivovia.star.rank.widget.ItemClickListener;
import cn.brivovia.star.util.StarRouter;
import cn.brivovia.star.util.StatReporter;

import jiuyou.lt.R;

public final class ArticleItemClickListener implements ItemClickListener {

    final TopArticlePanel panel;

    public ArticleItemClickListener(TopArticlePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onItemClick(int position, View view) {
        // position must be a valid index into panel.articles, and the list must be set before any
        // click arrives.
        TopArticleInfo articleInfo = panel.articles.get(position);
        if (articleInfo != null) {
            if (view == null) {
                // The URL router gets the link first, and only if it reports the link as unhandled
                // is the URL opened directly.
                if (!UrlRouter.dispatch(articleInfo.redirectUrl, null)) {
                    AppUtils.openUrl(articleInfo.redirectUrl);
                }
                if (articleInfo != null) {
                    StatReporter.reportSyjh("content_click", "_nrtj", new StringBuilder(String.valueOf(articleInfo.id)).toString());
                }
            } else {
                if (view.getId() == R.id.tx_content_type) {
                    // The tab index is contentType plus one, so contentType 0 opens tab 1, while
                    // the header click opens tab 0.
                    StarRouter.openNewsTab(articleInfo.contentType + 1);
                }
            }
        }
    }
}
