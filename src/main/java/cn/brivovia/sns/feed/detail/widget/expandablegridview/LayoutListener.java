/*
 * One-shot global layout callback queued by ExpandClickListener. After the grid lays out its
 * expanded cells, it tells the grid's expand listener and then unregisters itself.
 */
package cn.brivovia.sns.feed.detail.widget.expandablegridview;

import android.os.Build;
import android.view.ViewTreeObserver;

final class LayoutListener implements
        android.view.ViewTreeObserver.OnGlobalLayoutListener {

    final ExpandClickListener listener;

    LayoutListener(ExpandClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void onGlobalLayout() {
        listener.adapter.gridView.onExpandListener.onExpand(true);
        // Below Jelly Bean only the older removeGlobalOnLayoutListener exists;
        // removeOnGlobalLayoutListener was added in API 16.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            listener.adapter.gridView.getViewTreeObserver()
                    .removeGlobalOnLayoutListener(this);
        } else
            listener.adapter.gridView.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(this);
    }
}
