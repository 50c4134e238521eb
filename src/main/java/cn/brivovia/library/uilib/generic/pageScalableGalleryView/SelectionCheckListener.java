/*
 * Stores the check box state for the current page of PreviewPageScalableGalleryView and updates
 * the confirm button with the number of checked images out of maxCount.
 */
package cn.brivovia.library.uilib.generic.pageScalableGalleryView;

import android.widget.CompoundButton;

import jiuyou.lt.R;

final class SelectionCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PreviewPageScalableGalleryView owner;

    SelectionCheckListener(PreviewPageScalableGalleryView owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Skips everything when checked is null or has no slot for the current page.
        if (this.owner.pagerAdapter.checked != null && this.owner.pagerAdapter.checked.size() > this.owner.viewPager.getCurrentItem()) {
            this.owner.pagerAdapter.checked.set(this.owner.viewPager.getCurrentItem(), isChecked);
            int checkedCount = 0;

            for (int i = 0; i < this.owner.pagerAdapter.checked.size(); ++i) {
                if (this.owner.pagerAdapter.checked.get(i)) {
                    ++checkedCount;
                }
            }

            if (this.owner.maxCount > 1) {
                // The shown count is capped at maxCount, e.g. 5 checked with maxCount 3 shows 3
                // and 3; with maxCount of 1 or less the button text is left unchanged.
                this.owner.confirmButton.setText(this.owner.confirmButton.getContext().getString(R.string.forum_sure2, checkedCount >= this.owner.maxCount ? this.owner.maxCount : checkedCount, this.owner.maxCount));
            }
        }

    }
}
