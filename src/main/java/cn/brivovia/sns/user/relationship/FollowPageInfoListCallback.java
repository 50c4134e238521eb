/*
 * Turns a paged load result into a Bundle for the listener. Success puts the PageResult items
 * under "list" and, when present, the page info under key_page_info. Failure puts only "code" and
 * "message". The listener is called directly, so it must be non-null.
 */
package cn.brivovia.sns.user.relationship;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.sns.base.loader.PageResult;

final class FollowPageInfoListCallback implements ResultCallback {
    final RelationshipController controller;
    final IResultListener listener;

    FollowPageInfoListCallback(RelationshipController controller, IResultListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Object t) {
        PageResult pageData = (PageResult) t;
        Bundle b = new Bundle();
        b.putParcelableArrayList("list", pageData.items);
        // When pageInfo is null, key_page_info is simply absent, and readers must handle that.
        if (pageData.pageInfo != null) {
            b.putParcelable("key_page_info", pageData.pageInfo);
        }
        this.listener.onResult(b);
    }

    @Override
    public final void onFailure(int errorCode, String errorMsg) {
        Bundle b = new Bundle();
        // The failure bundle has no "list" key, which separates it from a success bundle.
        b.putInt("code", errorCode);
        b.putString("message", errorMsg);
        this.listener.onResult(b);
    }
}
