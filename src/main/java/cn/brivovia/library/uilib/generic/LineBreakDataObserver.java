/*
 * Data-set observer that first runs the base onChanged and then passes its NGLineBreakLayout to
 * the static handleDataChanged, so the layout reacts to adapter changes.
 */
package cn.brivovia.library.uilib.generic;

import android.database.DataSetObserver;

final class LineBreakDataObserver extends DataSetObserver {

    final NGLineBreakLayout layout;

    LineBreakDataObserver(NGLineBreakLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onChanged() {
        super.onChanged();
        NGLineBreakLayout.handleDataChanged(layout);
    }
}
