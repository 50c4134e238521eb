/*
 * Wraps one incoming request as a Runnable that, when run, sends the bundle to the business
 * handler the pipe returns for the given class name.
 */
package cn.brivovia.framework.ipc;

import android.os.Bundle;

final class BusinessTask implements Runnable {
    final ProcessPipe pipe;
    final Bundle bundle;
    final String businessName;
    final ResponseCallback callback;
    
    BusinessTask(ProcessPipe holder, Bundle bundle, String businessClassName, ResponseCallback callback) {
        this.pipe = holder;
        this.bundle = bundle;
        this.businessName = businessClassName;
        this.callback = callback;
    }
   
    @Override
    public final void run() {
        // Setting the class loader first lets the bundle unmarshal values of this app's own
        // Parcelable classes before the handler reads them.
        bundle.setClassLoader(getClass().getClassLoader());
        pipe.getBusinessInstance(businessName).handleBusiness(bundle, callback);
    }
}
