/*
 * Background task that asks the server whether the current security action needs identity
 * authentication, then hands the response to an AuthResultTask posted at UI priority. Both the
 * success and the exception paths post to TaskExecutor instead of calling the callback on this
 * thread.
 */
package cn.brivovia.account.phonebind;

import cn.brivovia.account.core.settings.AccountConfig;
import cn.brivovia.account.core.net.ApiClient;
import cn.brivovia.account.core.net.ApiResult;
import cn.brivovia.account.core.net.security.SecurityAction;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;

final class CheckAuthTask extends PriorityTask {

	final SecurityAction action;
	final AuthCallback callback;

	CheckAuthTask(int priority, TaskPriorityLevel threadPriority, SecurityAction action, AuthCallback callback) {
		super(priority, threadPriority);
		this.action = action;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			AuthParamsProvider provider = new AuthParamsProvider(this);
			String serverUrl = AccountConfig.serverUrl;
			// The request body comes from AuthParamsProvider, which reads the login name and this
			// task's action.
			ApiResult result = ApiClient.request("account.isNeedAuthentication", provider);

			TaskExecutor.post(new AuthResultTask(this, "PhoneBindCtrl[checkIfNeedAuthentication#run]", TaskPriority.UI, result));

		} catch (Exception e) {
			StatLogger.error(e);
			// On an exception the error is treated as auth needed, delivered on the UI thread as well.
			TaskExecutor.post(callback::onAuthNeeded);
		}
	}
}
