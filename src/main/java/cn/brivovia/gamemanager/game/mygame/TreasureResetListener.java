package cn.brivovia.gamemanager.game.mygame;

/**
 * Forwards the treasure action to MyTreasureFragment.access$3800, passing no fragment argument.
 */
final class TreasureResetListener implements MyTreasureFragment.ActionCallback {
    final /* synthetic */ MyTreasureFragment treasureFragment;

    TreasureResetListener(MyTreasureFragment fragment) {
        this.treasureFragment = fragment;
    }

    @Override
    public final void run() {
        MyTreasureFragment.openCoupon();
    }
}
