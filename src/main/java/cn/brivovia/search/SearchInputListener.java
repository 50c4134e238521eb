/*
 * Input listener that drives autocomplete: a text change while the bar is focused requests
 * suggestions for the whole current text, and empty text, lost focus or attached input cancels
 * them.
 */
package cn.brivovia.search;

import android.text.TextUtils;
import android.widget.EditText;

import cn.brivovia.search.searchbox.SearchViewImpl;

final class SearchInputListener implements SearchViewImpl.InputListener {
    final SearchSuggestionFragment fragment;

    SearchInputListener(SearchSuggestionFragment searchSuggestionFragment) {
        this.fragment = searchSuggestionFragment;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence) {
        // Changes made while the input is not focused only cancel and never request.
        if (TextUtils.isEmpty(charSequence) || !this.fragment.searchBar.isInputFocused()) {
            this.fragment.autoCompleteSuggestions.cancelSuggestions();
        } else {
            this.fragment.autoCompleteSuggestions.requestSuggestions(charSequence.toString());
        }
    }

    @Override
    public final void onInputAttached(EditText editText) {
        this.fragment.autoCompleteSuggestions.cancelSuggestions();
    }
}
