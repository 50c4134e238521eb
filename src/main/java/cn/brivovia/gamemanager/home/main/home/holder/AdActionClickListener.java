/*
 * Handles a tap on an ad. It reports an "ad_click" stat for the supplied Stat, then opens the ad's
 * URL after StatSender.buildAdStatQuery adds the ad position and material ids; adView is kept but
 * not read here.
 */
package cn.brivovia.gamemanager.home.main.home.holder;

import android.text.TextUtils;
import android.view.View;

import cn.brivovia.gamemanager.game.base.pojo.base.Adm;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.util.AppUtils;

import org.json.JSONObject;

final class AdActionClickListener implements View.OnClickListener {

    final Adm adm;
    final AdViewHolder adView;
    final Stat stat;

    AdActionClickListener(AdViewHolder adView, Adm adm, Stat stat) {
        this.adView = adView;
        this.adm = adm;
        this.stat = stat;
    }

    @Override
    public void onClick(View v) {
        String ad_url = adm.url;
        // Ads without a URL are ignored entirely, so no click stat is sent for them either.
        if (!TextUtils.isEmpty(ad_url)) {
            StatSender.sendPojoStatWithAction(stat, "ad_click");
            ad_url = StatSender.buildAdStatQuery(ad_url, "sy", "qgltmllzq_all", adm.adpId, adm.admId);
            AppUtils.switchToPage((String) null, (JSONObject) null, ad_url);
        }
    }

}
