/*
 * Scroll listener given to the tab page factory. Any scroll of a result page cancels pending
 * suggestions and hides the soft keyboard. The scroll values are ignored. The presenter view's
 * context must be an Activity.
 */
package cn.brivovia.search.result.multi;

import android.app.Activity;

import cn.brivovia.im.biz.common.util.KeyboardUtils;
import cn.brivovia.library.component.browser.WebViewEx;

final class MultiSearchScrollListener implements WebViewEx.ScrollListener {
    final MultiSearchPresenter presenter;

    MultiSearchScrollListener(MultiSearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onScrollChanged(int oldScrollY, int scrollY) {
        this.presenter.suggestionListener.getSuggestionAdapter().cancelSuggestions();
        KeyboardUtils.hideKeyboard((Activity) ((MultiSearchTabHost) this.presenter.view).getContext());
    }
}
