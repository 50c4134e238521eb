/*
 * Reacts only to message 104 by calling SplashFragment.finishAfterInit. If that throws, the
 * exception is logged and the call is made once more, uncaught this time; any other message goes
 * straight to the base handler.
 */
package cn.brivovia.gamemanager.startup.fragment;

import android.os.Handler;
import android.os.Message;

import cn.brivovia.library.stat.log.StatLogger;

final class SplashTimeoutHandler extends Handler {
    final SplashFragment fragment;

    SplashTimeoutHandler(SplashFragment splashFragment) {
        this.fragment = splashFragment;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        if (message.what == 104) {
            try {
                SplashFragment.finishAfterInit(this.fragment);
            } catch (Exception e) {
                StatLogger.log(e);
                SplashFragment.finishAfterInit(this.fragment);
            }
        }
        super.handleMessage(message);
    }
}
