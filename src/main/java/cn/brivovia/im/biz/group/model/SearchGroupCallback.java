/*
 * Adapts group search results to an IResultListener bundle. A non-null list is put under "list"
 * with resultCode 2000000, and an error gives status, resultCode and msgs, the same keys
 * BundleResultListener uses.
 */
package cn.brivovia.im.biz.group.model;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.group.pojo.SearchGroupInfo;
import cn.brivovia.library.network.net.api.BaseNetRequest;

import java.util.ArrayList;

final class SearchGroupCallback implements BaseNetRequest.ListCallback<SearchGroupInfo> {
    final GroupManager manager;
    final IResultListener listener;

    SearchGroupCallback(GroupManager manager, IResultListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(ArrayList<SearchGroupInfo> arrayList) {
        if (this.listener != null) {
            Bundle bundle = new Bundle();
            // A null list gives an empty bundle, so resultCode reads as 0 and list as null.
            if (arrayList != null) {
                bundle.putInt("resultCode", 2000000);
                bundle.putParcelableArrayList("list", arrayList);
            }
            this.listener.onResult(bundle);
        }
    }

    @Override
    public final void onError(long status, int code, String message) {
        if (this.listener != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("status", status);
            bundle.putInt("resultCode", code);
            bundle.putString("msgs", message);
            this.listener.onResult(bundle);
        }
    }
}
