/*
 * A named, prioritized task holding a message and an icon resource. When the executor runs it, it
 * shows them through ToastUtil.showToast.
 */
package cn.brivovia.account.login2;

import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.util.ToastUtil;

final class ToastTask extends PriorityTask
{
	final String message;
	final int icon;

	ToastTask(String name, int pri, String msg, int icon)
	{
		super(name, pri);
		this.message = msg;
		this.icon = icon;
	}

	@Override
	public final void run()
	{
		ToastUtil.showToast(message, icon);
	}
}
