/*
 * Receives the outcome of a pin or unpin request. On success, if the fragment is still attached,
 * it stores the new pinned state on the model, shows the given message, reports PIN or UNPIN to
 * the action listener if one is set, and rebinds the menu. Failure only shows the error.
 */
package cn.brivovia.sns.feed.detail;

import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.library.util.ToastUtil;

final class PinCallback implements ResultCallback {
    final TopicMenuPresenter presenter;
    final boolean isPin;
    final int messageRes;

    PinCallback(TopicMenuPresenter presenter, boolean isPin, int messageRes) {
        this.presenter = presenter;
        this.isPin = isPin;
        this.messageRes = messageRes;
    }

    @Override
    public final void onSuccess(Object result) {
        if (!presenter.isFragmentGone()) {
            presenter.topicHolder.setPinned(isPin);
            ToastUtil.show(messageRes);

            if (presenter.actionListener != null) {
                presenter.actionListener.onLinkClick(isPin ? TopicMenuPresenter.TopicMenuAction.PIN : TopicMenuPresenter.TopicMenuAction.UNPIN);
            }

            presenter.bindMenuItems();
        }
    }

    @Override
    public final void onFailure(int errorCode, String errorMessage) {
        if (!presenter.isFragmentGone()) {
            ToastUtil.showError(errorCode, errorMessage);
        }
    }
}
