/*
 * Background fetch for the phone-bind captcha: it takes an AccountItem from PhoneBindHelper, reads
 * icon as the image and name as the token, reports the token and then queues the UI update.
 */
package cn.brivovia.account.pages.action;

import android.graphics.drawable.Drawable;

import cn.brivovia.account.request.AccountItem;
import cn.brivovia.account.phonebind.PhoneBindHelper;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriority;

final class PhoneBindRefreshCaptchaTask extends PriorityTask {
    final PhoneBindCaptchaDecorator garnisher;

    PhoneBindRefreshCaptchaTask(PhoneBindCaptchaDecorator garnisher, String name, int priority, TaskPriorityLevel priorityLevel) {
        super(name, priority, priorityLevel);
        this.garnisher = garnisher;
    }

    @Override
    public final void run() {
        Drawable captchaDrawable = null;
        // With these defaults a null item still reaches the callback with an empty token and the
        // UI with a null image, which shows the failure text.
        String token = "";
        AccountItem accountItem = PhoneBindHelper.fetchCaptcha();
        if (accountItem != null) {
            captchaDrawable = accountItem.icon;
            token = accountItem.name;
        }
        if (garnisher.callback != null) {
            garnisher.callback.onCaptchaToken(token);
        }
        // Cleared before the UI update is queued, so a click can already start a new fetch.
        garnisher.refreshing = false;
        TaskExecutor.submit(
                1000, new PhoneBindEndRefreshCaptchaTask(garnisher, "PhoneBindCaptchaDecorator[endRefreshCaptchaUi]", TaskPriority.UI, captchaDrawable)
        );
    }
}
