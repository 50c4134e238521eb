/*
 * A java.util.Observer that forwards every update to the rank list fragment's presenter. The
 * notified object is cast to UserFlowerInfo, so an observable must pass that type or null.
 */
package cn.brivovia.star.rank;

import cn.brivovia.star.rank.model.pojo.UserFlowerInfo;

import java.util.Observable;
import java.util.Observer;

final class FlowerUpdateObserver implements Observer {
    final StarRankListFragment fragment;

    FlowerUpdateObserver(StarRankListFragment starRankListFragment) {
        this.fragment = starRankListFragment;
    }

    @Override
    public final void update(Observable observable, Object obj) {
        this.fragment.presenter.updateFlowerInfo((UserFlowerInfo) obj);
    }
}
