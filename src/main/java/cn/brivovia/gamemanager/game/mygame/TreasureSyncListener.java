package cn.brivovia.gamemanager.game.mygame;

/**
 * Forwards the treasure action to MyTreasureFragment.access$5600, passing no fragment argument.
 */
final class TreasureSyncListener implements MyTreasureFragment.ActionCallback {
    final /* synthetic */ MyTreasureFragment treasureFragment;

    TreasureSyncListener(MyTreasureFragment fragment) {
        this.treasureFragment = fragment;
    }

    @Override
    public final void run() {
        MyTreasureFragment.openMyGifts();
    }
}
