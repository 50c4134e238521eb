/*
 * Task whose run stores the string true under the follow-tip cache key, marking the follow tip as
 * hidden.
 */
package cn.brivovia.gamemanager.game.gamedetail;

import cn.brivovia.library.storage.cache.CacheManager;
import cn.brivovia.library.task.PriorityTask;

final class HideFollowTipTask extends PriorityTask {
    final GameDetailNativePage page;

    HideFollowTipTask(GameDetailNativePage page, String name, int type) {
        super(name, type);

        this.page = page;
    }

    @Override
    public final void run() {
        CacheManager.getInstance().put("UCGC.game.hideFollowTip", "true", 315360000, true);
    }
}
