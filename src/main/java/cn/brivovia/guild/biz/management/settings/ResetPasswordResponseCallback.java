/*
 * Handles the password-reset reply. Both outcomes first dismiss the loading dialog. Success
 * applies the new password from the reply's "newPassword" key, and failure shows the error message
 * as a toast.
 */
package cn.brivovia.guild.biz.management.settings;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.util.ToastUtil;

final class ResetPasswordResponseCallback implements BaseNetRequest.ObjectCallback {
    final GuildFindPasswordFragment fragment;

    ResetPasswordResponseCallback(GuildFindPasswordFragment guildFindPasswordFragment) {
        this.fragment = guildFindPasswordFragment;
    }

    @Override
    public final void onSuccess(Parcelable parcelable) {
        Bundle bundle = (Bundle) parcelable;
        this.fragment.progressDialog.dismissLoading(this.fragment.getActivity());
        // Bundle.getString returns null when the key is absent, and that null is passed on to
        // applyNewPassword.
        GuildFindPasswordFragment.applyNewPassword(this.fragment, bundle.getString("newPassword"));
    }

    @Override
    public final void onError(long code, int reason, String msg) {
        this.fragment.progressDialog.dismissLoading(this.fragment.getActivity());
        ToastUtil.showTextToast(msg);
    }
}
