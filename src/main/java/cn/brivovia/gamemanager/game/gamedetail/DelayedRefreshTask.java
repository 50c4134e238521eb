package cn.brivovia.gamemanager.game.gamedetail;

import cn.brivovia.library.task.PriorityTask;

final class DelayedRefreshTask extends PriorityTask {

    final GameDetailNativePage page;

    DelayedRefreshTask(GameDetailNativePage page, String name, int type) {
        super(name, type);
        this.page = page;
    }

    @Override
    public final void run() {
        // Ends the pull-to-refresh once the page content is shown.
        this.page.refreshLayout.refreshComplete();

    }

}
