/*
 * Handles the skip button: it logs a "btn_skip" stat naming the current page's SplashInfo id when
 * that page carries one, then calls owner.scheduleFinish() in every case, including when the pager
 * or page list is null.
 */
package cn.brivovia.gamemanager.startup.fragment;

import android.view.View;

import cn.brivovia.gamemanager.startup.splash.SplashInfo;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;

final class SkipClickListener implements View.OnClickListener {
	final RemoteSplashFragment owner;
	
	SkipClickListener(RemoteSplashFragment that) {
		owner = that;
	}
	
    @Override
    public final void onClick(View v) {
    	if(owner.guideViews != null && owner.viewPager != null) {
	    	// A failure while reading the current page or casting its tag is only logged, so it
	    	// cannot block finishing.
	    	try {
	    		View item = owner.guideViews.get(owner.viewPager.getCurrentItem());
		    	Object tag = item.getTag();
		    	if(tag != null) {
		    		SplashInfo info = (SplashInfo)tag;
		    		StatAggregator.getInstance().addStatWithExtras("btn_skip", "sp_"+info.id, "", "");
		    	}
			} catch (Exception e) {
				StatLogger.error(e);
			}
    	}
        owner.scheduleFinish();
    }
}
