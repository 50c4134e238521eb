/*
 * Binds the "my games" list, where each MyGameItem becomes either an installed-game row or a
 * followed-game row, and handles clicks on those rows' buttons. getItemViewType picks the row kind
 * from whether installedGameInfo is set. getView inflates or recycles the matching holder, fills
 * it, and tags each button with the row position. onClick reads that tag back to find the item and
 * branches on the view id. Installed rows show play history and traffic, followed rows show
 * download state through the shared DownloadButtonHelper, and actions leave the adapter as
 * navigator messages, notifications or fragment starts, most preceded by a stat event.
 */
package cn.brivovia.gamemanager.game.mygame;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.monitor.NetworkMonitorApp;
import cn.brivovia.framework.monitor.TrafficFormatter;
import cn.brivovia.gamemanager.download.DownloadAssistant;
import cn.brivovia.gamemanager.download.DownloadUtils;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailArgs;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.game.mygame.model.GameExtraInfo;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.account.core.util.StringUtils;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.imageloader.ImageLoader.DisplayOptions;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownloadButtonAdapter;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownloadButtonHelper;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownloadButtonViewHolder;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownloadListAdapter;
import cn.brivovia.library.uilib.adapter.progressbutton.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.progressbutton.ProgressState;
import cn.brivovia.library.uilib.adapter.progressbutton.SmoothProgressTextView;
import cn.brivovia.library.util.NativeUtil;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.UiUtils;
import cn.brivovia.sns.user.homepage.widget.CornerTitleImageView;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

import org.json.JSONObject;

/**
 * 我的游戏页面可安装游戏列表适配器<br/>
 */
public final class MyGameAdapter extends DownloadButtonAdapter implements View.OnClickListener {

    /**
     * View type ids returned by getItemViewType; they must stay 0 and 1, below getViewTypeCount's
     * 2, so the list hands a recycled convertView only to a row of the same kind, which keeps the
     * holder casts in getView valid.
     */
    private final int installViewType, followViewType;

    /**
     * Row data, held by reference to the caller's list, so additions or removals the caller makes
     * are seen by the next getCount and getView; it may be null, which getCount reports as zero
     * rows.
     */
    private List<MyGameItem> items;

    /**
     * Shared singleton that draws download progress on followed rows' buttons.
     */
    private final DownloadButtonHelper downloadHelper;

    private Context context;

    /**
     * Used to read an app label when no game name is known, and to reload package info when an
     * install's source file is missing.
     */
    private PackageManager packageManager;

    private BrivoViaClientApplication app;

    /**
     * Resource strings read once in the constructor and reused on every bind: the no-traffic
     * label, the never-played label, and the text placed between the last-played age and the play
     * duration.
     */
    private String noNetworkText, neverPlayedText, playTimesText;

    public MyGameAdapter(Context context, List<MyGameItem> items) {
        super(context);
        installViewType = 0;
        followViewType = 1;
        this.items = new ArrayList<MyGameItem>();
        this.context = context;
        this.items = items;
        this.packageManager = context.getPackageManager();
        app = BrivoViaClientApplication.getInstance();
        downloadHelper = DownloadButtonHelper.getInstance();

        noNetworkText = app.getString(R.string.mygame_menu_network_monitor_none);
        neverPlayedText = app.getString(R.string.mygame_menu_play_times_none);
        playTimesText = app.getString(R.string.mygame_menu_play_times);
    }

    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when rows are inserted or removed.
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        // 根据不同的条目，确定条目的viewType，以达到确定条目的布局的目的
        MyGameItem item = items.get(position);
        // An item with installed info is an installed row even if it also has interestedGame; only
        // items without it fall to the followed layout, which then relies on interestedGame.
        if (item.installedGameInfo != null) {
            return installViewType;
        }
        return followViewType;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        int type = getItemViewType(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        MyGameItem item = items.get(position);

        if (type == installViewType) {
            // 可安装游戏
            InstalledItemHolder holder;
            // A null convertView means no recycled row of this type is available, so the layout is
            // inflated and each child lookup is done once and cached in the holder stored as the
            // view's tag; recycled rows go straight to the tag.
            if (convertView == null) {
                view = inflater.inflate(R.layout.layout_mygame_install_item, null);
                holder = new InstalledItemHolder();
                holder.appIcon = (NGImageView) view.findViewById(R.id.ivAppIcon);
                holder.newIcon = (ImageView) view.findViewById(R.id.newIcon);
                holder.appNameText = (TextView) view.findViewById(R.id.tvAppName);
                holder.playTimeText = (TextView) view.findViewById(R.id.tvPlayTimes);

                holder.networkLayout = view.findViewById(R.id.llNetwork);
                holder.wifiText = (TextView) view.findViewById(R.id.tvNetWorkMonitorWifi);
                holder.wifiIcon2 = (ImageView) view.findViewById(R.id.ivWifi);
                holder.gprsText = (TextView) view.findViewById(R.id.tvNetWorkMonitorGprs);
                holder.gprsIcon = (ImageView) view.findViewById(R.id.ivGprs);
                holder.progressButton = (CircularProgressButton) view.findViewById(R.id.btnOperate);
                // Each button shares this adapter as its click listener, and onClick tells them
                // apart by view id.
                holder.progressButton.setOnClickListener(this);

                holder.detailButton = view.findViewById(R.id.launch1);
                holder.detailButton.setOnClickListener(this);
                holder.giftButton = view.findViewById(R.id.launch2);
                holder.giftButton.setOnClickListener(this);
                holder.strategyButton = view.findViewById(R.id.launch3);
                holder.strategyButton.setOnClickListener(this);
                holder.forumButton = view.findViewById(R.id.launch4);
                holder.forumButton.setOnClickListener(this);
                holder.uninstallButton = view.findViewById(R.id.launch6);
                holder.uninstallButton.setOnClickListener(this);

                view.setTag(holder);
            } else {
                holder = (InstalledItemHolder) convertView.getTag();
            }
            // Positions are re-tagged on every bind, including recycled rows, because a recycled
            // button still carries the position of the row it showed before; onClick turns this
            // tag back into the index into items.
            holder.progressButton.setTag(position);
            holder.detailButton.setTag(position);
            holder.giftButton.setTag(position);
            holder.strategyButton.setTag(position);
            holder.forumButton.setTag(position);
            holder.uninstallButton.setTag(position);

            holder.progressButton.setText(app.getString(R.string.open)); // 将按钮的文案设置为“打开”

            InstalledGameInfo gameInfo = item.installedGameInfo;
            if (gameInfo != null) {

                // The display name is cached on the item only when gameId is positive, taking
                // gameInfo.gameName; for a gameId of zero or less the label is read from the
                // package manager on every bind and item.appName stays null.
                if (item.appName == null) {
                    if (gameInfo.gameId <= 0) {
                        holder.appNameText.setText(gameInfo.loadLabel(packageManager, null));
                    } else {
                        item.appName = gameInfo.gameName;
                        holder.appNameText.setText(item.appName);
                    }
                } else {
                    holder.appNameText.setText(item.appName);
                }

                // This reloads package info only when NativeUtil.fileExists(sourceDir) is false. If the
                // package is gone, getPackageInfo throws NameNotFoundException, which is logged,
                // and the row binds with what gameInfo already holds.
                if (!NativeUtil.fileExists(gameInfo.sourceDir)) {
                    try {
                        gameInfo.load(packageManager.getPackageInfo(gameInfo.packageName, 0));
                    } catch (Exception e) {
                        StatLogger.logException(e);
                    }
                }

                DisplayOptions iconOptions = ImageOptions.gameIconOptions(context);
                // Reads the icon URL from item.installedGameInfo, the same object as gameInfo,
                // after any reload above.
                holder.appIcon.displayImageWithOptions(item.installedGameInfo.iconUrl, iconOptions);

                // 直播角标
                if (item.interestedGame != null && item.interestedGame.downLoadItemDataWrapper != null) {
                    // The flag is set from the wrapper when one exists, and the else branch resets
                    // it to false, so a recycled icon view never keeps the live badge of the row
                    // it showed before; icons that are not CornerTitleImageView are left alone.
                    if (holder.appIcon instanceof CornerTitleImageView)
                        ((CornerTitleImageView) holder.appIcon).showLiveTitle = item.interestedGame.downLoadItemDataWrapper
                                .needShowLiveTitle();
                } else if (holder.appIcon instanceof CornerTitleImageView) {
                    ((CornerTitleImageView) holder.appIcon).showLiveTitle = false;
                }
                // showNetMonitorInfo turns true when either traffic counter is positive, and
                // showPlayTime turns false only when there is no play record; together they choose
                // among the three layouts of the traffic line below.
                boolean showNetMonitorInfo = false;
                boolean showPlayTime = true;
                // Any exception while binding play time and traffic is logged, and the rest of the
                // row (tags, launch buttons, new badge, button state) is still bound.
                try {
                    if (gameInfo.playGameInfo != null) {
                        NetworkMonitorApp monitor = gameInfo.playGameInfo;

                        // Play duration is the span from monitor.startTime to endTime; zero or
                        // negative counts as never played.
                        long playTime = monitor.endTime - monitor.startTime;

                        if (playTime > 0) {
                            StringBuilder builder = new StringBuilder();
                            long startTime = monitor.startTime;
                            long now = System.currentTimeMillis();
                            // Age of the last session in milliseconds, turned into whole seconds
                            // and bucketed by integer division: up to 60 s gives 刚刚, then minutes
                            // under an hour, hours under a day, days under 30 days, 30-day months
                            // under 365 days, else years. Example: 7,500,000 ms is 7,500 s, under
                            // 86,400, so 7,500 / 3,600 = 2 and the text is 2小时前. A start time in
                            // the future leaves gapTime non-positive and no age is added.
                            long gapTime = now - startTime;
                            if (gapTime > 0) {
                                gapTime = gapTime / 1000;
                                String timeStr;
                                if (gapTime <= 60) {
                                    timeStr = "刚刚";
                                } else if (gapTime < (60 * 60)) {
                                    timeStr = String.format("%d分钟前", gapTime / 60);
                                } else if (gapTime < (24 * 60 * 60)) {
                                    timeStr = String.format("%d小时前", gapTime / (60 * 60));
                                } else if (gapTime < (30 * 24 * 60 * 60)) {
                                    timeStr = String.format("%d天前", gapTime / (24 * 60 * 60));
                                } else if (gapTime < (365 * 24 * 60 * 60)) {
                                    timeStr = String.format("%d月前", gapTime / (30 * 24 * 60 * 60));
                                } else {
                                    timeStr = String.format("%d年前", gapTime / (365 * 24 * 60 * 60));
                                }
                                builder.append(timeStr);
                            }
                            // The text reads as the age, then playTimesText, then the duration
                            // formatted by ToastUtil.formatDuration; when gapTime was not positive
                            // only the last two parts appear.
                            builder.append(playTimesText).append(ToastUtil.formatDuration((int) playTime));
                            holder.playTimeText.setText(builder.toString());
                        } else {
                            holder.playTimeText.setText(neverPlayedText);
                        }

                        StatLogger
                                .log("MyGame#PlayGamesPage setNetWorkMonitorInfo#networkMonitorApp.wifi:%s, networkMonitorApp.gprs:%s",
                                        monitor.wifi, TrafficFormatter.format(monitor.wifi).toString());
                        // Each counter above zero shows its own text and icon, and a zero or
                        // negative counter hides both, so a recycled row does not keep another
                        // game's traffic.
                        if (monitor.wifi > 0) {
                            showNetMonitorInfo = true;
                            holder.wifiText.setText(TrafficFormatter.format(monitor.wifi));
                            holder.wifiText.setVisibility(View.VISIBLE);
                            holder.wifiIcon2.setVisibility(View.VISIBLE);
                        } else {
                            holder.wifiText.setVisibility(View.GONE);
                            holder.wifiIcon2.setVisibility(View.GONE);
                        }
                        if (monitor.gprs > 0) {
                            showNetMonitorInfo = true;
                            holder.gprsText.setText(TrafficFormatter.format(monitor.gprs));
                            holder.gprsText.setVisibility(View.VISIBLE);
                            holder.gprsIcon.setVisibility(View.VISIBLE);
                        } else {
                            holder.gprsText.setVisibility(View.GONE);
                            holder.gprsIcon.setVisibility(View.GONE);
                        }
                    } else {
                        // Without a play record the row shows the never-played text, and the
                        // traffic line below becomes INVISIBLE rather than GONE, so it keeps its
                        // space.
                        showPlayTime = false;
                        holder.playTimeText.setText(neverPlayedText);
                    }

                    // Three cases: traffic present gives a 5 dp top margin with the counters
                    // already set above; a play record but no traffic reuses wifiText for the
                    // no-traffic label at 0 dp with the icons and gprs text hidden; no play record
                    // hides the line.
                    if (!showNetMonitorInfo) {
                        if (showPlayTime) {
                            setNetworkTopMargin(holder, 0);
                            holder.networkLayout.setVisibility(View.VISIBLE);
                            holder.wifiText.setText(noNetworkText);
                            holder.wifiText.setTextColor(app.getResources().getColor(R.color.dark_gray));
                            holder.wifiText.setVisibility(View.VISIBLE);

                            holder.wifiIcon2.setVisibility(View.GONE);
                            holder.gprsText.setVisibility(View.GONE);
                            holder.gprsIcon.setVisibility(View.GONE);
                        } else {
                            holder.networkLayout.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        setNetworkTopMargin(holder, 5);
                        holder.networkLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    StatLogger.logException(e);
                }
                holder.position = position;

                bindLaunchButtons(holder, item);

                // The badge is set in both directions because the view may be recycled from a row
                // with a different value.
                if (item.isNewGame) {
                    holder.newIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.newIcon.setVisibility(View.GONE);
                }

                // Installed rows show the open label set earlier with the button in ERROR state
                // and enabled; clicks on it reach launchApp in onClick because installedGameInfo
                // is set.
                holder.progressButton.setState(ProgressState.ERROR);
                holder.progressButton.setEnabled(true);
            }
        } else {
            // 感兴趣游戏列表
            FollowItemHolder holder;
            if (convertView == null) {
                view = inflater.inflate(R.layout.layout_mygame_follow_item, null);
                holder = new FollowItemHolder();
                holder.appIcon = (NGImageView) view.findViewById(R.id.ivAppIcon);
                holder.appNameText = (TextView) view.findViewById(R.id.tvAppName);
                holder.gameInfoText = (TextView) view.findViewById(R.id.tvGameInfo);
                holder.downloadInfoView = view.findViewById(R.id.llDownloadInfo);
                holder.wifiIcon = (NGImageView) view.findViewById(R.id.ivStateIcon);
                holder.statusText = (TextView) view.findViewById(R.id.tvDownloadSpeed);
                holder.progressButton = (CircularProgressButton) view.findViewById(R.id.btnOperate);
                holder.progressText = (SmoothProgressTextView) view.findViewById(R.id.tvProgress);
                holder.progressButton.setOnClickListener(this);

                holder.detailButton = view.findViewById(R.id.launch1);
                holder.detailButton.setOnClickListener(this);
                holder.giftButton = view.findViewById(R.id.launch2);
                holder.giftButton.setOnClickListener(this);
                holder.strategyButton = view.findViewById(R.id.launch3);
                holder.strategyButton.setOnClickListener(this);
                holder.forumButton = view.findViewById(R.id.launch4);
                holder.forumButton.setOnClickListener(this);

                // The followed layout has no uninstall button: uninstallButton stays null here and
                // is never tagged, so the launch6 case in onClick only comes from installed rows.
                view.setTag(holder);
            } else {
                holder = (FollowItemHolder) convertView.getTag();
            }
            holder.progressButton.setTag(position);
            holder.detailButton.setTag(position);
            holder.giftButton.setTag(position);
            holder.strategyButton.setTag(position);
            holder.forumButton.setTag(position);

            // Followed rows read interestedGame without a null check, so each item that reaches
            // this layout must carry one.
            holder.appNameText.setText(item.getGameName());
            holder.gameInfoText.setText(item.interestedGame.summary);
            DisplayOptions iconOptions = ImageOptions.gameIconOptions(context);
            holder.appIcon.displayImageWithOptions(item.interestedGame.logourl, iconOptions);

            // 回显DownloadButton
            if (item.interestedGame.downLoadItemDataWrapper != null) {
                DownLoadItemDataWrapper wrapper = item.interestedGame.downLoadItemDataWrapper;

                // 直播角标
                if (holder.appIcon instanceof CornerTitleImageView)
                    ((CornerTitleImageView) holder.appIcon).showLiveTitle = wrapper.needShowLiveTitle();

                // When setDownloadButtonState returns true it has handled the row, so the download
                // info is hidden and bindDownloadItem is skipped. The follow flag is passed as 1
                // or 0.
                if (!UiUtils.setDownloadButtonState(wrapper.getGameType(), wrapper.isFollowEnable() ? 1 : 0, true, holder,
                        app.getResources())) {
                    // The download info line shows only while a download record exists, and
                    // bindDownloadItem then fills it in upgrade mode with the wrapper's bundle
                    // data and current speed.
                    if (wrapper.getDownloadRecord() != null) {
                        holder.downloadInfoView.setVisibility(View.VISIBLE);
                    } else {
                        holder.downloadInfoView.setVisibility(View.GONE);
                    }

                    DownloadButtonHelper.getInstance().bindDownloadItem(holder, wrapper, wrapper.getBundleData(),
                            wrapper.getCurSpeed(), DownloadListAdapter.MODE_UPGRADE);
                } else {
                    holder.downloadInfoView.setVisibility(View.GONE);
                }

                // The progress button is decided apart from the info line: when
                // setProgressButtonState handles it the button is shown IDLE and disabled,
                // otherwise downloadHelper draws it from the wrapper.
                if (!UiUtils.setProgressButtonState(wrapper.getGameType(), wrapper.isFollowEnable() ? 1 : 0, true,
                        holder.progressButton, holder.progressText, app.getResources())) {
                    downloadHelper.updateButton(holder.progressButton, holder.progressText, wrapper);
                } else {
                    holder.progressButton.setState(ProgressState.IDLE);
                    holder.progressButton.setEnabled(false);
                }
            } else {
                // Without a wrapper the row has nothing to download, so the button shows the
                // subscribed text in ERROR state and stays disabled, and the info line is hidden.
                holder.downloadInfoView.setVisibility(View.GONE);
                holder.progressButton.setText(app.getString(R.string.text_subscribed));
                holder.progressButton.setState(ProgressState.ERROR);
                holder.progressButton.setEnabled(false);
            }

            bindLaunchButtons(holder, item);
        }
        return view;
    }

    /**
     * Views shared by both row kinds on top of the download views from DownloadButtonViewHolder;
     * gameInfoText is only looked up for followed rows.
     */
    static class BaseItemHolder extends DownloadButtonViewHolder {

        public View detailButton, giftButton, strategyButton, forumButton, uninstallButton;

        public TextView appNameText;

        public TextView gameInfoText;

    }

    /**
     * Installed-row views for the new badge, the play-time text and the wifi and gprs traffic
     * line.
     */
    static final class InstalledItemHolder extends BaseItemHolder {

        public ImageView newIcon;

        public TextView playTimeText;

        public View networkLayout;

        public TextView wifiText;

        public ImageView wifiIcon2;

        public TextView gprsText;

        public ImageView gprsIcon;

    }

    static final class FollowItemHolder extends BaseItemHolder {

        public View downloadInfoView;
    }

    /**
     * Takes the margin in dp and converts it with ToastUtil.dpToPx before writing it back; the
     * cast needs networkLayout's parent to be a LinearLayout, and getView calls this inside its
     * try block.
     */
    private void setNetworkTopMargin(InstalledItemHolder holder, int margin) {
        // 设置顶部边距
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.networkLayout.getLayoutParams();
        lp.topMargin = ToastUtil.dpToPx(app, (float) margin);
        holder.networkLayout.setLayoutParams(lp);
    }

    @Override
    public final List<DownLoadItemDataWrapper> getItems() {
        return null;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        // Each view with this listener got the row position as an Integer tag in getView, and this
        // unboxing relies on that.
        int position = (Integer) v.getTag();

        // Guards against a tag left from a longer list; with a null or shorter list the click does
        // nothing.
        if (items == null || position >= items.size()) {
            return;
        }

        // jsonObject格式
        JSONObject statsObj = null;

        // statsObj, declared above, stays null unless the download branch finds an ad placement or
        // the upgrade branch builds its stat.
        MyGameItem item = items.get(position);
        if (item != null) {
            int gameId = item.getGameId();
            String actionB = String.valueOf(gameId);
            // actionB is the game id as text and actionN marks the row kind, az for installed rows
            // and gz otherwise; both go into the stat events of the launch buttons.
            String actionN = item.installedGameInfo != null ? "az" : "gz";
            switch (id) {
                case R.id.btnOperate:

                    // 已安装则打开游戏，否则按按钮状态处理下载
                    if (item.installedGameInfo != null) {
                        launchApp(item.installedGameInfo.gameId, item.installedGameInfo.packageName);
                    } else {
                        DownLoadItemDataWrapper wrapper = item.interestedGame.downLoadItemDataWrapper;
                        // A missing wrapper, or one reporting isContentNull, ignores the click.
                        if (wrapper != null && !wrapper.isContentNull()) {

                            CircularProgressButton progressButton = (CircularProgressButton) v;
                            // Everything the branches need is read up front: the clicked button's
                            // label and progress state, and the wrapper's download record, numeric
                            // id, package name and id string.
                            String actionStatusText = progressButton.getText().toString();
                            ProgressState progressState = progressButton.getState();
                            DownloadRecord record = wrapper.getDownloadRecord();
                            int gameIdFormWrapper = wrapper.getGameId();
                            String pkgName = wrapper.getPkgName();
                            String gameidStr = wrapper.getGameIdStr();

                            // The order matters. The two progressButton.paused checks come first. After
                            // them the branches compare the shown text with the base class labels,
                            // so each label must match exactly.
                            if (ProgressState.PROGRESS == progressState && !progressButton.paused) {
                                // A running, unpaused download records a pause stat and calls
                                // sendStartDownload with the flag true.
                                StatAggregator.getInstance().addStatWithExtras("btn_pause", "grzx_wdyx", gameidStr, "gz");
                                DownloadAssistant.sendStartDownload(gameIdFormWrapper, pkgName, true);
                            } else if (progressButton.paused) {
                                if (record != null) {
                                    StatAggregator.getInstance().addStatWithExtras("btn_continue", "grzx_wdyx", gameidStr, "gz");
                                    DownloadUtils.resumeDownload(record);
                                }
                            } else if (actionStatusText.equals(mRetryText)) {
                                // Retry: with no record or a downloadState other than 3 the status
                                // is rechecked; otherwise error states 400 and 401 both install
                                // the record, and any other error state does nothing.
                                if (null == record || record.downloadState != 3) {
                                    DownloadAssistant.checkDownloadStatus(gameIdFormWrapper, pkgName);
                                } else if (record.errorState == 400) {
                                    DownloadUtils.installRecordWithAction(record, "grzx_wdyx");
                                } else if (record.errorState == 401) {
                                    DownloadUtils.installRecordWithAction(record, "grzx_wdyx");
                                }
                            } else if (actionStatusText.equals(mDownloadText)) {
                                // 下载统计
                                JSONObject downStatsObj = StatSender.buildStatJson("btn_down", "grzx_wdyx", gameidStr, "gz");

                                // When the wrapper's stat has a non-empty adp, an ad stat is built
                                // and an ad click is sent, and both stat objects are joined into
                                // the wrapper's stat info; otherwise statsObj is still null when
                                // passed to toJsonArray.
                                Stat wrapperStat = wrapper.getGameStat();
                                if (wrapperStat != null && !StringUtils.isEmpty(wrapperStat.adp)) {
                                    statsObj = StatSender.buildStatJsonWithAd("ad_down", "sy", gameidStr, null,
                                            wrapperStat.adm, wrapperStat.adp);
                                    // 发送广告点击统计
                                    StatSender.sendPojoStatWithAction(wrapperStat, "ad_click");
                                }

                                wrapper.setStatInfo(StatSender.toJsonArray(downStatsObj, statsObj));

                                // The download starts through a navigator message carrying the
                                // wrapper with the check-before-download flag set; the upgrade
                                // branch below sends the same message.
                                Bundle data = new Bundle();
                                data.putParcelable("bundle_download_item_data_wrapper", wrapper);
                                data.putBoolean("bundle_download_check_before_download", true);
                                Framework.getInstance().getNavigator()
                                .sendMessage("download_start_download_app",
                                        data);
                            } else if (actionStatusText.equals(mSubscribeText)) {
                                // Subscribe label: handled by bindButton from the base class with
                                // this wrapper and button.
                                bindButton(wrapper, progressButton);
                            } else if (actionStatusText.equals(mNeedUpgradeText)) {
                                // 升级统计
                                statsObj = StatSender.buildStatJson("btn_upgrade", "grzx_wdyx", gameidStr, "");
                                wrapper.setStatInfo(StatSender.toJsonArray(statsObj));

                                Bundle data = new Bundle();
                                data.putParcelable("bundle_download_item_data_wrapper", wrapper);
                                data.putBoolean("bundle_download_check_before_download", true);
                                Framework.getInstance().getNavigator()
                                .sendMessage("download_start_download_app",
                                        data);
                            } else if (actionStatusText.equals(mCancelText)) {
                                // Cancel does not delete here: it posts a notification asking for
                                // confirmation, carrying the download record.
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("download_record",
                                        wrapper.getDownloadRecord());
                                Framework.getInstance().getNavigator().sendNotification(
                                        Notification2.create(
                                                "base_biz_prompt_to_ask_delete_download_record", bundle));
                            } else if (actionStatusText.equals(mInstallText)) {
                                if (record != null) {
                                    StatInfo statInfo = new StatInfo();
                                    statInfo.a1 = "grzx_wdyx";
                                    statInfo.a2 = gameidStr;
                                    statInfo.a3 = "gz";
                                    // Installs from the record with a stat naming this page, then
                                    // resets the wrapper's extracting progress to 0; without a
                                    // record nothing happens.
                                    DownloadUtils.installRecord(record, statInfo);
                                    wrapper.setExtractingProgress(0);
                                }
                            } else if (actionStatusText.equals(mOpenText)) {
                                // Open label on a followed row launches through interestedGame's
                                // id and package name.
                                launchApp(item.interestedGame.gameId, item.interestedGame.packageName);
                            }
                        }
                    }
                    break;
                // launch1 to launch4 each log a stat with actionB and actionN and open the game
                // detail page, either on its default tab or on the gift, strategy or forum tab.
                case R.id.launch1:
                    StatAggregator.getInstance().addStatWithExtras("detail_game", "grzx_wdyx-cd", String.valueOf(actionB), actionN);
                    Framework.getInstance().getNavigator()
                    .startFragment(GameDetailNativePage.class.getName(),
                            GameDetailArgs.forGameId(gameId));
                    break;
                case R.id.launch2:
                    StatAggregator.getInstance().addStatWithExtras("btn_gamegiftlist", "grzx_wdyx-cd", String.valueOf(actionB), actionN);
                    Framework.getInstance().getNavigator()
                    .startFragment(GameDetailNativePage.class.getName(),
                            GameDetailArgs.forGameTab(gameId, "zq_gift"));
                    break;
                case R.id.launch3:
                    StatAggregator.getInstance().addStatWithExtras("btn_strategy", "grzx_wdyx-cd", String.valueOf(actionB), actionN);
                    Framework.getInstance().getNavigator()
                    .startFragment(GameDetailNativePage.class.getName(),
                            GameDetailArgs.forGameTab(gameId, "zq_strategy"));
                    break;
                case R.id.launch4:
                    StatAggregator.getInstance().addStatWithExtras("btn_bbs", "grzx_wdyx-cd", String.valueOf(actionB), actionN);
                    Framework.getInstance().getNavigator()
                    .startFragment(GameDetailNativePage.class.getName(),
                            GameDetailArgs.forGameTab(gameId, "zq_forum"));
                    break;
                case R.id.launch6:
                    // Uninstall only comes from installed rows and needs a package name; the
                    // request goes out as a navigator message with that package.
                    if (item.installedGameInfo != null && item.installedGameInfo.packageName != null) {
                        StatAggregator.getInstance().addStatWithExtras("btn_uninstall", "grzx_wdyx-cd", String.valueOf(actionB), actionN);
                        Bundle bundle = new Bundle();
                        bundle.putString("pkg_name", item.installedGameInfo.packageName);
                        Framework.getInstance().getNavigator().sendMessage("base_biz_uninstall_app", bundle);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Used by installed rows and by followed rows showing the open label; the stat is tagged az
     * whatever the row kind, then the navigator is asked to launch the package.
     */
    private static void launchApp(int gameId, String packageName) {
        StatAggregator.getInstance().addStatWithExtras("btn_open", "grzx_wdyx", String.valueOf(gameId), "az");
        Bundle bundle = new Bundle();
        bundle.putString("pkg_name", packageName);
        Framework.getInstance().getNavigator().sendMessage("base_biz_launch_app", bundle);
    }

    /**
     * Enables the detail button only for a positive game id, and each of gift, strategy and forum
     * only when gameExtraInfo says the game has it; with no extra info all three are disabled.
     * Both states are written each time because holders are recycled.
     */
    private void bindLaunchButtons(BaseItemHolder holder, MyGameItem item) {
        // 查看详情
        if (item.getGameId() > 0) {
            setViewTreeEnabled(holder.detailButton, true);
        } else {
            setViewTreeEnabled(holder.detailButton, false);
        }

        GameExtraInfo extraInfo = item.gameExtraInfo;
        if (extraInfo != null) {
            // 礼包
            if (extraInfo.hasKa) {
                setViewTreeEnabled(holder.giftButton, true);
            } else {
                setViewTreeEnabled(holder.giftButton, false);
            }
            // 攻略
            if (extraInfo.hasStrategy) {
                setViewTreeEnabled(holder.strategyButton, true);
            } else {
                setViewTreeEnabled(holder.strategyButton, false);
            }
            // 论坛
            if (extraInfo.hasForum) {
                setViewTreeEnabled(holder.forumButton, true);
            } else {
                setViewTreeEnabled(holder.forumButton, false);
            }
        } else {
            setViewTreeEnabled(holder.giftButton, false);
            setViewTreeEnabled(holder.strategyButton, false);
            setViewTreeEnabled(holder.forumButton, false);
        }
    }

    /**
     * Recurses through the whole subtree so child icons and labels take the enabled or disabled
     * look too; a disabled view also keeps its clicks from reaching onClick.
     */
    private void setViewTreeEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setViewTreeEnabled(group.getChildAt(i), enabled);
            }
        }
    }

}
