package cn.brivovia.gamemanager.game.mygame;

/**
 * Forwards the treasure action to MyTreasureFragment.openMyGifts, passing no fragment argument.
 */
final class OpenMyGiftsAction implements MyTreasureFragment.ActionCallback {
    final MyTreasureFragment treasureFragment;

    OpenMyGiftsAction(MyTreasureFragment fragment) {
        this.treasureFragment = fragment;
    }

    @Override
    public final void run() {
        MyTreasureFragment.openMyGifts();
    }
}
