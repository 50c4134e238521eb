/*
 * Wraps the basic-group-info fetch for an IResultListener. Success puts the BaseGroupInfo under
 * baseGroupInfo and failure puts the server message under error_message, so the listener tells the
 * cases apart by which key is present.
 */
package cn.brivovia.im.biz.group.model;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.library.network.net.api.BaseNetRequest;

final class GroupInfoCallback implements BaseNetRequest.ObjectCallback {
    final GroupManager manager;
    final IResultListener listener;

    GroupInfoCallback(GroupManager manager, IResultListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Parcelable parcelable) {
        // A null result still gives a bundle, with baseGroupInfo null.
        BaseGroupInfo baseGroupInfo = (BaseGroupInfo) parcelable;
        if (this.listener != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("baseGroupInfo", baseGroupInfo);
            this.listener.onResult(bundle);
        }
    }

    @Override
    public final void onError(long status, int code, String message) {
        if (this.listener != null) {
            Bundle bundle = new Bundle();
            // Status and code are not passed on.
            bundle.putString("error_message", message);
            this.listener.onResult(bundle);
        }
    }
}
