/*
 * Wraps a plain list result for the listener: success puts the ArrayList under "list", and failure
 * drops the code and message and passes Bundle.EMPTY. The listener must be non-null.
 */
package cn.brivovia.sns.user.relationship;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.callback.ResultCallback;

import java.util.ArrayList;

final class UserListCallback implements ResultCallback {
    final RelationshipController controller;
    final IResultListener listener;

    UserListCallback(RelationshipController controller, IResultListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Object t) {
        // An unchecked cast, so the elements must be Parcelable for putParcelableArrayList.
        ArrayList data = (ArrayList) t;
        Bundle b = new Bundle();
        b.putParcelableArrayList("list", data);
        this.listener.onResult(b);
    }

    @Override
    public final void onFailure(int errorCode, String errorMsg) {
        // Bundle.EMPTY is a shared, unmodifiable instance, so the listener must not write to it.
        this.listener.onResult(Bundle.EMPTY);
    }
}
