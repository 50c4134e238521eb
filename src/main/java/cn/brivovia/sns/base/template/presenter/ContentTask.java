/*
 * A deferred step that StateController.finishRefresh runs once the pull-to-refresh header has
 * collapsed, showing the view's empty page.
 */
package cn.brivovia.sns.base.template.presenter;

final class ContentTask implements StateController.Task {
    final StateController controller;

    ContentTask(StateController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        // presenter.presenter is the ListDataView that the ListPresenter holds.
        StateController task = controller;
        ((ListDataView) task.presenter.presenter).showEmpty();
    }
}
