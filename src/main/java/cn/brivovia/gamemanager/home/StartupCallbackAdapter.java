/*
 * When the home view's mask is dismissed, passes the stored InitCallback to dequeue on the
 * StartupFlow singleton.
 */
package cn.brivovia.gamemanager.home;

import cn.brivovia.gamemanager.startup.flow.StartupFlow;

final class StartupCallbackAdapter implements HomeView.MaskDismissListener {
    final HomeFragment.InitCallback callback;

    StartupCallbackAdapter(HomeFragment.InitCallback initCallback) {
        this.callback = initCallback;
    }

    @Override
    public final void onDismiss() {
        StartupFlow.getInstance().dequeue(this.callback);
    }
}
