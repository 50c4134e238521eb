/*
 * Handles a tap on the headline card's picture banner. It opens the ad's target through a
 * stat-tagged query, then sends an ad-click stat and an index click stat.
 */
package cn.brivovia.gamemanager.home.main.home.holder;

import android.view.View;

import cn.brivovia.gamemanager.game.base.pojo.base.Adm;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.util.AppUtils;

import org.json.JSONObject;

final class HeadlinePicClickListener implements View.OnClickListener {
    final HeadlineHolder holder;
    final Adm adm;

    HeadlinePicClickListener(HeadlineHolder holder, Adm adm) {
        this.holder = holder;
        this.adm = adm;
    }

    @Override
    public final void onClick(View v) {
        AppUtils.switchToPage((String) null, (JSONObject) null, StatSender.buildAdStatQuery(adm.url, "sy", "tt", adm.adpId, adm.admId));
        StatSender.sendPojoStat(Stat.create(adm, "ad_click", "sy"));
        // The game id is sent only when positive, otherwise null. The slot is fixed at "1" for the
        // picture, while word headlines report from "2" onward.
        StatSender.sendStat(
                "index",
                "tt",
                adm.gameId > 0 ? String.valueOf(adm.gameId) : null,
                null,
                String.valueOf(0 + 1)); // 0代表是图片
    }
}
