/*
 * Runs game downloads as an Android service, keyed by a string combined from game id and package
 * name, so all records of one game form one group with one shared notification. Groups move
 * between a running map, a waiting map with a FIFO queue of waiting keys, and the download engine.
 * Most state changes are queued as tasks on a single worker thread, while the inner listener
 * reacts to engine callbacks by updating the database, package state, statistics and the
 * notification. Start intents and notification buttons enter through onStartCommand. Network
 * changes either send a probe request and resume everything on success, or pause all groups.
 */
package cn.brivovia.gamemanager.download;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.download.model.DownloadRecordDao;
import cn.brivovia.gamemanager.download.model.pojo.DownloadEventData;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.packagemanager.helper.PackageStateHelper;
import cn.brivovia.gamemanager.pullup.PullUpGameManager;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.gamemanager.upgrade.GameInstallManager;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.datadroid.util.UserAgentUtil;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.dns.DnsConfig;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.network.net.request.RequestFactory;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.db.InstanceCache;
import cn.brivovia.library.task.TaskQueueThread;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.NotificationHelper;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.crypto.PayloadCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import jiuyou.lt.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载服务类 <br>
 * 负责下载的对外服务
 */
@SuppressLint("DefaultLocale")
public class DownloadService extends Service implements MediaPlayer.OnCompletionListener, NotificationListener,
        RequestManager.RequestFinishListener {

	/**
	 * 下载服务
	 */
	public static DownloadService instance = null;

	/**
	 * Download engine created in onCreate and set to null in onDestroy; it starts, kills, counts
	 * and looks up tasks by record id, and holds the listener registered for each id.
	 */
	DownloadManagerThread taskManager = null;

	/**
	 * Persists download state; updateRecordState and pauseRecords choose between its by-game and
	 * by-id methods based on the record type.
	 */
	DownloadRecordDao recordDao = null;

	private BrivoViaClientApplication app;

	/**
	 * 下载任务专用的工作线程
	 */
	private final TaskQueueThread worker = new TaskQueueThread();

	/**
	 * Counts failed probe requests since the last switch to WiFi; checkNetworkChange resets it and
	 * onRequestError allows three retries.
	 */
	private int retryCount = 0;

	/**
	 * 正在下载的记录,按游戏id和包名组合的key分组
	 */
	final Map<String, ArrayList<DownloadRecord>> runningRecords = new ConcurrentHashMap<>(16, 0.9F, 1);

	/**
	 * 等待下载的任务key
	 */
	final ConcurrentLinkedQueue<String> pendingKeys = new ConcurrentLinkedQueue<>();

	/**
	 * 等待下载的记录,按游戏id和包名组合的key分组
	 */
	final Map<String, ArrayList<DownloadRecord>> pausedRecords = new ConcurrentHashMap<>(16, 0.9F, 1);

	/**
	 * 每个任务的通知条,以任务key的hashCode为键
	 */
	final Map<Integer, Notification> notifications = new ConcurrentHashMap<>(16, 0.9F, 1);

	/**
	 * The engine has to be created and initialised before the network check, because
	 * checkNetworkChange calls taskManager.getTaskCount() when a pause condition matches.
	 */
	@Override
	public void onCreate() {
		StatLogger.debug("Download#DownloadService onCreate");
		// Published for other code to reach the running service; onDestroy sets it back to null.
		instance = this;

		app = BrivoViaClientApplication.getInstance();

		recordDao = InstanceCache.getOrCreate(DownloadRecordDao.class);
		taskManager = new DownloadManagerThread(UserAgentUtil.getUserAgent());

		taskManager.init();

		// 第一次启动时区分网络的状态
		networkState = NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance());
		// networkState was just set to the current type, so this first check sees no transition:
		// for example WIFI compared with WIFI matches neither condition. The WiFi branch below
		// therefore starts resuming by hand.
		checkNetworkChange();

		// 第一次启动时,如果是WiFi,恢复全部下载
		if (networkState == NetworkType.WIFI) {
			Framework.getInstance().getNavigator().sendNotification("download_resume_all_download_app", null);
			// Queues a drain of the waiting queue so that waiting groups can start once the worker
			// runs.
			scheduleNext();
		}

		// 监听网络状态切换的消息
		Framework.getInstance().getNavigator()
				.registerNotification("base_biz_network_state_changed", this);

		// Started last, after the startup tasks above have been queued.
		worker.start();
	}

	// ====================================================================================
	// ==== 服务的生命周期回调方法
	// ====================================================================================

	@Override
	public IBinder onBind(Intent intent) {
		// Returns a new base Binder on every call, so clients that bind get no service methods
		// through it.
		return new Binder();
	}

	/**
	 * 开启下载任务 <br>
	 * notice:下载任务的owner是worker线程
	 */
	@Override
	public synchronized int onStartCommand(final Intent intent, int flags, int startId) {

		// 检测下载服务的工作线程的活动状态,未运行时启动它
		if (!worker.isAlive()) {
			// onStartCommand can run before or after onCreate has started the worker, so it checks
			// whether the worker is still alive.
			worker.start();
		}

		StatLogger.info("Download#onStartCommand");

		if (null != intent) {
			// A start intent carrying a record submits it to the worker; addQueue defaults to
			// false when the extra is missing.
			if (intent.hasExtra("downloadRecord")) {
				final DownloadRecord record = intent.getParcelableExtra("downloadRecord");
				final boolean addQueue = intent.getBooleanExtra("addQueue", false);
				submitDownload(record, addQueue);
			} else if (intent.hasExtra("notify_btn_action")) {
				final int notifyAction = intent.getIntExtra("notify_btn_action", 0);

				// A missing gameId extra becomes -1 and is passed on as is.
				int gameId = intent.getIntExtra("gameId", -1);
				String pkgName = intent.getStringExtra("pkgName");

				// 按通知条操作
				switch (notifyAction) {
				// Action 1 pauses the whole group; forceUpdate is false here, while the error
				// callback passes true.
				case 1:
					// 暂停
					stopDownloadTask(gameId, pkgName, false);
					break;
				// Actions 2 and 3 do not touch the engine directly; they broadcast a resume
				// message carrying the game id and package name.
				case 2:
				case 3:
					// 继续或重试
					Bundle bundle = new Bundle();
					bundle.putInt("game_id", gameId);
					bundle.putString("bundle_package_name", pkgName);
					Framework.getInstance().getNavigator().sendNotification("download_resume_download_app", bundle);
					break;
				// Actions 4 and 5 count an install click, then install only if the database still
				// holds a record for this game and package.
				case 4:
				case 5:
					// 增加点击安装的次数
					StatAggregator.getInstance().incrementCount("btn_install`tzl`" + gameId + "`");
					// 按安装
					DownloadRecord record = recordDao.getRecord(gameId, pkgName);
					if (record != null) {
						GameInstallManager.getInstance().install(record);
					}
					break;

				default:
					break;
				}
			}
		}
		// START_NOT_STICKY means the system does not recreate the service after killing it unless
		// start intents are still pending.
		return START_NOT_STICKY;
	}

	/**
	 * The teardown order matters: pauseAll is queued on the worker before worker.quit(), and other
	 * processes are told that the service has ended.
	 */
	@Override
	public void onDestroy() {
		StatLogger.info("Download#onDestroy");
		instance = null;

		pauseAll(true, true);

		IPCNotificationTransfer.sendNotification("base_biz_downloaded_service_killed");

		Framework.getInstance().getNavigator()
				.unregisterNotification("base_biz_network_state_changed", this);

		// taskManager becomes null here; onRequestError checks for null because a probe reply can
		// still arrive after this.
		taskManager.uninit();
		taskManager = null;
		worker.quit();

	}

	// ============================================================================================================

	final void updateRecordState(DownloadRecord downloadRecord) {
		// Type 0 records are written by game id and package name, all other types by their record
		// id.
		if (downloadRecord.type == 0) {
			recordDao.updateStateByGame(downloadRecord.gameId, downloadRecord.pkgName, downloadRecord.downloadedBytes,
					downloadRecord.fileLength, downloadRecord.downloadState);
		} else {
			recordDao.updateStateById(downloadRecord.id, downloadRecord.downloadedBytes, downloadRecord.fileLength,
					downloadRecord.downloadState);
		}
	}

	// ===============================================================================================
	// ==== 下载+暂停+重试等操作
	// ===============================================================================================

	private void submitDownload(final DownloadRecord downloadRecord, final boolean addQueue) {
		// The record is not processed on the calling thread; DownloadStateTask runs later on the
		// worker with the addQueue flag.
		worker.execute(new DownloadStateTask(this, downloadRecord, addQueue));
	}

	/**
	 * Two records count as equal only when their ids match; other fields are ignored.
	 */
	private static boolean containsRecord(List<DownloadRecord> cachedRecords, DownloadRecord curRecord) {
		boolean contains = false;
		for (int i = 0; i < cachedRecords.size(); i++) {
			if (cachedRecords.get(i).id == curRecord.id) {
				contains = true;
				break;
			}
		}
		return contains;
	}

	// ===============================================================================================
	// ==== 下载列表的全部操作
	// ===============================================================================================

	/**
	 * 暂停整个缓冲列表
	 */
	public final void pauseAll(final boolean pause, final boolean cancleNotify) {
		// Both flags are passed unchanged to DownloadMapsCleaner, which runs on the worker after
		// any tasks already queued.
		worker.execute(new DownloadMapsCleaner(this, pause, cancleNotify));
	}

	/**
	 * 一个游戏下面存在一个或多个下载任务的时候，这里选择将一个游戏里面的全部下载任务停掉
	 * 
	 * @param gameId
	 *            游戏Id
	 * @param pkgName
	 *            游戏包名
	 */
	public final void stopDownloadTask(int gameId, String pkgName, final boolean forceUpdate) {

		StatLogger.info("Download#stopDownloadTask");

		// Queued on the worker, so the group stops after earlier queued tasks and not at once.
		worker.execute(new DownloadTaskFinisher(this, gameId, pkgName, forceUpdate));

	}

	/**
	 * 更新通知条的状态
	 * 
	 * @param taskKey
	 *            游戏id和包名混合字符串的hashCode
	 * @param record
	 *            下载列表
	 */
	final void updatePausedNotification(int taskKey, List<DownloadRecord> record) {

		// Only groups that already have a Notification object are redrawn. The list must hold at
		// least one record, because the first record provides the title, error text and intent
		// target.
		Notification note = notifications.get(taskKey);
		if (note == null) {
			return;
		}

		// Cancels the visible entry; this method only rebuilds the stored Notification, and
		// dismissNotification(taskKey, false) has to post it again.
		NotificationHelper.getNotificationManager().cancel(taskKey);

		// Sums bytes over the whole group; for example 30 of 100 MB plus 10 of 50 MB gives 40 of
		// 150 MB.
		long downloadBytes = 0;
		long fileLength = 0;
		for (DownloadRecord dr : record) {
			downloadBytes += dr.downloadedBytes;
			fileLength += dr.fileLength;
		}
		double progress = ToastUtil.computeProgress(downloadBytes, fileLength);

		DownloadNotification notifyBuilder = new DownloadNotification(app);
		notifyBuilder.setStatusFlags(128);

		// An errorState of 200 on the first record chooses the network-interrupted text, otherwise
		// the plain paused text.
		notifyBuilder.setDownloadState(record.get(0).appName,
				record.get(0).errorState == 200 ? " 暂停下载(网络中断)" : "已暂停",
				ToastUtil.formatPercent(progress), "继续", R.drawable.icon_notify_pause, (int) progress);
		// Action code 2 is the one onStartCommand treats as continue.
		notifyBuilder.setPendingIntent(2, record.get(0).gameId, record.get(0).pkgName);
		note.tickerText = record.get(0).errorState == 200 ? record.get(0).appName
				+ " 暂停下载(网络中断)" : record.get(0).appName + " 暂停下载";
		note.icon = R.drawable.notification_icon;
		note.flags = Notification.FLAG_AUTO_CANCEL;
		// Changes the content view of the shared object in place, so a listener holding the same
		// Notification sees this view too.
		note.contentView = notifyBuilder.buildRemoteViews();
	}

	/**
	 * 选择一个下载任务执行重新开始或者重试操作
	 * 
	 * @param gameId
	 *            游戏id
	 * @param pkgName
	 *            游戏包名
	 */
	public final void cancelDownloadTask(int gameId, String pkgName) {
		// Despite the method name, this queues a DownloadRetryTask for the game and package.
		worker.execute(new DownloadRetryTask(this, gameId, pkgName));
	}

	public final void restartAllTasks() {
		// Runs on the calling thread and reads every stored record; a game with several records
		// queues one retry task for each record.
		List<DownloadRecord> records = recordDao.getAllRecords();
		for (int i = 0; i < records.size(); i++) {
			DownloadRecord record = records.get(i);
			if (record != null) {
				cancelDownloadTask(record.gameId, record.pkgName);
			}
		}
	}

	/**
	 * 对传入的下载任务执行暂停操作,这个暂停操作一般由用户发起
	 * 
	 * @param downloadRecord
	 */
	public final void pauseDownload(DownloadRecord downloadRecord) {
		// Runs on the calling thread, not on the worker. It handles both a running group and a
		// group that is only waiting.
		String key = AppUtils.combine(downloadRecord.gameId, downloadRecord.pkgName);
		List<DownloadRecord> records = runningRecords.get(key);
		// A waiting group is removed from the queue and from the waiting map so that the drainer
		// cannot start it later.
		if (records == null && pausedRecords.containsKey(key)) {
			pendingKeys.remove(key);
			records = pausedRecords.remove(key);
		}

		if (records != null) {
			DownloadRecord record;
			for (int i = 0; i < records.size(); i++) {
				record = records.get(i);

				// 停止下载任务
				taskManager.killTask(record.id);

				// Each record is marked state 2 with errorState 100 and saved, the same values
				// pauseRecords uses for a plain pause.
				record.downloadState = 2;
				record.errorState = 100;
				updateRecordState(record);
			}
			runningRecords.remove(key);
		}

		// The notification is cancelled outright, so a user pause shows no paused entry.
		dismissNotification(AppUtils.combine(downloadRecord.gameId, downloadRecord.pkgName).hashCode(), true);

		PackageStateHelper.updateState(downloadRecord, 2);

		// A slot may have become free, so the waiting queue is drained.
		scheduleNext();

		PullUpGameManager.remove(downloadRecord.gameId);
	}

	final void scheduleNext() {
		// Only queues PendingQueueDrainer; any group starts later on the worker.
		worker.execute(new PendingQueueDrainer(this));
	}

	// ===============================================================================================
	// ==== 网络变化的处理
	// ===============================================================================================

	private NetworkType networkState = NetworkType.UNAVAILABLE;

	private void checkNetworkChange() {

		// Compares the stored type with the current one; networkState is updated at the end, so
		// each call sees the type from the previous call.
		NetworkType currentState = NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance());

		// Only a change from a non-WiFi type to WiFi sends a probe request to the first host of
		// DnsConfig group 1; its reply arrives in onRequestFinished or onRequestError.
		if (networkState != NetworkType.WIFI && currentState == NetworkType.WIFI) {
			retryCount = 0;
			String ip = DnsConfig.getHostGroup(1).getHost();
			NetworkDispatcher.getInstance().sendRequest(RequestFactory.createRequest(ip), this);
		}

		StatLogger.info("Download#LastNetworkState: %s, %s", networkState, currentState.toString());

		// Pauses on leaving WiFi (for example WIFI to a mobile type) or on losing all
		// connectivity, but only while the engine holds tasks; a change between two non-WiFi types
		// does nothing.
		if ((networkState == NetworkType.WIFI && currentState != NetworkType.WIFI)
				|| (networkState != NetworkType.UNAVAILABLE && currentState == NetworkType.UNAVAILABLE)) {
			if (taskManager.getTaskCount() > 0) {
				pauseAll(false, true);
			}
		}

		networkState = currentState;

	}

	/**
	 * Always removes the stored Notification. With cancel true the entry is removed from the
	 * screen; with cancel false it is posted one final time in its current form, if one existed.
	 */
	final void dismissNotification(int taskKey, boolean cancel) {
		Notification notification = notifications.remove(Integer.valueOf(taskKey));
		if (cancel) {
			NotificationHelper.getNotificationManager().cancel(taskKey);
		} else if (notification != null) {
			NotificationHelper.notifySafely(taskKey, notification);
		}
	}

	@Override
	public void onNotify(Notification2 msg) {
		// Only network change messages are handled; onCreate registers for this id and onDestroy
		// unregisters it.
		if ("base_biz_network_state_changed".equals(msg.id)) {
			checkNetworkChange();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Frees the finished player passed to this callback.
		mp.release();
	}

	@Override
	public void onRequestFinished(Request request, Bundle requestArgs) {
		// A successful probe on WiFi resumes all downloads and drains the waiting queue.
		Framework.getInstance().getNavigator().sendNotification("download_resume_all_download_app", null);
		scheduleNext();
	}

	@Override
	public void onRequestError(Request request, Bundle requestArgs, int errorCode, int statusCode,
			String errorString) {
		// With three allowed retries, four probes are sent in all: failures 1 to 3 raise
		// retryCount to 1, 2 and 3 and send again, and failure 4 pauses everything if tasks exist.
		if (retryCount >= 3) {
			if (taskManager != null && taskManager.getTaskCount() > 0) {
				pauseAll(false, true);
			}
		} else {
			retryCount++;
			String ip = DnsConfig.getHostGroup(1).getHost();
			NetworkDispatcher.getInstance().sendRequest(RequestFactory.createRequest(ip), this);
		}
	}

	// ===============================================================================================
	// ==== 工作线程中执行的任务处理
	// ===============================================================================================

	/**
	 * 统计正在运行的下载任务数,每组记录只要有一个在运行就计一次
	 */
	static int countRunningTasks(DownloadService service) {
		// A group with several active records counts once, because the inner loop stops at the
		// first record the engine reports as running.
		int count = 0;
		for (ArrayList<DownloadRecord> records : service.runningRecords.values()) {
			if (records != null) {
				for (DownloadRecord record : records) {
					if (service.taskManager.isRunning(record.id)) {
						count++;
						break;
					}
				}
			}
		}
		StatLogger.info("runningTaskCount=" + count);
		return count;
	}

	/**
	 * 将记录加入等待队列
	 */
	static void addToPendingQueue(DownloadService service, String key, DownloadRecord record) {
		// Marks the record state 8 and saves it before putting it into the waiting map.
		ArrayList<DownloadRecord> records = service.pausedRecords.get(key);
		record.downloadState = 8;
		service.updateRecordState(record);
		if (records == null) {
			ArrayList<DownloadRecord> newRecords = new ArrayList<>();
			newRecords.add(record);
			service.pausedRecords.put(key, newRecords);
			// Keys are added only once, so each waiting group keeps a single place in the FIFO
			// queue even when more records join it.
			if (!service.pendingKeys.contains(key)) {
				service.pendingKeys.add(key);
			}
		} else {
			// A record with the same id as one already in the group is not added a second time.
			if (!containsRecord(records, record)) {
				records.add(record);
			}
			if (!service.pendingKeys.contains(key)) {
				service.pendingKeys.add(key);
			}
		}
		// Removes any visible entry for the group while it waits; the key hash is also the
		// notification id used everywhere else.
		NotificationHelper.getNotificationManager()
				.cancel(AppUtils.combine(record.gameId, record.pkgName).hashCode());
		PackageStateHelper.refreshState(record);
	}

	/**
	 * 暂停传入的全部记录并清空该集合
	 * 
	 * @param cancelNotify
	 *            是否直接取消通知条,否则显示暂停状态的通知条
	 * @param networkPaused
	 *            是否因网络变化而暂停
	 */
	static void pauseRecords(DownloadService service, Map<String, ArrayList<DownloadRecord>> recordMap,
			boolean cancelNotify, boolean networkPaused) {
		// Works on whichever map the caller passes in and empties it at the end, so the caller has
		// to hold no other use for those entries.
		for (Map.Entry<String, ArrayList<DownloadRecord>> entry : recordMap.entrySet()) {
			int taskKey = entry.getKey().hashCode();
			ArrayList<DownloadRecord> records = entry.getValue();
			// State 9 marks a network pause and state 2 a plain pause; the same value goes to the
			// database and to the first record.
			int state = 2;
			if (networkPaused) {
				state = 9;
			}
			if (records != null && records.size() > 0) {
				long fileLength = 0L;
				long downloadBytes = 0L;
				for (int i = 0; i < records.size(); i++) {
					DownloadRecord record = records.get(i);
					service.taskManager.killTask(record.id);
					// A record with all its bytes is flagged as downloaded, even when both counts
					// are zero.
					if (record.downloadedBytes >= record.fileLength) {
						record.isDownSuccess = true;
					}
					// errorState 200 is used only when the pause is network-driven and the device
					// is not on WiFi right now; a network pause while already back on WiFi uses
					// 100.
					if (networkPaused && NetworkType.WIFI != NetworkUtil
							.getNetworkType(BrivoViaClientApplication.getInstance())) {
						record.errorState = 200;
					} else {
						record.errorState = 100;
					}
					if (record.type == 0) {
						service.recordDao.updateStateByGameWithError(record.gameId, record.pkgName,
								record.downloadedBytes, record.fileLength, state, record.errorState);
					} else {
						service.recordDao.updateStateByIdWithError(record.id, record.downloadedBytes,
								record.fileLength, state, record.errorState);
					}
					downloadBytes += record.downloadedBytes;
					fileLength = record.fileLength + fileLength;
				}
				DownloadRecord firstRecord = records.get(0);
				// errorState has already been set in the loop above, so updatePausedNotification
				// can choose the network text from the first record.
				if (cancelNotify) {
					service.dismissNotification(taskKey, true);
				} else {
					// Rebuilds and then reposts: updatePausedNotification alters the stored
					// object, and dismissNotification(false) removes it from the map and posts it.
					service.updatePausedNotification(taskKey, records);
					service.dismissNotification(taskKey, false);
				}
				// Package state receives the group totals through the first record only.
				if (networkPaused) {
					firstRecord.downloadState = 9;
					PackageStateHelper.updateProgress(firstRecord, downloadBytes, fileLength);
				} else {
					firstRecord.downloadState = 2;
					PackageStateHelper.updateProgress(firstRecord, downloadBytes, fileLength);
				}
			}
		}
		recordMap.clear();
	}

	/**
	 * 将记录加入正在下载的集合并交给下载线程执行
	 */
	static void startDownloadRecord(DownloadService service, DownloadRecord downloadRecord) {
		// Puts the record into its running group and, unless it has completed, hands it to the
		// engine with a listener.
		String key = AppUtils.combine(downloadRecord.gameId, downloadRecord.pkgName);
		ArrayList<DownloadRecord> records = service.runningRecords.get(key);
		if (records == null) {
			records = new ArrayList<>();
			service.runningRecords.put(key, records);
		}
		int i;
		// A record with the same id is removed and the new one appended, so it moves to the end;
		// the size stays the same, so i remains below size after the break.
		for (i = 0; i < records.size(); i++) {
			DownloadRecord record = records.get(i);
			if (record.id == downloadRecord.id) {
				records.remove(record);
				records.add(downloadRecord);
				break;
			}
		}
		// i equals size only when the loop found no match, for example 2 with two records in the
		// group, and then the new record is appended.
		if (i == records.size()) {
			records.add(downloadRecord);
		}
		// Completed records (state 3) stay in the group but are not restarted, so group completion
		// checks still count them.
		if (downloadRecord.downloadState != 3) {
			try {
				String title;
				// Type 0 records use their own name; other records take the name of the first
				// record in the group.
				if (downloadRecord.type == 0) {
					title = downloadRecord.appName;
				} else {
					title = records.get(0).appName;
				}
				downloadRecord.downloadState = 0;
				downloadRecord.errorState = 100;
				service.updateRecordState(downloadRecord);
				// Reuses the listener the engine already holds for this id, so the notification
				// and progress carry over.
				DownloadTaskListener listener = (DownloadTaskListener) service.taskManager
						.getTaskListener(downloadRecord.id);
				if (listener != null) {
					if (downloadRecord.type == 0) {
						listener.record = downloadRecord;
					} else {
						// For non-type-0 records the new record copies the old record's byte
						// counts before replacing it, so progress does not restart from zero.
						downloadRecord.downloadedBytes = listener.record.downloadedBytes;
						downloadRecord.fileLength = listener.record.fileLength;
						listener.record = downloadRecord;
					}
					// Puts the listener's Notification back in the map, since pausing or
					// dismissing may have removed it.
					service.notifications.put(
							AppUtils.combine(downloadRecord.gameId, downloadRecord.pkgName).hashCode(),
							listener.notification);
				} else {
					// The new listener registers its own Notification in the map from its
					// constructor.
					listener = service.new DownloadTaskListener(downloadRecord, title);
				}
				service.taskManager.startDownload(downloadRecord, listener);
				// Pushes the group totals from the database once the engine has the task.
				JSONObject object = service.recordDao.getDownloadStats(downloadRecord.gameId, downloadRecord.pkgName);
				PackageStateHelper.updateProgress(downloadRecord,
						object.has("downloadBytes") ? object.getLong("downloadBytes") : 0L,
						object.has("downloadLength") ? object.getLong("downloadLength") : 0L);
			} catch (Exception e) {
				// Any failure, including a JSON read or a listener of another class, is logged and
				// the start is abandoned.
				StatLogger.debugException(e);
			}
		}
	}

	/**
	 * 根据下载错误码提示用户
	 */
	static void showErrorToast(DownloadService service, int errorCode) {
		// Only the codes listed produce a toast; any other code returns without showing anything.
		String errorMessage;
		switch (errorCode) {
		case -1:
		case 313:
			errorMessage = service.getString(R.string.txt_download_network_environment_error);
			break;
		case 301:
		case 302:
		case 303:
			errorMessage = service.getString(R.string.txt_download_network_return_error);
			break;
		case 304:
			errorMessage = service.getString(R.string.txt_download_io_error);
			break;
		case 305:
			errorMessage = service.getString(R.string.txt_download_network_conn_error);
			break;
		default:
			return;
		}
		ToastUtil.showToast(errorMessage);
	}

	/**
	 * 单个下载任务的回调,负责更新记录状态和通知条
	 */
	final class DownloadTaskListener implements DownloadProgressListener {
		/**
		 * Replaced by startDownloadRecord when the same id restarts, so callbacks always update
		 * the current record.
		 */
		DownloadRecord record;

		/**
		 * Shared with the notifications map under notificationId, so pause code and every listener
		 * of the group draw on one object.
		 */
		Notification notification;

		private String title;
		private String key;
		private int notificationId;

		/**
		 * One builder per listener; every callback sets its state, flags and intent again before
		 * building.
		 */
		private DownloadNotification notificationBuilder;

		/**
		 * All listeners of one game share the notification id and key, because both derive from
		 * game id and package name, not from the record id.
		 */
		public DownloadTaskListener(DownloadRecord record, String title) {
			this.record = record;
			this.title = title;
			this.key = AppUtils.combine(record.gameId, record.pkgName);
			this.notificationId = key.hashCode();
			// Reuses the group's Notification if another listener or earlier run created it, and
			// builds and stores one otherwise.
			this.notification = notifications.get(notificationId);

			if (notification == null) {
				Context context = getApplicationContext();

				NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
				builder.setWhen(System.currentTimeMillis());
				builder.setSmallIcon(R.drawable.notification_icon);
				builder.setContentIntent(ToastUtil.getContentPendingIntent());

				notification = builder.build();

				notifications.put(notificationId, notification);
			}

			// Always null at this point, so every listener gets its own builder.
			if (notificationBuilder == null) {
				notificationBuilder = new DownloadNotification(DownloadService.this);
			}
		}

		// 准备下载
		@Override
		public synchronized final void onFinish() {

			// Marks this record state 0 with errorState 100 and saves it, passing -1 for both byte
			// counts.
			StatLogger.info("Download#onPrepare");

			record.downloadState = 0;
			record.errorState = 100;
			if (record.type == 0) {
				recordDao.updateStateByGame(record.gameId, record.pkgName, -1, -1, 0);
			} else {
				recordDao.updateStateById(record.id, -1, -1, 0);
			}

			List<DownloadRecord> records = runningRecords.get(key);
			// Returns when the group has no running entry, so nothing is shown for it.
			if (records == null || records.size() <= 0) {
				return;
			}

			boolean isAllPrepared = true;
			for (int i = 0; i < records.size(); i++) {
				DownloadRecord r = records.get(i);
				if (r.downloadState != 0) {
					isAllPrepared = false;
					break;
				}
				// The starting notification appears only when every record is at state 0 and none
				// has type 1; a group with a type 1 record never shows it from here.
				if (r.type == 1) {// 当子残存在的时候，不做处理
					isAllPrepared = false;
					break;
				}
			}

			if (!isAllPrepared) {
				return;
			}

			// Missing keys leave the totals at zero; a read failure also resets the size to zero.
			JSONObject object = recordDao.getDownloadStats(record.gameId, record.pkgName);
			long downloadBytes = 0;
			long fileSize = 0;
			try {
				if (object.has("downloadBytes")) {
					downloadBytes = object.getLong("downloadBytes");
				}
				if (object.has("downloadLength")) {
					fileSize = object.getLong("downloadLength");
				}

			} catch (JSONException e) {
				fileSize = 0;
				StatLogger.infoException(e);
			}
			
			PackageStateHelper.updateProgress(record, downloadBytes, fileSize);

			// Action code 1 is the one onStartCommand treats as pause.
			notificationBuilder.setStatusFlags(Notification.FLAG_NO_CLEAR);
			notificationBuilder.setDownloadState(title, "启动下载中...", "", "暂停", R.drawable.icon_notify_download, 0);
			notificationBuilder.setPendingIntent(1, record.gameId, record.pkgName);

			notification.contentView = notificationBuilder.buildRemoteViews();
			notification.flags = Notification.FLAG_NO_CLEAR;
			notification.tickerText = title + " 启动下载";
			NotificationHelper.notifySafely(notificationId, notification);
		}

		// 下载出错
		@Override
		public synchronized final void onProgress(long downloadBytes, int statusState) {

			// 只有之前没有出错的任务才上报失败统计
			boolean needRptFailed = false;
			// Statistics are counted only when the previous errorState was 100, so repeated
			// failures of one record are not counted twice.
			if (record.errorState == 100) {
				needRptFailed = true;
			}

			record.downloadedBytes = downloadBytes;
			// The in-memory errorState stays 900 while saving and logging below; the mapped code
			// is assigned after that.
			record.errorState = 900;
			record.downloadState = 4;

			// 做一层转化,将详细的错误转化成通用的错误码
			String reason;
			int errorState;
			// Maps raw codes to stored codes: 300 gives 201; 301 to 305 give 301; 306 and 308 give
			// 304; 307 gives 303; 309 and 311 give 302; anything else gives 900. For example, 311
			// gives 302, so the notification shows the network-interrupted retry text.
			switch (statusState) {
			case 300:
				reason = "wrong_status_code";
				errorState = 201;
				if (needRptFailed) {
					StatAggregator.getInstance().incrementCount(
							"downloadfailed`" + reason + "`" + record.gameId + "`0_" + statusState);
				}
				break;
			case 301:
				reason = "zero_content_length";
				errorState = 301;
				if (needRptFailed) {
					StatAggregator.getInstance().incrementCount(
							"downloadfailed`" + reason + "`" + record.gameId + "`0_" + statusState);
				}
				break;
			case 302:
				reason = "wrong_content_type";
				errorState = 301;
				if (needRptFailed) {
					StatAggregator.getInstance().incrementCount(
							"downloadfailed`" + reason + "`" + record.gameId + "`0_" + statusState);
				}
				break;
			case 303:
				reason = "wrong_resume_state";
				errorState = 301;
				if (needRptFailed) {
					StatAggregator.getInstance().incrementCount(
							"downloadfailed`" + reason + "`" + record.gameId + "`0_" + statusState);
				}
				break;
			case 304:
				reason = "write_data_exception";
				errorState = 301;
				if (needRptFailed) {
					StatAggregator.getInstance().incrementCount(
							"downloadfailed`" + reason + "`" + record.gameId + "`0_" + statusState);
				}
				break;
			case 305:
				reason = "read_data_exception";
				errorState = 301;
				if (needRptFailed) {
					StatAggregator.getInstance().incrementCount(
							"downloadfailed`" + reason + "`" + record.gameId + "`0_" + statusState);
				}
				break;
			// These codes count no failure statistic.
			case 306:
			case 308:
				errorState = 304;
				break;
			case 307:
				errorState = 303;
				break;
			case 309:
				reason = "length_not_match";
				errorState = 302;
				if (needRptFailed) {
					StatAggregator.getInstance().incrementCount(
							"downloadfailed`" + reason + "`" + record.gameId + "`0_" + statusState);
				}
				break;
			case 311:
				reason = "network_unavailable";
				errorState = 302;
				if (needRptFailed) {
					StatAggregator.getInstance().incrementCount(
							"downloadfailed`" + reason + "`" + record.gameId + "`0_" + statusState);
				}
				break;
			default:
				reason = "unknown_error";
				errorState = 900;
				if (needRptFailed) {
					StatAggregator.getInstance().incrementCount(
							"downloadfailed`" + reason + "`" + record.gameId + "`0_" + statusState);
				}
				break;
			}

			// Gets the raw code, not the mapped one: 311 shows no toast, while 305 shows the
			// connection error.
			showErrorToast(DownloadService.this, statusState);

			if (record.type == 0) {
				recordDao.updateStateByGameWithError(record.gameId, record.pkgName, downloadBytes, record.fileLength,
						record.downloadState, errorState);
			} else {
				recordDao.updateStateByIdWithError(record.id, downloadBytes, record.fileLength, record.downloadState,
						errorState);
			}

			StatLogger.error(">>>> onError reason:" + PackageStateHelper.getStateDescription(record));

			// Assigned before the worker processes the stop task, so the stored code is already on
			// the record.
			record.errorState = errorState;

			// forceUpdate is true for an error stop; the stop is queued on the worker.
			stopDownloadTask(record.gameId, record.pkgName, true);
			
			PackageStateHelper.refreshState(record);

			List<DownloadRecord> records = runningRecords.get(key);

			// 定义下载的进度
			double progress = 0;
			// 定义下载的长度
			String textSizeShow = "";
			long _downloadBytes = 0;
			long _fileLength = 0;

			// The group may be absent by now, in which case the notification shows zero progress
			// and empty text.
			if (records != null) {
				DownloadRecord r;
				for (int i = 0; i < records.size(); i++) {
					r = records.get(i);
					_downloadBytes += r.downloadedBytes;
					_fileLength += r.fileLength;
				}
				long temp = _downloadBytes;
				long fileLength = _fileLength;

				// Only logs when the downloaded total exceeds the length; the values are not
				// adjusted.
				if (fileLength - temp < 0) {
					StatLogger.info("Download#DOWNLOAD_ERROR#fileLength:" + _fileLength + " downloadBytes:"
							+ _downloadBytes);
				}

				progress = ToastUtil.computeProgress(_downloadBytes, _fileLength);
				textSizeShow = ToastUtil.formatPercent(progress);
			}

			notification.flags = Notification.FLAG_AUTO_CANCEL;

			// Action code 3 is the one onStartCommand treats as retry.
			notificationBuilder.setStatusFlags(256);
			notificationBuilder.setDownloadState(
					title,
					errorState == 302 ? "重试失败(网络中断)" : "重试失败(稍后再试)",
					textSizeShow, "重试", R.drawable.icon_notify_pause, (int) progress);
			notificationBuilder.setPendingIntent(3, record.gameId, record.pkgName);
			notification.contentView = notificationBuilder.buildRemoteViews();

			NotificationHelper.notifySafely(notificationId, notification);

		}

		// 下载进度更新
		@Override
		public synchronized final void onUnzipProgress(long downloadBytes, long fileLength, long speed) {

			// Saves this record's speed and bytes on every call, but redraws only when every
			// record in the group has moved past state 0.
			StatLogger.info("Download#onProgressUpdate downloadedBytes: %d, fileLength: %d, speed:%d",
					downloadBytes, fileLength, speed);

			// A zero file length returns before anything is saved; the fileLength argument is used
			// only for this check.
			if (fileLength == 0) {
				return;
			}

			record.downloadSpeed = speed;
			record.downloadedBytes = downloadBytes;
			record.downloadState = 1;
			updateRecordState(record);

			List<DownloadRecord> records = runningRecords.get(key);
			if (records != null) {
				// 定义下载的数据
				long progress = 0;
				// 定义下载的长度
				long length = 0;
				// 定义下载的速度
				int speed1 = 0;
				// 定义是否下载完毕的标志
				boolean isAllDownloaded = true;

				DownloadRecord r;
				for (int i = 0; i < records.size(); i++) {
					r = records.get(i);

					progress += r.downloadedBytes;
					length += r.fileLength;
					speed1 += r.downloadSpeed;
					// 只要有一个下载任务没有进入下载状态,就需要继续等待其他任务的状态回调
					if (r.downloadState <= 0) {
						isAllDownloaded = false;
						break;
					}
				}

				// 所有的下载任务都已经进入下载状态或者完成状态
				if (!isAllDownloaded) {
					return;
				}

				if (length - progress < 0) {

					StatLogger.warn("Download#downloadLength(%d) less then downloadProgress(%d)", length, progress);

					// Keeps the displayed total below the length when it overshoots: a length of
					// 200,000,000 shows 199,980,000.
					progress = length - length / 10000;
				}

				record.errorState = 100;

				if (length > 0) {

					record.errorState = 100;

					// Speeds of all records are summed into an int.
					int available = (int) speed1;

					// Sends the group totals to other processes on every redraw.
					IPCNotificationTransfer.sendNotification("base_biz_download_event_progress_update",
							"download_event_data", new DownloadEventData(record, progress, length, available));

					if (record.downloadState != 4 && record.downloadState != 9) {
						record.errorState = 100;// 正常下载
					}

					try {
						JSONObject object = new JSONObject();
						object.put("downloadedBytes", progress);
						object.put("fileSize", length);
						object.put("downloadSpeed", available);
						PackageStateHelper.reportState(record, "104", object);
					} catch (JSONException e) {
						StatLogger.debugException(e);
					}

					double progressRate = ToastUtil.computeProgress(progress, length);
					String speedStr = "";
					int seconds = 0;

					speedStr = ToastUtil.formatSpeed(available) + "/s";

					if (available > 0) {
						// Remaining seconds are the bytes left divided by the summed speed:
						// 104,857,600 bytes left at 2,097,152 bytes per second gives 50.
						seconds = (int) ((length - progress) / available);

						if (seconds > 0) {
							speedStr += "(剩" + ToastUtil.formatRemainingTime(seconds) + ")";
						}
					}

					notificationBuilder.setStatusFlags(64);
					notificationBuilder.setDownloadState(title, speedStr, ToastUtil.formatProgressText(progressRate),
							"暂停", R.drawable.icon_notify_download, (int) progressRate);
					notificationBuilder.setPendingIntent(1, record.gameId, record.pkgName);

					notification.contentView = notificationBuilder.buildRemoteViews();
					notification.flags = Notification.FLAG_NO_CLEAR;

					NotificationHelper.notifySafely(notificationId, notification);
				}
			}
		}

		// 下载完成
		@Override
		public synchronized final void onError(long downloadBytes, long fileLength, long unZipdownloadBytes,
				String path) {

			// Marks this record complete; the group finishes only when every record in it has
			// state 3.
			StatLogger.info("Download#onComplete#downloadedBytes:" + downloadBytes + " fileLength:" + fileLength);

			record.downloadState = 3;
			record.downloadSpeed = 0;
			record.downloadedBytes = downloadBytes;

			if (record.type == 0) {
				// Type 0 records save the state together with errorState 100 and store the file
				// path in preferences under the group key.
				recordDao.updateStateByGameWithError(record.gameId, record.pkgName, downloadBytes, fileLength,
						3, 100);

				// fileName
				String packageKey = AppUtils.combine(record.gameId, record.pkgName);
				PrefManager.getInstance().getPrefs().putString(packageKey, path);

				// isDownSuccess makes this run once per record: a record already flagged returns
				// here and skips the group completion check below.
				if (!record.isDownSuccess) {
					StatAggregator.getInstance().incrementCount(
							"downapksuccess`" + record.gameId + "`" + fileLength + "`" + unZipdownloadBytes);
					record.isDownSuccess = true;
				} else {
					return;
				}

			} else {
				// Other types save by id, record no file path and count a separate statistic.
				recordDao.updateStateById(record.id, downloadBytes, fileLength, 3);
				if (!record.isDownSuccess) {
					StatAggregator.getInstance().incrementCount(
							"downdatasuccess`" + record.gameId + "`" + record.id + "`" + fileLength + "_"
									+ unZipdownloadBytes);
					record.isDownSuccess = true;
				} else {
					return;
				}
			}

			// The group may already have been removed by a pause or a stop; then nothing further
			// happens.
			List<DownloadRecord> records = runningRecords.get(key);
			if (records != null) {
				boolean isComplete = true;
				for (int i = 0; i < records.size(); i++) {
					DownloadRecord r = records.get(i);
					if (r.downloadState != 3) {
						isComplete = false;
						break;
					}
				}

				// 所有的子游戏都是下载成功的
				if (isComplete) {
					// 下载成功，统计
					StatAggregator.getInstance().incrementCount(
							"downsuccess`" + record.gameId + "`" + fileLength + "`" + unZipdownloadBytes + "_"
									+ PayloadCodec.decodeString(record.chId, 0));

					// The first record stands for the group in package state and installation.
					DownloadRecord firstRecord = records.get(0);
					// auto_install defaults to true; only when it is off does the notification
					// offer a manual install with action 4.
					if (!PrefManager.getInstance().getPrefs().getBoolean("auto_install", true)) {
						// 调整notification，允许用户自行安装
						notificationBuilder.setStatusFlags(512);
						notificationBuilder.setDownloadState(title, "下载完成，点击安装", "", "安装",
								R.drawable.icon_notify_install, 0);
						notificationBuilder.setPendingIntent(4, record.gameId, record.pkgName);

						notification.tickerText = title + " 下载完成";
						notification.flags = Notification.FLAG_AUTO_CANCEL;
						notification.contentView = notificationBuilder.buildRemoteViews();

						NotificationHelper.notifySafely(notificationId, notification);
					}

					// The group leaves the running map before the install and the queue drain, so
					// countRunningTasks no longer counts it.
					runningRecords.remove(key);

					PackageStateHelper.refreshState(firstRecord);
					if (PrefManager.getInstance().getPrefs().getBoolean("auto_install", true)) {
						GameInstallManager.getInstance().install(firstRecord);
					}

					// Completion frees a slot, so waiting groups are drained.
					scheduleNext();

				}
			}
		}
	}
}
