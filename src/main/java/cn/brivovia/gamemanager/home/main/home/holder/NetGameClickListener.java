/*
 * Handles a tap on a navigation entrance. It puts "from" into the shared params, opens the
 * "netgame" page at "/netgame.html" with them, then sends a click stat.
 */
package cn.brivovia.gamemanager.home.main.home.holder;

import android.view.View;

import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;

import org.json.JSONObject;

final class NetGameClickListener implements View.OnClickListener {
    final NavigateHolder holder;
    final JSONObject params;

    NetGameClickListener(NavigateHolder holder, JSONObject params) {
        this.holder = holder;
        this.params = params;
    }

    @Override
    public final void onClick(View v) {
        // This is written on each click because the same params object also reaches other entrance
        // listeners, which overwrite "from".
        ToastUtil.putString(params, "from", "wy");
        AppUtils.switchToPageWithTab("netgame", -1, "/netgame.html", params);
        StatSender.sendStat("index", "wy", null, null, "1");
    }
}
