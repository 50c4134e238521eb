/*
 * Drives the remote splash timing for RemoteSplashFragment. Message 103 reads the page timeout
 * from SplashDownloader and starts a chain of 102 messages. Each 102 moves the pager forward one
 * page and schedules itself again, or calls scheduleFinish once the last page is showing.
 */
package cn.brivovia.gamemanager.startup.fragment;

import android.os.Handler;
import android.os.Message;

import cn.brivovia.gamemanager.startup.splash.SplashDownloader;
import cn.brivovia.library.stat.log.StatLogger;

final class RemoteSplashHandler extends Handler {
    final RemoteSplashFragment owner;

    RemoteSplashHandler(RemoteSplashFragment that) {
        owner = that;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 102 && owner.viewPager != null && owner.guideViews != null) {
            if (owner.viewPager.getCurrentItem() + 1 < owner.guideViews.size()) {
                owner.viewPager.setCurrentItem(owner.viewPager.getCurrentItem() + 1, true);
                owner.handler.sendEmptyMessageDelayed(102, owner.timeoutMillis);
            } else {
                owner.scheduleFinish();
            }
        }
        
        if (msg.what == 103) {
        	try {
                // Converts seconds to milliseconds, so 3 becomes 3000. A result of zero or less
                // calls finishAfterDelay, and a fragment resumed from stop does not restart the
                // 102 chain.
                owner.timeoutMillis = SplashDownloader.getTimeoutSeconds() * 1000;
                if (owner.timeoutMillis <= 0) {
	                RemoteSplashFragment.finishAfterDelay(owner);
                }
                if (owner.timeoutMillis > 0 && !owner.resumedFromStop) {
	                owner.handler.sendEmptyMessageDelayed(102, owner.timeoutMillis);
                }
			} catch (Exception e) {
                // Any failure while reading the timeout falls back to the fragment's default
                // timeout and is logged.
                RemoteSplashFragment.setDefaultTimeout(owner);
				StatLogger.error(e);
			}
        }
        super.handleMessage(msg);
    }
}
