package cn.brivovia.library.uilib.adapter.menu.action;

/** The game upgrade entry of a menu. */
public interface OnUpgradeListener {
    void onGameUpgrade();
}
