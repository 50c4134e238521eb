/*
 * Clear-button handler: it empties the text through the presenter's view, refocuses the input and
 * shows the soft keyboard.
 */
package cn.brivovia.search.searchbox;

import android.view.View;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.util.ToastUtil;

final class ClearClickListener implements View.OnClickListener {

    final SearchViewImpl owner;

    ClearClickListener(SearchViewImpl view) {
        owner = view;
    }

    @Override
    public final void onClick(View v) {
        ((SearchView) ((SearchPresenter) owner.presenter).view).setText("");
        // Setting empty text fires the text watcher, which resets the hint and reports ad
        // exposure; focus comes before the keyboard so the keyboard attaches to this input.
        owner.inputView.requestFocus();
        ToastUtil.showSoftInput(BrivoViaClientApplication.getInstance(), owner.inputView);
    }

}
