package cn.brivovia.gamemanager.game.mygame;

/**
 * Forwards the treasure action to MyTreasureFragment.openCoupon, passing no fragment argument.
 */
final class OpenCouponAction implements MyTreasureFragment.ActionCallback {
    final MyTreasureFragment treasureFragment;

    OpenCouponAction(MyTreasureFragment fragment) {
        this.treasureFragment = fragment;
    }

    @Override
    public final void run() {
        MyTreasureFragment.openCoupon();
    }
}
