/*
 * Handles the single-game navigation entrance. Unlike the other entrance listeners, it takes no
 * params object and starts SingleGameFragment directly through the framework navigator.
 */
package cn.brivovia.gamemanager.home.main.home.holder;

import android.view.View;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.gamemanager.home.main.singlegame.fragment.SingleGameFragment;
import cn.brivovia.library.stat.StatSender;

final class SingleGameClickListener implements View.OnClickListener {
    final NavigateHolder holder;

    SingleGameClickListener(NavigateHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // The fragment is named by its class name and started with null arguments, and the click
        // stat is sent after navigation.
        Framework.getInstance().getNavigator().startFragment(SingleGameFragment.class.getName(), null);
        StatSender.sendStat("index", "dj", null, null, "1");
    }
}
