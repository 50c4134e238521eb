/*
 * Forwards every click on the view it is set on to the toggleSelection method of the batch
 * processing fragment it holds.
 */
package cn.brivovia.guild.biz.management.member;

import android.view.View;

final class SelectAllClickListener implements View.OnClickListener {
    final BatchProcessingFragment fragment;

    SelectAllClickListener(BatchProcessingFragment batchProcessingFragment) {
        this.fragment = batchProcessingFragment;
    }

    /**
     * Each click flips the fragment's selection state through toggleSelection.
     */
    @Override
    public final void onClick(View v) {
        this.fragment.toggleSelection();
    }
}
