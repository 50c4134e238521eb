/*
 * Key handler that submits the search when Enter is pressed in the input.
 */
package cn.brivovia.search.searchbox;

import android.view.KeyEvent;
import android.view.View;

final class SearchKeyListener implements View.OnKeyListener {

    final SearchViewImpl owner;

    SearchKeyListener(SearchViewImpl view) {
        owner = view;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is handled, so one Enter press submits once rather than again on
        // release.
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        ((SearchPresenter) owner.presenter).submitSearch();
                        break;
                    default:
                        break;
                }
                break;
        }
        // Always false, so the EditText still processes every key, Enter included.
        return false;
    }

}
