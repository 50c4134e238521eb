/*
 * Tab listener installed by MultiSearchPresenter.bindView through a ForwardingTabListener.
 * Selecting a tab loads its search page, cancels suggestions and hides the keyboard. Reselecting
 * only cancels suggestions, and unselecting does nothing. The keyboard call needs the presenter
 * view's context to be an Activity.
 */
package cn.brivovia.search.result.multi;

import android.app.Activity;

import cn.brivovia.im.biz.common.util.KeyboardUtils;
import cn.brivovia.library.uilib.generic.TabLayout;

final class MultiSearchTabListener implements TabLayout.OnTabSelectedListener {
    final MultiSearchPresenter presenter;

    MultiSearchTabListener(MultiSearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // loadTab does nothing more than restore CONTENT when the browser already shows this tab's
        // URL.
        this.presenter.loadTab(tab.position);
        this.presenter.suggestionListener.getSuggestionAdapter().cancelSuggestions();
        KeyboardUtils.hideKeyboard((Activity) ((MultiSearchTabHost) this.presenter.view).getContext());
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
        this.presenter.suggestionListener.getSuggestionAdapter().cancelSuggestions();
    }
}
