/*
 * Reloads the topic detail on a click, turning the presenter's auto refresh on before asking it to
 * load with both flags true.
 */
package cn.brivovia.sns.feed.detail;

import android.view.View;

final class BottomClickListener implements View.OnClickListener {
    final TopicDetailFragment fragment;

    BottomClickListener(TopicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.presenter.setAutoRefresh(true);
        fragment.presenter.loadData(true, true);
    }
}
