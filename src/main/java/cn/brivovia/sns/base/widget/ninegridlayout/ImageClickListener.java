/*
 * Click listener bound to one NineGridlayout cell at creation; a click reports that fixed position
 * to the grid's listener, read at click time, and does nothing when none is set.
 */
package cn.brivovia.sns.base.widget.ninegridlayout;

import android.view.View;

final class ImageClickListener implements View.OnClickListener {
    final NineGridlayout grid;
    final int position;

    ImageClickListener(NineGridlayout grid, int position) {
        this.grid = grid;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (grid.listener != null) {
            NineGridlayout.OnImageClickListener onImageClickListener = grid.listener;
            int i = position;
            grid.items.get(position);
            onImageClickListener.onImageClick(i);
        }
    }
}
