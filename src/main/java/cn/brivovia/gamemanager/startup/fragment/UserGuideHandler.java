/*
 * Drives the guide's auto-advance through two messages on the fragment's autoSkipHandler. Message
 * 103 reads the delay from SplashDownloader's timeout seconds and queues the first 102. Each 102
 * moves the pager one page on and queues the next, and on the last page calls enterApp.
 */
package cn.brivovia.gamemanager.startup.fragment;

import android.os.Handler;
import android.os.Message;

import cn.brivovia.gamemanager.startup.splash.SplashDownloader;
import cn.brivovia.library.stat.log.StatLogger;

final class UserGuideHandler extends Handler {
    final UserGuideFragment fragment;

    UserGuideHandler(UserGuideFragment userGuideFragment) {
        this.fragment = userGuideFragment;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        if (message.what == 102 && this.fragment.viewPager != null && this.fragment.pageViews != null) {
            // Example: with 3 pages, index 1 passes since 2 < 3 and moves to index 2; at index 2,
            // 3 < 3 fails and enterApp runs.
            if (this.fragment.viewPager.getCurrentItem() + 1 < this.fragment.pageViews.size()) {
                this.fragment.viewPager.setCurrentItem(this.fragment.viewPager.getCurrentItem() + 1, true);
                this.fragment.autoSkipHandler.sendEmptyMessageDelayed(102, this.fragment.autoSkipDelay);
            } else {
                this.fragment.enterApp();
            }
        }
        if (message.what == 103) {
            try {
                // Seconds become milliseconds, e.g. 3 gives 3000; a zero or negative result calls
                // enterAppAfterDelay.
                this.fragment.autoSkipDelay = SplashDownloader.getTimeoutSeconds() * 1000;
                if (this.fragment.autoSkipDelay <= 0) {
                    UserGuideFragment.enterAppAfterDelay(this.fragment);
                }
                if (!this.fragment.isStopped) {
                    this.fragment.autoSkipHandler.sendEmptyMessageDelayed(102, this.fragment.autoSkipDelay);
                }
            } catch (Exception e) {
                // Any exception while reading the delay or scheduling is handled by
                // resetAutoSkipDelay, then logged.
                UserGuideFragment.resetAutoSkipDelay(this.fragment);
                StatLogger.log(e);
            }
        }
        super.handleMessage(message);
    }
}
