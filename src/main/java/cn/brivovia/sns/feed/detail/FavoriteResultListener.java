package cn.brivovia.sns.feed.detail;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

/**
 * The reply to a favourite add or delete from the topic menu (the controller shows the toasts):
 * the topic's mark and favourite id follow it and the menu is bound again.
 */
class FavoriteResultListener extends IResultListener {
    final TopicMenuPresenter presenter;

    FavoriteResultListener(TopicMenuPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (presenter.isFragmentGone() || bundle == null || !bundle.getBoolean("result")) {
            return;
        }
        TopicInfo topic = presenter.getTopic();
        boolean marked = !topic.isMarked();
        topic.setMarked(marked);
        if (marked && bundle.getString("favoriteId") != null) {
            topic.setFavoriteId(bundle.getString("favoriteId"));
        }
        presenter.bindMenuItems();
    }
}
