/*
 * Handles a tap on a navigation entrance. It puts "from" into the params, opens the
 * "collection_crack" page with them, then sends a click stat.
 */
package cn.brivovia.gamemanager.home.main.home.holder;

import android.view.View;

import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;

import org.json.JSONObject;

final class CrackClickListener implements View.OnClickListener {
    final NavigateHolder holder;
    final JSONObject params;

    CrackClickListener(NavigateHolder holder, JSONObject params) {
        this.holder = holder;
        this.params = params;
    }

    @Override
    public final void onClick(View v) {
        // This is set on each click because NavigateHolder shares this params object with other
        // listeners that write their own "from".
        ToastUtil.putString(params, "from", "pj");
        AppUtils.switchToPageWithTab("collection_crack", -1, null, params);
        StatSender.sendStat("index", "pj", null, null, "1");
    }
}
