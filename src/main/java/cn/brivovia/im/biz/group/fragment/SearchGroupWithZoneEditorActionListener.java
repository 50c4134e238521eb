/*
 * Turns the keyboard search action in the zone result page's box into a trimmed search, then hides
 * the keyboard. Other editor actions are ignored.
 */
package cn.brivovia.im.biz.group.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchGroupWithZoneEditorActionListener implements TextView.OnEditorActionListener {
    final SearchGroupWithZoneResultFragment owner;

    SearchGroupWithZoneEditorActionListener(SearchGroupWithZoneResultFragment searchGroupWithZoneResultFragment) { this.owner = searchGroupWithZoneResultFragment; }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // 3 is the keyboard's search action
        if (i == 3) {
            this.owner.search(this.owner.searchEditText.getText().toString().trim());
            this.owner.hideKeyboard();
        }
        // Returning false does not consume the action, so the editor's default behaviour still
        // follows.
        return false;
    }
}
