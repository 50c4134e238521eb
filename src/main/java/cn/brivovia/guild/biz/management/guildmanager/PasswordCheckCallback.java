/*
 * Handles the password-status response. When the fragment is still resumed and the bundle's
 * hasSetPassword is 0, it opens a GuildSetPasswordFragment with the fragment's environment over
 * the current activity. Errors and other values do nothing.
 */
package cn.brivovia.guild.biz.management.guildmanager;

import android.os.Bundle;

import cn.brivovia.guild.biz.management.guildpassword.GuildSetPasswordFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class PasswordCheckCallback implements RequestManager.RequestListener {
    final GuildManagerFragment fragment;

    PasswordCheckCallback(GuildManagerFragment owner) {
        fragment = owner;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundleData) {
        // The isResumed check stops a late response from opening the dialog after the page is no
        // longer in front.
        if (fragment.isResumed() && bundleData.getInt("hasSetPassword") == 0) {
            GuildSetPasswordFragment guildSetPasswordFragment = new GuildSetPasswordFragment();
            guildSetPasswordFragment.setEnvironment(fragment.getEnvironment());
            guildSetPasswordFragment.show(fragment.getActivity());
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundleData, int errorCode, int state, String msg) {
    }
}
