/*
 * Forwards a search action from the soft keyboard to the fragment's onSearchAction.
 */
package cn.brivovia.guild.biz.gift;

import android.view.KeyEvent;
import android.widget.TextView;

final class ActivationEditorActionListener implements TextView.OnEditorActionListener {

    final ActivationCodeAndUploadFragment fragment;

    ActivationEditorActionListener(ActivationCodeAndUploadFragment fragmentNode) {
        fragment = fragmentNode;
    }

    @Override
    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        // 3: EditorInfo.IME_ACTION_SEARCH
        if (i == 3) {
            fragment.onSearchAction();
        }
        // Returning false leaves the action unconsumed, so the default editor handling still runs.
        return false;
    }
}
