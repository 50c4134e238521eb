/*
 * A lazily created singleton for group operations. It starts network requests for join-group
 * detail, the create-qualification check and group-name suggestions, and hands each result to a
 * callback class that receives this instance. It also updates and saves the status of
 * join-application notifications, caches the unread notification count read from account
 * preferences, and offers static shortcuts to the framework navigator.
 */
package cn.brivovia.im.biz.group.model;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseActivityWrapper;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.gamemanager.game.packagemanager.helper.PackageHelper;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Navigator;
import cn.brivovia.im.biz.common.util.ImPreferences;
import cn.brivovia.im.biz.group.pojo.GroupNotification;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.network.net.request.RequestFactory;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.generic.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jiuyou.lt.R;

public class GroupManager2 {
	private static GroupManager2 instance;
	/**
	 * Caps how many installed games feed the name suggestions.
	 */
	private final int maxDisplayCount = 5;

	/**
	 * -1 means the count has not been loaded yet; getUnreadCount fills it from preferences on
	 * first use.
	 */
	public int unreadCount = -1;

	/**
	 * The id and param are also handed to JoinGroupCallback, so the callback knows which group and
	 * argument the response belongs to when it reports to the listener.
	 */
	void requestGroupDetail(long id, String param, IResultListener listener) {
		NetworkDispatcher.getInstance().sendRequest(RequestFactory.createJoinGroupRequest(id, 0, param), new JoinGroupCallback(this, listener, param, id));
	}

	/**
	 * For type-3 notifications the code comes from the int "result_state_code" and the operator
	 * from the notification itself; otherwise both come from the bundle. For example, code 5004210
	 * sets status 2, codes 5000010 and 5000022 leave the status unchanged, and any other code,
	 * such as 0, sets status 3. The record is then saved on a background task.
	 */
	void handleApplyResult(Bundle bundle, GroupNotification notification) {
		long operatorId = bundle.getLong("operator");
		String operatorName = bundle.getString("operatorName");
		long code;
		if (notification.type == 3) {
			code = bundle.getInt("result_state_code");
			operatorName = notification.operatorName;
			operatorId = notification.operatorId;
		} else {
			code = bundle.getLong("code");
		}
		if (code == 5004210L) {
			notification.status = 2;
		} else if (code != 5000010L && code != 5000022L) {
			notification.status = 3;
		}
		notification.operatorId = operatorId;
		notification.operatorName = operatorName;
		// The notification is changed in place before the save is queued, so holders of the same
		// object see the new values at once, even before the write runs.
		TaskExecutor.execute(new SaveGroupInfoTask(this, TaskPriority.NORMAL, notification));
	}

	static void startFragment(Class fragmentClass, Bundle bundle) {
		Framework.getInstance().getNavigator().startFragment(fragmentClass.getName(), bundle);
	}

	static void sendMessage(String name, Bundle bundle) {
		Framework.getInstance().getNavigator().sendMessage(name, bundle);
	}

	static void sendNotification(String name, Bundle bundle) {
		Framework.getInstance().getNavigator().sendNotification(Notification2.create(name, bundle));
	}

	static Navigator navigator() {
		return Framework.getInstance().getNavigator();
	}

	static void refreshCurrentActivity() {
		Activity activity = Framework.getInstance().getNavigator().getCurrentActivity();
		// The instanceof test is also false for null, so the popFragment call is made only for a
		// BaseActivityWrapper.
		if (activity != null && activity instanceof BaseActivityWrapper) {
			((BaseActivityWrapper) activity).popFragment();
		}
	}

	private GroupManager2() {
	}

	/**
	 * Created on first call; the second check inside the lock stops two threads that both saw null
	 * from each creating an instance.
	 */
	public static GroupManager2 getInstance() {
		if (instance == null) {
			synchronized (GroupManager2.class) {
				if (instance == null) {
					instance = new GroupManager2();
				}
			}
		}
		return instance;
	}

	/**
	 * A current activity must exist, because the dialog is built from it. All creation arguments
	 * go to CreateGroupCallback so it can act on them once the qualification check returns.
	 * Caching is off, so the check always reaches the server.
	 */
	public final void checkCanCreate(int gameId, String gameName, boolean isProper, String topicName, long topicId, String description) {
		Activity activity = getDispatcher().getCurrentActivity();
		LoadingDialog dialog = new LoadingDialog(activity, activity.getResources().getString(R.string.group_check_qualification), true);
		dialog.startLoading();

		NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
		Request request = new Request(40005);
		request.setRequestPath("/api/group.basic.checkCanCreateNormal");
		request.setMemoryCacheEnabled(false);
		request.setDataCacheEnabled(false);
		dispatcher.sendRequest(request, new CreateGroupCallback(this, dialog, isProper, gameId, gameName, topicId, description, activity, topicName));
	}

	/**
	 * With no account preferences the cache is reset to -1 and 0 is returned. Otherwise the stored
	 * count (default 0) is read once and the cached field is returned after that, so direct writes
	 * to unreadCount take effect without reading preferences again.
	 */
	public final int getUnreadCount() {
		int count = 0;
		SharedPreferences preferences = getPreferences();
		if (preferences == null) {
			this.unreadCount = -1;
		} else {
			if (this.unreadCount == -1) {
				this.unreadCount = preferences.getInt("prefs_key_unread_group_notification_count", 0);
			}
			count = this.unreadCount;
		}
		return count;
	}

	public final void suggestGroupNames() {
		List<String> gameNames = new ArrayList<String>();
		List<InstalledGameInfo> list = PackageHelper.getInstance().getInstalledGames();
		// The list from PackageHelper is sorted in place with InstalledGameComparator, and its
		// first entries are then taken.
		Collections.sort(list, new InstalledGameComparator(this));
		int length = list.size();
		// For example, 8 installed games give the first 5 names and 3 give all 3. With no games
		// nothing is requested.
		if (length > this.maxDisplayCount) {
			length = this.maxDisplayCount;
		}
		for (int i = 0; i < length; i++) {
			gameNames.add(list.get(i).gameName);
		}

		if (gameNames.size() != 0) {
			new HasRecommendGroupRequest(gameNames).requestWithBundleCallback(new SuggestionCallback(this));
		}
	}

	public static Navigator getDispatcher() {
		return Framework.getInstance().getNavigator();
	}

	public static SharedPreferences getPreferences() {
		return ImPreferences.getAccountPreferences(BrivoViaClientApplication.getInstance());
	}

	public static interface GroupOperationListener {
		void onSuccess(Bundle data);

		void onError(Bundle data);
	}
}
