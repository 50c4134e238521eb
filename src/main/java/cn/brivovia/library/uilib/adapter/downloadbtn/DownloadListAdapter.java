/*
 * Shows a list of game download items as rows with a name, an icon and a circular progress button,
 * and turns taps on that button into download, stop, resume, install, launch, subscribe or delete
 * requests. The constructor sorts the given list in place with TimestampComparator, and addItem
 * and removeItem sort again and refresh after each change. getView reuses rows through a
 * DownloadButtonViewHolder kept as the row tag and styles each row by currentMode. It then tags
 * the button and the delete area with that holder, so onClick can find the row's item from the
 * holder's position. bindButton subscribes at once when logged in, otherwise after login through
 * LoginSubscribeCallback.
 */
package cn.brivovia.library.uilib.adapter.downloadbtn;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.download.DownloadUtils;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.base.pojo.Base;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.gamemanager.home.main.common.GameTypeStyler;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.imageloader.ImageLoader.DisplayOptions;
import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.adapter.progressbutton.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.progressbutton.ProgressState;
import cn.brivovia.library.uilib.adapter.progressbutton.SmoothProgressTextView;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.UiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import jiuyou.lt.R;

import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public final class DownloadListAdapter extends DownloadButtonAdapter implements View.OnClickListener {
    /**
     * Display modes compared with currentMode. getView styles edit, home, gift and search rows
     * explicitly; rows in any other mode skip those blocks and only go through the shared button
     * binding at the end.
     */
    public static int MODE_EDIT = 0;
    public static int MODE_HOME = 1;
    public static int MODE_SEARCH = 2;
    public static int MODE_MY_GAMES = 3;
    public static int MODE_RECOMMEND = 4;
    public static int MODE_UPGRADE = 5;
    public static int MODE_GIFT = 6;
    public static int MODE_BOOKING = 7;
    public static int MODE_FINISHED = 8;
    /**
     * The same list object the caller passed in, not a copy, so sorting and adding or removing
     * here also change the caller's list.
     */
    List<DownLoadItemDataWrapper> items;
    private int currentMode;
    private LayoutInflater inflater;
    private Context context;
    private BrivoViaClientApplication app;
    private String searchKeyword;
    private String statTag;
    private int itemLayoutRes;
    /**
     * How many 12dp characters fit in three fifths of the screen; longer recommendation text gets
     * two lines in home and gift rows.
     */
    private final int recommendMaxChars;

    public DownloadListAdapter(List<DownLoadItemDataWrapper> mIndexItems, Context mContxt) {
        super(mContxt);
        items = new ArrayList<>();
        currentMode = MODE_EDIT;
        statTag = "wdyx_qbyx_pp";
        itemLayoutRes = R.layout.main_my_games_download_manager_listview_item;
        items = mIndexItems;
        sortItems();
        inflater = LayoutInflater.from(mContxt);
        context = mContxt;
        app = BrivoViaClientApplication.getInstance();
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so this is 12dp in pixels, truncated to an int.
        int signleTextSizePx = (int) TypedValue.applyDimension(1, 12, mContxt.getResources().getDisplayMetrics());
        // number of 12dp characters that fit into three fifths of the screen width
        recommendMaxChars = (ToastUtil.getScreenWidth(context) / 5 * 3) / signleTextSizePx;
    }

    /**
     * Sorts ascending by download record timestamp. Items without a record go last.
     */
    private void sortItems() {
        // An empty or null list is left alone.
        if (items != null && items.size() > 0) {
            Collections.sort(items, new TimestampComparator(this));
        }
    }

    /**
     * Returns false instead of throwing when the change fails; the error is only logged.
     */
    public boolean addItem(DownLoadItemDataWrapper downLoadItemDataWrapper) {
        boolean added = false;
        try {
            // Inserting at index 0 does not fix the position, because the sort that follows places
            // the item by its record timestamp.
            items.add(0, downLoadItemDataWrapper);
            sortItems();
            notifyDataSetChanged();
            added = true;
        } catch (Exception e) {
            StatLogger.error(e);
        }
        return added;
    }

    /**
     * Returns false when the item was not in the list; nothing is re-sorted or refreshed in that
     * case.
     */
    public boolean removeItem(DownLoadItemDataWrapper downLoadItemDataWrapper) {
        boolean result=false;
        try {
            if (items.remove(downLoadItemDataWrapper)) {
                sortItems();
                notifyDataSetChanged();
                result=true;
            } else {
                result=false;
            }
        } catch (Exception e) {
            StatLogger.error(e);
        }
        return result;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Positions past the end give null instead of an exception; negative positions are not
        // checked.
        return i < items.size() ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public boolean isEnabled(int i) {
        // In edit mode, rows whose record has download state 5 or 6 cannot be clicked. Every other
        // row, and every row with no item or no record, uses the superclass result.
        if (!(MODE_EDIT != currentMode || getItem(i) == null || ((DownLoadItemDataWrapper) getItem(i)).getDownloadRecord() == null)) {
            DownloadRecord mDownloadRecord = ((DownLoadItemDataWrapper) getItem(i)).getDownloadRecord();
            if (mDownloadRecord.downloadState == 5 ||
                    mDownloadRecord.downloadState == 6) {
                return false;
            }
        }
        return super.isEnabled(i);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownloadButtonViewHolder downloadButtonViewHolder;
        // A new row is inflated and all its child views are looked up once and kept in the holder;
        // recycled rows get the holder back from their tag.
        if (convertView == null) {
            downloadButtonViewHolder = new DownloadButtonViewHolder();
            try {
                convertView = inflater.inflate(itemLayoutRes, null);
            } catch (OutOfMemoryError e) {
                StatLogger.error(e);
                // If inflating runs out of memory, an empty placeholder view is returned instead
                // of a row.
                return new View(context);
            }
            downloadButtonViewHolder.itemLayout = convertView.findViewById(R.id.item);
            downloadButtonViewHolder.appIcon = (NGImageView) downloadButtonViewHolder.itemLayout.findViewById(R.id.ivAppIcon);
            downloadButtonViewHolder.giftIcon = downloadButtonViewHolder.itemLayout.findViewById(R.id.ivGiftIcon);
            downloadButtonViewHolder.nameLayout = (RelativeLayout) downloadButtonViewHolder.itemLayout.findViewById(R.id.nameLayout);
            downloadButtonViewHolder.appName = (TextView) downloadButtonViewHolder.itemLayout.findViewById(R.id.tvAppName);
            downloadButtonViewHolder.activeIcon = (NGImageView) downloadButtonViewHolder.itemLayout.findViewById(R.id.ivActiveIcon);
            downloadButtonViewHolder.wifiIcon = (NGImageView) downloadButtonViewHolder.itemLayout.findViewById(R.id.ivStateIcon);
            downloadButtonViewHolder.statusText = (TextView) downloadButtonViewHolder.itemLayout.findViewById(R.id.tvDownloadSpeed);
            downloadButtonViewHolder.progressButton = (CircularProgressButton) downloadButtonViewHolder.itemLayout.findViewById(R.id.btnItemButton);
            // This adapter handles clicks on both the progress button and the delete area, sorting
            // them by view id in onClick.
            downloadButtonViewHolder.progressButton.setOnClickListener(this);
            downloadButtonViewHolder.progressText = (SmoothProgressTextView) downloadButtonViewHolder.itemLayout.findViewById(R.id.tvProgress);
            downloadButtonViewHolder.expandableView = convertView.findViewById(R.id.expandable);
            downloadButtonViewHolder.expandableView.setOnClickListener(this);
            downloadButtonViewHolder.emptyView = convertView.findViewById(R.id.emptyView);
            downloadButtonViewHolder.hintText = (TextView) downloadButtonViewHolder.itemLayout.findViewById(R.id.tvGameType);
            downloadButtonViewHolder.recommendContent = (TextView) downloadButtonViewHolder.itemLayout.findViewById(R.id.tvRecommendContent);
            downloadButtonViewHolder.divider = convertView.findViewById(R.id.divider);
            downloadButtonViewHolder.homePageDivider = convertView.findViewById(R.id.home_page_divider);
            downloadButtonViewHolder.listMark = downloadButtonViewHolder.itemLayout.findViewById(R.id.listMark);
            downloadButtonViewHolder.hiddenLayout = (LinearLayout) downloadButtonViewHolder.itemLayout.findViewById(R.id.search_download_content);
            downloadButtonViewHolder.searchAppName = (TextView) downloadButtonViewHolder.itemLayout.findViewById(R.id.search_download_appName);
            downloadButtonViewHolder.gameIcon = (NGImageView) downloadButtonViewHolder.itemLayout.findViewById(R.id.ivSearchActiveIcon);
            downloadButtonViewHolder.searchAppInfo = (TextView) downloadButtonViewHolder.itemLayout.findViewById(R.id.search_download_appInfo);
            convertView.setTag(downloadButtonViewHolder);
        } else {
            downloadButtonViewHolder = (DownloadButtonViewHolder) convertView.getTag();
        }
        DownLoadItemDataWrapper mDownLoadItemDataWrapper = (DownLoadItemDataWrapper) getItem(position);
        // Items with no content are shown as they are, so a recycled row keeps whatever the
        // previous item left in it.
        if (mDownLoadItemDataWrapper != null && !mDownLoadItemDataWrapper.isContentNull()) {
            downloadButtonViewHolder.appName.setText(mDownLoadItemDataWrapper.getGameName());
            DisplayOptions mDisplayOptions = ImageOptions.gameIconOptions(downloadButtonViewHolder.appIcon.getContext());
            downloadButtonViewHolder.appIcon.displayImageWithListener(mDownLoadItemDataWrapper.getAppIconUrl(), mDisplayOptions, new ImageLoadListener(this));
            DownloadRecord mDownloadRecord = mDownLoadItemDataWrapper.getDownloadRecord();
            CharSequence tvGameTypeText = mDownLoadItemDataWrapper.getTvGameTypeText(mDisplayMode == 1);
            if (MODE_EDIT == currentMode) {
                GameTypeStyler.applyStyle(downloadButtonViewHolder.itemLayout, 0);
                downloadButtonViewHolder.listMark.setVisibility(View.VISIBLE);
            } else if (MODE_HOME == currentMode || MODE_GIFT == currentMode) {
                // Installed games, games of type 2 and games that need an upgrade get style 1. The
                // button then reads need upgrade, or open with the ERROR state.
                if (mDownLoadItemDataWrapper.isInstalled() || 2 == mDownLoadItemDataWrapper.getGameType() ||
                        mDownLoadItemDataWrapper.needUpgrade()) {
                    GameTypeStyler.applyStyle(downloadButtonViewHolder.itemLayout, 1);
                    downloadButtonViewHolder.hintText.setText(tvGameTypeText);
                    downloadButtonViewHolder.recommendContent.setText(mDownLoadItemDataWrapper.getRecommendContent());
                    if (mDownLoadItemDataWrapper.needUpgrade()) {
                        downloadButtonViewHolder.progressButton.setText(context.getResources().getText(R.string.need_upgrade));
                    } else {
                        downloadButtonViewHolder.progressButton.setText(context.getResources().getText(R.string.open));
                        downloadButtonViewHolder.progressButton.setState(ProgressState.ERROR);
                    }
                } else if (mDownloadRecord == null) {
                    GameTypeStyler.applyStyle(downloadButtonViewHolder.itemLayout, 1);
                    downloadButtonViewHolder.hintText.setText(tvGameTypeText);
                    downloadButtonViewHolder.recommendContent.setText(mDownLoadItemDataWrapper.getRecommendContent());
                    if (mDownLoadItemDataWrapper.getRecommendContent().length() > recommendMaxChars) {
                        downloadButtonViewHolder.recommendContent.setLines(2);
                    }
                } else {
                    GameTypeStyler.applyStyle(downloadButtonViewHolder.itemLayout, 4);
                    downloadButtonViewHolder.hintText.setText(tvGameTypeText);
                    downloadButtonViewHolder.recommendContent.setText(mDownLoadItemDataWrapper.getRecommendContent());
                    if (mDownLoadItemDataWrapper.getRecommendContent().length() > recommendMaxChars) {
                        downloadButtonViewHolder.recommendContent.setLines(2);
                    }
                }
                if (mDownLoadItemDataWrapper.hasGift()) {
                    downloadButtonViewHolder.giftIcon.setVisibility(View.VISIBLE);
                } else {
                    downloadButtonViewHolder.giftIcon.setVisibility(View.GONE);
                }
                // The activity icon and the name's compound drawable are cleared first, because a
                // recycled row may still show them from an earlier item.
                downloadButtonViewHolder.activeIcon.setVisibility(View.GONE);
                downloadButtonViewHolder.appName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                // An activation code badge takes priority over the activity icon; the icon only
                // shows when there is no code and its URL is not empty.
                if (mDownLoadItemDataWrapper.hasActiCode()) {
                    Drawable mDrawable = context.getResources().getDrawable(R.drawable.icon_text_1);
                    downloadButtonViewHolder.appName.setCompoundDrawablesWithIntrinsicBounds(null, null, mDrawable, null);
                } else if (TextUtils.isEmpty(mDownLoadItemDataWrapper.getActivityIconUrl(false))) {
                    downloadButtonViewHolder.appName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    downloadButtonViewHolder.activeIcon.setVisibility(View.VISIBLE);
                    downloadButtonViewHolder.activeIcon.displayImage(mDownLoadItemDataWrapper.getActivityIconUrl(false), R.drawable.activity_horizontal_icon);
                }
                downloadButtonViewHolder.expandableView.setVisibility(View.GONE);
                downloadButtonViewHolder.divider.setVisibility(View.GONE);
                downloadButtonViewHolder.listMark.setVisibility(View.GONE);
                // The home divider is hidden on the last row only, so it appears between rows.
                if (position != items.size() - 1) {
                    downloadButtonViewHolder.homePageDivider.setVisibility(View.VISIBLE);
                } else {
                    downloadButtonViewHolder.homePageDivider.setVisibility(View.GONE);
                }
            } else if (MODE_SEARCH == currentMode) {
                if (mDownLoadItemDataWrapper.isInstalled()) {
                    GameTypeStyler.applyStyle(downloadButtonViewHolder.itemLayout, 1);
                    downloadButtonViewHolder.progressButton.setText(context.getResources().getText(R.string.open));
                    downloadButtonViewHolder.progressButton.setState(ProgressState.ERROR);
                } else if (mDownloadRecord == null || -1 == mDownloadRecord.downloadState) {
                    GameTypeStyler.applyStyle(downloadButtonViewHolder.itemLayout, 3);
                    downloadButtonViewHolder.appName.setVisibility(View.GONE);
                    if (mDownLoadItemDataWrapper.getAppUrl() == null) {
                        if (mDownLoadItemDataWrapper.isFollow()) {
                            downloadButtonViewHolder.progressButton.setText(context.getResources().getText(R.string.text_subscribed));
                        } else {
                            downloadButtonViewHolder.progressButton.setText(context.getResources().getText(R.string.text_subscribe));
                        }
                        downloadButtonViewHolder.progressButton.setState(ProgressState.ERROR);
                    } else {
                        downloadButtonViewHolder.progressButton.setText(context.getResources().getText(R.string.download_text));
                    }
                } else {
                    GameTypeStyler.applyStyle(downloadButtonViewHolder.itemLayout, 0);
                    downloadButtonViewHolder.appName.setVisibility(View.VISIBLE);
                }
                downloadButtonViewHolder.searchAppName.setText(mDownLoadItemDataWrapper.getGameName());
                if (TextUtils.isEmpty(mDownLoadItemDataWrapper.getActivityIconUrl(false))) {
                    downloadButtonViewHolder.gameIcon.setVisibility(View.GONE);
                } else {
                    downloadButtonViewHolder.gameIcon.setVisibility(View.VISIBLE);
                    downloadButtonViewHolder.gameIcon.displayImage(mDownLoadItemDataWrapper.getActivityIconUrl(false), R.drawable.activity_horizontal_icon);
                }
                TextView textView = downloadButtonViewHolder.searchAppInfo;
                Base mBase = mDownLoadItemDataWrapper.getGbase();
                Game mGame = mDownLoadItemDataWrapper.getGame();
                String statusSuffix = "";
                // A status suffix is added only when the game is present and not marked simple,
                // and only when its status is not empty.
                if (!(mGame == null || mGame.getIsSimple())) {
                    statusSuffix = TextUtils.isEmpty(mGame.getStatus()) ? "" : " | " + mGame.getStatus();
                }
                String category = mBase.category;
                // The file size in bytes is divided by 1048576 to get megabytes. For example,
                // 5347737 bytes gives 5.1, so the line reads "category | 5.1M". A size of zero
                // leaves the size part out.
                double fileSize = ((double) mDownLoadItemDataWrapper.getFileSize()) / 1048576.0d;
                String format = String.format("%.1f", new Object[]{Double.valueOf(fileSize)});
                textView.setText(fileSize != 0.0d ? category + statusSuffix + " | " + format + "M" : category + statusSuffix);
                downloadButtonViewHolder.hintText.setVisibility(View.GONE);
                downloadButtonViewHolder.recommendContent.setVisibility(View.GONE);
                downloadButtonViewHolder.expandableView.setVisibility(View.GONE);
                downloadButtonViewHolder.listMark.setVisibility(View.GONE);
            }
            // Edit and gift rows always go to DownloadButtonHelper. Other modes first ask
            // UiUtils.setDownloadButtonState, and the helper binds the download state only when
            // that call returns false; the && short-circuit means edit and gift rows never call
            // it.
            if (MODE_EDIT == currentMode || MODE_GIFT == currentMode ||
                    !UiUtils.setDownloadButtonState(mDownLoadItemDataWrapper.getGameType(),
                            mDownLoadItemDataWrapper.isFollowEnable() ? 1 : 0,
                            mDownLoadItemDataWrapper.isFollow(), downloadButtonViewHolder, context.getResources())) {
                DownloadButtonHelper.getInstance().bindDownloadItem(downloadButtonViewHolder,
                        mDownLoadItemDataWrapper,
                        mDownLoadItemDataWrapper.getBundleData(),
                        mDownLoadItemDataWrapper.getCurSpeed(), currentMode);
            }
            // The holder records its current position on every bind, because a recycled holder
            // changes rows. onClick reads this position through the view tags set below.
            downloadButtonViewHolder.position = position;
            // The delete area is hidden in every mode, after any mode-specific setup.
            downloadButtonViewHolder.expandableView.setVisibility(View.GONE);
            downloadButtonViewHolder.progressButton.setTag(downloadButtonViewHolder);
            downloadButtonViewHolder.expandableView.setTag(downloadButtonViewHolder);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int gameId;
        switch (v.getId()) {
            // A tap on the delete area sends a delete prompt notification carrying the row's
            // download record. Nothing is sent when the holder, the item or the record is missing.
            case R.id.expandable:
                DownloadButtonViewHolder holder = (DownloadButtonViewHolder) v.getTag();
                if (holder != null) {
                    DownLoadItemDataWrapper item = (DownLoadItemDataWrapper) getItem(holder.position);
                    if (item != null) {
                        DownloadRecord record = item.getDownloadRecord();
                        if (record != null) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("download_record", record);
                            Framework.getInstance().getNavigator()
                                    .sendNotification(Notification2.create("base_biz_prompt_to_ask_delete_download_record", bundle));
                        }
                    }
                }
                break;
            case R.id.btnItemButton:
                DownloadButtonViewHolder buttonHolder = (DownloadButtonViewHolder) v.getTag();
                if (buttonHolder != null) {
                    DownLoadItemDataWrapper item = (DownLoadItemDataWrapper) getItem(buttonHolder.position);
                    if (item != null && !item.isContentNull()) {
                        // Sent on every valid button tap. It uses inherited fields as stat values
                        // and the row position offset by mMaxProgress.
                        StatSender.sendStat(mGameName, mGameSummary, item.getGameIdStr(), null, String.valueOf(buttonHolder.position + mMaxProgress));
                        if (MODE_SEARCH == currentMode) {
                            StatSender.sendStat("searchassociation", "lxcan", item.getGameIdStr(), searchKeyword, "1");
                        }
                        CircularProgressButton mProgressButton = (CircularProgressButton) v;
                        ProgressState state = mProgressButton.getState();
                        String label = mProgressButton.getText().toString();
                        Stat stat = item.getGameStat();
                        Bundle bundle;
                        // Button state is checked before the label. An in-progress button stops
                        // the download, and a paused button resumes it. The label text picks the
                        // action only when neither applies.
                        if (ProgressState.PROGRESS == state && !mProgressButton.paused) {
                            // Progress state without pause sends a stop request with the game id
                            // and package name and asks for a JavaScript callback.
                            bundle = new Bundle();
                            bundle.putInt("game_id", item.getGameId());
                            bundle.putString("bundle_package_name", item.getPkgName());
                            bundle.putBoolean("bundle_should_callback_js", true);
                            Framework.getInstance().getNavigator().sendMessage("download_stop_download_app", bundle);
                        } else if (mProgressButton.paused) {
                            DownloadUtils.resumeDownload(item.getDownloadRecord());
                        } else if (label.equals(mCancelText)) {
                            bundle = new Bundle();
                            bundle.putParcelable("download_record", item.getDownloadRecord());
                            Framework.getInstance().getNavigator()
                                    .sendNotification(Notification2.create("base_biz_prompt_to_ask_delete_download_record",
                                            bundle));
                        } else {
                            // The label is compared with inherited text fields in this order:
                            // retry, download, subscribe, open, need upgrade, install. An
                            // unmatched label does nothing.
                            DownloadRecord record;
                            if (label.equals(mRetryText)) {
                                record = item.getDownloadRecord();
                                if (record == null) {
                                    return;
                                }
                                // Retry on a record whose state is not 3 resumes it. State 3 with
                                // error 400 or 501 installs at once. Error 401 falls through to
                                // the install call at the end, and any other error does nothing.
                                if (record.downloadState != 3) {
                                    DownloadUtils.resumeDownload(record);
                                    return;
                                } else if (record.errorState == 400 || record.errorState == 501) {
                                    DownloadUtils.installRecordWithAction(record, statTag);
                                    return;
                                } else if (record.errorState != 401) {
                                    return;
                                }
                            } else if (label.equals(mDownloadText)) {
                                Stat mStat2 = item.getGameStat();
                                // In home mode the stat info holds a button record plus, when the
                                // item has stats, an ad record; an ad click stat is also sent.
                                // Search mode records only when stats exist.
                                if (MODE_HOME == currentMode) {
                                    JSONObject json = StatSender.buildStatJson("btn_down", statTag,
                                            item.getGameIdStr(), "");
                                    JSONObject payLoad = null;
                                    if (mStat2 != null) {
                                        payLoad = StatSender.buildStatJsonWithAd("ad_down", "sy", item.getGameIdStr(),
                                                null, mStat2.adm, mStat2.adp);
                                        StatSender.sendPojoStatWithAction(mStat2, "ad_click");
                                    }
                                    item.setStatInfo(StatSender.toJsonArray(json, payLoad));
                                } else if (MODE_SEARCH == currentMode && mStat2 != null) {
                                    item.setStatInfo(StatSender.toJsonArray
                                            (StatSender.buildStatJson("btn_down", mStat2.a1,
                                                    mStat2.a2, searchKeyword)));
                                    StatAggregator.getInstance().addStatWithExtras("btn_searchclick", "lx_down", searchKeyword,
                                            mStat2.a2);
                                    StatSender.sendStat("searchresult", "down", mStat2.a2, searchKeyword, "1");
                                }
                                // A start request with the item and a check flag; need upgrade
                                // sends the same request after setting its own stat info.
                                bundle = new Bundle();
                                bundle.putParcelable("bundle_download_item_data_wrapper", item);
                                bundle.putBoolean("bundle_download_check_before_download", true);
                                Framework.getInstance().getNavigator().sendMessage("download_start_download_app", bundle);
                                return;
                            } else if (label.equals(mSubscribeText)) {
                                gameId = item.getGameId();
                                Stat mStat3 = item.getGameStat();

                                // Subscribing needs a positive game id and game stats; otherwise
                                // the tap does nothing. The search mode stats are sent after
                                // bindButton has started, not after the subscription finishes.
                                if (gameId > 0 && mStat3 != null) {
                                    bindButton(item, mProgressButton);
                                    if (MODE_SEARCH == currentMode) {
                                        StatSender.sendStatAsync(null, searchKeyword, "btn_bookonlinegame", mStat3.a2, null, mStat3.adm,
                                                mStat3.adp);
                                        StatAggregator.getInstance().addStatWithExtras("btn_searchclick", "lx_book", searchKeyword,
                                                mStat3.a2);
                                        StatSender.sendStat("searchresult", "book", mStat3.a2, searchKeyword, "1");
                                        return;
                                    }
                                }
                                return;
                            } else if (label.equals(mOpenText)) {
                                bundle = new Bundle();
                                bundle.putString("pkg_name", item.getPkgName());
                                Framework.getInstance().getNavigator().sendMessage("base_biz_launch_app", bundle);
                                if (MODE_HOME == currentMode) {
                                    gameId = item.getGameId();
                                    // In home mode a counter is increased under a key made of the
                                    // action, a page tag, the game id and the current time as 14
                                    // digits, joined by backticks.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                                    Date date = new Date(System.currentTimeMillis());
                                    StatAggregator.getInstance()
                                            .incrementCount("btn_open`sy_mryj`" + gameId + "`" + sdf.format(date));
                                    return;
                                } else if (MODE_SEARCH == currentMode) {
                                    record = item.getDownloadRecord();
                                    if (stat != null && record != null) {
                                        String action = "";
                                        // The stat action depends on the record's game type: 1
                                        // sends btn_open, 2 sends btn_entergame, and any other
                                        // type sends an empty action.
                                        if (record.gameType == 1) {
                                            action = "btn_open";
                                        } else if (record.gameType == 2) {
                                            action = "btn_entergame";
                                        }
                                        StatSender.sendStatWithJson(null, action, stat.a1, stat.a2, searchKeyword);
                                        return;
                                    }
                                    return;
                                } else {
                                    return;
                                }
                            } else if (label.equals(mNeedUpgradeText)) {
                                item.setStatInfo
                                        (StatSender.toJsonArray(
                                                StatSender.buildStatJson("btn_upgrade", statTag,
                                                        item.getGameIdStr(), "")));

                                bundle = new Bundle();
                                bundle.putParcelable("bundle_download_item_data_wrapper", item);
                                bundle.putBoolean("bundle_download_check_before_download", true);
                                Framework.getInstance().getNavigator()
                                        .sendMessage("download_start_download_app", bundle);
                                return;
                            } else if (label.equals(mInstallText)) {
                                // Install needs a record; in search mode an install stat is sent
                                // first, then control falls to the shared install call below.
                                record = item.getDownloadRecord();
                                if (record == null) {
                                    return;
                                }
                                if (MODE_SEARCH == currentMode && stat != null) {
                                    StatSender.sendStatWithJson(null, "btn_install", stat.a1, stat.a2, searchKeyword);
                                }
                            } else {
                                return;
                            }
                            // Reached only from the install label, or from retry on state 3 with
                            // error 401.
                            DownloadUtils.installRecordWithAction(record, statTag);
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void bindButton(DownLoadItemDataWrapper mItem, CircularProgressButton mButton) {
        mButton.setEnabled(false);
        mButton.setText(mButton.getContext().getResources().getString(R.string.text_subscribing));
        AccountManager.getInstance();
        if (AccountManager.isLoggedIn()) {
            subscribe(mItem, mButton);
            return;
        }
        // When not logged in, a login is started with params built from two string resources and a
        // fixed value. The callback later subscribes or puts the button back.
        LoginParams loginParams = new LoginParams(1);
        loginParams.title = mButton.getContext().getString(R.string.login);
        loginParams.token = mButton.getContext().getString(R.string.subscribe_login_notice);
        loginParams.password = "floatview";
        AccountManager.getInstance()
                .login(new LoginSubscribeCallback(this, loginParams, mItem, mButton));
    }

    @Override
    public List<DownLoadItemDataWrapper> getItems() {
        return items;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
