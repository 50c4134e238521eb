package cn.brivovia.framework.ipc;

import android.os.Bundle;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * This process's end of the pipe: runs the jobs the other process names, asynchronous ones on a
 * single worker thread. mRemote is the other process's end once it has been handed over.
 */
public final class ProcessPipe extends RemoteInterface.Stub {
    public volatile RemoteInterface mRemote;
    private final HashMap<String, BusinessRequest> businesses = new HashMap<String, BusinessRequest>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Override
    public void send(String businessName, Bundle bundle, ResponseCallback callback) {
        worker.execute(new BusinessTask(this, bundle != null ? bundle : new Bundle(), businessName, callback));
    }

    @Override
    public Bundle sendSync(String businessName, Bundle bundle) {
        Bundle data = bundle != null ? bundle : new Bundle();
        data.setClassLoader(getClass().getClassLoader());
        return getBusinessInstance(businessName).handleBusiness(data, null);
    }

    @Override
    public void setRemoteStub(RemoteInterface stub) {
        mRemote = stub;
    }

    /** One instance per job class, made on first use. */
    synchronized BusinessRequest getBusinessInstance(String businessName) {
        BusinessRequest business = businesses.get(businessName);
        if (business == null) {
            try {
                business = (BusinessRequest) Class.forName(businessName).newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("no IPC business " + businessName, e);
            }
            businesses.put(businessName, business);
        }
        return business;
    }
}
