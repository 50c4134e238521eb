package cn.brivovia.guild.biz.management.guildmanager;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * Applies the second response the same way as the first, then marks the page fresh. Errors are
 * ignored, so the first response stays on screen.
 */
final class SecondRequestCallback implements RequestManager.RequestListener {
    final FirstRequestCallback owner;

    SecondRequestCallback(FirstRequestCallback firstRequestCallback) {
        owner = firstRequestCallback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundleData) {
        if (owner.owner.fragment.isAdded()) {
            GuildManagerFragment.applyManagerInfo(owner.owner.fragment, bundleData);
            GuildManagerFragment.onManagerInfoRefreshed(owner.owner.fragment);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundleData, int errorCode, int state, String msg) {
    }
}
