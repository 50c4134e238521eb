package cn.brivovia.sns.feed.detail.presenter;

import android.view.View;

import cn.brivovia.sns.feed.detail.comment.TopicDetailPresenter;

/**
 * The retry button of the topic detail page's error view: loads the topic and its comments again.
 */
public final class RetryClickListener implements View.OnClickListener {
    final TopicDetailPresenter presenter;

    public RetryClickListener(TopicDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        presenter.view.setCommentLoading(true);
        presenter.listPanel.setAutoRefresh(true);
        presenter.listPanel.loadData(true, true);
    }
}
