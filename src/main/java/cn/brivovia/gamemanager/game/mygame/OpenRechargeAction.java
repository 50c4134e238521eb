package cn.brivovia.gamemanager.game.mygame;

/**
 * Forwards the treasure action to MyTreasureFragment.openUPointRecharge with the owning fragment.
 */
final class OpenRechargeAction implements MyTreasureFragment.ActionCallback {
    final MyTreasureFragment treasureFragment;

    OpenRechargeAction(MyTreasureFragment fragment) {
        this.treasureFragment = fragment;
    }

    @Override
    public final void run() {
        MyTreasureFragment.openUPointRecharge(this.treasureFragment);
    }
}
