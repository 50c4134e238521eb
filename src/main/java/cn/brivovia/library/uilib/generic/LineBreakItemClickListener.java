/*
 * Click listener tied to one child of an NGLineBreakLayout and its fixed position. On each click
 * it reads the layout's itemClickListener at that moment and reports the position to it, and does
 * nothing when none is set.
 */
package cn.brivovia.library.uilib.generic;

import android.view.View;

final class LineBreakItemClickListener implements View.OnClickListener {

    final View                 view;
    final NGLineBreakLayout layout;
    final int                  position;

    LineBreakItemClickListener(NGLineBreakLayout layout, View view, int position) {
        this.layout = layout;
        this.view     = view;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (layout.itemClickListener != null) {
            layout.itemClickListener.onItemClick(layout, position);
        }
    }
}
