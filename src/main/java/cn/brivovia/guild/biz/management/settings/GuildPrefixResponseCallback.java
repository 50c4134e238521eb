/*
 * Handles the prefix-save reply. Success shows a toast, sets the saved prefix as the fragment's
 * result bundle under "prefix", and goes back. Failure shows the error message.
 */
package cn.brivovia.guild.biz.management.settings;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class GuildPrefixResponseCallback implements BaseNetRequest.ObjectCallback {
    final GuildPrefixSaveCallback parentRequest;

    GuildPrefixResponseCallback(GuildPrefixSaveCallback guildPrefixSaveCallback) {
        this.parentRequest = guildPrefixSaveCallback;
    }

    @Override
    public final void onSuccess(Parcelable parcelable) {
        ToastUtil.showToast(R.string.modify_success);
        Bundle bundle = new Bundle();
        // Takes the prefix held by the parent callback, the value that was sent, not anything read
        // from the reply.
        bundle.putString("prefix", this.parentRequest.prefix);
        this.parentRequest.fragment.setResultBundle(bundle);
        this.parentRequest.fragment.onBackPressed();
    }

    @Override
    public final void onError(long j, int i, String str) {
        this.parentRequest.fragment.showErrorToast(str);
    }
}
