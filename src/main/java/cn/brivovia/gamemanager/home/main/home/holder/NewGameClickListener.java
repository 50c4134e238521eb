/*
 * Handles a tap on a navigation entrance. It puts "from" into the shared params, opens the
 * "common" page at "/newgame.html" with them, then sends a click stat.
 */
package cn.brivovia.gamemanager.home.main.home.holder;

import android.view.View;

import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;

import org.json.JSONObject;

final class NewGameClickListener implements View.OnClickListener {
    final NavigateHolder holder;
    final JSONObject params;

    NewGameClickListener(NavigateHolder holder, JSONObject params) {
        this.holder = holder;
        this.params = params;
    }

    @Override
    public final void onClick(View v) {
        // This is written on each click because the same params object also reaches other entrance
        // listeners, which overwrite "from".
        ToastUtil.putString(params, "from", "xy");
        AppUtils.switchToPageWithTab("common", -1, "/newgame.html", params);
        StatSender.sendStat("index", "xy", null, null, "1");
    }
}
