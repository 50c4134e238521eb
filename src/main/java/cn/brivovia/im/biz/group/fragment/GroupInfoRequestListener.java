/*
 * Handles the group-info request for GameGroupInfoFragment. Success switches the fragment to its
 * content state and binds the returned GroupInfo; an error switches it to the error state with the
 * message.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

final class GroupInfoRequestListener implements RequestManager.RequestListener {
    final GameGroupInfoFragment fragment;

    GroupInfoRequestListener(GameGroupInfoFragment gameGroupInfoFragment) {
        this.fragment = gameGroupInfoFragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        this.fragment.setViewState(NGStateView.ViewState.CONTENT);
        // The class loader must be set before reading the Parcelable, or unparceling GroupInfo
        // from the bundle can fail to find the class.
        bundle.setClassLoader(GroupInfo.class.getClassLoader());
        GroupInfo groupInfo = (GroupInfo) bundle.getParcelable("common_group_info");
        // Binding is skipped when the fragment is no longer added, while the state change above
        // runs either way.
        if (this.fragment.isAdded()) {
            this.fragment.bindGroupInfo(groupInfo);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int statusCode, String message) {
        this.fragment.setViewState(NGStateView.ViewState.ERROR, message);
    }
}
