/*
 * Starts a trimmed search when the group search box's keyboard action key is pressed, then hides
 * the keyboard. Other editor actions are ignored.
 */
package cn.brivovia.im.biz.group.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchGroupEditorActionListener implements TextView.OnEditorActionListener {
    final SearchGroupFragment owner;

    SearchGroupEditorActionListener(SearchGroupFragment searchGroupFragment) { this.owner = searchGroupFragment; }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // 3 is the keyboard's search action
        if (i == 3) {
            this.owner.search(this.owner.searchEditText.getText().toString().trim());
            this.owner.hideKeyboard();
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
