/*
 * Runnable that makes the fragment's list model, if one is set, reload one board using the model's
 * own starUcid.
 */
package cn.brivovia.star.tribe;

/**
 * load 内容
 */
final class StarListLoadRunnable implements Runnable {

    final StarListFragment fragment;

    StarListLoadRunnable(StarListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        StarListFragment starListFragment = this.fragment;
        if (starListFragment.listModel != null) {
            // Rank 1 makes loadRankData request the guild rank board, which its callback then
            // stores at list index 1.
            starListFragment.listModel.loadRankData(starListFragment.listModel.starUcid, 1);
        }
    }
}
