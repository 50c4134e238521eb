/*
 * Handles the first guild-manager response. If the fragment is still attached, it hides the
 * loading view, applies the data and sends the same request again with the flag set to true, which
 * SecondRequestCallback handles. On error it hides the loading view and shows the error code and
 * message.
 */
package cn.brivovia.guild.biz.management.guildmanager;

import android.view.View;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.network.net.request.RequestFactory;

final class FirstRequestCallback implements RequestManager.RequestListener {
    final GuildIdCallback owner;

    FirstRequestCallback(GuildIdCallback guildIdCallback) {
        owner = guildIdCallback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundleData) {
        // Once the fragment is detached, a late response touches no views and starts no second
        // request.
        if (owner.fragment.isAdded()) {
            owner.fragment.loadingView.setVisibility(View.GONE);
            GuildManagerFragment.applyManagerInfo(owner.fragment, bundleData);
            NetworkDispatcher.getInstance().sendRequest(RequestFactory.createGuildManagerRequest(owner.fragment.guildId, true), new SecondRequestCallback(this));
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundleData, int errorCode, int state, String msg) {
        if (owner.fragment.isAdded()) {
            owner.fragment.loadingView.setVisibility(View.GONE);
            GuildManagerFragment.showLoadError(owner.fragment, errorCode, msg);
        }
    }
}
