/*
 * Handles the batch-processing toolbar. Back and the right option text both leave the screen and
 * clear any selected rows, while tapping the title scrolls the list to its first row.
 */
package cn.brivovia.guild.biz.management.member;

import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;

final class BatchProcessingTitleListener extends ToolBarClickAdapter {
    final BatchProcessingFragment fragment;

    BatchProcessingTitleListener(BatchProcessingFragment batchProcessingFragment) {
        this.fragment = batchProcessingFragment;
    }

    @Override
    public final void onBackClick() {
        this.fragment.onBackPressed();
        // Selections are cleared only when an adapter exists and holds rows, so a fragment whose
        // adapter is not set yet is skipped.
        if (this.fragment.adapter != null && this.fragment.adapter.getCount() > 0) {
            this.fragment.adapter.deselectAll();
        }
    }

    @Override
    public final void onTitleClick() {
        if (this.fragment.listView != null) {
            this.fragment.listView.setSelection(0);
        }
    }

    @Override
    public final void onOptionTextRightClick() {
        this.fragment.onBackPressed();
        if (this.fragment.adapter != null && this.fragment.adapter.getCount() > 0) {
            this.fragment.adapter.deselectAll();
        }
    }
}
