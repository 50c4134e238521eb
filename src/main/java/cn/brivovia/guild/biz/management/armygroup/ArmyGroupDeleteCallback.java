/*
 * Sends the delete request for the army group being edited once the user confirms a dialog, and
 * hands the server's reply back to the editing fragment, which is passed as the request listener.
 */
package cn.brivovia.guild.biz.management.armygroup;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetworkDispatcher;

final class ArmyGroupDeleteCallback implements ActionCallbackHelper.ActionCallback {
    final EditArmyGroupFragment fragment;
    final long guildId;

    ArmyGroupDeleteCallback(EditArmyGroupFragment fragment, long guildId) {
        this.fragment = fragment;
        this.guildId = guildId;
    }

    @Override
    public final void onConfirm() {
        NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
        // The group id is read from the fragment when the user confirms, not when the callback is
        // built, so a later change to fragment.groupId is picked up.
        long groupId = fragment.groupId;
        long guildId = this.guildId;

        Request r = new Request(50047);
        r.setRequestPath("/api/guild.group.basic.delete");
        r.put("groupId", groupId);
        r.put("guildId", guildId);
        // Caching is switched off here, as on each Request built directly in these files.
        r.setMemoryCacheEnabled(false);
        r.setDataCacheEnabled(false);

        dispatcher.sendRequest(r, fragment);
    }
}
