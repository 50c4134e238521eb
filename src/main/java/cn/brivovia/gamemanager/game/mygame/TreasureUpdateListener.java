package cn.brivovia.gamemanager.game.mygame;

/**
 * Forwards the treasure action to MyTreasureFragment.access$4200 with the owning fragment.
 */
final class TreasureUpdateListener implements MyTreasureFragment.ActionCallback {
    final /* synthetic */ MyTreasureFragment treasureFragment;

    TreasureUpdateListener(MyTreasureFragment fragment) {
        this.treasureFragment = fragment;
    }

    @Override
    public final void run() {
        MyTreasureFragment.requestPrizePage(this.treasureFragment);
    }
}
