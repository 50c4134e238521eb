/*
 * Routes download commands and events from the framework to DownloadAssistant, LinkDownloader and
 * UI pages. handleMessage runs the asynchronous commands, handleMessageSync answers queries in a
 * returned Bundle, and onNotify reacts to new tasks, uninstalls, delete prompts and webview
 * events. Two flows span several methods. A record saved by
 * base_biz_update_installed_download_record is installed again when its package is uninstalled.
 * WiFi auto-download joins three steps: a webview subscription stored in preferences, a push
 * message that requests the game's details, and onRequestFinished, which starts downloading the
 * first returned game.
 */
package cn.brivovia.gamemanager.download;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseActivityWrapper;
import cn.brivovia.framework.ipc.ProcessIdentity;
import cn.brivovia.gamemanager.activity.DeleteConfirmListener;
import cn.brivovia.gamemanager.activity.DialogManager;
import cn.brivovia.gamemanager.download.fragment.DownloadUpgradeFragment;
import cn.brivovia.gamemanager.download.model.DownloadRecordDao;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.gamemanager.game.packagemanager.helper.PackageHelper;
import cn.brivovia.gamemanager.notify.PushMessage;
import cn.brivovia.gamemanager.pullup.PullUpGameManager;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.ControllerList;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.hybird.link.LinkDownloader;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.model.ResultState;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.network.net.request.RequestFactory;
import cn.brivovia.library.stat.behavior.BehaviorStat;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.db.InstanceCache;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.generic.DownloadTaskDialog;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;
import cn.brivovia.library.util.NativeUtil;
import cn.brivovia.library.util.PageRouter;

import java.util.ArrayList;

import jiuyou.lt.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The events go to onNotify and the listed message names go to handleMessage or handleMessageSync;
 * a listed name without a branch there, such as download_is_old_package, does nothing and, if
 * queried synchronously, gets an empty Bundle.
 */
@EventSubscriber(value = {
        "base_biz_download_event_new_download_task",
        "base_biz_package_uninstalled",
        "base_biz_prompt_to_ask_delete_download_record",
        "base_biz_webview_event_triggered"
})
@ControllerList(value = {
        "download_start_download_app",
        "download_start_download_multiple_app",
        "download_resume_download_app",
        "download_resume_all_download_app",
        "download_stop_download_app",
        "download_stop_all_download_app",
        "download_delete_download_app_and_record",
        "download_delete_download_app_and_record_list",
        "download_is_old_package",
        "download_has_running_download_task",
        "download_has_download_task_with_state",
        "download_get_current_downloading_tasks_as_jsonobject",
        "download_biz_get_download_record",
        "download_biz_url_direction_download_from_remote",
        "download_biz_url_direction_download_from_local",
        "base_biz_update_installed_download_record",
        "download_biz_wifi_auto_download",
        "download_upgrade"})
public class DownloadController extends BaseController implements RequestManager.RequestFinishListener {

    /**
     * 最后安装的下载记录,用于卸载后打开下载的安装包
     */
    private DownloadRecord lastInstalledRecord;

    public DownloadController() {
    }

    // 构建下载检查结果的 Bundle
    static Bundle createResultBundle(DownLoadItemDataWrapper wrapper, boolean checkSuccess) {
        // Uses the same wrapper key that the start-download branch of handleMessage reads, so a
        // result bundle can be fed back as a start request.
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_download_item_data_wrapper", wrapper);
        bundle.putBoolean("bundle_download_task_check_success", checkSuccess);
        return bundle;
    }

    @Override
    public void handleMessage(String type, Bundle bundle, final IResultListener callback) {

        // Branches compare the type against literals, so a null type matches none; missing keys
        // read as 0, false or null, and those defaults are passed on unchecked.
        if ("download_start_download_app".equals(type)) {
            // The forwarder wraps this controller and the caller's callback, so results from
            // DownloadAssistant reach the original requester.
            DownloadAssistant.startDownload(
                    (DownLoadItemDataWrapper) bundle.getParcelable("bundle_download_item_data_wrapper"),
                    bundle.getBoolean("bundle_download_check_before_download"),
                    new ControllerResultForwarder(this, callback),
                    getEnvironment().getCurrentActivity());
            // The behavior stat is recorded as soon as the start is requested, whatever the
            // download's outcome.
            BehaviorStat.getInstance().addDoWhatStat("游戏下载");

        } else if ("download_start_download_multiple_app".equals(type)) {
            DownloadAssistant.startMultiDownload(
                    bundle.getParcelableArrayList("bundle_download_item_data_wrapper"),
                    getEnvironment().getCurrentActivity(),
                    new ControllerResultForwarder(this, callback));

        } else if ("download_resume_download_app".equals(type)) {
            DownloadAssistant.checkDownloadStatus(bundle.getInt("game_id"), bundle.getString("bundle_package_name"));

        } else if ("download_resume_all_download_app".equals(type)) {
            DownloadAssistant.sendStopAllDownloads();

        } else if ("download_stop_download_app".equals(type)) {
            DownloadAssistant.sendStartDownload(
                    bundle.getInt("game_id"),
                    bundle.getString("bundle_package_name"),
                    bundle.getBoolean("bundle_should_callback_js")
            );

        } else if ("download_stop_all_download_app".equals(type)) {
            DownloadAssistant.sendStopDownload(
                    bundle.getBoolean("bundle_cancel_notif"),
                    bundle.getBoolean("bundle_auto_stop")
            );

        } else if ("download_delete_download_app_and_record".equals(type)) {
            // If "bundle_only_db" is missing it reads as false; the files go unless only the
            // record is to be deleted.
            DownloadAssistant.deleteDownloadTask(
                    (DownloadRecord) bundle.getParcelable("download_record"),
                    !bundle.getBoolean("bundle_only_db")
            );

        } else if ("download_delete_download_app_and_record_list".equals(type)) {
            // Same rule as the single delete: files are removed unless bundle_only_db is true, and
            // a missing list is passed on as null.
            DownloadAssistant.deleteDownloadTasks(
                    bundle.getParcelableArrayList("download_record"),
                    !bundle.getBoolean("bundle_only_db")
            );

        } else if ("download_biz_url_direction_download_from_remote".equals(type)) {
            // The boolean selects the remote source here and the local source in the next branch;
            // the same target_id key serves both.
            LinkDownloader.start(bundle.getString("target_id"), true);

        } else if ("download_biz_url_direction_download_from_local".equals(type)) {
            LinkDownloader.start(bundle.getString("target_id"), false);

        } else if ("base_biz_update_installed_download_record".equals(type)) {
            // Kept until the next base_biz_package_uninstalled event; a later message replaces it,
            // so only the newest installed record is remembered.
            lastInstalledRecord = bundle.getParcelable("download_record");

        } else if ("download_upgrade".equals(type)) {
            // The page type of the download and upgrade page: params' tabIndex counts from 1, a
            // bare tabIndex from 0.
            Bundle args = new Bundle(bundle);
            // params wins when both keys are present; args is a copy of the whole bundle, so
            // tabIndex still rides along under its own key either way.
            if (bundle.containsKey("params")) {
                args.putString("h5Params", bundle.getString("params"));
            } else if (bundle.containsKey("tabIndex")) {
                args.putInt("args_tab_index", bundle.getInt("tabIndex"));
            }
            getEnvironment().startFragment(DownloadUpgradeFragment.class.getName(), args);

        } else if ("download_biz_wifi_auto_download".equals(type)) {
            StatLogger.info("WIFIDownload#" + ProcessIdentity.getInstance().getProcessName() + " DownloadController receive msg:"
                    + type);
            PushMessage pushMsg = bundle.getParcelable("bundle_push_msg_message");
            if (pushMsg != null) {
                int gameId = pushMsg.gameId;
                NetworkType netType = NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance());
                if (netType == NetworkType.WIFI) {
                    // The pref is set only by the webview event in onNotify. Example: gameId 42 is
                    // stored as "subscribe_42" = 42. A gameId of 0 stores 0, which this check
                    // reads as unsubscribed.
                    if (PrefManager.getInstance().getPrefs().getInt("subscribe_" + gameId, 0) != 0) {
                        StatLogger.info("WIFIDownload#" + ProcessIdentity.getInstance().getProcessName() + " DownloadController http get Game:" + gameId);
                        ArrayList<Integer> againAttachGameIds = new ArrayList<>();
                        againAttachGameIds.add(gameId);
                        // The reply arrives in onRequestFinished or onRequestError because this
                        // controller is the listener.
                        NetworkDispatcher.getInstance().sendRequest(RequestFactory.buildGameListRequest(againAttachGameIds, true), this);
                        // The subscription is removed right after the request is sent, not when
                        // the reply comes, so a failed request leaves nothing to retry.
                        PrefManager.getInstance().getPrefs().remove("subscribe_" + gameId);
                    }
                } else {
                    // Off WiFi the subscription is dropped for good, so the push only triggers a
                    // download if it arrives on WiFi.
                    PrefManager.getInstance().getPrefs().remove("subscribe_" + gameId);
                }
            }
        }
    }

    @Override
    public Bundle handleMessageSync(String cmd, Bundle bundle) {
        // Always returned, never null; an unknown cmd yields an empty Bundle.
        Bundle result = new Bundle();
        if ("download_has_download_task_with_state".equals(cmd)) {
            // A missing bundle_states key passes null through to hasTasksWithStatus.
            result.putBoolean("download_has_download_task_with_state",
                    DownloadAssistant.hasTasksWithStatus(bundle.getIntArray("bundle_states")));

        } else if ("download_has_running_download_task".equals(cmd)) {
            result.putBoolean("download_has_running_download_task", DownloadAssistant.hasDownloadingTasks());

        } else if ("download_get_current_downloading_tasks_as_jsonobject".equals(cmd)) {
            result.putString("download_current_downloading_tasks", DownloadAssistant.getDownloadSummary().toString());

        } else if ("download_biz_get_download_record".equals(cmd)) {
            // Counts records through the DAO instance held by InstanceCache, created on first use.
            result.putInt("count", InstanceCache.getOrCreate(DownloadRecordDao.class).getCount());
        }

        return result;
    }

    @Override
    public void onNotify(Notification2 notification) {
        // Calls equals on notification.id, so the id must be non-null here; the later branches put
        // the literal first.
        if (notification.id.equals(
                "base_biz_download_event_new_download_task")) {
            DownloadRecord record = notification.bundle.getParcelable("download_record");
            // The dialog appears only when the game is not handled by PullUpGameManager and its
            // package is not installed; the record is read without a null check.
            if (!PullUpGameManager.contains(record.gameId)
                    && PackageHelper.getInstance().getInstalledGameInfo(record.pkgName) == null) {
                DownloadTaskDialog.show(Framework.getInstance().getNavigator().getCurrentActivity(),
                        record);
            }

        } else if (notification.id.equals("base_biz_package_uninstalled")) {
            // The saved record is consumed by the first uninstall event. Example: a record for
            // package A, then an uninstall of B, clears it without installing A.
            if (lastInstalledRecord != null) {
                InstalledGameInfo info = notification.bundle
                        .getParcelable("installed_game_info");
                if (info.packageName.equals(lastInstalledRecord.pkgName)) {
                    // Reinstalls only when the downloaded package is still at appDestPath.
                    if (NativeUtil
                            .fileExists(lastInstalledRecord.appDestPath)) {
                        PageRouter.installGame(getEnvironment().getContext(),
                                lastInstalledRecord.appDestPath);
                    }
                }
                lastInstalledRecord = null;
            }

        } else if ("base_biz_prompt_to_ask_delete_download_record".equals(notification.id)) {
            final DownloadRecord downloadRecord = notification.bundle
                    .getParcelable("download_record");

            // The dialog belongs to the activity on top.
            Context context = getEnvironment().getCurrentActivity();
            // If the top activity is not a BaseActivityWrapper, or the record is null, no dialog
            // is shown.
            if (context instanceof BaseActivityWrapper) {
                DialogManager manager = ((BaseActivityWrapper) context).getActivityHelper();

                if (downloadRecord != null) {
                    // One dialog is reused per activity helper, so the title, texts, tag and
                    // callback are all set again on every prompt.
                    if (manager.alertDialog == null) {
                        manager.alertDialog = new MessageBoxDialog(context);
                    }
                    manager.alertDialog.setTitleText("温馨提示");
                    // The positive button carries the cancel label and the negative one the
                    // confirm label; DeleteConfirmListener gets the choice.
                    manager.alertDialog.setPositiveText("取消");
                    manager.alertDialog.setNegativeText("确认");

                    // downloadState 3 gets the single-line message; every other state gets the
                    // two-line message below.
                    if (downloadRecord.downloadState == 3) {
                        manager.alertDialog.setMessageHtml("删除安装包后无法恢复, 确认删除?");
                    } else {
                        String text1 = "确认删除该游戏下载任务?\n";
                        // text1.length() is 13 (eleven characters, the question mark and the
                        // newline), the index where the second sentence starts in the joined
                        // message.
                        manager.alertDialog.setMessageWithColor(
                                text1 + "同时会删除源文件.",
                                text1.length(),
                                context.getResources().getColor(R.color.light_gray6));
                    }
                    manager.alertDialog.setViewTag("ASK_DELETE_DOWNLOAD_RECORD");
                    // The listener receives both the manager and the record, so it can act on the
                    // dialog and the record once the user answers.
                    manager.alertDialog.callback = new DeleteConfirmListener(manager, downloadRecord);
                    manager.alertDialog.showWithOptions(true, false);
                }
            }


        } else if ("base_biz_webview_event_triggered".equals(notification.id)) {
            Bundle bundle = notification.bundle;
            String type = bundle.getString("event_type");
            if ("game_wifi_auto_download".equals(type)) {
                String data = bundle.getString("event_data");
                try {
                    JSONObject json = new JSONObject(data);
                    // optInt yields 0 when gameId is missing or not numeric, and a stored value of
                    // 0 later reads as no subscription.
                    int gameId = json.optInt("gameId");
                    PrefManager.getInstance().getPrefs().putInt("subscribe_" + gameId, gameId);
                } catch (JSONException e) {
                    StatLogger.warn(e.toString());
                }
            }
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // Only requests with this controller as listener arrive here; in the shown code that is
        // the WiFi auto-download game request.
        ResultState resultState = resultData.getParcelable("result_state_info");
        if (resultState != null && resultState.isSuccess()) {
            ArrayList<Game> gameList = resultData.getParcelableArrayList("result_game_list");
            // Only the first game is used, since the request asked for a single id.
            if (gameList != null && gameList.size() > 0) {
                DownLoadItemDataWrapper item = DownLoadItemDataWrapper.wrapper(gameList.get(0));
                Bundle args = new Bundle();
                args.putParcelable("bundle_download_item_data_wrapper", item);
                // The check is skipped, and the start goes through the navigator to
                // handleMessage's start-download branch.
                args.putBoolean("bundle_download_check_before_download", false);
                Framework.getInstance().getNavigator().sendMessage("download_start_download_app", args);
                StatLogger.info("WIFIDownload#" + ProcessIdentity.getInstance().getProcessName() + " DownloadController start download");
            }
        }
    }

    // Errors are ignored; the subscription was already removed when the request was sent.
    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int subCode, String msg) {
    }
}
