/*
 * Forwards a tapped history tag's text to the tag listener set on HistoryTagsView, read at tap
 * time; taps are ignored while none is set.
 */
package cn.brivovia.search.suggestion.history;

import cn.brivovia.sns.feed.detail.callback.ValueListener;

final class HistoryTagClickListener implements ValueListener<String> {

    final HistoryTagsView view;

    HistoryTagClickListener(HistoryTagsView v) {
        view = v;
    }

    @Override
    public void onValue(String value) {
        if (view.listener != null) {
            view.listener.onValue(value);
        }
    }
}
