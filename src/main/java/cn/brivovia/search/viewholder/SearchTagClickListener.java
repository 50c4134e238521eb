/*
 * Handles a tap on a search tag by sending the text shown in the holder's tv_tag view to the
 * holder's ValueListener.
 */
package cn.brivovia.search.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.sns.feed.detail.callback.ValueListener;

import jiuyou.lt.R;

/**
 * 单击
 * 
 */
final class SearchTagClickListener implements View.OnClickListener {

    final SearchTagItemView holder;

    SearchTagClickListener(SearchTagItemView holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        ValueListener<String> tagListener = (ValueListener<String>) this.holder.getListener();
        if (tagListener != null) {
            // The word is read from the view when the tap happens; with no listener set, the tap
            // does nothing.
            tagListener.onValue(((TextView) this.holder.getHelper().getView(R.id.tv_tag)).getText().toString());
        }
    }
}
