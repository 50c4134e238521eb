package cn.brivovia.im.biz.chat;

import cn.brivovia.library.stat.log.StatLogger;

final class BottomMenuScrollTask implements Runnable {

    final BottomMenuShowListener owner;

    BottomMenuScrollTask(BottomMenuShowListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        StatLogger.log(" >>> bottom menu is showing: " + this.owner.panel.inputManager.isExtendMenuShowing(), new Object[0]);
        // Scrolls only if the menu is still showing when the task runs. Selecting getCount() jumps
        // to the end of the list.
        if (this.owner.panel.inputManager.isExtendMenuShowing()) {
            this.owner.panel.listView.setSelection(this.owner.panel.listView.getCount());
        }
    }
}
