/*
 * A deferred step that finishRefresh runs after the pull-to-refresh header collapses, showing the
 * view's error page with the failure's code and message.
 */
package cn.brivovia.sns.base.template.presenter;

final class ErrorTask implements StateController.Task {
    final StateController controller;
    final int code;
    final String message;

    ErrorTask(StateController controller, int code, String message) {
        this.controller = controller;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        // The code and message are saved at construction and passed on unchanged.
        StateController task = controller;
        ((ListDataView) task.presenter.presenter).showError(code, message);
    }
}
