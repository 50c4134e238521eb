/*
 * Posted task that shows the one-key page's bind-confirm dialog with the failed ApiResult captured
 * when it was posted.
 */
package cn.brivovia.account.pages.bind;

import cn.brivovia.account.core.net.ApiResult;
import cn.brivovia.library.task.PriorityTask;

final class QuickBindErrorRunnable extends PriorityTask {
    final QuickBindCallback callback;
    final ApiResult result;

    QuickBindErrorRunnable(QuickBindCallback quickBindCallback, String name, int priority, ApiResult apiResult) {
        super(name, priority);
        this.callback = quickBindCallback;
        this.result = apiResult;
    }

    @Override
    public final void run() {
        this.callback.fragment.showBindConfirmDialog(this.result);
    }
}
