/*
 * Runnable that decides which panel shows below the editor by checking two fragment flags in
 * order. If albumOpenPending is set, it shows the album panel and the emoticon selector and hides
 * the main layout and keyboard padding. Otherwise, if pickPanelActive is set, it shows the pick
 * panel, hides the selector and padding, and shows the main layout only when the gallery menu
 * holds at least one selected URI. With neither flag set, all three panels are hidden and the
 * container height is recomputed.
 */
package cn.brivovia.guild.biz.home.fragment;

import android.view.View;

import cn.brivovia.library.util.ToastUtil;

final class ViewStateRefresher implements Runnable {
    final FragmentHolder holder;

    ViewStateRefresher(FragmentHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        if (holder.fragment.albumOpenPending) {
            holder.fragment.showAlbumPanel();
            holder.fragment.emotionSelector.setVisibility(View.VISIBLE);
            holder.fragment.mainLayout.setVisibility(View.GONE);
            holder.fragment.keyboardPadding.setVisibility(View.GONE);
        } else if (holder.fragment.pickPanelActive) {
            holder.fragment.showPickPanel();
            holder.fragment.emotionSelector.setVisibility(View.GONE);
            holder.fragment.keyboardPadding.setVisibility(View.GONE);

            if (holder.fragment.galleryMenu != null && holder.fragment.galleryMenu.selectedUris.size() > 0) {
                holder.fragment.mainLayout.setVisibility(View.VISIBLE);
            } else {
                // No images picked yet: fall back to text input
                holder.fragment.mainLayout.setVisibility(View.GONE);
                // The content field requests focus first, so the keyboard then opens for whichever
                // field holds focus after that request.
                holder.fragment.contentEdit.requestFocus();
                if (holder.fragment.titleEdit.isFocused()) {
                    ToastUtil.showSoftInput(holder.fragment.titleEdit.getContext(), holder.fragment.titleEdit);
                }
                if (holder.fragment.contentEdit.isFocused()) {
                    ToastUtil.showSoftInput(holder.fragment.titleEdit.getContext(), holder.fragment.contentEdit);
                }
            }
        } else {
            holder.fragment.emotionSelector.setVisibility(View.GONE);
            holder.fragment.mainLayout.setVisibility(View.GONE);
            holder.fragment.keyboardPadding.setVisibility(View.GONE);
            holder.fragment.adjustContainerHeight();
        }
    }
}
