/*
 * Handles a tap on a history word by passing the text shown in the holder's tv_tag view to the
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
final class HistoryTagClickListener implements View.OnClickListener {

    final HistoryRecordItemView holder;

    HistoryTagClickListener(HistoryRecordItemView holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        ValueListener<String> tagListener = (ValueListener<String>) this.holder.getListener();
        if (tagListener != null) {
            // The value comes from the TextView's current text, not from the model, so it is
            // exactly what was bound by onBindData.
            tagListener.onValue(((TextView) this.holder.getHelper().getView(R.id.tv_tag)).getText().toString());
        }
    }
}
