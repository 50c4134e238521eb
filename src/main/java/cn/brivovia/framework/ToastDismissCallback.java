/*
 * Ends the current process when the dex-load failure tip is dismissed.
 */
package cn.brivovia.framework;

import android.os.Process;

import cn.brivovia.library.uilib.adapter.toast.CustomToast;

final class ToastDismissCallback implements CustomToast.ToastCallback {
    final BrivoViaClientApplication.InnerWrapper4Tips tips;

    ToastDismissCallback(BrivoViaClientApplication.InnerWrapper4Tips innerWrapper4Tips) {
        this.tips = innerWrapper4Tips;
    }

    @Override // cn.brivovia.library.uilib.adapter.toast.CustomToast.ToastCallback
    public final void onDismiss() {
        // Nothing runs after this, since the process kills itself.
        Process.killProcess(Process.myPid());
    }
}
