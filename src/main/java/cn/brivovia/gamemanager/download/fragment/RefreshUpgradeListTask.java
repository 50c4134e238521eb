/*
 * Marks each pending upgrade row that has both a holder and a button as updating, then asks the
 * fragment's adapter to redraw. It reaches the item list and the fragment through the task field
 * of the MultiUpgradeResultListener it holds.
 */
package cn.brivovia.gamemanager.download.fragment;

import cn.brivovia.library.task.PriorityTask;

/**
     * 刷新升级列表中各项的状态
     */
    final class RefreshUpgradeListTask extends PriorityTask {
        final MultiUpgradeResultListener batchTask;

        RefreshUpgradeListTask(MultiUpgradeResultListener task, String name, int priority) {
            super(name, priority);
            batchTask = task;
        }

        @Override
        public final void run() {
            for (int i = 0; i < batchTask.task.items.size(); i++) {
                // Rows with no holder or no button are left untouched.
                if (((MyGamesUpgradeFragment.PendingUpgrade) batchTask.task.items.get(i)).holder != null &&
                        ((MyGamesUpgradeFragment.PendingUpgrade) batchTask.task.items.get(i)).button != null) {
                    batchTask.task.fragment.setItemUpdating(((MyGamesUpgradeFragment.PendingUpgrade) batchTask.task.items.get(i)).holder, true);
                }
            }
            // This runs once after the loop, even when no row was marked.
            batchTask.task.fragment.adapter.notifyDataSetChanged();
        }
    }
