/*
 * Reacts to every edit of the search input. It shows the clear button while there is text and
 * stores the trimmed text in the model. When the box becomes empty it resets the hint and reports
 * ad exposure. It then forwards the raw text to each registered input listener.
 */
package cn.brivovia.search.searchbox;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {

    final SearchViewImpl owner;

    SearchTextWatcher(SearchViewImpl view) {
        owner = view;
    }

    @Override
    public final void beforeTextChanged(CharSequence s,
                                        int start,
                                        int count,
                                        int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Uses the untrimmed length: for "  " the button shows (length 2) while the model stores
        // "".
        owner.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);

        final SearchPresenter presenter = (SearchPresenter) owner.presenter;

        // 用户输入文本变化
        presenter.model.setInputText(s.toString().trim());

        // 输入为空时，重置 hint，并上报曝光
        if (TextUtils.isEmpty(s)) {
            // Runs after the model's text is updated, since reportAdShow checks that text;
            // whitespace-only input is not empty here and skips both calls.
            presenter.refreshHint();
            presenter.reportAdShow();
        }

        for (SearchViewImpl.InputListener inputListener : owner.inputListeners) {
            if (inputListener != null) {
                inputListener.onTextChanged(s);
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

}
