package cn.brivovia.gamemanager.forum.adapter;

import android.view.View;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.gamemanager.forum.model.pojo.MyFavoriteThread;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.sns.user.homepage.HomePageNavigator;

final class FavoriteAuthorClickListener implements View.OnClickListener {
    final MyFavoriteAdapter adapter;
    final MyFavoriteThread thread;

    FavoriteAuthorClickListener(MyFavoriteAdapter adapter, MyFavoriteThread thread) {
        this.adapter = adapter;
        this.thread = thread;
    }

    public final void onClick(View view) {
        AccountInitTask.getInstance().getAccount();
        // parseLong throws for a null or non-numeric ucId, and this happens
        // before navigation. The stat is logged only when the author is the current user.
        if (AccountUtils.getUcid() == Long.parseLong(this.thread.ucId)) {
            StatAggregator.getInstance().addStatWithExtras("detail_myhome", "wdzy_all_grzx_wdsc", "", "");
        }
        // Navigation runs whether or not the author is the current user.
        HomePageNavigator.open(Long.parseLong(thread.ucId), 7, null, null);
    }
}
