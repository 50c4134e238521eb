/*
 * Receives a location fix for GroupManageFragment and stores its coordinates on the fragment. When
 * groupInfo is present, it passes them with the group id to the fragment's updateLocation.
 */
package cn.brivovia.im.biz.group.fragment;

import cn.brivovia.location.LocationCallback;
import cn.brivovia.location.model.NGLocationInfo;

/**
 * Stores longitude and latitude, then sends them for the current group.
 */
final class GroupManageLocationListener implements LocationCallback {
    GroupManageLocationListener(GroupManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLocationResult(NGLocationInfo info) {
        // A null fix leaves the stored coordinates unchanged and sends no update.
        if (info != null) {
            fragment.longitude = info.longitude;
            fragment.latitude = info.latitude;
            if (fragment.groupInfo != null) {
                // The cast passes only the low 32 bits of groupId, so the id must fit in an int
                // for updateLocation to get the right group.
                GroupManageFragment.updateLocation(fragment, (int) fragment.groupInfo.groupId, fragment.longitude, fragment.latitude);
            }
        }
    }

    @Override
    public final void onLocationResultWithState(NGLocationInfo info, int i, String s) {
    }

    final GroupManageFragment fragment;
}
