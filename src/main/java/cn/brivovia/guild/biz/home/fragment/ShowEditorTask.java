/*
 * Runnable that switches the editor to text input: it shows the edit panel and keyboard padding,
 * hides the emoticon selector and main layout, and recomputes the container height. Only while
 * imagesChanged is false does it rebuild the image list from initialImageUris.
 */
package cn.brivovia.guild.biz.home.fragment;

import android.view.View;

final class ShowEditorTask implements Runnable {
    final FragmentHolder holder;

    ShowEditorTask(FragmentHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.fragment.editPanel.setVisibility(View.VISIBLE);
        holder.fragment.emotionSelector.setVisibility(View.GONE);
        holder.fragment.mainLayout.setVisibility(View.GONE);
        holder.fragment.keyboardPadding.setVisibility(View.VISIBLE);
        holder.fragment.adjustContainerHeight();
        if (!holder.fragment.imagesChanged) {
            holder.fragment.prepareImageList();
            holder.fragment.setSelectedImages(holder.fragment.initialImageUris);
        }
    }
}
