/*
 * Sizes the edit fragment's photo area once the view has been laid out, using the screen width,
 * the photo grid's column count and the view's own height. It then moves the bottom layout up to
 * match, copies the height to the header holder, and unregisters itself from the observer.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.user.homepage.widget.DraggableGridView;

final class LayoutAdjustListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final UserInfoEditFragment fragment;
    final View view;
    final ViewTreeObserver observer;

    LayoutAdjustListener(UserInfoEditFragment fragment, View view, ViewTreeObserver observer) {
        this.fragment = fragment;
        this.view = view;
        this.observer = observer;
    }

    @Override
    public final void onGlobalLayout() {
        // The whole pass is skipped while the fragment's layoutDone flag is set.
        if (!this.fragment.layoutDone) {
            UserInfoEditFragment.updatePhotoLayout(this.fragment);
            int dynamicHeight = this.view.getHeight();
            int containerWidth = ToastUtil.getScreenWidth(this.fragment.context) - ToastUtil.dpToPx(this.fragment.context, 5.0f);
            int itemWidth = containerWidth / this.fragment.photoGrid.columnCount;
            DraggableGridView draggableGridView = this.fragment.photoGrid;
            itemWidth = Math.round(((float) itemWidth) * DraggableGridView.ITEM_SCALE);
            // The width left over by the scaled items is split into columnCount + 1 equal gaps.
            // For example, 1065 px with three columns and a scale of 0.9 gives items of round(355
            // * 0.9) = 320 px and gaps of (1065 - 960) / 4 = 26 px.
            int maxItemWidth = (containerWidth - (this.fragment.photoGrid.columnCount * itemWidth)) / (this.fragment.photoGrid.columnCount + 1);
            // two rows of photos plus the spacing above, between and below them
            containerWidth = itemWidth * 2;
            containerWidth += 3 * maxItemWidth;
            ViewGroup.LayoutParams vg = this.fragment.photoArea.getLayoutParams();
            // The area height is the view height plus two rows of photos with their gaps, plus 45
            // dp. With the numbers above, that is the view height + 640 + 78 + 45 dp.
            vg.height = (dynamicHeight + containerWidth) + ToastUtil.dpToPx(this.fragment.context, 45.0f);
            this.fragment.photoArea.setLayoutParams(vg);
            ((RelativeLayout.LayoutParams) this.fragment.bottomLayout.getLayoutParams()).topMargin = -(ToastUtil.dpToPx(this.fragment.context, 460.0f) - vg.height);
            this.fragment.headerHolder.headerHeight = vg.height;
            if (this.observer.isAlive()) {
                // removeOnGlobalLayoutListener exists from API 16; older versions only have
                // removeGlobalOnLayoutListener. If the stored observer is no longer alive, the
                // listener is not removed through it.
                if (Build.VERSION.SDK_INT >= 16) {
                    this.observer.removeOnGlobalLayoutListener(this);
                } else {
                    this.observer.removeGlobalOnLayoutListener(this);
                }
            }
        }
    }
}
