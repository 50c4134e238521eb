/*
 * Handles a tap on one category tile. It builds a Bundle with the category's mark as cateTag,
 * rankTag "yb", gameType 1 and a JSON header config as h5Params. It records a "btn_categoryitem"
 * stat whose value is "djpd_fl_" followed by the mark, then opens CategoryRankFragment through the
 * framework navigator.
 */
package cn.brivovia.gamemanager.home.main.singlegame.adapter2;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.gamemanager.home.category.CategoryRankFragment;
import cn.brivovia.gamemanager.home.category.model.CategoryInfo;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.behavior.StatAggregator;

import org.json.JSONObject;

final class CategoryItemClickListener implements View.OnClickListener {
    final SingleGameCategoryHolder owner;
    final CategoryInfo info;

    CategoryItemClickListener(SingleGameCategoryHolder owner, CategoryInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        JSONObject headerCfg = new JSONObject();
        Bundle bundle = new Bundle();
        bundle.putString("cateTag", info.mark);
        bundle.putString("rankTag", "yb");
        bundle.putInt("gameType", 1);
        // headerCfg gets no keys here, so h5Params is "{}".
        bundle.putString("h5Params", headerCfg.toString());

        StatAggregator.getInstance().addStat("btn_categoryitem", "djpd_fl_" + info.mark);
        Framework.getInstance().getNavigator().startFragment(CategoryRankFragment.class.getName(), bundle);
    }
}
