/*
 * Priority task that, when TaskExecutor runs it, calls show() on the CaptchaDecorator it was
 * given; the callback it holds is stored but not used in run().
 */
package cn.brivovia.account.pages;

import cn.brivovia.account.pages.action.CaptchaDecorator;
import cn.brivovia.library.task.PriorityTask;

final class SendSmsCodeRunnable extends PriorityTask {

    final SmsCodeSendCallback callback;

    final CaptchaDecorator request;

    /**
     * @param name 任务名称
     * @param priority 任务优先级，TaskPriority 中定义
     */
    SendSmsCodeRunnable(SmsCodeSendCallback callback, String name, int priority, CaptchaDecorator request) {
        super(name, priority);
        this.callback = callback;
        this.request = request;
    }

    @Override
    public final void run() {
        // Runs on whatever thread TaskExecutor uses, not inside the result callback that posted
        // it.
        request.show();
    }
}
