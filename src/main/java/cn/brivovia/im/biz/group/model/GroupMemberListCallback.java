/*
 * Turns a group member list answer into a sorted list for an IResultListener. On code 2000000 it
 * sorts groupMemberInfoList in place, by relatedLevelComparator when sortType is 1 and by
 * roleLevelComparator otherwise, and hands it on under "list". Any other code goes through
 * onRequestError with the server msg, so the listener gets only error_message.
 */
package cn.brivovia.im.biz.group.model;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.util.BundleBuilder;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;
import java.util.Collections;

public final class GroupMemberListCallback implements RequestManager.RequestFinishListener {
    final GroupManager manager;
    final IResultListener listener;
    final int sortType;

    public GroupMemberListCallback(GroupManager manager, int sortType, IResultListener listener) {
        this.manager = manager;
        this.sortType = sortType;
        this.listener = listener;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // The class loader must be set before the parcelables are read so the bundle can rebuild
        // GroupMemberInfo objects.
        bundle.setClassLoader(GroupMemberInfo.class.getClassLoader());
        if (bundle.getLong("code") == 2000000) {
            ArrayList parcelableArrayList = bundle.getParcelableArrayList("groupMemberInfoList");
            if (parcelableArrayList != null) {
                // The list is sorted in place and that same list is passed on; a null list is
                // passed on as null.
                Collections.sort(parcelableArrayList, this.sortType == 1 ? GroupManager.relatedLevelComparator : GroupManager.roleLevelComparator);
            }
            if (this.listener != null) {
                this.listener.onResult(new BundleBuilder().putParcelableArrayList("list", parcelableArrayList).bundle);
                return;
            }
            return;
        }
        // Error and status codes are given as 0 here; onRequestError does not read them.
        onRequestError(request, bundle, 0, 0, bundle.getString("msg"));
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int statusCode, String errorMessage) {
        if (this.listener != null) {
            this.listener.onResult(new BundleBuilder().putString("error_message", errorMessage).bundle);
        }
    }
}
