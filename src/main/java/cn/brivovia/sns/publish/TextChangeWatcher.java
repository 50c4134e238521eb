/*
 * Text watcher on the post content that calls the fragment's onContentChanged on every edit; the
 * before and after callbacks do nothing.
 */
package cn.brivovia.sns.publish;

import android.text.Editable;
import android.text.TextWatcher;

final class TextChangeWatcher implements TextWatcher {
    final TopicPostFragment fragment;

    TextChangeWatcher(TopicPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence cs, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence cs, int start, int before,
                              int count) {
        // Called once per change with no details passed on, so the fragment has to read the
        // current content itself.
        fragment.onContentChanged();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
