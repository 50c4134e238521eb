/*
 * Turns a guild-id result into a role-and-privilege lookup. When the incoming bundle carries a
 * positive guildId, it sends a MyRoleAndPrivilegeRequest to /api/combine. The reply goes to
 * GuildAuthorityRequestListener, which reports back to the wrapped listener. Otherwise the wrapped
 * listener gets the same bundle with result set to false.
 */
package cn.brivovia.guild.biz.management.authority.controllers;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.management.guildmanager.model.MyRoleAndPrivilegeRequest;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

class AuthorityGuildIdListener extends IResultListener {
    final GuildAuthorityController controller;
    final IResultListener listener;

    AuthorityGuildIdListener(GuildAuthorityController controller, IResultListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void onResult(Bundle bundle) {
        // A null bundle is ignored, so the wrapped listener is not called at all in that case.
        if (bundle != null) {
            // A missing key reads as 0, so the bundle takes the false path below, as it does for
            // any negative id.
            long guildId = bundle.getLong("guildId");
            if (guildId > 0) {
                Request request = new Request(50001);
                request.setRequestPath("/api/combine");
                request.put("guildId", guildId);
                RequestManager.getInstance().execute(new MyRoleAndPrivilegeRequest(), request, new GuildAuthorityRequestListener(this));
                // Returning here keeps a false result from being reported while the request is
                // still running.
                return;
            }
            bundle.putBoolean("result", false);
            listener.onResult(bundle);
        }
    }
}
