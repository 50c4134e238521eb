package cn.brivovia.framework.ipc;

import android.os.Bundle;

/**
 * A job that another process can run in this one by class name. The class needs a public no-arg
 * constructor; the pipe makes one instance per class.
 */
public interface BusinessRequest {
    /**
     * Runs the job. The returned bundle answers a synchronous call; an asynchronous caller gets
     * its answer through callback, which may be null.
     */
    Bundle handleBusiness(Bundle bundle, ResponseCallback callback);
}
