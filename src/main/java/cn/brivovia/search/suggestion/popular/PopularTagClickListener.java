/*
 * Forwards a tapped popular tag's text to the listener set on PopularTagsView, looked up at tap
 * time; taps are ignored while none is set.
 */
package cn.brivovia.search.suggestion.popular;

import cn.brivovia.sns.feed.detail.callback.ValueListener;

final class PopularTagClickListener implements ValueListener<String> {

    final PopularTagsView view;

    PopularTagClickListener(PopularTagsView v) {
        view = v;
    }

    @Override
    public void onValue(String value) {
        if (view.clickListener != null) {
            view.clickListener.onValue(value);
        }
    }
}
