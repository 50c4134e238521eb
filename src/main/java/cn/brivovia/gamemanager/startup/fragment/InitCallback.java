package cn.brivovia.gamemanager.startup.fragment;

import cn.brivovia.gamemanager.startup.init.callback.InitCallback2;

/**
 * Forwards init completion to RemoteSplashFragment.onInitDone; autoStart is always true here.
 */
final class InitCallback implements InitCallback2 {
	final RemoteSplashFragment owner;
	final boolean autoStart;
	
	InitCallback(RemoteSplashFragment that) {
		owner = that;
		autoStart = true;
	}
	
	@Override
	public final void onInitComplete() {
        RemoteSplashFragment.onInitDone(owner, autoStart);
	}
}
