package cn.brivovia.sns.feed.detail;

import cn.brivovia.guild.biz.common.callback.LinkSpan;

/**
 * Maps menu results to change types: PIN 2, UNPIN 4, DELETE 3.
 */
final class TopicMenuActionListener implements LinkSpan.OnLinkClickListener {
    final TopicDetailFragment fragment;

    TopicMenuActionListener(TopicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLinkClick(Object value) {
        TopicMenuPresenter.TopicMenuAction action = (TopicMenuPresenter.TopicMenuAction) value;

        if (action == TopicMenuPresenter.TopicMenuAction.PIN || action == TopicMenuPresenter.TopicMenuAction.UNPIN) {
            if (action == TopicMenuPresenter.TopicMenuAction.PIN) {
                this.fragment.resultHelper.updateChangeType(2);
            } else {
                this.fragment.resultHelper.updateChangeType(4);
            }
        } else if (action == TopicMenuPresenter.TopicMenuAction.DELETE) {
            // Only a delete publishes the result and closes the page. Publishing happens before
            // the pop. The type only rises and an unpin's 4 is above 3, so a fresh result is taken.
            this.fragment.resultHelper = new TopicDetailResult(this.fragment);
            this.fragment.resultHelper.updateChangeType(3);
            this.fragment.resultHelper.publishResult();
            this.fragment.popCurrentFragment();
        }
    }
}
