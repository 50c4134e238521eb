/*
 * A PriorityTask that, when run, renders a drawable in grayscale and puts the result on an
 * ImageView as its background.
 */
package cn.brivovia.gamemanager.download.fragment;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.brivovia.library.task.PriorityTask;

/**
     * 灰度图标的任务
     */
    final class GrayscaleIconTask extends PriorityTask {
        final MyGamesUpgradeFragment fragment;
        final Drawable drawable;
        final ImageView iconView;

        GrayscaleIconTask(MyGamesUpgradeFragment fragment, String name, int priority, Drawable drawable, ImageView imageView) {
            super(name, priority);
            this.fragment = fragment;
            this.drawable = drawable;
            this.iconView = imageView;
        }

        @Override
        public final void run() {
            // mutate() first, so the colour filter changes only this drawable's own state and not
            // constant state it may share with other drawables loaded from the same resource;
            // otherwise every icon sharing that state would turn gray too.
            drawable.mutate();
            ColorMatrix cm = new ColorMatrix();
            // Saturation 0 maps each pixel to its luminance, which gives gray; a value of 1 would
            // leave the colours unchanged.
            cm.setSaturation(0F);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
            drawable.setColorFilter(filter);
            iconView.setBackgroundDrawable(drawable);
        }
    }
