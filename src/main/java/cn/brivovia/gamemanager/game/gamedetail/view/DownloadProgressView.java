/*
 * Shows a game's main action as a progress button built on ShimmerView and turns its clicks into
 * download or subscription requests. bindDownload takes the bind type and either the download
 * record's states or the installed package's state. From these it picks the label, a
 * GameDetailState in buttonState and a ButtonState mode, then sets the icon, background and text.
 * In DOWNLOAD mode it also moves the bar, and onProgressChanged rewrites the percentage as the bar
 * moves. startDownload reads buttonState and the stat fields set by setSubscribeInfo and by
 * callers before queuing the start task, while toggleSubscribe sends a subscribe or unsubscribe
 * message.
 */
package cn.brivovia.gamemanager.game.gamedetail.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.base.pojo.GameDetail;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailState;
import cn.brivovia.gamemanager.game.mygame.InterestedGameManager;
import cn.brivovia.gamemanager.game.packagemanager.helper.PackageStateHelper;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.UiUtils;

import jiuyou.lt.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载进度view
 *
 */
public class DownloadProgressView extends ShimmerView {
    public DownloadRecord downloadRecord; // 下载记录
    public GameDetail gameDetail; // 游戏详细信息
    public boolean subscribed; // 是否已经订阅
    /**
     * Last state chosen by bindDownload; startDownload and the next bind read it, and a bind that
     * matches no case leaves it unchanged.
     */
    public int buttonState = GameDetailState.INITIAL; // 按键状态
    /**
     * Label without the percentage or size suffix; onProgressChanged appends the percentage to it,
     * so it must hold the current label while in DOWNLOAD mode.
     */
    private String buttonText = ""; // 按键文字
    /**
     * DOWNLOAD selects the downloading background and the percentage text; every other mode uses
     * the plain background.
     */
    private int buttonMode = ButtonState.IDLE;
    /**
     * Kept from the last record whose fileLength was positive, so a later record without a length
     * still shows the earlier size; starts at 0.
     */
    private long totalBytes = 0; // 文件总大小
    /**
     * Created once by setSubscribeInfo and sent as "statInfo" with the message from
     * toggleSubscribe.
     */
    public StatInfo subscribeStat; // 统计数据
    public StatInfo statInfo; // 页面统计
    public String fromPage; // 来源
    public Object statObject; // 一些其他的统计信息
    public Boolean bookedFlag = false; // 订阅标示
    public int subscribeType = 0; // 订阅类型
    public int progressHint = -1;
    public int myGameIndex = -1; // 我的游戏列表
    /** The game whose detail page led here ("you may also like"), or -1. */
    public int lastGameId = -1;

    public DownloadProgressView(Context context) {
        super(context);
        initBackground();
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBackground();
    }
    /**
     * 设置背景
     */
    private void initBackground() {
        // The solid color holds only until the first bindDownload, which replaces the background
        // with a selector drawable.
        setBackgroundColor(getContext().getResources().getColor(R.color.color_f67b29));
    }
    /**
     * 绑定下载进度
     * @param type
     * @param dr
     */
    public final void bindDownload(int type, DownloadRecord dr, boolean exists, GameDetail gameDetail, float progress) {
        // type 1 is the download path, 0 the subscription path, and any other value shows the open
        // button; on type 1, dr must be non-null because both branches read it, while gameDetail
        // may be null.
        this.downloadRecord = dr;
        this.gameDetail = gameDetail;
        int icon = R.drawable.game_detail_btn_icon_start;
        Drawable drawable = null;
        // keepLooping
        boolean keepLooping = (buttonState == 0 || buttonState == GameDetailState.INITIAL) ? true : false;
        if (type == 1) {
            setEnabled(true);
            if (exists) {
                // errorState 100 selects the mapping by downloadState; any other errorState is
                // mapped by itself in the else branch.
                if (100 == dr.errorState) {
                    switch (dr.downloadState) {
                        // 下载游戏
                        case -1:
                            stopShimmer();
                            buttonText = "下载游戏";
                            buttonState = GameDetailState.DOWNLOAD;
                            icon = R.drawable.game_detail_btn_icon_download;
                            buttonMode = ButtonState.IDLE;
                            break;
                        // 重试
                        case 4:
                            buttonText = "重试";
                            buttonState = GameDetailState.FAILED;
                            buttonMode = ButtonState.IDLE;
                            break;
                        // 安装中
                        case 5:
                            buttonText = "安装中...";
                            buttonState = GameDetailState.INSTALLING;
                            buttonMode = ButtonState.IDLE;
                            icon = R.drawable.game_detail_btn_icon_install;
                            break;
                        // 安装
                        case 3:
                            stopShimmer();
                            buttonText = "安装";
                            buttonState = GameDetailState.INSTALL;
                            icon = R.drawable.game_detail_btn_icon_install;
                            buttonMode = ButtonState.FINISHED;
                            break;
                        // 下载中
                        case 0:
                        case 1:
                        case 7:
                        case 8:
                            buttonText = "";
                            buttonState = GameDetailState.DOWNLOADING;
                            icon = R.drawable.game_detail_btn_icon_pause;
                            buttonMode = ButtonState.DOWNLOAD;
                            break;
                        // 下载完毕
                        case 2:
                        case 9:
                            buttonText = "";
                            buttonState = GameDetailState.PAUSED;
                            buttonMode = ButtonState.DOWNLOAD;
                            keepLooping = true;
                            break;
                        // 文件解压中
                        case 6:
                            buttonText = "解压中";
                            buttonState = GameDetailState.EXTRACTING;
                            buttonMode = ButtonState.DOWNLOAD;
                            icon = 0;
                            break;
                        // 打开
                        default:
                            stopShimmer();
                            buttonText = "打开";
                            buttonState = GameDetailState.OPEN;
                            icon = R.drawable.game_detail_btn_icon_open;
                            buttonMode = ButtonState.FINISHED;
                            break;
                    }

                } else {
                    // Codes not listed fall to default and show retry, the same as 200, 302 and
                    // 400.
                    switch (downloadRecord.errorState) {
                        case 300:
                            // 游戏下载中
                            buttonText = "";
                            buttonState = GameDetailState.DOWNLOADING;
                            icon = R.drawable.game_detail_btn_icon_pause;
                            buttonMode = ButtonState.DOWNLOAD;
                            break;
                        case 200:
                        case 302:
                        case 400:
                            // 游戏下载失败, 重试
                            buttonText = "重试";
                            buttonState = GameDetailState.FAILED;
                            buttonMode = ButtonState.IDLE;
                            break;
                        case 401:
                        case 501:
                            stopShimmer();
                            buttonText = "安装";
                            buttonState = GameDetailState.INSTALL;
                            buttonMode = ButtonState.IDLE;
                            icon = R.drawable.game_detail_btn_icon_install;
                            break;
                        default:
                            buttonText = "重试";
                            buttonState = GameDetailState.FAILED;
                            buttonMode = ButtonState.IDLE;
                            break;
                    }
                }
            } else {
                // No record exists, so the installed package's state decides; the comparisons are
                // on strings, so a null state matches none and reaches the final else.
                String installState = PackageStateHelper.getState(dr.gameId, dr.pkgName, dr.versionCode);
                if ("0".equals(installState)) {
                    // 游戏不存在,下载游戏
                    if (gameDetail != null && gameDetail.game.pkgBase.isOld) {
                        buttonText = "下载旧版，等待开测";
                        buttonState = GameDetailState.DOWNLOAD_OLD;
                    } else {
                        buttonText = "下载游戏";
                        buttonState = GameDetailState.DOWNLOAD;
                    }
                    stopShimmer();
                    icon = R.drawable.game_detail_btn_icon_download;
                    buttonMode = ButtonState.IDLE;
                } else if ("300".equals(installState)) {
                    // 打开
                    buttonText = "打开";
                    buttonState = GameDetailState.OPEN;
                    icon = R.drawable.game_detail_btn_icon_open;
                    buttonMode = ButtonState.IDLE;
                } else if ("200".equals(installState)) {
                    // 安装中,安装中
                    buttonText = "安装中...";
                    buttonState = GameDetailState.INSTALLING;
                    // Only this state disables the button; type 1 binds enable it first, so the
                    // next type 1 bind re-enables it.
                    setEnabled(false);
                    buttonMode = ButtonState.IDLE;
                    icon = 0;
                } else if ("301".equals(installState)) {
                    // 有新版本,升级
                    buttonText = "升级";
                    buttonState = GameDetailState.UPGRADE;
                    icon = R.drawable.game_detail_btn_icon_upgrade;
                    buttonMode = ButtonState.IDLE;
                } else {
                    // 其他状态
                    icon = 0;
                }
            }
        } else if (type == 0) {
            // Example: not subscribed and no downloadInfo gives "立即订阅  (即将开放下载)"; the two spaces
            // separate the action from the bracket.
            buttonText = (subscribed ? "取消订阅" : "立即订阅") + "  ";
            String openServiceTime = "";
            if (this.gameDetail != null && this.gameDetail.game != null && this.gameDetail.game.base != null) {
                openServiceTime = this.gameDetail.game.base.downloadInfo;
            }
            buttonText = buttonText + (!TextUtils.isEmpty(openServiceTime) ? "(" + openServiceTime + ")" : "(即将开放下载)");
            // 预约游戏的时候统计下
            if (subscribeStat != null) {
                // Refreshes the game id in the stat built by setSubscribeInfo so it matches the
                // gameDetail just bound.
                subscribeStat.a2 = this.gameDetail != null && this.gameDetail.game != null ? String.valueOf(this.gameDetail.game.getGameId()) : "";
            }

            buttonState = GameDetailState.SUBSCRIBE;
            icon = 0;
            buttonMode = ButtonState.IDLE;
        } else {
            // Any type other than 0 or 1 shows an enabled open button without looking at dr or
            // exists.
            buttonText = "打开";
            buttonState = GameDetailState.OPEN;
            buttonMode = ButtonState.IDLE;
            setEnabled(true);
            icon = 0;
        }
        // icon 0 leaves drawable null, which also clears an icon left by an earlier bind through
        // the call below.
        if (icon != 0) {
            drawable = getContext().getResources().getDrawable(icon);
        }
        // padding between text and icon
        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.margin_6dp);
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        textView.setCompoundDrawablePadding(padding);
        // Chosen on every bind, so leaving DOWNLOAD mode switches back to the plain selector.
        UiUtils.setBackgroundCompat(this,
                buttonMode == ButtonState.DOWNLOAD ? getContext().getResources().getDrawable(R.drawable.game_detail_downloading_btn_selector) : getContext().getResources().getDrawable(R.drawable.game_detail_download_btn_selector));

        if (downloadRecord != null && downloadRecord.fileLength > 0) {
            totalBytes = downloadRecord.fileLength;
        }

        if (buttonMode == ButtonState.DOWNLOAD) {
            float calculateProgress = progress;
            // 未传入进度时，根据已下载字节数计算
            if (!(calculateProgress > -1)) {
                calculateProgress = downloadRecord != null ? (float) ToastUtil.calculateProgress(downloadRecord.downloadedBytes, downloadRecord.fileLength) : 0F;
            }
            // The text shows the bar's present fraction; onProgressChanged follows the bar from there.
            setText((buttonText + "(" + String.format("%.2f", this.progress * 10000F * 1F / 100) + "%" + ")"));
            // setProgress divides by 100, so this value is on a 0 to 100 scale; for example 45.67
            // reaches ShimmerView as 0.4567.
            setProgress(calculateProgress, keepLooping);
        } else if (buttonState == GameDetailState.DOWNLOAD || buttonState == GameDetailState.DOWNLOAD_OLD || buttonState == GameDetailState.UPGRADE) {
            setText((buttonText + "(" + ToastUtil.formatSize(totalBytes) + ")"));
        } else {
            setText(buttonText);
        }

        if (buttonState == GameDetailState.PAUSED) {
            keepLooping = false;
        }
    }
    /**
     * 设置订阅信息
     * @param bookedFlag
     * @param subscribeType
     * @param fromPage
     * @param statObject
     */
    public final void setSubscribeInfo(boolean bookedFlag, int subscribeType, String fromPage, JSONObject statObject) {
        // Stored for startDownload; statObject starts here as a JSONObject and startDownload may
        // replace it with a JSONArray.
        this.bookedFlag = bookedFlag;
        this.subscribeType = subscribeType;
        this.fromPage = fromPage;
        this.statObject = statObject;
        // The stat is built once and later calls keep it; a2 is empty when no gameDetail is bound
        // yet and is refreshed by each subscription bind.
        if (subscribeStat == null) {
            subscribeStat = new StatInfo();
            subscribeStat.action = "bookonlinegamesuccess";
            subscribeStat.a1 = "lbfhyx";
            subscribeStat.a2 = gameDetail != null && gameDetail.game != null ? String.valueOf(gameDetail.game.getGameId()) : "";
            subscribeStat.a3 = "";
        }
    }

    public final void startDownload() {
        // Defaults: a1 is the page source and a2 the record's game id, or "" when there is no
        // record.
        String elementId = downloadRecord != null ? String.valueOf(downloadRecord.gameId) : "";
        String a3 = "";
        // 读取是否来自于通知跳转
        boolean isFromDetailNotifications = PrefManager.getInstance().getPrefs().getBoolean("pref_key_from_notifictions_detail", false);
        boolean isFromSpecialNotifications = PrefManager.getInstance().getPrefs().getBoolean("pref_key_from_notifictions_special", false);
        int notinficationId = PrefManager.getInstance().getPrefs().getInt("pref_key_from_notifictions_id", 0);
        String a1 = fromPage;
        String action = "btn_down";
        // Source order for a fresh download: topic notification, then detail notification, then
        // the my-games list (myGameIndex not -1), then a3 from statInfo; the first that applies
        // wins.
        if (buttonState == GameDetailState.DOWNLOAD || buttonState == GameDetailState.DOWNLOAD_OLD) {
            if (isFromSpecialNotifications) {
                // 从专题通知进入
                a1 = "xqy_zt_xx";
                a3 = String.valueOf(notinficationId);
            } else if (isFromDetailNotifications){
                a1 = "xqy_xx";
                a3 = String.valueOf(notinficationId);
            } else if (-1 != myGameIndex) {
                // 从我的游戏的游戏列表过来
                a1 = InterestedGameManager.getInstance().getStatTag();
            } else if (statInfo != null){
                a3 = statInfo.a3;
            }
        } else {
            // Every other state, such as UPGRADE, is reported as an upgrade click with a1 from
            // fromPage and an empty a3.
            action = "btn_upgrade";
        }

        if (statObject != null) {
            try {
                // Only JSON array text is rewritten. Object text throws JSONException, which is
                // logged, and statObject is then sent unchanged.
                JSONArray jsonArray = new JSONArray(statObject.toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Only entries whose action is "btn_down" are rewritten; the other entries are
                    // passed on unchanged.
                    if ("btn_down".equals(jsonArray.getJSONObject(i).optString("action", "")))  {
                        jsonArray.getJSONObject(i).put("action", action);
                        jsonArray.getJSONObject(i).put("a1", a1);
                        jsonArray.getJSONObject(i).put("a2", elementId);
                        jsonArray.getJSONObject(i).put("a3", a3);
                    }
                }
                // The field now holds the array, so a later call parses the rewritten text; after
                // a "btn_upgrade" rewrite no "btn_down" entry is left to match.
                statObject = jsonArray;
            } catch (JSONException e) {
                StatLogger.logError(e);
            }
        }
        // 执行完毕后将此标志位还原
        PrefManager.getInstance().getPrefs().putInt("pref_key_from_search_action", 0);
        // With no gameDetail nothing is queued, though the preference above has still been reset.
        if (gameDetail != null) {
            startDownload(gameDetail.game, statObject);
        }
    }
    /**
     * 开启异步统计任务
     * @param game
     * @param statObject
     */
    public final void startDownload(Game game, Object statObject) {
        // Runs DownloadStartTask on TaskExecutor at normal priority, handing it this view, the
        // game and the stat object.
        TaskExecutor.execute(new DownloadStartTask(this, TaskPriority.NORMAL, game, statObject));
    }
    /**
     * 进度变化时，当按键处于下载中则显示进度百分比
     */
    @Override
    public final void onProgressChanged(float downloadProgress) {
        // downloadProgress is a fraction: 0.4567 * 10000 / 100 = 45.67, shown as "(45.67%)" after
        // buttonText; outside DOWNLOAD mode the text bindDownload set is left alone.
        if (buttonMode == ButtonState.DOWNLOAD) {
            setText(buttonText + "(" + String.format("%.2f", downloadProgress * 10000F * 1F / 100) + "%" + ")");
        }
    }
    /**
     * 设置进度条
     * @param target
     * @param keepLooping
     */
    @Override
    public final void setProgress(float target, boolean keepLooping) {
        // Callers pass 0 to 100 and ShimmerView receives 0 to 1.
        super.setProgress(target / 100, keepLooping);
    }

    /** Shows text on the button (e.g. while a subscription is being sent). */
    public final void setButtonText(CharSequence text) {
        // Sets both the stored label and the visible text, so a later onProgressChanged in
        // DOWNLOAD mode appends its percentage to this text.
        buttonText = text == null ? "" : text.toString();
        setText(buttonText);
    }

    /** Stops the button's animation when its page goes away. */
    public final void release() {
        stopShimmer();
    }

    /**
     * 切换订阅状态
     */
    public final void toggleSubscribe(String clickSource) {
        // gameDetail and its game must be non-null; subscribed is only read to choose the message,
        // and this method does not flip it.
        Bundle args = new Bundle();
        args.putParcelable("game_info", gameDetail.game);
        args.putParcelable("statInfo", subscribeStat);
        String action = subscribed ? "un_subscribe_game" : "subscribe_game";
        Framework.getInstance().getNavigator().sendMessage(action, args);

        // The click stat is named after the requested action and carries clickSource and the game
        // id.
        StatAggregator.getInstance().addStatWithExtras(
                subscribed ? "btn_unbookonlinegame" : "btn_bookonlinegame",
                clickSource,
                String.valueOf(gameDetail.game.getGameId()),
                "");
    }

    /**
     * Modes chosen by bindDownload for background and text; they are separate from the
     * GameDetailState values kept in buttonState.
     */
    public static final class ButtonState {
        public static final int DOWNLOAD = 0x01;
        public static final int IDLE = 0x02;
        public static final int FINISHED = 0x03;
        public static final int PAUSED = 0x04;
        private static final int[] VALUES = {
            DOWNLOAD, IDLE, FINISHED, PAUSED
        };

        protected ButtonState() {
        }
    }
}
