/*
 * Handles an IPC business request by starting the push service and its listeners when the bundle's
 * "cmd" is 1.
 */
package cn.brivovia.agoo.control;

import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.ipc.BusinessRequest;
import cn.brivovia.framework.ipc.ResponseCallback;

public class AgooExecutor implements BusinessRequest {
    public static final int START_AGOO_SERVICE = 1;

    public BusinessRequest getBusiness() {
        return this;
    }

    @Override // cn.brivovia.framework.ipc.BusinessRequest
    public Bundle handleBusiness(Bundle bundle, ResponseCallback responseCallback) {
        // The value 1 matches START_AGOO_SERVICE. Other values do nothing, the result is null in
        // every case, and responseCallback is never invoked.
        if (bundle.getInt("cmd") == 1) {
            AgooListenerRegistry.InstanceHolder.getInstance().startServices(BrivoViaClientApplication.getInstance());
        }
        return null;
    }
}
