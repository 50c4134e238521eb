/*
 * Opens the category ranking screen as a dialog, passing fixed category and rank tags, game type 1
 * and the holder's JSON params, then records the tap on the category button.
 */
package cn.brivovia.gamemanager.home.main.singlegame.adapter2;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.gamemanager.home.category.CategoryRankFragment;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.behavior.StatAggregator;

import org.json.JSONObject;

final class CategoryClickListener implements View.OnClickListener {
    final NavigateViewHolder viewHolder;
    final JSONObject params;

    CategoryClickListener(NavigateViewHolder viewHolder, JSONObject params) {
        this.viewHolder = viewHolder;
        this.params = params;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("cateTag", "djfl");
        bundle.putString("rankTag", "yb");
        bundle.putInt("gameType", 1);
        // The params are serialized at click time; NavigateViewHolder passes an object holding
        // "showToolBarOption" set to false.
        bundle.putString("h5Params", this.params.toString());
        Framework.getInstance().getNavigator().openDialog(CategoryRankFragment.class.getName(), bundle);
        StatAggregator.getInstance().addStat("btn_category", "djpd_all");
    }
}
