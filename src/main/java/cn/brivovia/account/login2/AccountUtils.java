/*
 * Small app-level helpers. They queue a toast with an icon chosen by type, read an asset into a
 * string, and report free SD space in megabytes. Another helper checks whether this package owns
 * the top running task.
 */
package cn.brivovia.account.login2;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import cn.brivovia.account.context.AccountContext;
import cn.brivovia.account.core.util.StreamUtils;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.util.ToastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import jiuyou.lt.R;

public final class AccountUtils
{
	/**
	 * Toast消息类型
	 */
	public static enum ToastType
	{
		TICK,    // 钩钩
		SIGH,    // 叹号
	}

	/**
	 * 显示一个Toast消息
	 *
	 * @param text 消息内容
	 */
	public static void showToast(String text, ToastType type)
	{
		int icon;
		switch (type)
		{
			case TICK:
				icon = R.drawable.toast_icon_tick;
				break;
			// Every type other than TICK, and SIGH in particular, gets the exclamation icon.
			default:
				icon = R.drawable.toast_icon_sigh;
		}

		// The toast is queued on TaskExecutor rather than shown directly. ToastTask displays it
		// whenever the executor runs it.
		TaskExecutor.execute(new ToastTask("UCApplication[toast]", TaskPriority.bizType, text, icon));
	}

	public static InputStream openAsset(String name) throws IOException
	{
		return AccountContext.applicationContext.getAssets().open(name);
	}

	/**
	 * 读取assets下的文件到字符串
	 *
	 * @param name 文件名称
	 * @return 返回读取到的内容
	 */
	public static String readAsset(String name)
	{
		InputStream input = null;
		try
		{
			input = AccountUtils.openAsset(name);
			// Sizes the buffer from available() and does a single read. The bytes are decoded with
			// the platform default charset, and any IOException yields an empty string.
			byte[] buffer = new byte[input.available()];
			input.read(buffer);
			return new String(buffer);
		}
		catch (IOException e)
		{
			return "";
		}
		finally
		{
			StreamUtils.closeQuietly(input);
		}
	}

	/**
	 * 获取sdcard空间大小(单位:MB)
	 */
	public static double getFreeSpaceMb()
	{
		double freeSpaceMb = 0;
		try
		{
			long sdFreeSpace = ToastUtil.getAvailableSize(Environment.getExternalStorageDirectory().getAbsolutePath());
			if (sdFreeSpace > 0)
			{
				// For example, 1,572,864 bytes gives 1.5. A non-positive size or an exception
				// leaves 0.0, which fails AccountInit's more-than-1-MB check.
				freeSpaceMb = sdFreeSpace / (1024D * 1024D);
			}
		}
		catch (Exception e)
		{
			StatLogger.error(e);
		}
		return freeSpaceMb;
	}

	/**
	 * SDK是否处于前台?
	 *
	 * @return 返回是否在前台运行
	 */
	@SuppressWarnings("deprecation")
    public static boolean isAppInForeground()
	{
		try
		{
			ActivityManager am = (ActivityManager) AccountContext.applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
			// Only the top task is fetched, and its base activity's package is compared with ours.
			// An exception or OutOfMemoryError yields false.
			List<ActivityManager.RunningTaskInfo> forGroundTaskList = am.getRunningTasks(1);
			if (forGroundTaskList != null && forGroundTaskList.size() > 0)
			{
				String pkgName = AccountContext.applicationContext.getPackageName();
				ActivityManager.RunningTaskInfo foreGroundTaskInfo = forGroundTaskList.get(0);
				String fgPackagName = foreGroundTaskInfo.baseActivity.getPackageName();
				return fgPackagName.equals(pkgName);
			}
		}
		catch (Exception e)
		{
			StatLogger.error(e);
		}
		catch (OutOfMemoryError e)
		{
			StatLogger.error(e);
		}

		return false;
	}
}
