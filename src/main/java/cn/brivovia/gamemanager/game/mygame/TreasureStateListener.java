package cn.brivovia.gamemanager.game.mygame;

/**
 * Forwards the treasure action to MyTreasureFragment.access$4800 with the owning fragment.
 */
final class TreasureStateListener implements MyTreasureFragment.ActionCallback {
    final /* synthetic */ MyTreasureFragment treasureFragment;

    TreasureStateListener(MyTreasureFragment fragment) {
        this.treasureFragment = fragment;
    }

    @Override
    public final void run() {
        MyTreasureFragment.openUPointRecharge(this.treasureFragment);
    }
}
