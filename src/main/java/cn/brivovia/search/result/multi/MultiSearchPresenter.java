/*
 * Presenter for the multi-tab search result screen. It builds the tab pager from the result model
 * and loads the search URL into each tab's browser. It also reacts to tab selection, keyword taps
 * and page scrolls. onCreate must run before bindView, which casts and reads the model created
 * there. model2 must also be set first, because bindView and loadTab read its input text. Each tab
 * page exposes its BrowserStateView through ValueProvider, and loadTab reaches that page as the
 * pager child at the tab index. Keywords that web pages send through a framework notification are
 * stored on the model.
 */
package cn.brivovia.search.result.multi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.component.browser.BrowserStateView;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.CustomViewPager;
import cn.brivovia.library.uilib.generic.ForwardingTabListener;
import cn.brivovia.search.mvp.base.BasePresenter;
import cn.brivovia.search.model.SearchResultModel;
import cn.brivovia.search.model.SearchState;
import cn.brivovia.search.model.pojo.SearchResultTab;
import cn.brivovia.search.suggestion.SuggestionView;
import cn.brivovia.search.widget.Refreshable;
import cn.brivovia.search.widget.SearchResultViewFactory;
import cn.brivovia.search.widget.TabPagerAdapter;
import cn.brivovia.search.widget.ValueProvider;

import jiuyou.lt.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class MultiSearchPresenter extends BasePresenter implements NotificationListener {
    /**
     * Search state that holds the typed input and the category. It is read without a null check in
     * bindView and loadTab.
     */
    public SearchState model2;
    /**
     * Suggestion view used by the scroll, tab and keyword listeners to cancel suggestions and
     * drive the search panels. MultiSearchResultView.bindWrapper sets it.
     */
    SuggestionView suggestionListener;

    /**
     * The generic setView is routed through bindView, so attaching a view always wires the pager
     * and listeners.
     */
    @Override
    public final void setView(Object host) {
        bindView((MultiSearchTabHost) host);
    }

    @Override
    public final void onCreate(Bundle arguments) {
        super.onCreate(arguments);
        this.model = new cn.brivovia.search.model.source.SearchResultModel();
    }

    public final void bindView(MultiSearchTabHost o) {
        super.setView(o);
        // A null input counts as empty. Example: if the input starts or ends with the gift string
        // resource, the category becomes "gift".
        String text_ = model2.getInputText() == null ? "" : model2.getInputText();
        if (text_.startsWith(((MultiSearchTabHost) this.view).getContext().getString(R.string.gift))
                || text_.endsWith(((MultiSearchTabHost) this.view).getContext().getString(R.string.gift))) {
            this.model2.setCategory("gift");
        }
        // onNotify handles these notifications.
        Framework.getInstance().getNavigator().registerNotification("base_biz_webview_event_triggered", this);
        // The factory builds each tab page. Its tag listener handles keyword taps, and its scroll
        // listener cancels suggestions and hides the keyboard.
        SearchResultViewFactory factory = new SearchResultViewFactory((BaseTabFragment) this.view, (SearchResultModel) this.model);
        TabPagerAdapter pagerAdapter = new TabPagerAdapter<>(((SearchResultModel) this.model).getTabs(), factory);
        pagerAdapter.instantiatedListener = new MultiSearchTabClickListener(this);
        factory.tagListener = new MultiSearchSuggestionListener(this);
        factory.scrollListener = new MultiSearchScrollListener(this);
        ((MultiSearchTabHost) this.view).setPagerAdapter(pagerAdapter);
        ((MultiSearchTabHost) this.view).getTabLayout().tabSelectedListener = new ForwardingTabListener(new MultiSearchTabListener(this));
        ((MultiSearchTabHost) this.view).getTabLayout().setupWithViewPager(((MultiSearchTabHost) this.view).getViewPager());
        ((CustomViewPager) ((MultiSearchTabHost) this.view).getViewPager()).checkChildScroll = true;
        ((CustomViewPager) ((MultiSearchTabHost) this.view).getViewPager()).addScrollableChildId(R.id.layout_relation_search_word_container);
        ((MultiSearchTabHost) this.view).getViewPager().postDelayed(new MultiSearchLoadTask(this), 0);
    }

    /**
     * Example: tab name "game" and input "abc" give "game?keyword=abc". The input is appended as
     * it stands, so a null input yields "keyword=null". Nothing happens if the pager has no child
     * at that index.
     */
    public final void loadTab(int index) {
        String url = ((SearchResultModel) this.model).getTabName(index) + "?keyword=" + this.model2.getInputText();
        if (!(this.view == null || ((MultiSearchTabHost) this.view).getViewPager() == null)) {
            View childAt = ((MultiSearchTabHost) this.view).getViewPager().getChildAt(index);
            if (childAt != null) {
                ((NGStateView) childAt).applyState(NGStateView.ViewState.LOADING);
                try {
                    ((BrowserStateView) ((ValueProvider) childAt).get()).goForward();
                } catch (Exception e) {
                    StatLogger.logException(e);
                }
                // If the browser already shows this URL, the page returns to CONTENT. It is not
                // reloaded, and no stat is recorded.
                if (url.equals(((BrowserStateView) ((ValueProvider) childAt).get()).getCurrentUrl())) {
                    ((NGStateView) childAt).applyState(NGStateView.ViewState.CONTENT);
                    return;
                }
                ((BrowserStateView) ((ValueProvider) childAt).get()).setErrorToRetry(url);
                ((Refreshable) childAt).reloadPage();
                // The stat name embeds the tab's stat key. Example: key "gl" gives "ss_gljgy".
                StatAggregator.getInstance().addStat("btn_search", String.format("ss_%sjgy",
                        ((SearchResultTab) ((SearchResultModel) this.model).getTabs().getItem(index)).getStatKey()));
            }
        }
    }


    @Override
    public final void onNotify(Notification2 notification) {
        if ("base_biz_webview_event_triggered".equals(notification.id) && "search_suggestion_word".equals(notification.bundle.getString("event_type"))) {
            String string = notification.bundle.getString("event_data");
            if (!TextUtils.isEmpty(string)) {
                try {
                    JSONArray optJSONArray = new JSONObject(string).optJSONArray("keywords");
                    if (optJSONArray == null || optJSONArray.length() <= 0) {
                        ((SearchResultModel) this.model).setKeywords(null);
                        return;
                    }
                    List<String> arrayList = new ArrayList<>();
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        arrayList.add(optJSONArray.optString(i));
                    }
                    ((SearchResultModel) this.model).setKeywords(arrayList);
                } catch (JSONException e) {
                }
            }
        }
    }
}
