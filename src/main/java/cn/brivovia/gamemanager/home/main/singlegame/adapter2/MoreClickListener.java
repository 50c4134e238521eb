/*
 * Handles a tap on the section header. It passes headerCfg to ToastUtil.put with showToolBarOption
 * set to false, then serialises it as h5Params alongside cateTag "djfl", rankTag "yb" and gameType
 * 1. It opens CategoryRankFragment and sends a "consolegame"/"djrb" stat with index "1", which
 * comes before the rows, whose indexes start at 2.
 */
package cn.brivovia.gamemanager.home.main.singlegame.adapter2;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.gamemanager.home.category.CategoryRankFragment;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.util.ToastUtil;

import org.json.JSONObject;

final class MoreClickListener implements View.OnClickListener {
    final SingleGameListHolder holder;

    MoreClickListener(SingleGameListHolder holder) {
        this.holder = holder;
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
        StatSender.sendStat("consolegame", "djrb", null, null, String.valueOf(1));
    }
}
