/*
 * Runs a long-lived Android service that fetches, stores, schedules and shows game notices and
 * relays follow and forum messages. onCreate starts an app-launch watcher and a local pull-up HTTP
 * server, and registers alarm types, a package add/remove receiver, a ten-minute follow-sync
 * broadcast and framework notification topics; onDestroy tears these down. Start commands are
 * handed to a background NotificationsPushTask, and network replies arrive in onRequestFinished.
 * Server notices pass through addNotificationsByJsArray, which stores them, then showNotify, which
 * decides from their time windows whether to show now, set a wake-up alarm or expire them.
 * notifyObject then picks an Android notification id and shows the notice.
 */
package cn.brivovia.gamemanager.system.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.helper.ForumPostHelper;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.gamemanager.game.localdata.GameNoticeManager;
import cn.brivovia.gamemanager.game.localdata.NotifyTask;
import cn.brivovia.gamemanager.game.mygame.FollowMessage;
import cn.brivovia.gamemanager.game.mygame.InterestedGameManager;
import cn.brivovia.gamemanager.module.alarm.AlarmTimeChecker;
import cn.brivovia.gamemanager.module.alarm.IAlarmEvent;
import cn.brivovia.gamemanager.module.alarm.BrivoViaAlarmController;
import cn.brivovia.gamemanager.notify.NotificationDao;
import cn.brivovia.gamemanager.notify.NotificationInfo;
import cn.brivovia.gamemanager.notify.NotificationResult;
import cn.brivovia.gamemanager.notify.NotificationsPushUtil;
import cn.brivovia.gamemanager.notify.PushMessage;
import cn.brivovia.gamemanager.pullup.PullUpHttpServer;
import cn.brivovia.gamemanager.pullup.PullUpServer;
import cn.brivovia.gamemanager.pullup.PullUpSocketServer;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.gamemanager.startup.splash.SplashDownloader;
import cn.brivovia.gamemanager.system.receiver.NotificationsReceiver;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.hybird.api.bridge.request.BridgeRequests;
import cn.brivovia.library.component.dynamicconfig.DynamicConfigCenter;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.stat.wa.WaStats;
import cn.brivovia.library.storage.db.InstanceCache;
import cn.brivovia.library.storage.simpledatastorage.SimpleDataStorage;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.JsonPrefs;
import cn.brivovia.library.util.ToastUtil;

import java.io.IOException;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IAlarmEvent for alarm types 1006 and 1008, NotificationListener for framework topics,
 * and RequestFinishListener for replies to requests 1601, 7005 and 12003 sent with this as the
 * listener.
 */
@SuppressLint("SimpleDateFormat")
public class NotificationsPushService extends Service implements IAlarmEvent, NotificationListener,
		RequestManager.RequestFinishListener {

	public static final String NOTIFICATION_PUSH_START_SERVICE_TYPE = "cn.brivovia.gamemanager.notifications.push.start.service";
	public static final String NOTIFICATION_PUSH_TYPE = "cn.brivovia.gamemanager.notifications.push";
	public static final String NOTIFICATION_FORCE_PUSH_TYPE = "cn.brivovia.gamemanager.notifications.push.force";
	public static final String NOTIFICATION_RESET_INTERVAL = "cn.brivovia.gamemanager.notifications.reset.interval";
	public static final String NOTIFICATION_TO_SHOW_TYPE = "cn.brivovia.gamemanager.notifications.showNotification";
	public static final String NOTIFICATION_TO_NETGAME_SHOW_TYPE = "cn.brivovia.gamemanager.notifications.showNetGameNotification";
	public static final String NOTIFICATION_TO_NETGAMEGIFTTIME_TYPE = "cn.brivovia.gamemanager.notifications.checkNetGameGiftTime";
	public static final String NOTIFICATION_TO_SYNC_FOLLOW_TYPE = "cn.brivovia.gamemanager.notifications.syncFollow";
	public static final String NOTIFICATION_TO_SYNC_FOLLOW_NOTIFY_LOGIN_SUCCESS_TYPE = "cn.brivovia.gamemanager.notifications.syncFollowNotify.login";

	public static final String NOTIFICATION_GAMEINFO_LOADED = "cn.brivovia.gamemanager.notifications.gameinfo.loaded";

	public static final String ALARMMANEGER_PUSH_DATA = "content://cn.brivovia.gamemanager/1";

	public static final String KEY_FROM = "from";

	public static final String NOTIFICATIONS_TABLE_NAME = "notifications_tb";

	public static final String NOTIFICATIONS_ID = "notifications_id";
	public static final String NOTIFICATIONS_TYPE = "notifications_type";
	public static final String NOTIFICATIONS_TARGETLOCATION = "notifications_targert_location";

	public static final String PREF_KEY_NOTIFICATION_PUSH_INTERVAL = "pre_key_notification_push_interval";
	public static final String PREF_KEY_NOTIFICATION_CONFIG_INTERVAL = "pre_key_notification_config_interval";
	public static final String PREF_KEY_NOTIFICATION_INTERVAL_LAST_CHANGED_TIME = "pre_key_notification_interval_last_changed_time";
	public static final String PREF_KEY_APP_LIST_HASHCODE = "pre_key_app_list_hashcode";

	public static final int NORMAL_NOTIFICATION = 0;
	public static final int NETGAME_NOTIFICATION = 1;

	/**
	 * Status values kept in NotificationInfo.status: new rows are written with WAITSHOW, and
	 * showNotify moves a notice to SHOWED or EXPIRED depending on its time window.
	 */
	public static final int NOTIFICATIONS_STATUS_WAITSHOW = 0;
	public static final int NOTIFICATIONS_STATUS_SHOWED = 1;
	public static final int NOTIFICATIONS_STATUS_EXPIRED = 2;

	/**
	 * Values of NotificationInfo.type; only type 2 gets special handling, in
	 * notificationsShowType, where it can be held back.
	 */
	public static final int NOTIFICATIONS_SHOW_TYPE_1 = 1;
	public static final int NOTIFICATIONS_SHOW_TYPE_2 = 2;
	public static final int NOTIFICATIONS_SHOW_TYPE_3 = 3;
	public static final int NOTIFICATIONS_SHOW_TYPE_4 = 4;
	public static final int NOTIFICATIONS_SHOW_TYPE_5 = 5;

	public static final int NOTIFICATION_BOOK_ACTIVE_INFO_MSG = 1008670;
	public static final int NOTIFICATION_TICKET_EXPIRED = 1008620;
	public static final int NOTIFICATION_FORUM_REPLY_MSG = 1008660;
	public static final int NOTIFICATION_STAR_REPLY_MSG = 1008680;

	public static final String PULL_UP_ACTION = "cn.brivovia.gamemanager.pullup";

	private static final int RETRY_COUNT = 3;

	/**
	 * Notification table access, taken from InstanceCache in onCreate; every method that reads or
	 * writes notices depends on onCreate having set it.
	 */
	NotificationDao mDao;
	private AppLaunchService mAppLaunchService;
	private PullUpSocketServer mSocketServer;
	private BrivoViaClientApplication mApp;

	public static final String VALUE_PROCESS = "linux_proc";

	private long mInterval;

	/**
	 * Network type captured once in onCreate.
	 */
	NetworkType mLastNetWorkState;
	/**
	 * Maps a message code (as a string key) to the Android notification id it was first shown
	 * with, loaded from JsonPrefs in onCreate so a re-shown message reuses its id.
	 */
	private JSONObject mMsgIdMateNotifyId;
	
	/**
	 * Two ids used in rotation for messages with no stored id; the head is taken and moved to the
	 * tail, so successive new messages alternate between them.
	 */
	private List<Integer> mNotifyIdList = new ArrayList<Integer>(Arrays.asList(1008611, 1008612));

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static final String RUNNING_SERVICE_NAME = "cn.brivovia.gamemanager.system.service.NotificationsPushService";

	/**
	 * Refreshed from "pref_receive_notifications" on each start command that carries an action;
	 * when false, notifyObject returns before showing anything.
	 */
	private boolean mReceiveNotifications = true;

	@Override
	public void onCreate() {
		super.onCreate();
		
		StatLogger.logInfo("Notify#NotificationsPushService onCreate");

		mApp = (BrivoViaClientApplication) getApplication();

		mAppLaunchService = new AppLaunchService(this);
		StatLogger.logInfo("AppLaunch#AppLaunchService onCreate");
		AppLaunchService.sStartTime = System.currentTimeMillis();
		mAppLaunchService.mPaused = false;
		IntentFilter launchFilter = new IntentFilter();
		launchFilter.addAction("android.intent.action.SCREEN_ON");
		launchFilter.addAction("android.intent.action.TIME_SET");
		launchFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
		launchFilter.addAction("android.intent.action.SCREEN_OFF");
		launchFilter.addAction("android.intent.action.TIME_TICK");
		launchFilter.addAction("AppLaunchServicePAUSE");
		launchFilter.addAction("AppLaunchServiceRESUME");
		try {
			// Registered through the watcher's own context and receiver so onDestroy can
			// unregister the same pair; a SecurityException is only logged so service creation
			// continues.
			mAppLaunchService.mContext.registerReceiver(mAppLaunchService.mReceiver, launchFilter);
		} catch (SecurityException e) {
			StatLogger.logException(e);
		}
		mAppLaunchService.start();

		mSocketServer = new PullUpSocketServer(this);
		StatLogger.logInfo("%s SocketService onCreate", "PullUp#");
		// The HTTP server must be attached before start(); an IOException from start is logged and
		// the rest of onCreate still runs.
		mSocketServer.mServer = new PullUpHttpServer(mSocketServer);
		try {
			mSocketServer.mServer.start();
		} catch (IOException e) {
			StatLogger.logError("%s SocketService mNanoHTTPD start error : %s", "PullUp#", e);
		}

		mDao = InstanceCache.getOrCreate(NotificationDao.class);
		
		mLastNetWorkState = NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance());

		registerAlarmEvent();
		
		Framework.getInstance().getNavigator().registerNotification("base_biz_flex_param_changes", this);
		// Read only here; ids added later by notifyObject go to the preference, not to this
		// in-memory object.
		mMsgIdMateNotifyId = JsonPrefs.getJsonPref("notifications_msgid_mate_notifyid");
		try {
			mNotificationsReceiver = new NotificationsReceiver();
			IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
			intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			intentFilter.addDataScheme("package");
			registerReceiver(mNotificationsReceiver, intentFilter);
		} catch (Exception e) {
			StatLogger.logThrowable(e);
		}

		// On API 17 and below the service is promoted to the foreground with an empty notification
		// built from NotificationCompat.
		if (Build.VERSION.SDK_INT <= 17) {
			NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
			startForeground(NotificationsPushService.class.hashCode(), builder.build());
		}

		// 每十分钟广播一次同步关注数据
		PendingIntent _pendingintent = PendingIntent.getBroadcast(this, 1000, NotificationsPushUtil.createReceiverIntent(
				this, NOTIFICATION_TO_SYNC_FOLLOW_TYPE, "NetGameNotifications"), PendingIntent.FLAG_UPDATE_CURRENT);
		// Request code 1000 with FLAG_UPDATE_CURRENT means a repeat onCreate reuses the same
		// PendingIntent instead of adding a second one; RTC alarms do not wake the device.
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		if (alarmManager != null) {
			// First fires ten minutes (600000 ms) after creation, then repeats every ten minutes.
			alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 10 * 60 * 1000, 10 * 60 * 1000,
					_pendingintent);
		}

		NotifyTask task = new NotifyTask(GameNoticeManager.getInstance(), TaskPriority.owner, TaskPriorityLevel.HIGHER);
		TaskExecutor.execute(task);
		
		Framework.getInstance().getNavigator().registerNotification("command_update_follow_message", this);
		Framework.getInstance().getNavigator().registerNotification("command_show_follow_message", this);
		Framework.getInstance().getNavigator().registerNotification("message_get_notice_list_cmd", this);
		Framework.getInstance().getNavigator().registerNotification("message_get_notice_list_text", this);

		// Set last, so isAlive reports true only after every registration above has run.
		sIsAlive = true;
	}

	private NotificationsReceiver mNotificationsReceiver;

	private void registerAlarmEvent() {
		BrivoViaAlarmController.register(1006, this);
		BrivoViaAlarmController.register(1008, this);
	}

	private void unRegisterAlarmEvent() {
		BrivoViaAlarmController.unregister(1006);
		BrivoViaAlarmController.unregister(1008);
	}

	@Override
	public void onDestroy() {
		StatLogger.logInfo("Notify#NotificationsPushService onDestroy");

		unRegisterAlarmEvent();
		// Receivers and topics are released before the launch watcher and server stop, so no new
		// events reach a service that is shutting down.
		unregisterReceiver(mNotificationsReceiver);
		
		Framework.getInstance().getNavigator().unregisterNotification("base_biz_flex_param_changes", this);
		Framework.getInstance().getNavigator().unregisterNotification("command_update_follow_message", this);
		Framework.getInstance().getNavigator().unregisterNotification("command_show_follow_message", this);
		Framework.getInstance().getNavigator().unregisterNotification("message_get_notice_list_cmd", this);
		Framework.getInstance().getNavigator().unregisterNotification("message_get_notice_list_text", this);

		mAppLaunchService.mContext.unregisterReceiver(mAppLaunchService.mReceiver);
		mAppLaunchService.stop();

		StatLogger.logInfo("%s SocketService onDestroy", "PullUp#");
		PullUpServer server = mSocketServer.mServer;
		try {
			// Closing the listening socket is what lets the server's listen thread leave its
			// accept loop, so the join below can return; any failure here is logged and teardown
			// continues.
			ServerSocket serverSocket = server.mServerSocket;
			if (serverSocket != null) {
				try {
					serverSocket.close();
				} catch (IOException e) {
					StatLogger.logThrowable(e);
				}
			}
			server.mListenThread.join();
		} catch (Exception e) {
			StatLogger.logThrowable(e);
		}

		super.onDestroy();
		
		// Cleared after super.onDestroy, so isAlive turns false only at the very end of teardown.
		sIsAlive = false;
	}

	public static boolean sIsAlive = false;
	
	public static boolean isAlive() {
		return sIsAlive;
	}


	private boolean mIsFirstStart = true;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent (sticky restart) or null action does no work and returns 1, the value of
		// START_STICKY.
		if(intent == null) {
			this.mIsFirstStart = false;
			return 1;
		}
		
		String action = intent.getAction();
		if (action == null) {
			this.mIsFirstStart = false;
			return 1;
		} else {
			StatLogger.logWarn("Notify#NotificationsPushService onStartCommand action: %s", action);
		}

		mIsFirstStart = false;

		StatLogger.logDebug("Notify#onStartComman Action:" + action);

		// Read before the task is queued so notifyObject, which may run from that task, sees the
		// current user setting.
		mReceiveNotifications = PrefManager.getInstance().getPrefs().getBoolean("pref_receive_notifications", true);
		TaskExecutor.execute(new NotificationsPushTask(this, TaskPriority.startIndex, intent, action));
		return START_STICKY;
	}

	/**
	 * Returns the stored "pref_init_time" only while the current time is still before
	 * "pref_init_time_valida"; once that moment passes, or if reading the preferences throws, it
	 * returns 0. Example: valida at 12:00 and now 11:59 returns the stored time, now 12:01 returns
	 * 0.
	 */
	private long getInitTime() {
		long initTime = 0L;
		try {
			PrefManager.Prefs storage = PrefManager.getInstance().getPrefs();
			initTime = storage.getLong("pref_init_time", 0L);
			long initTimeVa = storage.getLong("pref_init_time_valida", 0L);
			long curTime = System.currentTimeMillis();
			
			if (curTime < initTimeVa)
				return initTime;
		} catch (Exception e) {
			StatLogger.logException(e);
		}
		initTime = 0;
		return initTime;
	}

	
	/**
	 * Sends request 1601 for the notice list with the last start-up time and the still-valid init
	 * time (or 0); the reply comes back through onRequestFinished.
	 */
	final void getNotificationsPost() {

		NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
		long lastLoadTime = AppUtils.getLastStartUpTime();

		long initTime = getInitTime();

		Request request = new Request(1601);
		request.setRequestPath("/api/op.notice.getList");
		request.put("lastTime", lastLoadTime);
		request.put("initTime", initTime);
		dispatcher.sendRequest(request, this);
		// Stamped when the request is sent, not when a reply arrives, so a failed request still
		// counts as the last push.
		PrefManager.getInstance().getPrefs().putLong("notifications_push_last_time", System.currentTimeMillis());

	}

	/**
	 * Stores each server result, counts its receipt, and runs it through showNotify; all codes
	 * seen in this batch are then merged with the current time into one of two JsonPrefs keys. Any
	 * exception ends the loop and is only logged, so later results in the list are skipped.
	 */
	final void addNotificationsByJsArray(ArrayList<NotificationResult> results) {

		try {

			if (results == null) { // 服务器返回结果为空，什么事都不做
				return;
			}


			long nowTime = new Date().getTime();

			PrefManager.Prefs storage = PrefManager.getInstance().getPrefs();
			// Selects which JsonPrefs key receives this batch's codes at the end of the method.
			boolean networkStatus = storage.getBoolean("notifications_push_network_state", false);
			Map<String, String> pushWhere = new HashMap<String, String>();
			final String nowTimeStr = String.valueOf(System.currentTimeMillis());

			for (int i = 0; i < results.size(); i++) {

				NotificationResult result = results.get(i);
				int code = result.msgId;
				int type = result.typeId;
				String title = result.title;
				String content = result.summary;
				long showTime = result.displayTime;
				String url = result.targetLocation;
				long validStart = result.validStartTime;
				long validEnd = result.validEndTime;
				String showStart = result.showStartTime;
				String showEnd = result.showEndTime;

				NotificationInfo notification = new NotificationInfo(code, type, title, content, showTime, url,
						NOTIFICATIONS_STATUS_WAITSHOW, validStart, validEnd, showStart, showEnd);

				// An existing row with the same code is overwritten with the new fields, including
				// the WAITSHOW status; a missing one is inserted.
				NotificationInfo dbNotification = mDao.queryNotificationByCode(code);
				pushWhere.put(String.valueOf(notification.code), nowTimeStr);

				if (dbNotification != null) {
					mDao.updateNotification(notification.code, notification.type, notification.title,
							notification.content, notification.showTime, notification.url, notification.status,
							notification.validStart, notification.validEnd, notification.showStart,
							notification.showEnd);
				} else {
					// INSERT OR IGNORE leaves an existing row with the same key untouched instead
					// of throwing; an insert failure is logged and the notice is still counted and
					// shown.
					SQLiteDatabase db = mDao.getWritable();
					try {
						StringBuilder sbd = ToastUtil.getStringBuilder();
						sbd.append("INSERT OR IGNORE INTO ").append("notifications_tb").append(" (").append("code")
								.append(", ").append("type").append(", ").append("title").append(", ")
								.append("content").append(", ").append("show_time").append(", ").append("url")
								.append(", ").append("status").append(", ").append("valid_start").append(", ")
								.append("valid_end").append(", ").append("show_start").append(", ")
								.append("show_end").append(") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
						// 以绑定参数写入,标题或内容中的引号不会破坏语句
						db.execSQL(sbd.toString(), new Object[] { String.valueOf(notification.code),
								String.valueOf(notification.type), notification.title,
								notification.content, String.valueOf(notification.showTime),
								notification.url, String.valueOf(notification.status),
								String.valueOf(notification.validStart), String.valueOf(notification.validEnd),
								notification.showStart, notification.showEnd });
					} catch (Exception e) {
						StatLogger.logException(e);
					}
				}
				// 收到消息的统计
				StatAggregator.getInstance().incrementCount(
						"msg_receive" + "`" + notification.code + "`" + notification.type + "`");

				WaEventBody waEventbody = WaEventBody.forAction("act_msg_handle_rate");
				waEventbody.putSanitized("msg_act", "msg_receive");
				waEventbody.putSanitized("msg_code", String.valueOf(notification.code));
				waEventbody.putSanitized("msg_type", String.valueOf(notification.type));
				WaStats.statEvent("ctBase", waEventbody);

				// Works on the same object just stored, so the status chosen by showNotify is set
				// on it in memory; the returned object is used only for the log line.
				NotificationInfo noticiInfo = showNotify(notification, nowTime);
				StatLogger.logDebug("Notify#NotificationsPushService addNotificationsByJsArray "
						+ "msg_receive" + "`" + noticiInfo.code + "`" + noticiInfo.type + "`");

			}

			if (networkStatus) {
				JsonPrefs.mergeJsonPref(pushWhere, "notifications_push_network_ids");
			} else {
				JsonPrefs.mergeJsonPref(pushWhere, "notifications_push_normal_ids");
			}
		} catch (Exception e) {
			StatLogger.logException(e);
		}
	}

	/**
	 * Chooses, inside the validity window, when to show a notice that has a daily display window
	 * [dayStart, dayEnd]. Before dayStart it sets an alarm at a random offset after dayStart;
	 * within ten minutes after dayStart it shows now or sets an alarm; after that and before
	 * dayEnd it shows now; past dayEnd it tries the same random offset tomorrow or expires the
	 * notice.
	 */
	private void doSomeNotifyJob(NotificationInfo notification, Long nowTime, long dayStart_zero, long dayStart,
			long dayEnd) {
		// 600000 ms is ten minutes; this bounds every random delay in this method.
		Long halfHour = 600000L;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");

		boolean dayInStartTimeAndEXceedHalfHours = nowTime >= dayStart;// 当前时间点在今日的开始点之后

		boolean dayInStartTimeAndInHalfHours = nowTime <= dayStart + halfHour;// 当前时间点在今日的开始点之后的十分钟内

		boolean dayInStartTimeAndOutHalfHours = nowTime < dayEnd;// 当前时间点在今日的结束时间之前

		if (!dayInStartTimeAndEXceedHalfHours) { // 当前时间在当天的展示开始之前,在开始之后随机一个时间
			// 毫秒数出现整数以内极大数字,做um Integer 截掉多余位数
			Long ticketTime = halfHour;
			// Shrinks the random bound when validity ends inside the ten minutes. Example:
			// dayStart 09:00 and validEnd 09:04 give a bound of 240000 ms instead of 600000.
			if (halfHour + dayStart >= notification.validEnd) {
				ticketTime = notification.validEnd - dayStart;
			}
			ticketTime = Long.valueOf(ToastUtil.randomInt(Integer.valueOf(ticketTime.intValue())));
			long ticket_zero = dayStart + ticketTime;

			StatLogger
					.logDebug("Notify#NotificationsPushService doSomeNotifyJob have not to the display time today, random sdf= %s ,code = %d",
							sdf.format(ticket_zero), notification.code);

			setShowAlarm(this, notification.code, ticket_zero);
			notification.status = NOTIFICATIONS_STATUS_WAITSHOW;
		} else if (dayInStartTimeAndInHalfHours) {

			// 在开始后的十分钟内随机；随机时间已过则立即显示
			long random = ToastUtil.randomInt(halfHour.intValue()) + dayStart;

			if (nowTime > random) {// 随机时间已过,直接显示
				StatLogger
						.logDebug("Notify#NotificationsPushService doSomeNotifyJob greater than today's display time and in 10 minutes ago, the random time is over the current time, random sdf=%s ,code = %d",
								sdf.format(random), notification.code);
				notificationsShowType(notification);
				notification.status = NOTIFICATIONS_STATUS_SHOWED;
			} else {
				StatLogger
						.logDebug("Notify#NotificationsPushService doSomeNotifyJob greater than today's display time and in 10 minutes ago, random sdf=%s ,code = %d",
								sdf.format(random), notification.code);
				setShowAlarm(this, notification.code, random);
				notification.status = NOTIFICATIONS_STATUS_WAITSHOW;
			}
		} else if (dayInStartTimeAndOutHalfHours) {
			// 当前时间点在今日开始的十分钟之后、结束时间之前,直接显示
			StatLogger
					.logDebug("Notify#NotificationsPushService doSomeNotifyJob current time greater than display time after 10 minutes and less than display end time. code = %d",
							notification.code);
			notificationsShowType(notification);
			notification.status = NOTIFICATIONS_STATUS_SHOWED;
		} else {
			// 已过今日的结束时间,尝试明天的时间
			long dayStart_tomorrow = dayStart + 24 * 60 * 60 * 1000;

			if (dayStart_tomorrow < notification.validEnd) {
				Long tomorrowValue = halfHour;
				if (halfHour + dayStart_tomorrow > notification.validEnd) {
					tomorrowValue = notification.validEnd - dayStart_tomorrow;
				}
				tomorrowValue = Long.valueOf(ToastUtil.randomInt(Integer.valueOf(tomorrowValue.intValue())));
				long tomorrow_random = dayStart_tomorrow + tomorrowValue;

				StatLogger
						.logDebug("Notify#NotificationsPushService doSomeNotifyJob tomorrow display time. random sdf=%s ,code = %d",
								sdf.format(tomorrow_random), notification.code);
				setShowAlarm(this, notification.code, tomorrow_random);
				notification.status = NOTIFICATIONS_STATUS_WAITSHOW;
			} else {
				// 明天已超出有效期,直接过期
				notification.status = NOTIFICATIONS_STATUS_EXPIRED;
			}
		}
	}

	/**
	 * Decides what to do with a notice at nowTime and records the outcome in its status. With a
	 * validity start it must lie strictly between validStart and validEnd and then follows its
	 * daily window (or shows now if there is none); without one, a non-zero showTime sets an alarm
	 * or expires it; with neither it shows at once. Any exception, such as a parse failure, is
	 * logged and the notice is returned unchanged.
	 */
	private NotificationInfo showNotify(NotificationInfo notification, long nowTime) {
		try {

			if (notification.validStart != 0L) {
				boolean nowTimeAdpt = nowTime > notification.validStart && nowTime < notification.validEnd;// 当前时间满足在有效时间期间

				if (nowTimeAdpt) {
					// Both window ends must be non-empty; they are appended to today's date and
					// parsed as "HH:mm:ss", so each must be written in that form.
					if (!notification.showStart.equals("") && !notification.showEnd.equals("")) {

						SimpleDateFormat sdf_zero = new SimpleDateFormat("yyyyMMdd");
						SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");

						long dayStart_zero = sdf_zero.parse(sdf_zero.format(nowTime)).getTime();
						// Example: today 20240101 and showStart "09:00:00" parse to that day at
						// 09:00 local time.
						long dayStart = sdf.parse(sdf_zero.format(nowTime) + " " + notification.showStart).getTime();
						long dayEnd = sdf.parse(sdf_zero.format(nowTime) + " " + notification.showEnd).getTime();

						doSomeNotifyJob(notification, nowTime, dayStart_zero, dayStart, dayEnd);
					} else { // 満足有效时间,没有配置配送时段

						StatLogger
								.logDebug("Notify#NotificationsPushService showNotify if display time is null. random sdf = , code = "
										+ notification.code, new Object[0]);
						notificationsShowType(notification);
					}

				} else { // 不满足有效时间直接过期
					notification.status = NOTIFICATIONS_STATUS_EXPIRED;
				}

			} else if (notification.showTime != 0L) {
				// A fixed show time already passed expires the notice rather than showing it late.
				if (nowTime > notification.showTime) {// 已过显示时间,直接过期
					notification.status = NOTIFICATIONS_STATUS_EXPIRED;
				} else { // 等待
					setShowAlarm(getApplicationContext(), notification.code, notification.showTime);
					notification.status = NOTIFICATIONS_STATUS_WAITSHOW;
				}
			} else { // 默认显示方式
				notificationsShowType(notification);
				notification.status = NOTIFICATIONS_STATUS_SHOWED;
			}

		} catch (Exception e) {
			StatLogger.logException(e);
		}
		return notification;
	}

	/**
	 * Type 2 is not shown while the build is a special channel and fewer than seven days have
	 * passed since "pref_init_time"; otherwise it falls through to default. Every shown notice is
	 * passed to notifyObject with 1008611 plus its code.
	 */
	final void notificationsShowType(NotificationInfo notification) {

		switch (notification.type) {
		case NotificationsPushService.NOTIFICATIONS_SHOW_TYPE_2:
			boolean versionMacth = AppUtils.isSpecialChannel(this);
			boolean firstOpen2Week = PrefManager.getInstance().getPrefs().getLong("pref_init_time", 0)
					+ 7L
					* 24L
					* 60L
					* 60L
					* 1000L > System.currentTimeMillis();

			if (versionMacth && firstOpen2Week) {
				break;
			}
		default:
			notifyObject(notification, 1008611 + notification.code);
			break;
		}

	}
	
	/**
	 * Picks notifyInfo.requestCode: a fixed 1008613 for type 1, else the id already stored for
	 * this code, else the head of the rotating pair. Example: list [1008611, 1008612] gives
	 * 1008611 and becomes [1008612, 1008611], and that pairing is merged into the preference. It
	 * then shows the notice, marks it read in the table and records display statistics. The id
	 * argument is not read.
	 */
	private void notifyObject(NotificationInfo notifyInfo, int id) {
		
		if(!mReceiveNotifications || notifyInfo == null) {
			return;
		}
		
		if (notifyInfo.type == 1) {
			notifyInfo.requestCode = 1008613;
		} else {
			if (mMsgIdMateNotifyId != null && mMsgIdMateNotifyId.length() > 0
					&& mMsgIdMateNotifyId.has(notifyInfo.code + "")) {
				try {
					notifyInfo.requestCode = mMsgIdMateNotifyId.getInt(notifyInfo.code + "");
				} catch (JSONException e) {
					StatLogger.logException(e);
				}
			} else {
				notifyInfo.requestCode = mNotifyIdList.get(0);
				mNotifyIdList.remove(0);
				mNotifyIdList.add(notifyInfo.requestCode);
				
				Map<String, String> pushWhere = new HashMap<String, String>();
				pushWhere.put(notifyInfo.code + "", notifyInfo.requestCode + "");
				JsonPrefs.mergeJsonPref(pushWhere, "notifications_msgid_mate_notifyid");
			}
		}
		
		NotificationsPushUtil.showNotification(notifyInfo);
		StatLogger.logDebug("Notify#NotificationsPushService notifyObject %d, %d", mNotifyIdList.get(0), mNotifyIdList.get(1));
		mDao.markAsRead(notifyInfo.code);
		
		// 显示的统计
		StatAggregator.getInstance().incrementCount(
				"msg_display" + "`" + notifyInfo.code + "`" + notifyInfo.type + "`");

		WaEventBody waEventbody = WaEventBody.forAction("act_msg_handle_rate");
		waEventbody.putSanitized("msg_act", "msg_display");
		waEventbody.putSanitized("msg_code", String.valueOf(notifyInfo.code));
		waEventbody.putSanitized("msg_type", String.valueOf(notifyInfo.type));
		WaStats.statEvent("ctBase", waEventbody);

		StatLogger.logDebug("Notify#NotificationsPushService notifyObject " + "msg_display" + "`"
				+ notifyInfo.code + "`" + notifyInfo.status + "`");
	}

	/**
	 * Sets a one-shot RTC_WAKEUP alarm that broadcasts NOTIFICATION_TO_SHOW_TYPE with the notice
	 * code in "notifictionsCode" at tiggerTime; the PendingIntent uses request code 0 and no
	 * flags.
	 */
	private void setShowAlarm(Context paramContext, int line, long tiggerTime) {
		Intent intent = NotificationsPushUtil.createReceiverIntent(paramContext, NOTIFICATION_TO_SHOW_TYPE,
				"NotificationsIn" + line);
		intent.putExtra("notifictionsCode", line);
		intent.putExtra("request", "notifictions_jump_to_page");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(paramContext, 0, intent, 0);
		AlarmManager alarmManager = (AlarmManager) paramContext.getSystemService(Context.ALARM_SERVICE);
		// A null AlarmManager here would throw into showNotify's handler and leave the notice's
		// status unchanged.
		alarmManager.set(AlarmManager.RTC_WAKEUP, tiggerTime, pendingIntent);
	}

	/**
	 * Re-evaluates every pending notice from the table against one shared timestamp, so notices
	 * whose time has come are shown or expired together.
	 */
	final void getWaitShowNotificationsToShow() {
		List<NotificationInfo> waitShowNotifications = mDao.queryPendingNotifications();
		if (waitShowNotifications.size() > 0) {
			long nowTime = System.currentTimeMillis();
			for (NotificationInfo notificationInfo : waitShowNotifications) {
				showNotify(notificationInfo, nowTime);
			}
		}
	}
	
	@Override
	public void onLowMemory() {
		StatLogger.logInfo("Notify#NotificationsPushService onLowMemory");

		super.onLowMemory();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int arg1) {
	}

	@Override
	public void onRequestFinished(Request request, Bundle resultData) {
		// Only successful replies are handled here; errors reach onRequestError, which does
		// nothing.
		switch (request.getRequestType()) {
		case 1601:
			// Parsing and storing the notice list is moved off this callback into a background
			// task.
			NotificationListTask task = new NotificationListTask(this, TaskPriority.targetId, resultData);
			TaskExecutor.execute(task);
			break;
		case 12003:
			ForumPostHelper.handleForumMessages(resultData);
			StatAggregator.getInstance().addStatWithExtras("bbsmsg_receive", "tzl_all", "", "");
			break;
		case 7005:
			InterestedGameManager manager = InterestedGameManager.getInstance();
			if (resultData != null) {
				// The class loader must be set before reading the list so the parcelled
				// InterestedGame entries can be rebuilt.
				resultData.setClassLoader(InterestedGame.class.getClassLoader());
				manager.handleFollowMessages(resultData.getParcelableArrayList("list"));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestError(Request request, Bundle resultData, int responseCode, int statusCode, String errorString) {
	}

	/**
	 * Tells the alarm controller whether to fire: type 1006 only when
	 * "check_interested_game_interval" has passed since the stored last time, type 1008 on every
	 * check, anything else never.
	 */
	@Override
	public boolean checkTime(int alarmType) {
		boolean result = false;
		switch (alarmType) {
		case 1006:// 检查用户关注的网络游戏信息
			result = AlarmTimeChecker.isTimeUp("notification_to_net_game_show_last_time", DynamicConfigCenter
					.getInstance().getLong("check_interested_game_interval"));

			StatLogger.logDebug("alarm#" + "ALARM_TYPE_NOTIFICATION_TO_NETGAME_SHOW:" + result);
			break;
		case 1008:
			result = true;
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public void handleAlarmEvent(int alarmType) {
		switch (alarmType) {
		case 1006:// 检查用户关注的网络游戏信息
			// Stamping the time first means the next checkTime(1006) measures its interval from
			// this run.
			PrefManager.getInstance().getPrefs()
					.putLong("notification_to_net_game_show_last_time", System.currentTimeMillis());
			// Account state is loaded before the login type is read; net-game info is requested
			// only for login type 0.
			AccountInitTask.getInstance().getAccount();
			if (AccountUtils.getLoginType() == 0) {
				InterestedGameManager.getInstance().requestNetGameInfo();
			}
			break;
		case 1008:
			PrefManager.getInstance().getPrefs()
					.putLong("prefs_key_notification_check_promote_splash_last_time", System.currentTimeMillis());
			// The stored splash data is downloaded only when it is non-empty.
			String newPromoteSplash = PrefManager.getInstance().getPrefs()
					.getString("prefs_key_new_promote_splash_data", null);
			if (!TextUtils.isEmpty(newPromoteSplash)) {
				SplashDownloader.downloadSplash(newPromoteSplash);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends request 7005 for follow messages, with no memory or data cache so each call reaches
	 * the server; a categoryId of -1 omits the typeId filter.
	 */
	final void getInterestedNotificationsPost(int categoryId) {
		NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
		Request request = new Request(7005);
		request.setRequestPath("/api/user.follow.getFollowMsgList");
		if (categoryId != -1) {
			request.put("typeId", categoryId);
		}

		request.setMemoryCacheEnabled(false);
		request.setDataCacheEnabled(false);

		dispatcher.sendRequest(request, this);
	}

	/**
	 * 上传关注数据
	 */
	final void startSyncFollowData() {
		// Follow data is reported only when the login type is not 0, the opposite condition from
		// the 1006 alarm handler.
		AccountInitTask.getInstance().getAccount();
		if (AccountUtils.getLoginType() != 0) {
			BridgeRequests.reportFollowedGames(true, true, true);
		}

	}

	@Override
	public void onNotify(Notification2 notification) {
		// Each command branch first shows pending notices that are now due, then does its own
		// fetch or display.
		if ("command_update_follow_message".equals(notification.id)) {
			getWaitShowNotificationsToShow();
			getInterestedNotificationsPost(notification.bundle.getInt("bundle_key_type_id"));
		} 
		else if("command_show_follow_message".equals(notification.id)) {
			getWaitShowNotificationsToShow();// 显示有效时间内的通知
			PushMessage pushMessage = notification.bundle.getParcelable("bundle_push_msg_message");
			if (pushMessage != null) {
				FollowMessage msg = pushMessage.toFollowMessage();
				ArrayList<FollowMessage> msgList = new ArrayList<FollowMessage>();
				msgList.add(msg);
				InterestedGameManager.getInstance().handleFollowMessages(msgList);
			}
		}
		else if("message_get_notice_list_cmd".equals(notification.id)) {
			getWaitShowNotificationsToShow();
			getNotificationsPost();// 拉取实时游戏通知
		}
		else if("message_get_notice_list_text".equals(notification.id)) {
			getWaitShowNotificationsToShow();
			// A single pushed message goes through the same storing and scheduling path as a
			// server list, so its validity and show times are honoured.
			PushMessage pushMessage = notification.bundle.getParcelable("bundle_push_msg_message");// 立即显示某条消息
			if (pushMessage != null) {
				NotificationResult result = pushMessage.toNotificationResult();
				ArrayList<NotificationResult> msgList = new ArrayList<NotificationResult>();
				msgList.add(result);
				addNotificationsByJsArray(msgList);
			}
		}
		else if("base_biz_flex_param_changes".equals(notification.id)) {
			// A change of the follow-check interval runs the 1006 handler at once instead of
			// waiting for the next alarm; malformed JSON is ignored.
			String json = notification.bundle.getString("jsonObject");
			try {
				JSONObject paramObject = new JSONObject(json);
				if(paramObject.has("check_interested_game_interval")) {
					handleAlarmEvent(1006);
				}
			} catch (JSONException e) {
			}
		}
	}
}
