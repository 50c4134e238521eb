package cn.brivovia.gamemanager.game.gamedetail;

import cn.brivovia.library.task.PriorityTask;

final class DelayedRefreshTask extends PriorityTask {

    final GameDetailNativePage page;

    DelayedRefreshTask(GameDetailNativePage page, String str, int state) {
        super(str, state);
        this.page = page;
    }

    @Override
    public final void run() {
        // checkActivity runs before refreshLayout.refreshComplete().
        this.page.checkActivity();
        this.page.refreshLayout.refreshComplete();

    }

}
