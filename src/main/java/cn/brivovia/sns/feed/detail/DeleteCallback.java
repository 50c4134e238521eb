/*
 * Receives the outcome of a topic delete request for TopicMenuPresenter. Both paths do nothing
 * once the presenter's fragment is detached. Success shows the delete toast and reports DELETE to
 * the presenter's action listener if one is set; failure shows the error code and message.
 */
package cn.brivovia.sns.feed.detail;

import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class DeleteCallback implements ResultCallback {
    final TopicMenuPresenter presenter;

    DeleteCallback(TopicMenuPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(Object result) {
        if (!presenter.isFragmentGone()) {
            ToastUtil.show(R.string.delete);

            if (presenter.actionListener != null) {
                presenter.actionListener.onLinkClick(TopicMenuPresenter.TopicMenuAction.DELETE);
            }
        }
    }

    @Override
    public final void onFailure(int errorCode, String errorMessage) {
        if (!presenter.isFragmentGone()) {
            ToastUtil.showError(errorCode, errorMessage);
        }
    }
}
