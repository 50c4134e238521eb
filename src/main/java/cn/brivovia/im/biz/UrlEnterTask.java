/*
 * Runs for an im_chat_enter_url request once it is handed past ensureLoggedIn. It records an
 * enter_url statistic, opens IMHomeFragment with the move_back_on_quit flag, and then queues a
 * UrlOpenTask at normal priority to open the url.
 */
package cn.brivovia.im.biz;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.util.BundleBuilder;
import cn.brivovia.im.biz.home.IMHomeFragment;
import cn.brivovia.im.biz.monitor.ImStatistics;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;

final class UrlEnterTask implements Runnable {
    final IMController controller;
    final boolean moveBackOnQuit;
    final String url;

    UrlEnterTask(IMController controller, boolean moveBackOnQuit, String url) {
        this.controller = controller;
        this.moveBackOnQuit = moveBackOnQuit;
        this.url = url;
    }

    @Override
    public final void run() {
        ImStatistics.commit("enter_url");

        Framework.getInstance().getNavigator().openFragment(IMHomeFragment.class.getName(),
                new BundleBuilder().putBoolean("move_back_on_quit", moveBackOnQuit).bundle, false, 2);
        // The url is opened in a separate task queued after the home page is opened. This task is
        // passed along so the new task can read url.
        TaskExecutor.execute(new UrlOpenTask(this, "IMController[handleMessage]", TaskPriority.NORMAL));
    }

}
