/*
 * Wraps SplashUpdateTask.refreshSplashData() as a PriorityTask, passing the given priority to the
 * superclass so an executor can order the refresh.
 */
package cn.brivovia.gamemanager.startup.fragment;

import cn.brivovia.gamemanager.startup.init.task.SplashUpdateTask;
import cn.brivovia.library.task.PriorityTask;

final class DelayedInitTask extends PriorityTask {
	final RemoteSplashFragment owner;
	
	DelayedInitTask(RemoteSplashFragment that, int p) {
		super(p);
		owner = that;
	}
	
	@Override
	public final void run() {
		SplashUpdateTask.getInstance().refreshSplashData();
	}
}
