/*
 * Priority task holding the SMS send fragment and a CaptchaDecorator; running it only calls show()
 * on the decorator, while the fragment reference is just stored.
 */
package cn.brivovia.account.pages;

import cn.brivovia.account.pages.action.CaptchaDecorator;
import cn.brivovia.library.task.PriorityTask;

final class SendSmsCodeTask extends PriorityTask {

    final AccountSMSCodeSendFragment fragment;

    final CaptchaDecorator request;

    /**
     * @param name 任务名称
     * @param priority 任务优先级，TaskPriority 中定义
     */
    SendSmsCodeTask(AccountSMSCodeSendFragment fragment, String name, int priority, CaptchaDecorator request) {
        super(name, priority);
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public final void run() {
        // The fragment field is not touched here, so the decorator alone determines what gets
        // displayed.
        request.show();
    }
}
