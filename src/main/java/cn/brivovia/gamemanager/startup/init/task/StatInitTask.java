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
    protected final void preInit(Context context) {
		StatSendThread.start(context);
	}

	@Override
    protected final void init(Context context) {

	}

	@Override
    protected final void postInit(Context context) {

	}

}
