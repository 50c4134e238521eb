/*
 * Builds the page view for each search result tab position. When a tab with the "game" alias is at
 * that position, it inflates the native game result layout. It links that layout to the fragment,
 * fills its related-word list from the model's keywords, and observes those keywords to show or
 * hide the list. Any other position gets a BrowserStateView. Scroll and tag events from either
 * kind of view are forwarded to the public listeners.
 */
package cn.brivovia.search.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.component.adapter.RecyclerViewAdapter;
import cn.brivovia.library.component.browser.BrowserStateView;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.search.model.SearchResultModel;
import cn.brivovia.search.model.pojo.SearchResultTab;
import cn.brivovia.search.result.content.SearchGameResultView;
import cn.brivovia.search.viewholder.SearchTagItemView;
import cn.brivovia.sns.feed.detail.callback.ValueListener;

import jiuyou.lt.R;

/**
 * 搜索结果视图工厂
 * 
 */
public final class SearchResultViewFactory implements ViewFactory {

    BaseTabFragment fragment;
    SearchResultModel model;
    /**
     * Receives related words tapped in game result views; it may be null, and it is read when each
     * tap happens.
     */
    public ValueListener<String> tagListener;
    /**
     * Receives scroll changes from both kinds of result view; it may be null, and it is read for
     * each event.
     */
    public WebViewEx.ScrollListener scrollListener;

    public SearchResultViewFactory(BaseTabFragment fragment, SearchResultModel model) {
        this.fragment = fragment;
        this.model = model;
    }

    /**
     * The position is the pager position, and it is compared with each tab's getPosition() value,
     * not with its index in the list.
     */
    @Override
    public final View createView(Context context, int position) {
        int count = 0;
        View view;
        // Tabs are scanned in order, and the first one that matches the position and has the
        // "game" alias wins. For example, with tabs [web at 0, game at 1], position 1 gives the
        // game layout and position 0 gives a browser view.
        for (; count < model.getTabs().getCount(); count++) {
            // 游戏tab
            if (((SearchResultTab) model.getTabs().getItem(count)).getPosition() == position
                    && "game".equals(((SearchResultTab) model.getTabs().getItem(count)).getAlias())) {
                // 把游戏tab替换成原生的游戏列表
                view = LayoutInflater.from(context).inflate(R.layout.layout_search_game_result, null);
                ((SearchGameResultView) view).webView.bindTabFragment(fragment);
                ((SearchGameResultView) view).recyclerView
                        .setAdapter(new RecyclerViewAdapter(view.getContext(), model.getKeywords(), R.layout.layout_relation_search_word, SearchTagItemView.class,
                                new RelationTagCallback(this)));
                ((SearchGameResultView) view).scrollListener = new TabScrollForwarder(this);
                // 关联搜索可见性状态监听
                model.getKeywords().addObserver(new RelationVisibilityObserver(this, view));
                // The returned view has already been added as an observer of the keyword model.
                return view;
            }
        }
        // The browser view is used when no tab matches the position, including when the tab list
        // is empty.
        view = new BrowserStateView(context);
        ((BrowserStateView) view).bindTabFragment(fragment);
        ((BrowserStateView) view).setLoadListener(new ResultScrollForwarder(this));
        // ResultScrollForwarder sends this view's load-listener events to scrollListener.
        return view;
    }
}
