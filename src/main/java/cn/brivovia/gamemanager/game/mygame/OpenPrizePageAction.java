package cn.brivovia.gamemanager.game.mygame;

/**
 * Forwards the treasure action to MyTreasureFragment.requestPrizePage with the owning fragment.
 */
final class OpenPrizePageAction implements MyTreasureFragment.ActionCallback {
    final MyTreasureFragment treasureFragment;

    OpenPrizePageAction(MyTreasureFragment fragment) {
        this.treasureFragment = fragment;
    }

    @Override
    public final void run() {
        MyTreasureFragment.requestPrizePage(this.treasureFragment);
    }
}
