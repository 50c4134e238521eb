/*
 * Turns a click on a circular progress download button into the matching action and reports
 * statistics through a DownloadButtonListener. handleButtonClick decides first from the button's
 * progress state and paused flag, then from its current label text. It acts either directly
 * through DownloadUtils or by sending navigator messages and notifications. Subscribing goes
 * through handleSubscribe, which logs in first when needed, and then subscribeGame;
 * LoginSubscribeCallback and SubscribeResultCallback call back into these two methods.
 */
package cn.brivovia.gamemanager.home.main.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.context.AccountContext;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.download.DownloadUtils;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.gamemanager.game.mygame.InterestedGameManager;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.uilib.adapter.progressbutton.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.progressbutton.ProgressState;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.util.AppUtils;

import jiuyou.lt.R;

/**
 * 通用按钮点击事件处理
 */
public final class DownloadButtonHelper {

    /**
     * 按钮点击处理
     * @param view 点击的按钮，主要用来判断点击的是否正在下载
     * @param wrapper 按钮数据
     * @param context context
     * @param listener 统计回调
     */
    public static void handleButtonClick(View view, DownLoadItemDataWrapper wrapper, Context context, DownloadButtonListener listener) {
        // A null wrapper, or one with null content, returns before any statistic is sent; listener
        // must be non-null because getPageName is called right after.
        if (wrapper == null || wrapper.isContentNull()) {
            return;
        }
        String pageName = listener.getPageName();
        DownloadRecord record = wrapper.getDownloadRecord();
        int gameId = wrapper.getGameId();
        String pkgName = wrapper.getPkgName();

        // The generic click stat is sent for every click that passes the guard, before a branch is
        // chosen.
        listener.reportDownloadStat(wrapper);

        // view must be a CircularProgressButton, or the cast throws.
        CircularProgressButton cpb = (CircularProgressButton) view;

        String btnText = cpb.getText().toString();
        // State checks come before label checks, so a running download stops on any click, and a
        // paused button resumes whatever its label shows.
        if (ProgressState.PROGRESS == cpb.getState() && !cpb.paused) {
            // 正在下载时点击，停止下载
            Bundle bundle = new Bundle();
            bundle.putInt("game_id", gameId);
            bundle.putString("bundle_package_name", pkgName);
            bundle.putBoolean("bundle_should_callback_js", true);
            Framework.getInstance().getNavigator().sendMessage("download_stop_download_app", bundle);
        } else if (cpb.paused) {
            if (record != null) {
                DownloadUtils.resumeDownload(record);
            }
        } else if (btnText.equals("重试")) {
            // Retry on a record in state 3 installs it only for errorState 400 or 401 and does
            // nothing for other codes; any other record state, or no record, sends a resume
            // message with game id and package.
            if (record != null && record.downloadState == 3) {
                if (record.errorState == 400) {
                    DownloadUtils.installRecordWithAction(record, pageName);
                } else if (record.errorState == 401) {
                    DownloadUtils.installRecordWithAction(record, pageName);
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("game_id", gameId);
                bundle.putString("bundle_package_name", pkgName);
                Framework.getInstance().getNavigator().sendMessage("download_resume_download_app", bundle);
            }
        } else if (btnText.equals("下载")) {
            // Click and ad stats are attached to the wrapper before the wrapper goes out with the
            // start message, so the stats travel with the request.
            listener.attachStatInfo(wrapper);
            Bundle data = new Bundle();
            data.putParcelable("bundle_download_item_data_wrapper", wrapper);
            data.putBoolean("bundle_download_check_before_download", true);
            Framework.getInstance().getNavigator().sendMessage("download_start_download_app", data);
        } else if (btnText.equals("订阅")) {
            handleSubscribe(wrapper, cpb, pageName, context, listener);
        } else if (btnText.equals("打开")) {
            // Type 1 is launched by package name and type 2 opens its server URL; the open stat is
            // reported for any type.
            if (wrapper.getGameType() == 1) {
                Bundle data = new Bundle();
                data.putString("pkg_name", wrapper.getPkgName());
                Framework.getInstance().getNavigator().sendMessage("base_biz_launch_app", data);
            } else if (wrapper.getGameType() == 2) {
                AppUtils.openInBrowser(wrapper.getServerUrl());
            }
            listener.reportOpenClick(wrapper);
        } else if (btnText.equals("升级")) {
            // Upgrade sends the same start message as download, but the stat info it attaches
            // holds only the upgrade click.
            listener.reportUpgradeClick(wrapper);
            Bundle data = new Bundle();
            data.putParcelable("bundle_download_item_data_wrapper", wrapper);
            data.putBoolean("bundle_download_check_before_download", true);
            Framework.getInstance().getNavigator().sendMessage("download_start_download_app", data);
        } else if (btnText.equals("取消")) {
            // Nothing is deleted here; a notification asks for confirmation before the record is
            // deleted.
            Bundle data = new Bundle();
            data.putParcelable("download_record", wrapper.getDownloadRecord());
            Framework.getInstance().getNavigator().sendNotification(Notification2.create("base_biz_prompt_to_ask_delete_download_record", data));
        } else if (btnText.equals("安装")) {
            // Without a record nothing happens; otherwise extracting progress is reset to 0 before
            // the listener is told.
            if (record != null) {
                DownloadUtils.installRecordWithAction(record, pageName);
                wrapper.setExtractingProgress(0);
                listener.onDownloadNoop(wrapper);
            }
        }
    }

    /**
     * 按钮点击，上报统计信息，带入场
     * @param view 点击的按钮，主要用来判断点击的是否正在下载
     * @param wrapper 按钮数据
     * @param pageName page统计名
     * @param statSource from=入场
     * @param context context
     */
    public static void handleButtonClickWithStat(View view, DownLoadItemDataWrapper wrapper, String pageName, String statCategory, String statSource, Context context) {
        // Builds a fresh DownloadStatReporter for each click.
        handleButtonClick(view, wrapper, context, new DownloadStatReporter(pageName, statCategory, statSource));
    }

    public static void handleSubscribe(DownLoadItemDataWrapper wrapper, CircularProgressButton cpb, String pageName, Context context, DownloadButtonListener listener) {
        // Game ids of 0 or below are ignored. The button is disabled before login or the request,
        // so repeated taps cannot start a second subscription.
        if (wrapper.getGameId() > 0) {
            listener.reportBookClick(wrapper);
            cpb.setEnabled(false);
            cpb.setText(context.getResources().getString(R.string.text_subscribe));
            // SubscribeResultCallback sets sessionInvalid on a session error, which forces this
            // login path even while the account reports logged in.
            if (AccountManager.getInstance().isLoggedIn() && !AccountContext.sessionInvalid) {
                subscribeGame(wrapper, cpb, pageName, context, listener);
            } else {
                LoginParams params = new LoginParams(1);
                params.title = context.getResources().getString(R.string.login);
                params.token = context.getResources().getString(R.string.subscribe_login_notice);
                params.source = "floatview";
                AccountManager.getInstance().login(new LoginSubscribeCallback(params, wrapper, cpb, pageName, context, listener));
            }
        }
    }

    /**
     * Also entered from LoginSubscribeCallback after login, so it sets the label and the disabled
     * state again itself; the game is sent with a fixed no-summary text.
     */
    public static void subscribeGame(DownLoadItemDataWrapper wrapper, CircularProgressButton cpb, String pageName, Context context, DownloadButtonListener listener) {
        InterestedGame game = new InterestedGame();
        game.gameName = wrapper.getGameName();
        game.summary = BrivoViaClientApplication.getInstance().getString(R.string.interested_game_no_summary);
        game.logourl = wrapper.getAppIconUrl();
        game.gameId = wrapper.getGameId();
        game.packageName = wrapper.getPkgName();
        cpb.setText(R.string.text_subscribe);
        cpb.setEnabled(false);
        InterestedGameManager.getInstance().followGameOnServer(game, new SubscribeResultCallback(cpb, wrapper, listener, pageName, context));
    }
}
