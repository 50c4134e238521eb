package cn.brivovia.guild.biz.management.member;

import android.view.View;

final class BatchProcessingClickListener2 implements View.OnClickListener {
    final BatchProcessingFragment fragment;

    BatchProcessingClickListener2(BatchProcessingFragment batchProcessingFragment) {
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
