/*
 * First step of the check-bind flow: it receives the guild id and, using the scene type captured
 * at dispatch, starts the checkBind request. The reply reaches the stored listener through
 * CheckBindResultCallback.
 */
package cn.brivovia.guild.biz.management.bindstar.controller;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.management.bindstar.model.BindStarRepository;
import cn.brivovia.guild.biz.myguild.guildinfo.GuildManager;

final class CheckBindCallback implements GuildManager.GuildIdListener {
    final BindStarController controller;
    final int sceneType;
    final IResultListener listener;

    CheckBindCallback(BindStarController controller, int sceneType, IResultListener listener) {
        this.controller = controller;
        this.sceneType = sceneType;
        this.listener = listener;
    }

    @Override
    public final void onGuildId(long guildId) {
        // A non-positive id ends the flow here: no request is sent and the listener receives
        // nothing.
        if (guildId > 0) {
            BindStarRepository.getInstance().checkBind(this.sceneType, guildId, new CheckBindResultCallback(this));
        }
    }
}
