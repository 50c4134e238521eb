/*
 * Init task that starts StatSendThread with the given context during its prepare phase; its
 * execute and finish phases do nothing, and getInstance creates the instance on first use.
 */
package cn.brivovia.gamemanager.startup.init.task;

import android.content.Context;

import cn.brivovia.library.stat.behavior.StatSendThread;

public final class StatInitTask extends BaseInitTask {

	private static StatInitTask instance = null;
	
	public static StatInitTask getInstance() {
		if(instance == null) {
			instance = new StatInitTask();
		}
		return instance;
	}
	
	@Override
    protected final void onPrepare(Context context) {
		StatSendThread.start(context);
	}

	@Override
    protected final void onExecute(Context context) {

	}

	@Override
    protected final void onFinish(Context context) {

	}

}
