/*
 * Turns location callbacks into Bundles for an IResultListener. Each result goes under the
 * "location_info" key; the variant with state also adds "location_state_code" and
 * "location_state_msg". The bundle is handed to the listener only when one was supplied.
 */
package cn.brivovia.location.controller;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.location.LocationCallback;
import cn.brivovia.location.model.NGLocationInfo;

final class LocationResultForwarder implements LocationCallback {
    final NGLocationController controller;
    final IResultListener listener;
    LocationResultForwarder(NGLocationController controller, IResultListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void onLocationResult(NGLocationInfo locationInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("location_info", locationInfo);

        // With a null listener the bundle is built and then dropped, so the callback does nothing
        // visible.
        if (listener != null) {
            listener.onResult(bundle);
        }
    }

    @Override
    public final void onLocationResultWithState(NGLocationInfo locationInfo, int status, String message){
        Bundle bundle = new Bundle();
        bundle.putInt("location_state_code", status);
        bundle.putString("location_state_msg", message);
        bundle.putParcelable("location_info", locationInfo);

        if (listener != null) {
            listener.onResult(bundle);
        }
    }
}
