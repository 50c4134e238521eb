/*
 * Background half of a CaptchaDecorator reload: it fetches the drawable for the stored user name,
 * clears refreshing, and queues EndRefreshCaptchaTask at UI priority with the result, passing 1000
 * to submit.
 */
package cn.brivovia.account.pages.action;

import android.graphics.drawable.Drawable;

import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriority;

final class RefreshCaptchaTask extends PriorityTask {
	final CaptchaDecorator garnisher;
	final String userName;

	RefreshCaptchaTask(CaptchaDecorator garnisher, String name, int priority, TaskPriorityLevel priorityLevel, String userName) {
		super(name, priority, priorityLevel);
		this.garnisher = garnisher;
		this.userName = userName;
	}

	@Override
	public final void run() {
		final Drawable captchaDrawable = garnisher.fetchCaptchaDrawable(userName);
		// Cleared on failure too, since a null drawable still counts as a finished fetch.
		garnisher.refreshing = false;
		TaskExecutor.submit(1000, new EndRefreshCaptchaTask(garnisher, "AccountCaptchaDecorator[endRefreshCaptchaUi]", TaskPriority.UI, captchaDrawable));
	}
}
