/*
 * Handles a tap on the list footer. It opens CategoryRankFragment with the same arguments as the
 * header listener: cateTag "djfl", rankTag "yb", gameType 1 and a header config with
 * showToolBarOption false. It then sends a "consolegame"/"djrb" stat.
 */
package cn.brivovia.gamemanager.home.main.singlegame.adapter2;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.gamemanager.home.category.CategoryRankFragment;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.util.ToastUtil;

import org.json.JSONObject;

final class MoreCountClickListener implements View.OnClickListener{
    final SingleGameListHolder holder;
    /**
     * Number of rows in the list, as passed by bindItems.
     */
    final int count;

    MoreCountClickListener(SingleGameListHolder holder, int count) {
        this.holder = holder;
        this.count = count;
    }

    @Override
    public final void onClick(View v) {
        JSONObject headerCfg = new JSONObject();
        ToastUtil.put(headerCfg, "showToolBarOption", false);
        Bundle bundle = new Bundle();
        bundle.putString("cateTag", "djfl");
        bundle.putString("rankTag", "yb");
        bundle.putInt("gameType", 1);
        bundle.putString("h5Params", headerCfg.toString());
        Framework.getInstance().getNavigator().startFragment(CategoryRankFragment.class.getName(), bundle);
        // The index is count + 2, the slot after the last row: with 5 rows, the rows report 2 to 6
        // and the footer reports "7".
        StatSender.sendStat("consolegame", "djrb", null, null, String.valueOf(count + 2));
    }
}
