/*
 * Rebuilds the presenter's menu when the ActionStateTracker it is attached to reports completion.
 */
package cn.brivovia.sns.feed.detail;

final class MenuRefreshCallback implements ActionStateTracker.CompleteListener {
    final TopicMenuPresenter presenter;

    MenuRefreshCallback(TopicMenuPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onComplete() {
        presenter.bindMenuItems();
    }
}
