/*
 * Finish listener for the key flow: it sets InitManager.initialized first, because
 * runPendingCallbacks does nothing until that flag is true.
 */
package cn.brivovia.gamemanager.startup.init;

import cn.brivovia.gamemanager.startup.init.flow.InitListener;

final class InitManagerCallback implements InitListener {

    @Override
    public final void onFinish() {
        InitManager.initialized = true;
        InitManager.runPendingCallbacks();
    }
}
