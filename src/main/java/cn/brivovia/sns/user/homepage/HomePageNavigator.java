/*
 * Opens a user home page, choosing between the current account's own page and another user's page.
 * The choice depends on the from code and on whether ucid matches AccountUtils.getUcid().
 */
package cn.brivovia.sns.user.homepage;

import android.os.Bundle;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.sns.user.homepage.pages.OtherHomePageFragment;
import cn.brivovia.sns.user.homepage.pages.UserHomePageFragment;

/**
 * 用来选择跳转公共类
 * 
 */
public final class HomePageNavigator {
	public static void open(long ucid, int from, StatInfo statInfo,
			Bundle bundle) {
		// A from of -1 opens the own page with no arguments, and ucid, statInfo and bundle are
		// ignored.
		if (from == -1) {
			Framework.getInstance().getNavigator()
					.startFragment(UserHomePageFragment.class.getName(), null);
		} else {
			AccountInitTask.getInstance().getAccount();
			if (ucid == AccountUtils.getUcid()) {
				Framework.getInstance().getNavigator()
						.startFragment(UserHomePageFragment.class.getName(), bundle);
			} else {
				// The caller's bundle is filled in place and reused; a new one is made only when
				// none is given.
				if (bundle == null) {
					bundle = new Bundle();
				}
				bundle.putLong("other_ucid", ucid);
				bundle.putInt("type", from);
				bundle.putParcelable("stat_info", statInfo);
				Framework.getInstance().getNavigator()
						.startFragment(OtherHomePageFragment.class.getName(), bundle);
			}

		}
	}
}
