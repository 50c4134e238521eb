/*
 * Adapts a network ObjectCallback to a GroupDataCallback: a successful response is cast to Bundle
 * and forwarded, and an error is forwarded as null. With no GroupDataCallback both outcomes are
 * dropped.
 */
package cn.brivovia.im.biz.group.view;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.im.biz.common.callback.GroupDataCallback;
import cn.brivovia.library.network.net.api.BaseNetRequest;

final class RecommendListCallback implements
        BaseNetRequest.ObjectCallback {
    final RecommendGroupView view;
    final GroupDataCallback callback;

    RecommendListCallback(RecommendGroupView recommendgroupview,
                          GroupDataCallback groupdatacallback) {
        this.view = recommendgroupview;
        this.callback = groupdatacallback;
    }

    @Override
    public final void onSuccess(Parcelable parcelable) {
        Bundle bundle = (Bundle) parcelable;
        if (this.callback != null)
            this.callback.onResult(bundle);
    }

    @Override
    public final void onError(long l, int i, String s) {
        // The error code and message are not passed on; the receiver only learns that no data
        // arrived.
        if (this.callback != null)
            this.callback.onResult(null);
    }
}
