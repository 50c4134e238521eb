package cn.brivovia.gamemanager.startup.fragment;


/**
 * Forwards init completion to RemoteSplashFragment.onInitDone; autoStart is always true here.
 */
final class InitCallback implements cn.brivovia.gamemanager.startup.init.flow.InitCallback {
	final RemoteSplashFragment owner;
	final boolean autoStart;
	
	InitCallback(RemoteSplashFragment that) {
		owner = that;
		autoStart = true;
	}
	
	@Override
	public final void onInitFinished() {
        RemoteSplashFragment.onInitDone(owner, autoStart);
	}
}
