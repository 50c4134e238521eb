/*
 * Receives the answer to the type 1 guild_star_checkBind message sent from the search page and
 * shows BindStarDialog for the chosen star. The dialog gets whether binding is allowed, the server
 * message and the star's name. Its confirm goes to BindConfirmListener, which sends the bind
 * itself.
 */
package cn.brivovia.guild.biz.management.bindstar;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.management.bindstar.dialog.BindStarDialog;
import cn.brivovia.guild.biz.management.bindstar.model.pojo.BindStarInfo;
import cn.brivovia.library.stat.behavior.StatAggregator;

class SearchBindCheckListener extends IResultListener {
    final StarSearchBindFragment fragment;
    final BindStarInfo bindStarInfo;

    SearchBindCheckListener(StarSearchBindFragment fragment, BindStarInfo bindStarInfo) {
        super();
        this.fragment = fragment;
        this.bindStarInfo = bindStarInfo;
    }

    @Override
	public void onResult(Bundle data) {
        // When result is false nothing is shown. The dialog appears for allowed and refused checks
        // alike, but the stat is counted only when can_Bind is true.
        if (data.getBoolean("result")) {
            boolean canBind = data.getBoolean("can_Bind");
            String message = data.getString("message");
            BindStarDialog.show(this.fragment.getActivity(), canBind, message, this.bindStarInfo.userName, new BindConfirmListener(this));
            if (canBind) {
                StatAggregator.getInstance().addStat("dlg_cfmbindstar", "ghgl_bdmx-ss");
            }
        }
    }
}
