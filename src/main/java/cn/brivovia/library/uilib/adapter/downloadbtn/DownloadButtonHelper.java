/*
 * Turns a game's download record, or the lack of one, into what a download row shows: status text,
 * a Wi-Fi or mobile-network icon, a hint line, and a circular progress button with its optional
 * progress text. All display strings are read from app resources once, in the constructor, and a
 * lazily created shared instance reuses them. bindDownloadItem fills a whole view holder in one
 * pass, while updateStatusText and updateButton repeat its state tables for only the text-and-icon
 * pair or only the button pair. When errorState is anything other than 100 the error code picks
 * the case and downloadState is ignored; with 100 the downloadState picks it. Each button refresh
 * reads progress through getProgress and then clears the wrapper's animation flag.
 */
package cn.brivovia.library.uilib.adapter.downloadbtn;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.packagemanager.helper.PackageStateHelper;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.uilib.adapter.progressbutton.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.progressbutton.ProgressState;
import cn.brivovia.library.uilib.adapter.progressbutton.SmoothProgressTextView;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

/**
 * 下载按钮
 */
public final class DownloadButtonHelper {

    public static int STATE_IDLE = 0;
    public static int STATE_ACTIVE = 1;

    /**
     * Filled once by the constructor and never reassigned, so they hold the text of whatever
     * resources were current when the shared instance was first built.
     */
    private String initText;
    private String downloadingText;
    private String stoppedText;
    private String installingText;
    private String extractingText;
    private String extractingTipsText;
    private String completedText;
    private String queuedTipText;
    private String waitDownloadTipText;
    private String notWifiText;
    private String retryFailedText;
    private String networkUnavailableText;
    private String extractFailedText;
    private String extractNoSpaceText;
    private String installFailedText;
    private String waitingText;
    private String extractErrorText;
    private String installErrorText;
    private String cancelText;
    private String emptyText;
    private String installText;
    private String retryText;
    private String downloadText;
    private String openText;
    private String upgradeText;
    private String initStateText;

    /**
     * Reads through the application singleton, so the application instance must already exist
     * before the first getInstance call.
     */
    public DownloadButtonHelper() {
        Resources resources = BrivoViaClientApplication.getInstance().getResources();
        initText = resources.getString(R.string.init_for_download);
        downloadingText = resources.getString(R.string.downloading);
        stoppedText = resources.getString(R.string.stopped);
        installingText = resources.getString(R.string.installing);
        extractingText = resources.getString(R.string.extracting);
        extractingTipsText = resources.getString(R.string.extracting_tips);
        completedText = resources.getString(R.string.mygame_download_manager_state_completed);
        queuedTipText = resources.getString(R.string.mygame_download_manager_state_tips_added_queue);
        waitDownloadTipText = resources.getString(R.string.mygame_download_manager_state_tips_wait_download);
        notWifiText = resources.getString(R.string.download_record_error_state_not_wifi);
        retryFailedText = resources.getString(R.string.download_record_error_state_retry_failed);
        networkUnavailableText = resources.getString(R.string.download_record_error_state_retry_network_unavailable);
        extractFailedText = resources.getString(R.string.download_record_error_state_extract_failed);
        extractNoSpaceText = resources.getString(R.string.download_record_error_state_extract_failed_no_space);
        installFailedText = resources.getString(R.string.download_record_error_state_install_failed);
        waitingText = resources.getString(R.string.waiting_for_download);
        extractErrorText = resources.getString(R.string.extracting_error);
        installErrorText = resources.getString(R.string.install_error);
        cancelText = resources.getString(R.string.btn_text_cancel);
        emptyText = "";
        installText = resources.getString(R.string.install);
        retryText = resources.getString(R.string.retry);
        downloadText = resources.getString(R.string.download_text);
        openText = resources.getString(R.string.open);
        upgradeText = resources.getString(R.string.need_upgrade);
        initStateText = resources.getString(R.string.download_state_init);
    }

    private static DownloadButtonHelper instance;

    /**
     * Creates the helper on the first call and hands back that same object on later calls, so the
     * strings are loaded only once.
     */
    public static DownloadButtonHelper getInstance() {
        if (instance == null) {
            instance = new DownloadButtonHelper();
        }
        return instance;
    }

    // 解压中取解压进度，否则取下载进度
    private static double getProgress(DownLoadItemDataWrapper entry) {
        // Both callers reach this only after checking that the record is non-null, so it is
        // dereferenced here without a check; the byte-based value is scaled by
        // ToastUtil.calculateProgress, while the extracting value is returned exactly as the
        // wrapper holds it.
        DownloadRecord downloadRecord = entry.getDownloadRecord();
        if (downloadRecord.downloadState == 6)
            return entry.getExtractingProgress();
        return ToastUtil.calculateProgress(downloadRecord.downloadedBytes, downloadRecord.fileLength);
    }

    // 速度文本，可估算时附带剩余时间
    private static String formatSpeed(long fileLength, long downloadedBytes, long downloadSpeed) {
        String downloadSpeedText;
        // Remaining bytes are clamped to zero when downloadedBytes is larger than fileLength, so
        // an overshoot never yields a negative time.
        long remainTime = (fileLength >= downloadedBytes) ? (fileLength - downloadedBytes) : 0;
        // Integer division gives whole seconds at the given per-second speed; for example
        // 10,000,000 bytes left at 2,000,000 per second gives 5. A speed of zero or less skips the
        // division and yields 0, as does any remainder smaller than one second's worth of bytes.
        remainTime = downloadSpeed > 0 ? remainTime / downloadSpeed : 0;
        StringBuilder result = new StringBuilder();
        // Only a positive estimate adds the bracketed remaining time; otherwise just the speed
        // with its per-second suffix is shown.
        if (remainTime > 0) {
            // Seconds are multiplied by 1000 before formatDuration, so 5 seconds is passed as
            // 5000.
            downloadSpeedText = ToastUtil.formatDuration(remainTime * 1000);
            result.append(ToastUtil.formatSize(downloadSpeed)).append("/s (剩")
                    .append(downloadSpeedText).append(")");
        } else {
            result.append(ToastUtil.formatSize(downloadSpeed)).append("/s");
        }
        return result.toString();
    }

    // 根据下载记录刷新状态文本、提示文字和进度按钮
    public final void bindDownloadItem(DownloadButtonViewHolder holder, DownLoadItemDataWrapper wrapper, Bundle extraMap, long speed, int displayMode) {
        // A null holder, a null wrapper or a wrapper whose content is null leaves every view
        // untouched.
        if (holder != null && wrapper != null && !wrapper.isContentNull()) {
            // These five locals start unassigned, so Java's definite-assignment rule makes every
            // branch below set each of them; a new case that misses one will not compile.
            int wifiIconVisibility;//wifi icon
            String statusText = "";//status view
            int statusVisibility;
            boolean btnRefresh;//setRefreshing
            boolean btnClickable;
            String btnText = "";//button text
            String hintText = "";//hint view
            ProgressState btnState;
            // Stays 0 when there is no record, so setProgress then receives 0.
            double progress = 0d;

            DownloadRecord downloadRecord = wrapper.getDownloadRecord();
            // With no record the wrapper flags decide: game type 2 or installed shows the open
            // text, else a needed upgrade shows the upgrade text, else the download text. Because
            // installed is tested first, an installed game that also needs an upgrade still shows
            // open.
            if (null == downloadRecord) {
                if (wrapper.getGameType() == 2 || wrapper.isInstalled()) {
                    statusText = openText;
                    btnText = openText;
                    wifiIconVisibility = View.GONE;
                    statusVisibility = View.GONE;
                    btnRefresh = false;
                    btnClickable = true;
                    // The open case is the only one in this branch that passes ERROR to the
                    // button; the other two pass IDLE.
                    btnState = ProgressState.ERROR;
                } else if (wrapper.needUpgrade()) {
                    statusText = upgradeText;
                    btnText = upgradeText;
                    wifiIconVisibility = View.GONE;
                    statusVisibility = View.GONE;
                    btnRefresh = false;
                    btnClickable = true;
                    btnState = ProgressState.IDLE;
                } else {
                    statusText = installText;
                    btnText = downloadText;
                    wifiIconVisibility = View.GONE;
                    statusVisibility = View.GONE;
                    btnRefresh = false;
                    btnClickable = true;
                    btnState = ProgressState.IDLE;
                }
            } else {
                // Any errorState other than 100 takes this switch, so an error overrides whatever
                // downloadState says.
                if (downloadRecord.errorState != 100) {
                    switch (downloadRecord.errorState) {
                        // Code 200 is the only error case that turns on btnRefresh, which below
                        // also sets the button's paused flag and the progress text's refresh.
                        case 200:
                            statusText = notWifiText;
                            btnText = retryText;
                            wifiIconVisibility = View.GONE;
                            statusVisibility = View.VISIBLE;
                            btnRefresh = true;
                            btnClickable = true;
                            btnState = ProgressState.IDLE;
                            break;
                        // 302 writes the same network text to both status and hint, with a retry
                        // button.
                        case 302:
                            statusText = networkUnavailableText;
                            hintText = networkUnavailableText;
                            btnText = retryText;
                            wifiIconVisibility = View.GONE;
                            statusVisibility = View.VISIBLE;
                            btnRefresh = false;
                            btnClickable = true;
                            btnState = ProgressState.IDLE;
                            break;
                        // 303 and 304 take their status text from PackageStateHelper rather than
                        // from the cached strings, while the hint uses the extract error text.
                        case 303:
                            btnClickable = true;
                            btnState = ProgressState.IDLE;
                            btnText = retryText;
                            hintText = extractErrorText;
                            statusText = PackageStateHelper.getErrorText();
                            wifiIconVisibility = View.GONE;
                            statusVisibility = View.VISIBLE;
                            btnRefresh = false;
                            break;
                        case 304:
                            btnClickable = true;
                            btnState = ProgressState.IDLE;
                            btnText = retryText;
                            hintText = extractErrorText;
                            statusText = PackageStateHelper.getErrorTips();
                            wifiIconVisibility = View.GONE;
                            statusVisibility = View.VISIBLE;
                            btnRefresh = false;
                            break;
                        case 400:
                            statusText = extractFailedText;
                            hintText = extractErrorText;
                            btnText = retryText;
                            wifiIconVisibility = View.GONE;
                            statusVisibility = View.VISIBLE;
                            btnRefresh = false;
                            btnClickable = true;
                            btnState = ProgressState.IDLE;
                            break;
                        // 401 and 501 label the button with the install text instead of retry.
                        case 401:
                            statusText = installFailedText;
                            hintText = installErrorText;
                            btnText = installText;
                            wifiIconVisibility = View.GONE;
                            statusVisibility = View.VISIBLE;
                            btnRefresh = false;
                            btnClickable = true;
                            btnState = ProgressState.IDLE;
                            break;
                        case 501:
                            statusText = extractNoSpaceText;
                            hintText = extractErrorText;
                            btnText = installText;
                            wifiIconVisibility = View.GONE;
                            statusVisibility = View.VISIBLE;
                            btnRefresh = false;
                            btnClickable = true;
                            btnState = ProgressState.IDLE;
                            break;
                        // 300 is the only error case that keeps the button in PROGRESS with a
                        // cancel label, so the progress text stays visible.
                        case 300:
                            btnState = ProgressState.PROGRESS;
                            btnText = cancelText;
                            statusText = stoppedText;
                            wifiIconVisibility = View.GONE;
                            statusVisibility = View.VISIBLE;
                            btnRefresh = false;
                            btnClickable = true;
                            // With extras present, the stopped text is replaced by the retry-count
                            // string and the same text goes to the hint; Bundle.getInt returns 0
                            // when the key is absent, so a missing count prints 0.
                            if (extraMap != null) {
                                int retryCount = extraMap.getInt("retryCount");
                                statusText = BrivoViaClientApplication.getInstance().getResources().getString(R.string.download_retry_count, retryCount);
                                hintText = statusText;
                            }
                            break;
                        // Any other error code falls here and is shown as a failed retry.
                        default:
                            statusText = retryFailedText;
                            hintText = retryFailedText;
                            btnText = retryText;
                            wifiIconVisibility = View.GONE;
                            statusVisibility = View.VISIBLE;
                            btnRefresh = false;
                            btnClickable = true;
                            btnState = ProgressState.IDLE;
                            break;
                    }
                } else {
                    switch (downloadRecord.downloadState) {
                        // -1 and 0 share the init texts, but -1 hides the status line and stays
                        // IDLE, while 0 shows it, sets the hint and switches the button to
                        // PROGRESS.
                        case -1:
                            statusText = initText;
                            btnText = initStateText;
                            wifiIconVisibility = View.GONE;
                            statusVisibility = View.GONE;
                            btnRefresh = false;
                            btnClickable = true;
                            btnState = ProgressState.IDLE;
                            break;
                        case 0:
                            statusText = initText;
                            hintText = initText;
                            btnText = initStateText;
                            wifiIconVisibility = View.GONE;
                            statusVisibility = View.VISIBLE;
                            btnRefresh = false;
                            btnClickable = true;
                            btnState = ProgressState.PROGRESS;
                            break;
                        // While downloading, the status line carries speed and time left, the
                        // network icon is shown, and the button label is blank.
                        case 1:
                            statusText = formatSpeed(downloadRecord.fileLength, downloadRecord.downloadedBytes, speed);
                            wifiIconVisibility = View.VISIBLE;
                            btnText = "";
                            statusVisibility = View.VISIBLE;
                            btnRefresh = false;
                            btnClickable = true;
                            btnState = ProgressState.PROGRESS;
                            break;
                        // 2 and 9 both show the stopped text with a blank label and refresh on; 9
                        // also sets the hint explicitly.
                        case 2:
                            statusText = stoppedText;
                            btnText = emptyText;
                            wifiIconVisibility = View.GONE;
                            statusVisibility = View.VISIBLE;
                            btnRefresh = true;
                            btnClickable = true;
                            btnState = ProgressState.PROGRESS;
                            break;
                        // 3 is the download state that yields COMPLETE with the install label.
                        case 3:
                            statusText = completedText;
                            hintText = completedText;
                            btnText = installText;
                            wifiIconVisibility = View.GONE;
                            statusVisibility = View.VISIBLE;
                            btnRefresh = false;
                            btnClickable = true;
                            btnState = ProgressState.COMPLETE;
                            break;
                        // 4 mixes texts: the status says retry failed while the hint says network
                        // unavailable.
                        case 4:
                            statusText = retryFailedText;
                            hintText = networkUnavailableText;
                            btnText = retryText;
                            wifiIconVisibility = View.GONE;
                            statusVisibility = View.VISIBLE;
                            btnRefresh = false;
                            btnClickable = true;
                            btnState = ProgressState.IDLE;
                            break;
                        // 7 and 8 both show a cancel button over PROGRESS with the waiting hint;
                        // only 7 turns refresh on.
                        case 7:
                            statusText = queuedTipText;
                            hintText = waitingText;
                            btnText = cancelText;
                            wifiIconVisibility = View.GONE;
                            statusVisibility = View.VISIBLE;
                            btnRefresh = true;
                            btnClickable = true;
                            btnState = ProgressState.PROGRESS;
                            break;
                        case 8:
                            statusText = waitDownloadTipText;
                            hintText = waitingText;
                            btnText = cancelText;
                            wifiIconVisibility = View.GONE;
                            statusVisibility = View.VISIBLE;
                            btnRefresh = false;
                            btnClickable = true;
                            btnState = ProgressState.PROGRESS;
                            break;
                        // During 5 and 6 the button is disabled, so it cannot be tapped while
                        // these states last.
                        case 5:
                            statusText = installingText;
                            hintText = installingText;
                            btnText = installingText;
                            wifiIconVisibility = View.GONE;
                            statusVisibility = View.VISIBLE;
                            btnRefresh = false;
                            btnClickable = false;
                            btnState = ProgressState.IDLE;
                            break;
                        case 6:
                            statusText = extractingTipsText;
                            hintText = extractingText;
                            btnText = extractingText;
                            wifiIconVisibility = View.GONE;
                            statusVisibility = View.VISIBLE;
                            btnRefresh = false;
                            btnClickable = false;
                            btnState = ProgressState.IDLE;
                            break;
                        case 9:
                            statusText = stoppedText;
                            hintText = emptyText;
                            btnText = emptyText;
                            wifiIconVisibility = View.GONE;
                            statusVisibility = View.VISIBLE;
                            btnRefresh = true;
                            btnClickable = true;
                            btnState = ProgressState.PROGRESS;
                            break;
                        // Any state not listed shows the completed text, but with a cancel label
                        // and COMPLETE.
                        default:
                            statusText = completedText;
                            btnText = cancelText;
                            wifiIconVisibility = View.GONE;
                            statusVisibility = View.VISIBLE;
                            btnRefresh = false;
                            btnClickable = true;
                            btnState = ProgressState.COMPLETE;
                            break;
                    }
                }
            }

            // An empty status text skips the whole update, including the button, the progress text
            // and the animation flag reset; formatSpeed always returns text, so state 1 never
            // skips.
            if (!TextUtils.isEmpty(statusText)) {

                // With no record only the button part below runs: the status line, icon and hint
                // keep what they showed before and progress is 0.
                if (downloadRecord != null) {
                    // wifiIcon is used without its own null check, so any holder that has
                    // statusText must also have wifiIcon bound.
                    if (null != holder.statusText) {
                        holder.statusText.setVisibility(statusVisibility);
                        holder.statusText.setText(statusText);
                        // The drawable is chosen only when the icon will be visible: a mobile
                        // connection gets the no-Wi-Fi drawable, anything else the Wi-Fi one.
                        if (wifiIconVisibility == View.VISIBLE) {
                            if (NetworkUtil.getInstance(BrivoViaClientApplication.getInstance()).isMobileNetwork()) {
                                holder.wifiIcon.setBackgroundResource(R.drawable.body_icon_nowifi);
                            } else {
                                holder.wifiIcon.setBackgroundResource(R.drawable.body_icon_wifi);
                            }
                        }
                        holder.wifiIcon.setVisibility(wifiIconVisibility);

                        if (null != holder.hiddenLayout) {
                            // hiddenLayout is collapsed on every bind that has a record, whatever
                            // the state.
                            holder.hiddenLayout.setVisibility(View.GONE);
                        }
                    }

                    // Hints are written only in booking mode, only when non-empty, and only for
                    // error states or states 7 and 8; otherwise hintText keeps its earlier text.
                    // hintText itself is not null-checked in this path.
                    if (displayMode == DownloadListAdapter.MODE_BOOKING) {
                        if (!TextUtils.isEmpty(hintText)) {
                            if (downloadRecord.errorState != 100
                                    || downloadRecord.downloadState == 8
                                    || downloadRecord.downloadState == 7) {
                                holder.hintText.setText(hintText);
                            }
                        }
                    }

                    // Taken here, inside the record check, because getProgress dereferences the
                    // record.
                    progress = getProgress(wrapper);
                }

                holder.progressButton.refreshing = btnRefresh;
                // The states that refresh (paused, queued, stopped off Wi-Fi) resume on a click.
                holder.progressButton.paused = btnRefresh;
                // false reaches setEnabled only for states 5 and 6, so those are the only rows
                // whose button cannot be pressed.
                holder.progressButton.setEnabled(btnClickable);
                holder.progressButton.setState(btnState);
                holder.progressButton.setButtonText(btnText);
                // Progress is narrowed to float for the button, while the progress text below
                // receives the double.
                holder.progressButton.setProgress((float) progress, wrapper.isNeedAnimation(), wrapper.getGameId());

                if (holder.progressText != null) {
                    // The progress text appears only in PROGRESS; other states use INVISIBLE,
                    // which keeps its layout space.
                    if (btnState == ProgressState.PROGRESS) {
                        holder.progressText.setVisibility(View.VISIBLE);
                        holder.progressText.setProgress(progress, wrapper.isNeedAnimation(), wrapper.getGameId());
                    } else {
                        holder.progressText.setVisibility(View.INVISIBLE);
                    }

                    // Called whether or not the text is shown, with the same refresh flag the
                    // button got.
                    holder.progressText.cancelAndRefresh(btnRefresh);
                }
                // Cleared after one bind, so later binds pass false for animation until something
                // sets the flag again.
                wrapper.setNeedAnimation(false);
            }
        }
    }

    // 只刷新状态文本和wifi图标
    public final void updateStatusText(TextView textView, ImageView view, DownloadRecord record, Bundle extraMap, long speed) {

        String txt;
        boolean isShowIcon = false;

        // Same split as bindDownloadItem: an errorState other than 100 decides before
        // downloadState.
        if (record.errorState != 100) {
            switch (record.errorState) {
                case 200:
                    txt = notWifiText;
                    break;
                case 302:
                    txt = networkUnavailableText;
                    break;
                case 400:
                    txt = extractFailedText;
                    break;
                case 501:
                    txt = extractNoSpaceText;
                    break;
                case 401:
                    txt = installFailedText;
                    break;
                case 300:
                    txt = stoppedText;
                    // Same retry-count replacement as in bindDownloadItem; a missing key prints 0.
                    if (extraMap != null) {
                        int retryCount = extraMap.getInt("retryCount");
                        txt = BrivoViaClientApplication.getInstance().getResources().getString(R.string.download_retry_count, retryCount);
                    }
                    break;
                default:
                    txt = retryFailedText;
                    break;
            }
        } else {
            switch (record.downloadState) {
                // -1 and 0 both show the init text here; only bindDownloadItem tells them apart.
                case -1:
                case 0:
                    txt = initText;
                    break;
                case 2:
                    txt = stoppedText;
                    break;
                case 3:
                    txt = completedText;
                    break;
                case 4:
                    txt = retryFailedText;
                    break;
                case 7:
                    txt = queuedTipText;
                    break;
                case 8:
                    txt = waitDownloadTipText;
                    break;
                case 5:
                    txt = installingText;
                    break;
                case 6:
                    txt = extractingTipsText;
                    break;
                case 9:
                    txt = stoppedText;
                    break;
                case 1:
                    // State 1 is the only one that shows the icon; the speed comes from the
                    // caller, not from the record.
                    txt = formatSpeed(record.fileLength, record.downloadedBytes, speed);
                    isShowIcon = true;
                    break;
                default:
                    txt = completedText;
                    break;
            }
        }

        textView.setText(txt);

        // Icon rule matches bindDownloadItem: a mobile connection picks the no-Wi-Fi drawable.
        if (isShowIcon) {
            view.setVisibility(View.VISIBLE);
            if (NetworkUtil.getInstance(BrivoViaClientApplication.getInstance()).isMobileNetwork()) {
                view.setBackgroundResource(R.drawable.body_icon_nowifi);
            } else {
                view.setBackgroundResource(R.drawable.body_icon_wifi);
            }
        } else {
            // Every other state hides the icon.
            view.setVisibility(View.GONE);
        }

    }

    // 只刷新进度按钮和进度文本
    public final void updateButton(CircularProgressButton button, SmoothProgressTextView textView, DownLoadItemDataWrapper wrapper) {

        String txt = "";
        // Defaults cover most cases: refresh off, clickable, progress 0; only the cases below that
        // differ change them.
        boolean setRefreshing = false;
        boolean setClickable = true;
        double progress = 0;
        ProgressState state;

        DownloadRecord downloadRecord = wrapper.getDownloadRecord();
        // Same precedence as bindDownloadItem: installed or game type 2 before upgrade before
        // download.
        if (downloadRecord == null) {
            if (wrapper.getGameType() == 2 || wrapper.isInstalled()) {
                txt = openText;
                state = ProgressState.ERROR;
            } else if (wrapper.needUpgrade()) {
                txt = upgradeText;
                state = ProgressState.IDLE;
            } else {
                txt = downloadText;
                state = ProgressState.IDLE;
            }
        } else {
            if (downloadRecord.errorState != 100) {
                switch (downloadRecord.errorState) {
                    // 200 is the only error that turns refresh on, matching bindDownloadItem.
                    case 200:
                        txt = retryText;
                        state = ProgressState.IDLE;
                        setRefreshing = true;
                        break;
                    case 300:
                        txt = cancelText;
                        state = ProgressState.PROGRESS;
                        break;
                    case 400:
                        txt = retryText;
                        state = ProgressState.IDLE;
                        break;
                    case 501:
                        txt = installText;
                        state = ProgressState.IDLE;
                        break;
                    case 401:
                        txt = installText;
                        state = ProgressState.IDLE;
                        break;
                    case 302:
                        txt = retryText;
                        state = ProgressState.IDLE;
                        break;
                    default:
                        txt = retryText;
                        state = ProgressState.IDLE;
                        break;
                }
            } else {
                switch (downloadRecord.downloadState) {
                    case -1:
                        txt = initStateText;
                        state = ProgressState.IDLE;
                        break;
                    case 0:
                        txt = initStateText;
                        state = ProgressState.PROGRESS;
                        break;
                    case 1:
                        txt = "";
                        state = ProgressState.PROGRESS;
                        break;
                    // 2, 7 and 9 turn refresh on, the same set as in bindDownloadItem.
                    case 2:
                        txt = emptyText;
                        state = ProgressState.PROGRESS;
                        setRefreshing = true;
                        break;
                    case 3:
                        txt = installText;
                        state = ProgressState.COMPLETE;
                        break;
                    case 4:
                        txt = retryText;
                        state = ProgressState.IDLE;
                        break;
                    case 7:
                        txt = cancelText;
                        state = ProgressState.PROGRESS;
                        setRefreshing = true;
                        break;
                    case 8:
                        txt = cancelText;
                        state = ProgressState.PROGRESS;
                        break;
                    // 5 and 6 are the only states that disable the button.
                    case 5:
                        txt = installingText;
                        state = ProgressState.IDLE;
                        setClickable = false;
                        break;
                    case 6:
                        txt = extractingText;
                        state = ProgressState.IDLE;
                        setClickable = false;
                        break;
                    case 9:
                        txt = emptyText;
                        state = ProgressState.PROGRESS;
                        setRefreshing = true;
                        break;
                    default:
                        txt = cancelText;
                        state = ProgressState.COMPLETE;
                        break;
                }
            }

            // Progress comes from the record only when one exists; otherwise it stays 0.
            progress = getProgress(wrapper);
        }


        // paused follows refreshing, as in bindDownloadItem.
        button.refreshing = setRefreshing;
        button.paused = setRefreshing;
        button.setEnabled(setClickable);
        button.setState(state);
        button.setButtonText(txt);
        button.setProgress((float) progress, wrapper.isNeedAnimation(), wrapper.getGameId());

        // The progress text shows only in PROGRESS and is kept INVISIBLE otherwise, as in
        // bindDownloadItem.
        if (textView != null) {
            if (state == ProgressState.PROGRESS) {
                textView.setVisibility(View.VISIBLE);
                textView.setProgress(progress, wrapper.isNeedAnimation(), wrapper.getGameId());
            } else {
                textView.setVisibility(View.INVISIBLE);
            }

            textView.cancelAndRefresh(setRefreshing);
        }

        // Cleared here too, so whichever method updates the button first consumes the animation.
        wrapper.setNeedAnimation(false);

    }
}
