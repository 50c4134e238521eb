/*
 * Handles a tap on one word headline. It opens the ad's target through a stat-tagged query, sends
 * an ad-click stat, then sends an index click stat carrying the headline's slot.
 */
package cn.brivovia.gamemanager.home.main.home.holder;

import android.view.View;

import cn.brivovia.gamemanager.game.base.pojo.base.Adm;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.util.AppUtils;

import org.json.JSONObject;

final class HeadlineWordClickListener implements View.OnClickListener {
    final HeadlineHolder holder;
    final Adm adm;
    final int position;

    HeadlineWordClickListener(HeadlineHolder holder, Adm adm, int position) {
        this.holder = holder;
        this.adm = adm;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        AppUtils.switchToPage((String) null, (JSONObject) null, StatSender.buildAdStatQuery(adm.url, "sy", "tt", adm.adpId, adm.admId));
        StatSender.sendPojoStat(Stat.create(adm, "ad_click", "sy"));
        // The slot is position plus two: one for one-based counting and one for the picture banner
        // in slot 1. So the first word headline (position 0) reports "2". The game id is sent only
        // when positive.
        StatSender.sendStat(
                "index",
                "tt",
                adm.gameId > 0 ? String.valueOf(adm.gameId) : null,
                null,
                String.valueOf(position + 1 + 1)); // 第一个是大banner
    }
}
