/*
 * Backs a list of game events that mixes day-group header rows with game rows, each a GameEvent in
 * the public events list. getView picks a layout by isEventGroup and reuses view holders stored as
 * view tags. It fills headers from day-keyed drawable maps and game rows from the event and its
 * download record. Each game row's operate button gets a GameEventClickListener, which reads the
 * button's state and label to resume or queue downloads, install, open the game, ask to delete a
 * record, or call bindButton to subscribe, logging in first through DownloadSubscribeCallback when
 * needed. Callers must set statPageName and events before the list is drawn.
 */
package cn.brivovia.gamemanager.game.gameinfo.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.account.AccountManager;
import cn.brivovia.account.context.AccountContext;
import cn.brivovia.account.core.util.StringUtils;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.download.DownloadUtils;
import cn.brivovia.gamemanager.download.DownloadAssistant;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.gamemanager.game.gameinfo.adapter.viewholder.EventListViewHolder;
import cn.brivovia.gamemanager.game.gameinfo.adapter.viewholder.EventTimeViewHolder;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.CacheFileReader;
import cn.brivovia.library.imageloader.ImageLoader.DisplayOptions;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.uilib.adapter.progressbutton.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.progressbutton.ProgressState;
import cn.brivovia.library.uilib.adapter.progressbutton.SmoothProgressTextView;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownloadButtonAdapter;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownloadButtonHelper;
import cn.brivovia.library.uilib.adapter.downloadbtn.GameEvent;
import cn.brivovia.library.util.UiUtils;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.sns.user.homepage.widget.CornerTitleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiuyou.lt.R;

import org.json.JSONObject;

public final class GameEventAdapter extends DownloadButtonAdapter {

    /**
     * View type for day headers; getViewTypeCount reports two types, matching TYPE_TIME_GROUP and
     * TYPE_GAME_ITEM, so the list only recycles a view into a row of the same type.
     */
    public final int TYPE_TIME_GROUP = 0;

    public final int TYPE_GAME_ITEM = 1;

    private final int TYPE_EXTRA = 2;

    /**
     * Page name written into the stat keys and install actions of this adapter; nothing here
     * assigns it, so callers set it.
     */
    public String statPageName;

    private final Context context;

    private final int sourceFlag;

    /**
     * Rows in display order; getCount, getItem and getView read it directly, so it must be
     * non-null before the list asks for rows.
     */
    public List<GameEvent> events;

    final BrivoViaClientApplication application;

    private final DownloadButtonHelper downloadButtonHelper;

    private final DisplayOptions imageLoader;

    /**
     * Header drawables keyed by GameEvent.startDay and filled in the constructor with keys 0, 1,
     * 2, -1 and -99999; timelineImages gives the timeline strip image and dayLabelImages the label
     * background.
     */
    private Map<Integer, Integer> timelineImages = new HashMap<Integer, Integer>();

    private Map<Integer, Integer> dayLabelImages = new HashMap<Integer, Integer>();


    /** The event line of a row: the event's name and its start time. */
    static String getEventInfo(GameEvent event) {
        Game game = event.getGame();
        if (game == null || game.event == null) {
            return "";
        }
        String name = game.event.name != null ? game.event.name : "";
        String time = game.event.startTime != null ? game.event.startTime : "";
        return (name + " " + time).trim();
    }

    public GameEventAdapter(Context context, int sourceFlag) {
        super(context);
        this.context = context;
        this.application = BrivoViaClientApplication.getInstance();
        this.downloadButtonHelper = DownloadButtonHelper.getInstance();
        this.imageLoader = ImageOptions.gameIconOptions(this.context);
        this.sourceFlag = sourceFlag;

        // Both maps get the same keys because getView looks up a header's startDay in each of
        // them.
        timelineImages.put(0, R.drawable.server_pic_today_timeline);
        dayLabelImages.put(0, R.drawable.server_pic_todaylable);
        timelineImages.put(1, R.drawable.server_pic_tomorrow_timeline);
        dayLabelImages.put(1, R.drawable.server_pic_tomorrowlable);
        timelineImages.put(2, R.drawable.server_pic_after_tomorrow);
        dayLabelImages.put(2, R.drawable.server_pic_after_tomorrowlable);
        timelineImages.put(-1, R.drawable.server_pic__yesterday_timeline);
        dayLabelImages.put(-1, R.drawable.server_pic_yesterday_lable);
        timelineImages.put(-99999, R.drawable.server_pic_history_timeline);
        dayLabelImages.put(-99999, R.drawable.server_pic_history_lable);
    }

    @Override
    public List<DownLoadItemDataWrapper> getItems() {
        return null;
    }

    @Override
    public void bindButton(DownLoadItemDataWrapper itemData, CircularProgressButton button) {
        int gameId = itemData.getGameId();
        // Ids of zero or below do nothing at all; otherwise the button is disabled and shows the
        // subscribing text at once, so it stops taking taps while subscription or login is
        // pending.
        if (gameId > 0) {
            button.setEnabled(false);
            button.setText(application.getString(R.string.text_subscribing));

            // A logged-in account with a valid session subscribes straight away; otherwise a login
            // prompt opens, and DownloadSubscribeCallback subscribes or restores the button once
            // login reports back.
            if (AccountManager.getInstance().isLoggedIn() && !AccountContext.sessionInvalid) {
                subscribe(itemData, button);
            } else {
                // This stat is logged each time a subscribe tap has to open the login prompt.
                StatAggregator.getInstance().addStatWithExtras("btn_signindialog", "gz", "", "");
                LoginParams loginParams = new LoginParams(1);
                loginParams.title = application.getString(R.string.login);
                loginParams.token = application.getString(R.string.subscribe_login_notice);
                loginParams.password = "floatview";
                AccountManager.getInstance().login(new DownloadSubscribeCallback(this, loginParams, itemData, button));
            }

            // Counted for every tap with a positive id, whether or not login was needed; with
            // statPageName "detail" and id 42 the key is btn_bookonlinegame`detail`42`.
            StatAggregator.getInstance().incrementCount("btn_bookonlinegame`" + statPageName + "`" + gameId + "`");
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Group rows use the header layout; every other row, including one whose game is missing,
        // uses the game layout.
        if (events.get(position).isEventGroup) {
            return TYPE_TIME_GROUP;
        } else {
            return TYPE_GAME_ITEM;
        }
    }


    @Override
    public int getViewTypeCount() {
        return 2;
    }


    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public Object getItem(int position) {
        return events.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever events changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type is computed up front so a freshly inflated view gets the layout that matches
        // this row.
        int itemViewType = getItemViewType(position);

        EventTimeViewHolder eventTimeViewHolder = null;
        EventListViewHolder eventListViewHolder = null;
        View view = convertView;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        GameEvent event = events.get(position);
        // A fresh row inflates the layout for its type and stores the holder as the view's tag; a
        // recycled row takes its holder back from the tag, and the holder's class decides which
        // branch below fills it. At most one of the two holders is set.
        if (convertView == null) {
            switch (itemViewType) {
                case TYPE_TIME_GROUP:
                    eventTimeViewHolder = new EventTimeViewHolder();
                    view = layoutInflater.inflate(R.layout.layout_game_event_time_item, parent, false);
                    eventTimeViewHolder.timeText = (TextView) view.findViewById(R.id.tvTime);
                    eventTimeViewHolder.timelineView = (ImageView) view.findViewById(R.id.ivTimeline);
                    view.setTag(eventTimeViewHolder);
                    break;
                case TYPE_GAME_ITEM:
                    eventListViewHolder = new EventListViewHolder();
                    view = layoutInflater.inflate(R.layout.layout_game_event_list_item, parent, false);
                    eventListViewHolder.appIconView = (NGImageView) view.findViewById(R.id.ivAppIcon);
                    eventListViewHolder.giftIconView = (ImageView) view.findViewById(R.id.ivGiftIcon);
                    eventListViewHolder.activityIconView = (NGImageView) view.findViewById(R.id.ivActivityIcon);
                    eventListViewHolder.activityCornerIconView = (ImageView) view.findViewById(R.id.ivActivityCornerIcon);
                    eventListViewHolder.appNameText = (TextView) view.findViewById(R.id.tvAppName);
                    eventListViewHolder.gameInfoText = (TextView) view.findViewById(R.id.tvGameInfo);
                    eventListViewHolder.gameOtherInfoText = (TextView) view.findViewById(R.id.tvGameOtherInfo);
                    eventListViewHolder.gameOtherInfo2Text = (TextView) view.findViewById(R.id.tvGameOtherInfo2);
                    eventListViewHolder.downloadInfoLayout = view.findViewById(R.id.llDownloadInfo);
                    eventListViewHolder.networkTypeView = (ImageView) view.findViewById(R.id.ivNetworkType);
                    eventListViewHolder.downloadInfoText = (TextView) view.findViewById(R.id.tvDownloadInfo);
                    eventListViewHolder.operateButton = (CircularProgressButton) view.findViewById(R.id.btnOperate);
                    eventListViewHolder.progressView = (SmoothProgressTextView) view.findViewById(R.id.tvProgress);
                    view.setTag(eventListViewHolder);
                    break;
                default:
                    break;
            }
        } else {
            // recycle
            if (convertView.getTag() instanceof EventTimeViewHolder) {
                eventTimeViewHolder = (EventTimeViewHolder) convertView.getTag();
            } else if (convertView.getTag() instanceof EventListViewHolder) {
                eventListViewHolder = (EventListViewHolder) convertView.getTag();
            }
        }

        if (eventTimeViewHolder != null) {
            // startDay has to be one of the keys put in the constructor, because the looked-up
            // Integer is unboxed into a resource id for both the timeline image and the label
            // background.
            eventTimeViewHolder.timelineView.setImageResource(timelineImages.get(event.startDay));
            eventTimeViewHolder.timeText.setBackgroundResource(dayLabelImages.get(event.startDay));
            eventTimeViewHolder.timeText.setText(event.groupName);
        } else if (eventListViewHolder != null) {
            // The listener is replaced on every bind because views are recycled; keeping the old
            // one would act on whichever row the view showed before.
            eventListViewHolder.operateButton.setOnClickListener(new GameEventClickListener(event, position));
            if (event != null) {
                Game game = event.getGame();
                if (eventListViewHolder.appIconView instanceof CornerTitleImageView) {
                    ((CornerTitleImageView) eventListViewHolder.appIconView).inLive = game.isInlive();
                }
                eventListViewHolder.appIconView.displayImageWithOptions(event.getAppIconUrl(), imageLoader);

                eventListViewHolder.giftIconView.setVisibility(event.hasGift() ? View.VISIBLE : View.GONE);
                eventListViewHolder.appNameText.setText(event.getGameName());
                // An activation code takes priority and shows a fixed cached drawable; otherwise a
                // non-empty activity icon URL is shown, and with neither the icon is hidden.
                if (event.hasActiCode()) {
                    eventListViewHolder.activityIconView.setVisibility(View.VISIBLE);
                    eventListViewHolder.activityIconView.displayImageWithOptions(CacheFileReader.DRAWABLE.getPath("2130838345"), null);
                } else if (!TextUtils.isEmpty(event.getActivityIconUrl(false))) {
                    eventListViewHolder.activityIconView.setVisibility(View.VISIBLE);
                    eventListViewHolder.activityIconView.displayImage(event.getActivityIconUrl(false), R.drawable.activity_horizontal_icon);
                } else {
                    eventListViewHolder.activityIconView.setVisibility(View.GONE);
                }

                eventListViewHolder.gameInfoText.setText(event.getTvGameTypeText(false));
                eventListViewHolder.gameOtherInfoText.setText(getEventInfo(event));

                // Without a download record the second info line shows the hot value as
                // label:value, or is hidden when that value is empty, and the download area is
                // hidden; with a record the status text and network icon show instead.
                if (event.getDownloadRecord() == null) {
                    String hotValueStr = event.getHotValue();
                    if (TextUtils.isEmpty(hotValueStr)) {
                        eventListViewHolder.gameOtherInfo2Text.setVisibility(View.GONE);
                    } else {
                        eventListViewHolder.gameOtherInfo2Text.setVisibility(View.VISIBLE);
                        eventListViewHolder.gameOtherInfo2Text.setText(application.getString(R.string.title_hot_value) + ":" + hotValueStr);
                    }
                    eventListViewHolder.downloadInfoLayout.setVisibility(View.GONE);
                } else {
                    eventListViewHolder.gameOtherInfo2Text.setVisibility(View.GONE);

                    eventListViewHolder.downloadInfoLayout.setVisibility(View.VISIBLE);
                    downloadButtonHelper.updateStatusText(eventListViewHolder.downloadInfoText, eventListViewHolder.networkTypeView,
                            event.getDownloadRecord(), event.getBundleData(), event.getCurSpeed());
                }

                // UiUtils gets the game type, the follow flags and the button first; only when it
                // returns false does the download helper set the button and progress text from the
                // event.
                if (!UiUtils.setProgressButtonState(event.getGameType(), event.isFollowEnable() ? 1 : 0, event.isFollow(), eventListViewHolder.operateButton, eventListViewHolder.progressView, application.getResources())) {
                    downloadButtonHelper.updateButton(eventListViewHolder.operateButton, eventListViewHolder.progressView, event);
                }
            }
        }

        return view;
    }

    /**
     * Holds one row's event and position; getView builds a new one on each bind, so it matches the
     * row currently shown.
     */
    final class GameEventClickListener implements View.OnClickListener {

        private GameEvent event;

        private int position;

        public GameEventClickListener(GameEvent event, int position) {
            this.event = event;
            this.position = position;
        }

        @Override
        public final void onClick(View v) {
            // Header rows, null events and events without content are ignored.
            if (event != null && !event.isContentNull() && !event.isEventGroup) {
                // 数据有效
                DownloadRecord record = event.getDownloadRecord();
                int gameId = event.getGameId();
                String pkgName = event.getPkgName();
                String gameIdStr = event.getGameIdStr();

                // The click stat is sent before any branch runs, so every valid tap is logged
                // whatever the button then does.
                StatSender.sendStat(mGameName, mGameSummary, gameIdStr, null, String.valueOf(position + mMaxProgress));

                CircularProgressButton button = (CircularProgressButton) v;
                String buttonText = button.getText().toString();
                ProgressState state = button.getState();
                // The listener is attached only to btnOperate. The branches are tried in order: a
                // running, unpaused progress state first, then a paused button, and only after
                // that the label, compared with the adapter's label strings; a label matching none
                // of them does nothing.
                switch (v.getId()) {
                    case R.id.btnOperate:
                        if (ProgressState.PROGRESS == state && !button.paused) {
                            DownloadAssistant.sendStartDownload(gameId, pkgName, true);
                        } else if (button.paused) {
                            // A paused button resumes only when the event has a download record.
                            if (record != null) {
                                DownloadUtils.resumeDownload(record);
                            }
                        } else if (buttonText.equals(mRetryText)) {
                            // With downloadState 3, only errorState 400 or 401 installs the record
                            // and any other errorState does nothing; with no record or another
                            // state, the download status is checked again.
                            if (record != null && record.downloadState == 3) {
                                if (record.errorState == 400) {
                                    DownloadUtils.installRecordWithAction(record, statPageName);
                                } else if (record.errorState == 401) {
                                    DownloadUtils.installRecordWithAction(record, statPageName);
                                }
                            } else {
                                DownloadAssistant.checkDownloadStatus(gameId, pkgName);
                            }
                        } else if (buttonText.equals(mDownloadText)) {
                            // The btn_down stat is always built; an ad stat is added and an
                            // ad_click sent only when the game's stat has a non-empty adp. Both
                            // are stored on the event before it goes into the bundle, so the
                            // start-download message carries them.
                            JSONObject stat1 = StatSender.buildStatJson("btn_down", statPageName, gameIdStr, "");
                            Stat pojoStat = event.getGameStat();
                            JSONObject stat2 = null;
                            if (pojoStat != null && !StringUtils.isEmpty(pojoStat.adp)) {
                                stat2 = StatSender.buildStatJsonWithAd("ad_down", "sy", gameIdStr, null, pojoStat.adm, pojoStat.adp);
                                StatSender.sendPojoStatWithAction(pojoStat, "ad_click");
                            }
                            event.setStatInfo(StatSender.toJsonArray(stat1, stat2));

                            Bundle bundle = new Bundle();
                            bundle.putParcelable("bundle_download_item_data_wrapper", event);
                            bundle.putBoolean("bundle_download_check_before_download", true);
                            Framework.getInstance().getNavigator().sendMessage("download_start_download_app", bundle);
                        } else if (buttonText.equals(mSubscribeText)) {
                            // Subscribe goes through bindButton, which handles login and the
                            // subscribe count.
                            bindButton(event, button);
                        } else if (buttonText.equals(mOpenText)) {
                            // Type 1 launches the package by name through the navigator and counts
                            // the open with a 14-digit yyyyMMddHHmmss timestamp; type 2 opens the
                            // server URL in a browser and counts entering the game; any other type
                            // does nothing.
                            int gameType = event.getGameType();
                            if (gameType == 1) {
                                Bundle bundle = new Bundle();
                                bundle.putString("pkg_name", pkgName);
                                Framework.getInstance().getNavigator().sendMessage("base_biz_launch_app", bundle);

                                SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
                                Date d = new Date(System.currentTimeMillis());
                                StatAggregator.getInstance().incrementCount("btn_open`" + statPageName + "`" + gameId + "`" + f.format(d));
                            } else if (gameType == 2) {
                                AppUtils.openInBrowser(event.getServerUrl());
                                StatAggregator.getInstance().incrementCount("btn_entergame`" + statPageName + "`" + gameId + "`");
                            }
                        } else if (buttonText.equals(mNeedUpgradeText)) {
                            // Upgrade sends the same start-download message as Download, carrying
                            // only a btn_upgrade stat.
                            JSONObject stat = StatSender.buildStatJson("btn_upgrade", statPageName, gameIdStr, "");
                            event.setStatInfo(StatSender.toJsonArray(new Object[]{stat}));

                            Bundle bundle = new Bundle();
                            bundle.putParcelable("bundle_download_item_data_wrapper", event);
                            bundle.putBoolean("bundle_download_check_before_download", true);
                            Framework.getInstance().getNavigator().sendMessage("download_start_download_app", bundle);
                        } else if (buttonText.equals(mCancelText)) {
                            // Nothing is deleted here; the record is only attached to a prompt
                            // notification sent through the navigator.
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("download_record", record);
                            Notification2 notification = Notification2.create("base_biz_prompt_to_ask_delete_download_record", bundle);
                            Framework.getInstance().getNavigator().sendNotification(notification);
                        } else if (buttonText.equals(mInstallText)) {
                            // 此处点击安装按钮，直接调用安装
                            if (record != null) {
                                // After the record is handed to install, the event's extracting
                                // progress is reset to 0.
                                DownloadUtils.installRecordWithAction(record, statPageName);
                                event.setExtractingProgress(0);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
