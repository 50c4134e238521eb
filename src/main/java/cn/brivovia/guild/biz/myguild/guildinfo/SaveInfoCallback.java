/*
 * Converts the save outcome into the caller's Bundle. On success "result" is true. On failure
 * "result" is false, with "result_failed_error_code" holding the HTTP code and
 * "result_failed_error_msg" holding the message GuildManager already mapped through ErrorMessages.
 * The listener has no null check, so a caller must supply one.
 */
package cn.brivovia.guild.biz.myguild.guildinfo;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

final class SaveInfoCallback
        implements GuildManager.SaveGuildListener {
    final GuildController controller;
    final IResultListener listener;

    SaveInfoCallback(GuildController controller,
                     IResultListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void onFailure(int errorCode, String errorMessage) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", false);
        bundle.putInt("result_failed_error_code", errorCode);
        bundle.putString("result_failed_error_msg", errorMessage);
        listener.onResult(bundle);
    }

    @Override
    public final void onSuccess() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", true);
        listener.onResult(bundle);
    }
}
