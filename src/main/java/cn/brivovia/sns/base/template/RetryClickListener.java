/*
 * A tap listener that reloads the fragment's list as a refresh, with state handling.
 */
package cn.brivovia.sns.base.template;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final ListDataFragment fragment;
    RetryClickListener(ListDataFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onClick(View v) {
        // Same as a first load: the list is refreshed and the state view shows loading, error or
        // content.
        fragment.presenter.loadData(true, true);
    }
}
