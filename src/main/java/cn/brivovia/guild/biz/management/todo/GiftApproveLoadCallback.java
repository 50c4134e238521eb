/*
 * Delivers the bundle from a gift approval load to the fragment without touching the loading view.
 */
package cn.brivovia.guild.biz.management.todo;

import android.os.Bundle;

import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.guild.biz.management.todo.model.GiftApproveInfo;

class GiftApproveLoadCallback implements ResultCallback {
    final GiftApproveFragment.LoadCallback owner;

    GiftApproveLoadCallback(GiftApproveFragment.LoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object info) {
        Bundle data = (Bundle) info;
        // Setting the class loader first lets the bundle's GiftApproveInfo parcelables be read.
        data.setClassLoader(GiftApproveInfo.class.getClassLoader());
        GiftApproveFragment.onLoadSuccess(owner.fragment, data);
    }

    @Override
    public void onFailure(int code, String msg) {

    }
}
