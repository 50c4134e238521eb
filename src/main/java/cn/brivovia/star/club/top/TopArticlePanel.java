/*
 * Groups the state of the top-article area: its context, a view holder, the adapter, and the
 * article list that ArticleItemClickListener reads by position. The constructor wires the header
 * click at once, so holder and holder.header must already be non-null when it runs.
 */
package cn.brivovia.star.club.top;

import android.content.Context;
import android.view.View;

import cn.brivovia.star.model.pojo.TopArticleInfo;
import cn.brivovia.star.rank.widget.SliderBannerView;
import cn.brivovia.star.widget.PanelHeaderView;

import java.util.List;

/**
 * 置顶文章面板
 */
public final class TopArticlePanel {

    public Context context;

    public ArticleHeader holder;

    public TopArticleAdapter adapter;

    public List<TopArticleInfo> articles;

    public TopArticlePanel(Context context, ArticleHeader holder) {
        this.context = context;
        this.holder = holder;
        // 顶部栏点击事件
        ArticleHeaderClickListener clickListener = new ArticleHeaderClickListener(this);
        this.holder.header.setOnClickListener(clickListener);
    }

    public static final class ArticleHeader {

        public View view;

        public PanelHeaderView header;

        public SliderBannerView slider;

        /**
         * Shows or hides the whole area through its root view, not just the header widget. It
         * takes View.VISIBLE, INVISIBLE or GONE.
         */
        public final void setHeaderVisibility(int visibility) {
            view.setVisibility(visibility);
        }
    }
}
