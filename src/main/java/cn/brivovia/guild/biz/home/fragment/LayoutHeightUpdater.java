/*
 * Runnable that sizes three panels inside the edit panel to the fragment's targetHeight: the
 * keyboard padding, the main layout and the emoticon selector. For each panel it changes the
 * LinearLayout params and applies them through editPanel.updateViewLayout. It then recomputes the
 * maximum image count and the container height. Any exception is logged, and the steps after it
 * are skipped.
 */
package cn.brivovia.guild.biz.home.fragment;

import android.widget.LinearLayout;

import cn.brivovia.library.stat.log.StatLogger;

final class LayoutHeightUpdater implements Runnable {
    final FragmentHolder holder;

    LayoutHeightUpdater(FragmentHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        try {
            LinearLayout.LayoutParams keyboardParams = (LinearLayout.LayoutParams) holder.fragment.keyboardPadding.getLayoutParams();
            keyboardParams.height = holder.fragment.targetHeight;
            holder.fragment.editPanel.updateViewLayout(holder.fragment.keyboardPadding, keyboardParams);

            LinearLayout.LayoutParams mainParams = (LinearLayout.LayoutParams) holder.fragment.mainLayout.getLayoutParams();
            mainParams.height = holder.fragment.targetHeight;
            holder.fragment.editPanel.updateViewLayout(holder.fragment.mainLayout, mainParams);

            LinearLayout.LayoutParams emotionParams = (LinearLayout.LayoutParams) holder.fragment.emotionSelector.getLayoutParams();
            emotionParams.height = holder.fragment.targetHeight;
            holder.fragment.editPanel.updateViewLayout(holder.fragment.emotionSelector, emotionParams);

            holder.fragment.applyMaxImageCount();
            holder.fragment.adjustContainerHeight();
        } catch (Exception e) {
            StatLogger.error(e);
        }
    }
}
