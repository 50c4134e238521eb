/*
 * Handles the reply to a president check. On success it shows content, stores the is_president
 * flag on the listener's fragment and refreshes its views; on error it shows the message.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class PresidentStatusCallback implements RequestManager.RequestListener {
    final ArmyGroupIdListener listener;

    PresidentStatusCallback(ArmyGroupIdListener armyGroupIdListener) {
        this.listener = armyGroupIdListener;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        this.listener.fragment.stateView.showContent();
        // A missing is_president key reads as false.
        this.listener.fragment.isPresident = bundle.getBoolean("is_president");
        // The flag is stored before refreshViews, so the redraw sees it.
        this.listener.fragment.refreshViews();
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorType, int errorCode, String message) {
        this.listener.fragment.stateView.showError(message);
    }
}
