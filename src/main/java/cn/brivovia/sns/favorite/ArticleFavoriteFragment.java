/*
 * Article tab of the favorites screen: lists favorited articles with a spacer header and dividers,
 * opens an article's resource URL on tap, and reloads when a favorite-change event for resource
 * type 2 arrives.
 */
package cn.brivovia.sns.favorite;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.sns.base.loader.PageLoader;
import cn.brivovia.sns.favorite.adapter.ArticleFavoriteAdapter;
import cn.brivovia.sns.favorite.model.FavoriteModel;
import cn.brivovia.sns.favorite.model.pojo.ArticleFavoriteInfo;

import jiuyou.lt.R;

/**
 * 文章收藏
 * 
 */
@EventSubscriber(value = "base_biz_native_favorite_state_change")
@StatTag(value = "my_favorite_article")
public class ArticleFavoriteFragment extends
        AbstractTabBaseFragment<ArticleFavoriteInfo, ArticleFavoriteAdapter> {

    @Override
    public final void onItemClick(ArticleFavoriteInfo data) {
        // Opens the common page with the article's URL, then records the detail view statistic.
        AppUtils.switchToPage("common", null, data.resourceUrl);
        StatAggregator.getInstance().addStatWithExtras("detail_news","grzx_wdsc-zx",null,null);
    }

    @Override
    protected final ArticleFavoriteAdapter createAdapter() {
        return new ArticleFavoriteAdapter(getActivity());
    }

    @Override
    protected final void setupListView() {
        int dimension = getResources().getDimensionPixelSize(R.dimen.margin_5dp);
        // The spacer height is the 5dp margin, and the side padding is twice that.
        int padding = dimension * 2;
        View headerView = new View(getActivity());
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dimension));
        // The header is added with null data and is not selectable, so a tap on it yields null and
        // is ignored. It is added before super sets the adapter, which older ListView versions
        // require.
        getListView().addHeaderView(headerView, null, false);
        getListView().setPadding(padding, 0, padding, 0);
        getListView().setDivider(getResources().getDrawable(R.drawable.drawable_list_divider));
        getListView().setDividerHeight(1);
        super.setupListView();
    }

    @Override
    protected final void configureStateView(NGStateView view) {
        view.setEmptyStyle(NGStateView.EmptyStyle.SUBTITLE_ONLY);
        // The empty text is the shared no-favorites template filled with the article label.
        view.setEmptySubtitle(mApp.getString(R.string.no_favorite_tips, mApp.getString(R.string.article)));
    }

    @Override
    protected final PageLoader createModel() {
        return FavoriteModel.getInstance().newArticleTask();
    }

    @Override
    public void onNotify(Notification2 msg) {
        if ("base_biz_native_favorite_state_change".equals(msg.id)) {
            // Favorite changes for other resource types are dropped here without reaching super.
            if (msg.bundle.getInt("resourceType") == 2)// 文章
            {
                presenter.loadData(true, true);
            }
        } else {
            super.onNotify(msg);
        }
    }
}
