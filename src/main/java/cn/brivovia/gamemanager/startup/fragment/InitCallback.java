package cn.brivovia.gamemanager.startup.fragment;


/**
 * Closes the guide once init completes, reporting the page; autoStart is always true here.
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
        RemoteSplashFragment.closeGuide(owner, autoStart);
	}
}
