/*
 * On click, toggles the post order of PostsDetailFragment and sends a "btn_order" stat. Its a1 is
 * statSource followed by "tzxqy_ztbt", and its a2 is "po".
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.stat.StatSender;

final class OrderSwitchClickListener implements View.OnClickListener {
    final PostsDetailFragment fragment;

    OrderSwitchClickListener(PostsDetailFragment postsDetailFragment) {
        fragment = postsDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.switchOrder();
        // The stat is sent directly through StatSender, not through StatAggregator as the other
        // listeners here do.
        StatInfo statInfo = new StatInfo();
        statInfo.action = "btn_order";
        statInfo.a1 = fragment.statSource + "tzxqy_ztbt";
        statInfo.a2 = "po";
        StatSender.sendStatInfo(statInfo);
    }
}
