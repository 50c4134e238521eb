/*
 * Adapts a network ObjectCallback to a GroupDataCallback. A successful reply is cast to Bundle and
 * forwarded, and an error forwards null, so the receiver must handle both;
 * GroupPlayerListDataCallback shows its empty view for null. With no receiver set, results are
 * dropped.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.im.biz.common.callback.GroupDataCallback;
import cn.brivovia.library.network.net.api.BaseNetRequest;

final class GroupPlayerListResultCallback implements BaseNetRequest.ObjectCallback {

    final GamePlayerGroupListFragment fragment;
    final GroupDataCallback callback;


    GroupPlayerListResultCallback(GamePlayerGroupListFragment fragment, GroupDataCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Parcelable parcelable) {
        Bundle b = (Bundle) parcelable;
        if (callback != null) {
            callback.onResult(b);
        }
    }

    @Override
    public final void onError(long code, int status, String msg) {
        if (callback != null) {
            callback.onResult(null);
        }
    }
}
