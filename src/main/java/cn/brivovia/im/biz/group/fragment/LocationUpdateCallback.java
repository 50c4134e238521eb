/*
 * Receives location fixes for CreateGroupFragment and stores the longitude and latitude on the
 * fragment; a null result leaves the previous values in place.
 */
package cn.brivovia.im.biz.group.fragment;

import cn.brivovia.location.LocationCallback;
import cn.brivovia.location.model.NGLocationInfo;

final class LocationUpdateCallback implements LocationCallback {
    final CreateGroupFragment fragment;

    LocationUpdateCallback(CreateGroupFragment createGroupFragment) {
        this.fragment = createGroupFragment;
    }

    @Override
    public final void onLocationResult(NGLocationInfo nGLocationInfo) {
        if (nGLocationInfo != null) {
            this.fragment.longitude = nGLocationInfo.longitude;
            this.fragment.latitude = nGLocationInfo.latitude;
        }
    }

    /**
     * Results that carry a state are ignored, so only onLocationResult updates the coordinates.
     */
    @Override
    public final void onLocationResultWithState(NGLocationInfo nGLocationInfo, int i, String str) {
    }
}
