/*
 * Handles a keyword tapped on a result page, the factory's tag listener. It records a stat with
 * the keyword and the current input, puts the keyword into the recommend panel and hides the
 * suggestion view and keyboard. It then shows the results again, cancels pending suggestions and
 * adds the keyword to the search history.
 */
package cn.brivovia.search.result.multi;

import android.app.Activity;

import cn.brivovia.im.biz.common.util.KeyboardUtils;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.sns.feed.detail.callback.ValueListener;

final class MultiSearchSuggestionListener implements ValueListener {
    final MultiSearchPresenter presenter;

    MultiSearchSuggestionListener(MultiSearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onValue(Object value) {
        // The value must be a String; any other type throws ClassCastException.
        String keyword = (String) value;
        StatAggregator.getInstance().addStatWithExtras("btn_search", "ss_xgss", keyword, this.presenter.model2.getInputText());
        this.presenter.suggestionListener.getRecommendPanel().setText(keyword);
        this.presenter.suggestionListener.onPositionChanged(8);
        // The presenter view's context must be an Activity for this cast.
        KeyboardUtils.hideKeyboard((Activity) ((MultiSearchTabHost) this.presenter.view).getContext());
        this.presenter.suggestionListener.getResultPanel().showResult();
        this.presenter.suggestionListener.getSuggestionAdapter().cancelSuggestions();
        this.presenter.suggestionListener.getHistoryPanel().addHistoryRecord(keyword);
    }
}
