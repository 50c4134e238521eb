/*
 * Handles the reply to the find-password lookup. Success and error both first switch the state
 * view back to content. A reply carrying a phone number shows it; anything else resets the
 * find-password state.
 */
package cn.brivovia.guild.biz.management.settings;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.library.network.net.api.BaseNetRequest;

final class FindPasswordResponseCallback implements BaseNetRequest.ObjectCallback {
    final GuildFindPasswordFragment fragment;

    FindPasswordResponseCallback(GuildFindPasswordFragment guildFindPasswordFragment) {
        this.fragment = guildFindPasswordFragment;
    }

    @Override
    public final void onSuccess(Parcelable parcelable) {
        Bundle bundle = (Bundle) parcelable;
        this.fragment.stateView.showContent();
        String mobile = bundle.getString("mobile");
        // TextUtils.isEmpty treats a missing "mobile" key (null) and an empty string alike, so
        // both take the reset path.
        if (TextUtils.isEmpty(mobile)) {
            GuildFindPasswordFragment.resetFindPasswordState(this.fragment);
            return;
        }
        GuildFindPasswordFragment.showBoundPhone(this.fragment, mobile);
    }

    @Override
    public final void onError(long code, int reason, String msg) {
        this.fragment.stateView.showContent();
        GuildFindPasswordFragment.resetFindPasswordState(this.fragment);
    }
}
