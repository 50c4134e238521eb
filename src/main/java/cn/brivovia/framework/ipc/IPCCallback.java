package cn.brivovia.framework.ipc;

import android.os.Bundle;

/**
 * A ResponseCallback for callers: the answer arrives in onCallback.
 */
public abstract class IPCCallback extends ResponseCallback.Stub {
    public abstract void onCallback(Bundle bundle);

    @Override
    public final void onResponse(Bundle result) {
        onCallback(result);
    }
}
