package cn.brivovia.sns.feed.detail;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import jiuyou.lt.R;

/**
 * The reply to a favourite add or delete from the topic menu: the topic's mark follows it and the
 * menu is bound again.
 */
class MenuHandler$8 extends IResultListener {
    final TopicMenuPresenter presenter;

    MenuHandler$8(TopicMenuPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (presenter.isFragmentGone()) {
            return;
        }
        TopicInfo topic = presenter.getTopic();
        if (bundle != null && bundle.getBoolean("result")) {
            boolean marked = !topic.isMarked();
            topic.setMarked(marked);
            ToastUtil.showToast(marked ? R.string.favorite_added : R.string.favorite_removed);
            presenter.bindMenuItems();
        } else {
            ToastUtil.showToast(bundle == null ? null : bundle.getString("result_msg"));
        }
    }
}
