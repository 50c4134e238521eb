/*
 * Second step after GroupInfoSimpleIdCallback, which it reaches the fragment through. A finished
 * role request shows the content, stores the is_president flag, and only then calls updateView so
 * the view reflects it. An error shows the message in the error state.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class GroupInfoSimpleRequestCallback implements RequestManager.RequestFinishListener {
    GroupInfoSimpleRequestCallback(GroupInfoSimpleIdCallback idCallback) {
        owner = idCallback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        owner.fragment.viewStateHelper.showContent();
        // Bundle.getBoolean returns false for a missing key, so a reply without is_president is
        // treated as not president.
        owner.fragment.isPresident = bundle.getBoolean("is_president");
        owner.fragment.updateView();
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int subErrorCode, String message) {
        owner.fragment.viewStateHelper.showError(message);
    }

    final GroupInfoSimpleIdCallback owner;
}
