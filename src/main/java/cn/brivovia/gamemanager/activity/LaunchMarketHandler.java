/*
 * Handler for LaunchMarketActivity. what 1 must carry a LaunchState in obj, which goes to
 * handleLaunchState; what 2 shows the error view; any other what is ignored. The implicit
 * no-argument Handler constructor binds it to the looper of the thread that creates it.
 */
package cn.brivovia.gamemanager.activity;

import android.os.Handler;
import android.os.Message;

final class LaunchMarketHandler extends Handler {
    final LaunchMarketActivity activity;

    LaunchMarketHandler(LaunchMarketActivity launchMarketActivity) {
        this.activity = launchMarketActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // The cast throws if a what-1 message carries anything other than a LaunchState.
                LaunchMarketActivity.LaunchState ls = (LaunchMarketActivity.LaunchState) message.obj;
                LaunchMarketActivity.handleLaunchState(this.activity, ls);
                break;
            case 2:
                this.activity.showErrorView();
                break;
            default:
                break;
        }
    }
}
