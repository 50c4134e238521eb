/*
 * Handles a tap on one ad tile. It reads the ad at the index captured at bind time and, only when
 * that ad has a non-empty url, opens the album detail page with the ad's p1 as "id" and records
 * the click in up to three stats.
 */
package cn.brivovia.gamemanager.home.main.singlegame.adapter2;

import android.text.TextUtils;
import android.view.View;

import cn.brivovia.gamemanager.game.base.pojo.base.Adm;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.AdTextPic;
import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;

import org.json.JSONObject;

final class AdItemClickListener implements View.OnClickListener {
    final int index;
    final AdTextPic pic;
    final Stat stat;
    final AdGridViewHolder viewHolder;

    AdItemClickListener(AdGridViewHolder adGridViewHolder, AdTextPic adTextPic, int i, Stat stat) {
        this.viewHolder = adGridViewHolder;
        this.pic = adTextPic;
        this.index = i;
        this.stat = stat;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The ad is read from the live list at click time, so the list must still have an entry at
        // this index.
        Adm adm = this.pic.adms.get(this.index);
        if (!TextUtils.isEmpty(adm.url)) {
            JSONObject jSONObject = new JSONObject();
            ToastUtil.putJsonValue(jSONObject, "id", adm.p1);
            AppUtils.switchToPageWithTab("common", -1, "/album/detail.html", jSONObject);
            if (this.stat != null) {
                StatSender.sendPojoStatWithAction(this.stat, "ad_click");
            }
            // Tile 0 reports "2", leaving "1" to AlbumListClickListener, which sends it under the
            // same keys.
            StatSender.sendStat("consolegame", "hbhj", null, null, String.valueOf(this.index + 2));
            StatAggregator.getInstance().addStatWithExtra("detail_topic", "djpd_hbhj", "" + adm.p1);
        }
    }
}
