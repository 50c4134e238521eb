/*
 * Fetches the next page for whichever tab PrepaidCardsFragment has current, attached as the retry
 * action of the U point list footer.
 */
package cn.brivovia.guild.biz.gift;

import android.view.View;

import cn.brivovia.library.util.UiUtils;

/**
 * U点列表底部加载下一页的点击监听
 */
final class UpointRetryClickListener implements View.OnClickListener {

    final PrepaidCardsFragment fragment;

    UpointRetryClickListener(PrepaidCardsFragment fragmentNode) {
        fragment = fragmentNode;
    }

    @Override
    public final void onClick(View view) {
        fragment.setTabsEnabled(false);
        int ret = fragment.getCurrentData().loadNext(fragment);
        // Only a result of 1 brings up the loading view.
        if (ret == 1) {
            UiUtils.setLoadingVisible(fragment.getCurrentLoadingView(), true);
        }
    }
}
