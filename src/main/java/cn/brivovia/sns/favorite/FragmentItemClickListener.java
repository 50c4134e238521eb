/*
 * Forwards list taps to the fragment: takes the adapter item at the tapped position and calls
 * onItemClick with it, skipping null items such as a header with no data.
 */
package cn.brivovia.sns.favorite;

import android.view.View;
import android.widget.AdapterView;

final class FragmentItemClickListener implements AdapterView.OnItemClickListener {
    final AbstractTabBaseFragment fragment;

    FragmentItemClickListener(AbstractTabBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> recyclerView, View view, int position, long id) {
        Object data = recyclerView.getAdapter().getItem(position);
        if (data != null) {
            fragment.onItemClick(data);
        }
    }
}
