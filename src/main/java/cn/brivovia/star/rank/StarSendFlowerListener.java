/*
 * Item click handler for the star rank list that asks the fragment's presenter to send a flower to
 * the clicked star's ucid. A new SendFlowerResultListener carries the item, its position and its
 * view to the result.
 */
package cn.brivovia.star.rank;

import android.view.View;

import cn.brivovia.library.stat.behavior.BehaviorStat;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.star.rank.adapter.ItemClickListener;
import cn.brivovia.star.rank.model.pojo.StarRankInfo;

final class StarSendFlowerListener implements ItemClickListener {
    final StarRankListFragment fragment;

    StarSendFlowerListener(StarRankListFragment starRankListFragment) {
        this.fragment = starRankListFragment;
    }

    @Override
    public final void onItemClick(int position, View view, Object obj) {
        StarRankInfo starRankInfo = (StarRankInfo) obj;
        // Does nothing for a null item or when ToastUtil.isFastClick returns true.
        if (starRankInfo != null && !ToastUtil.isFastClick()) {
            if (starRankInfo != null) {
                BehaviorStat.getInstance().addDoWhatStat("送花", new String[0]);
                this.fragment.presenter.sendFlower(starRankInfo.ucid, 1, new SendFlowerResultListener(this, starRankInfo, position, view));
            }
        }
    }
}
