/*
 * Starts a gift search when the soft keyboard's search action fires in a text field; every other
 * editor action is ignored.
 */
package cn.brivovia.guild.biz.gift;

import android.view.KeyEvent;
import android.widget.TextView;

final class GiftSearchEditorActionListener implements TextView.OnEditorActionListener {

    final GiftSearchFragment fragment;

    GiftSearchEditorActionListener(GiftSearchFragment giftsearchfragment) {
        fragment = giftsearchfragment;
    }

    @Override
    public final boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent) {
        // 3 is the IME search action
        if (actionId == 3) {
            fragment.search();
        }
        // Returning false marks the action as not consumed, so the framework still applies its
        // default handling, even after a search.
        return false;
    }
}
