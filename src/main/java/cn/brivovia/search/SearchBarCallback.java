/*
 * Input listener that moves the search screen between its suggestion and result states: cleared
 * text returns to suggestions, and attached input starts a search that sends ad, category and
 * source statistics.
 */
package cn.brivovia.search;

import android.text.TextUtils;
import android.widget.EditText;

import cn.brivovia.library.stat.behavior.BehaviorStat;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.search.searchbox.SearchViewImpl;

final class SearchBarCallback implements SearchViewImpl.InputListener {
    final SearchSuggestionFragment fragment;

    SearchBarCallback(SearchSuggestionFragment searchSuggestionFragment) {
        this.fragment = searchSuggestionFragment;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence) {
        // Null or empty text resets the view state to content, gives 0 to the suggestion panel and
        // 8 to the result and autocomplete views, the same values goBack uses.
        if (TextUtils.isEmpty(charSequence)) {
            this.fragment.setViewState(NGStateView.ViewState.CONTENT);
            this.fragment.suggestionsPanel.onPositionChanged(0);
            this.fragment.searchResult.onPositionChanged(8);
            this.fragment.autoCompleteSuggestions.onPositionChanged(8);
        }
    }

    @Override
    public final void onInputAttached(EditText editText) {
        this.fragment.autoCompleteSuggestions.cancelSuggestions();
        this.fragment.suggestionsPanel.onPositionChanged(8);
        // With no typed text but ad info present, the hint becomes the query and an ad click stat
        // carries the ad word and both ad ids.
        if (TextUtils.isEmpty(this.fragment.searchParams.getInputText()) && this.fragment.searchParams.getAdInfo() != null) {
            this.fragment.searchBar.setText(this.fragment.searchParams.getHint());
            StatSender.sendStatAsync(null, "ad_click", "ss_mrgjc", this.fragment.searchParams.getAdInfo().adWord, "", String.valueOf(this.fragment.searchParams.getAdInfo().admId), String.valueOf(this.fragment.searchParams.getAdInfo().adpId));
        }
        if ("game".equals(this.fragment.searchParams.getCategory())) {
            StatAggregator.getInstance().addStatWithExtra("btn_search", "ss_yxss", this.fragment.searchParams.getInputText());
        }
        // A non-empty source adds a stat tagged with it, e.g. sourceFrom "home" gives the tag
        // "ss_home".
        if (!TextUtils.isEmpty(this.fragment.sourceFrom)) {
            StatAggregator.getInstance().addStatWithExtra("btn_search", "ss_" + this.fragment.sourceFrom, this.fragment.searchParams.getInputText());
        }
        // Records the edit text's current contents as history before the results are shown.
        this.fragment.historySuggestions.addHistoryRecord(editText.getText().toString());
        this.fragment.searchResult.showResult();
        BehaviorStat.getInstance().addDoWhatStat("游戏搜索点击确定", new String[0]);
    }
}
