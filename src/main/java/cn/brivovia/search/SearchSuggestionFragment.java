/*
 * Hosts the game search screen: a search bar, a suggestion panel holding history, popular and
 * autocomplete lists, and a multi-result view, all built once in onCreateView and wired to the
 * small listener classes in this package. Those listeners reach back into the package-private
 * fields below, so a search from a history tag, a popular tag or a posted notification runs the
 * same steps: fill the bar, hide suggestions and keyboard, show results, cancel autocomplete,
 * record history and send stats. One SearchState built from the fragment arguments is shared by
 * the bar and the result presenter.
 */
package cn.brivovia.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailArgs;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.stat.behavior.BehaviorStat;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.SingleWebPageFragment;
import cn.brivovia.search.searchbox.SearchView;
import cn.brivovia.search.searchbox.SearchViewImpl;
import cn.brivovia.search.mvp.base.HasPresenter;
import cn.brivovia.search.model.SearchResultModel;
import cn.brivovia.search.model.SearchState;
import cn.brivovia.search.model.source.SearchBarModel;
import cn.brivovia.search.result.SearchResultContainer;
import cn.brivovia.search.result.multi.MultiSearchPresenter;
import cn.brivovia.search.result.multi.MultiSearchResultView;
import cn.brivovia.search.suggestion.SuggestionView;
import cn.brivovia.search.suggestion.SuggestionViewImpl;
import cn.brivovia.search.suggestion.autocomplete.AutoCompleteContract;
import cn.brivovia.search.suggestion.autocomplete.AutoCompleteView;
import cn.brivovia.search.suggestion.popular.PopularTagsView;
import cn.brivovia.search.suggestion.popular.PopularView;
import cn.brivovia.search.suggestion.history.HistoryTagsView;
import cn.brivovia.search.suggestion.history.HistoryView;

import jiuyou.lt.R;

@EventSubscriber(value = {"base_biz_refresh_cate_key_word", "search_action_popular_suggestion"})
public class SearchSuggestionFragment extends SingleWebPageFragment {
    // Package-private so the listener classes can drive the panels; all stay null until the first
    // onCreateView, so goBack, onNotify and onResume depend on it having run.
    HistoryView historySuggestions;
    AutoCompleteContract autoCompleteSuggestions;
    SearchView searchBar;
    // Value of the "from" argument, possibly null; when it is set, SearchBarCallback tags a stat
    // as "ss_" plus this value.
    String sourceFrom;
    SearchResultContainer searchResult;
    SearchState searchParams;
    PopularView popularSuggestions;
    SuggestionView suggestionsPanel;

    // Hides the keyboard, then asks the navigator to open the native game detail page with a
    // bundle tagged "ss" that carries the game id as an int and as a string, plus the keyword.
    void openGameDetail(int gameId, String keyword) {
        hideKeyboard();
        Bundle bundle = GameDetailArgs.forGameStat(gameId, null, "ss", String.valueOf(gameId), keyword, null);
        Framework.getInstance().getNavigator().sendMessage(GameDetailNativePage.class.getName(), bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Views and listeners are built only when there is no root view yet, so a recreated view
        // reuses them and no listener is registered twice.
        if (this.mRootView == null) {
            this.mRootView = layoutInflater.inflate(R.layout.search_suggestion_fragment, viewGroup, false);
            Bundle bundleArguments = getBundleArguments();
            this.sourceFrom = bundleArguments.getString("from");
            View viewById = findViewById(R.id.btnBack);
            BackClickListener backClickListener = new BackClickListener(this);
            viewById.setOnClickListener(backClickListener);
            // searchParams must exist before the bar's presenter takes it as its model, and the
            // same object is later handed to the result presenter.
            this.searchParams = new SearchBarModel(getBundleArguments());
            this.searchBar = new SearchViewImpl(findViewById(R.id.layoutSearchBar));
            this.searchBar.getPresenter().setModel(this.searchParams);
            SearchBarCallback searchBarCallback = new SearchBarCallback(this);
            this.searchBar.addInputListener(searchBarCallback);
            SearchInputListener searchInputListener = new SearchInputListener(this);
            this.searchBar.addInputListener(searchInputListener);
            this.suggestionsPanel = new SuggestionViewImpl(findViewById(R.id.suggestions_container));
            this.historySuggestions = new HistoryTagsView(findViewById(R.id.ll_history_suggestions_container));
            HistorySuggestionClickListener historySuggestionClickListener = new HistorySuggestionClickListener(this);
            this.historySuggestions.setTagClickListener(historySuggestionClickListener);
            HistoryClearClickListener historyClearClickListener = new HistoryClearClickListener(this);
            this.historySuggestions.setClearClickListener(historyClearClickListener);
            this.popularSuggestions = new PopularTagsView(findViewById(R.id.ll_popular_suggestions_container));
            PopularSuggestionClickListener popularSuggestionClickListener = new PopularSuggestionClickListener(this);
            this.popularSuggestions.setTagClickListener(popularSuggestionClickListener);
            this.autoCompleteSuggestions = new AutoCompleteView(findViewById(R.id.lv_auto_complete_suggestions));
            SuggestionItemClickListener suggestionItemClickListener = new SuggestionItemClickListener(this);
            this.autoCompleteSuggestions.setItemListener(suggestionItemClickListener);
            // The suggestion panel gets references to every sub-panel and the search bar, and,
            // once the result view is bound, to the result panel.
            this.suggestionsPanel.setHistoryPanel(this.historySuggestions);
            this.suggestionsPanel.setRelatedPanel(this.popularSuggestions);
            this.suggestionsPanel.setSuggestionAdapter(this.autoCompleteSuggestions);
            this.suggestionsPanel.setRecommendPanel(this.searchBar);
            this.searchResult = new MultiSearchResultView();
            this.searchResult.bindWrapper(this, findViewById(R.id.result_container), this.suggestionsPanel);
            // Assumes the result view implements HasPresenter with a MultiSearchPresenter whose
            // model is a SearchResultModel; any other type throws ClassCastException here.
            MultiSearchPresenter multiSearchPresenter = (MultiSearchPresenter) ((HasPresenter) this.searchResult).getPresenter();
            SearchState searchState = this.searchParams;
            multiSearchPresenter.model2 = searchState;
            ((SearchResultModel) multiSearchPresenter.model).setSearchState(searchState);
            SuggestionVisibilityListener suggestionVisibilityListener = new SuggestionVisibilityListener(this);
            this.searchResult.setVisibilityListener(suggestionVisibilityListener);
            this.suggestionsPanel.setResultPanel(this.searchResult);
            // Arguments that already carry input text put it in the bar and hide the keyboard.
            if (!TextUtils.isEmpty(this.searchParams.getInputText())) {
                this.searchBar.setText(this.searchParams.getInputText());
                SearchView searchView = this.searchBar;
                this.searchParams.isAdActive();
                searchView.hideKeyboard();
            }
        }
        // Runs on every onCreateView call, including calls that reuse the root view.
        BehaviorStat.getInstance().addDoWhatStat("游戏点击搜索框", new String[0]);
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public boolean goBack() {
        boolean doGoBack;
        // Return to the suggestion panel first while results, suggestions or a non-content state are shown.
        if (this.autoCompleteSuggestions.canLoadMore() || this.searchResult.canLoadMore() || (this.mNGStateView != null && this.mNGStateView.getState() != NGStateView.ViewState.CONTENT)) {
            setViewState(NGStateView.ViewState.CONTENT);
            this.suggestionsPanel.onPositionChanged(0);
            this.searchResult.onPositionChanged(8);
            this.autoCompleteSuggestions.onPositionChanged(8);
            doGoBack = true;
        } else {
            doGoBack = super.goBack();
        }
        return doGoBack;
    }

    @Override
    public void onNotify(Notification2 notification) {
        if ("search_action_popular_suggestion".equals(notification.id)) {
            String string = notification.bundle.getString("keyword");
            if (!TextUtils.isEmpty(string)) {
                this.searchBar.setText(string);
                this.suggestionsPanel.onPositionChanged(8);
                hideKeyboard();
                this.searchResult.showResult();
                this.autoCompleteSuggestions.cancelSuggestions();
                this.historySuggestions.addHistoryRecord(string);
                StatAggregator.getInstance().addStatWithExtra("btn_search", "ss_rmss", this.searchParams.getInputText());
                StatAggregator.getInstance().incrementCount("btn_words`ss_rm`" + this.searchParams.getInputText() + "`");
                return;
            }
            return;
        }
        super.onNotify(notification);
        this.autoCompleteSuggestions.dispatchNotify(notification);
    }

    @Override
    public void onResume() {
        // Reports an ad show on every resume, after the parent's resume has run.
        super.onResume();
        this.searchBar.reportAdShow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
