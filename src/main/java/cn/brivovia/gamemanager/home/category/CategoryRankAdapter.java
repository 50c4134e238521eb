/*
 * Backs a ranked game list whose rows show a rank badge, game details and a download or subscribe
 * button. getView inflates a row once, caches its views in a RankViewHolder stored as the view's
 * tag, and refills them on every bind, because recycled rows keep whatever the previous item set.
 * Two fields steer what a row shows: rankType picks the info line, and statPage is added to every
 * stat key. Button taps go to a new ItemOperateClickListener made per bind, which picks an action
 * from the button's state and text. A subscribe tap goes through bindButton, which may first log
 * in through SubscribeLoginCallback.
 */
package cn.brivovia.gamemanager.home.category;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.account.core.util.StringUtils;
import cn.brivovia.account.context.AccountContext;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.download.DownloadAssistant;
import cn.brivovia.gamemanager.download.DownloadUtils;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.library.imageloader.ImageLoaderProxy;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.progressbutton.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.progressbutton.ProgressState;
import cn.brivovia.library.uilib.adapter.progressbutton.SmoothProgressTextView;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownloadButtonAdapter;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownloadButtonHelper;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownloadButtonViewHolder;
import cn.brivovia.library.uilib.generic.label.LabelDrawable;
import cn.brivovia.library.uilib.generic.label.LabelDrawableFactory;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.UiUtils;
import cn.brivovia.sns.user.homepage.widget.CornerTitleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import jiuyou.lt.R;

import org.json.JSONObject;

public final class CategoryRankAdapter extends DownloadButtonAdapter {

    /**
     * Compared against "yb", "zxb" and "xyqdb" in getView; the owning fragment sets it when the
     * rank tab changes.
     */
    String rankType = "yb";
    String statPage;
    /**
     * getCount, getItem and getView read this list directly, so it must be assigned before the
     * list queries the adapter.
     */
    List<DownLoadItemDataWrapper> items;
    private Context context;
    private final ImageLoaderProxy imageLoader;
    private final ImageLoader.DisplayOptions imageOptions;
    private final DownloadButtonHelper downloadStateHelper;
    BrivoViaClientApplication app;

    public CategoryRankAdapter(Context context) {
        super(context);
        this.context = context;
        this.app = BrivoViaClientApplication.getInstance();
        this.imageLoader = ImageLoaderProxy.getInstance();
        this.imageOptions = ImageOptions.defaultPicOptions(10);
        this.downloadStateHelper = DownloadButtonHelper.getInstance();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public List<DownLoadItemDataWrapper> getItems() {
        return items;
    }

    /**
     * Rows are inflated only when no recycled view is passed in; every field set below is reset on
     * each call, including clearing text, drawables and visibility, so a recycled row never shows
     * the previous item's badge, label or icons.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        RankViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new RankViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.layout_category_rank_list_item, null);

            viewHolder.rankLabel = (TextView) view.findViewById(R.id.tvRank);
            viewHolder.appIcon = (CornerTitleImageView) view.findViewById(R.id.ivAppIcon);
            viewHolder.giftIcon = view.findViewById(R.id.ivGiftIcon);
            viewHolder.activityIcon = (NGImageView) view.findViewById(R.id.ivActivityIcon);
            viewHolder.appNameLabel = (TextView) view.findViewById(R.id.tvAppName);
            viewHolder.activityInfoIcon = (NGImageView) view.findViewById(R.id.ivActivityInfo);
            viewHolder.gameInfoContainer = (LinearLayout) view.findViewById(R.id.llGameInfo);
            viewHolder.gameInfoLabel = (TextView) view.findViewById(R.id.tvGameInfo);
            viewHolder.gameOtherInfo = (TextView) view.findViewById(R.id.tvGameOtherInfo);
            viewHolder.downloadInfoContainer = (LinearLayout) view.findViewById(R.id.llDownloadInfo);
            viewHolder.wifiIcon = (NGImageView) view.findViewById(R.id.ivStateIcon);
            viewHolder.statusText = (TextView) view.findViewById(R.id.tvDownloadSpeed);
            viewHolder.progressButton = (CircularProgressButton) view.findViewById(R.id.btnOperate);
            viewHolder.progressText = (SmoothProgressTextView) view.findViewById(R.id.tvProgress);

            view.setTag(viewHolder);
        } else {
            viewHolder = (RankViewHolder) view.getTag();
        }

        // A position past the end of the list returns the view without rebinding it.
        if (position < items.size()) {
            DownLoadItemDataWrapper itemData = items.get(position);
            // A new listener is made on each bind so that it holds this row's item and position
            // rather than those of the item the recycled view last showed.
            viewHolder.progressButton.setOnClickListener(new ItemOperateClickListener(itemData, position));

            //赋值
            if (position == 0) {
                // The first three positions show a badge drawable with empty text, and every later
                // row shows a plain number, so position 3 shows "4". Both branches set the
                // drawable and the text, which clears what a recycled row showed before.
                viewHolder.rankLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_icon_no_1_1_1, 0, 0, 0);
                viewHolder.rankLabel.setText("");
            } else if (position == 1) {
                viewHolder.rankLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_icon_no_2_1_1, 0, 0, 0);
                viewHolder.rankLabel.setText("");
            } else if (position == 2) {
                viewHolder.rankLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_icon_no_3_1_1, 0, 0, 0);
                viewHolder.rankLabel.setText("");
            } else {
                viewHolder.rankLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                viewHolder.rankLabel.setText(String.valueOf(position + 1));
            }

            if (viewHolder.appIcon != null) {
                // The icon loads with the adapter's shared image options, and the live-title flag
                // is copied from the item each time.
                viewHolder.appIcon.displayImageWithOptions(itemData.getAppIconUrl(), imageOptions);
                if (viewHolder.appIcon instanceof CornerTitleImageView) {
                    ((CornerTitleImageView) viewHolder.appIcon).showLiveTitle = itemData.needShowLiveTitle();
                }
            }

            if (itemData.hasGift()) {
                viewHolder.giftIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.giftIcon.setVisibility(View.GONE);
            }

            // getActivityIconUrl(true) feeds the overlay on the app icon and
            // getActivityIconUrl(false) feeds the icon beside the name; each view is hidden when
            // its URL is empty.
            if (!TextUtils.isEmpty(itemData.getActivityIconUrl(true))) {
                viewHolder.activityIcon.setVisibility(View.VISIBLE);
                viewHolder.activityIcon.displayImage(itemData.getActivityIconUrl(true), R.drawable.activity_vertical_icon);
            } else {
                viewHolder.activityIcon.setVisibility(View.GONE);
            }

            viewHolder.appNameLabel.setText(itemData.getGameName());
            Drawable actiCodeAreaDrawable = null;
            if (itemData.hasActiCode()) {
                actiCodeAreaDrawable = LabelDrawableFactory.create(app.getString(R.string.acti_code), R.color.label_red);
            }
            // Passing a null end drawable removes the activation-code label a recycled row may
            // still carry.
            viewHolder.appNameLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, actiCodeAreaDrawable, null);
            if (!TextUtils.isEmpty(itemData.getActivityIconUrl(false))) {
                viewHolder.activityInfoIcon.setVisibility(View.VISIBLE);
                viewHolder.activityInfoIcon.displayImage(itemData.getActivityIconUrl(false), R.drawable.activity_horizontal_icon);
            } else {
                viewHolder.activityInfoIcon.setVisibility(View.GONE);
            }

            // Only "xyqdb" passes false to getTvGameTypeText; every other rank type passes true.
            if ("xyqdb".equals(rankType)) {
                viewHolder.gameInfoLabel.setText(itemData.getTvGameTypeText(false));
            } else {
                viewHolder.gameInfoLabel.setText(itemData.getTvGameTypeText(true));
            }

            // With no download record the row shows the game info line; once a record exists the
            // download status line replaces it.
            if (itemData.getDownloadRecord() == null) {
                viewHolder.gameInfoContainer.setVisibility(View.VISIBLE);
                viewHolder.downloadInfoContainer.setVisibility(View.GONE);

                // For rank types other than "yb" and "zxb" the line shows a prefixed value plus a
                // trend arrow. For example, hot value "9800" with trend -2 shows the hot-value
                // title, ":9800" and the down arrow; "xyqdb" uses the expect-value title instead.
                // An empty value clears both the text and the arrow.
                if (!"yb".equals(rankType) && !"zxb".equals(rankType)) {
                    String otherInfo = itemData.getHotValue();
                    if (!TextUtils.isEmpty(otherInfo)) {
                        if ("xyqdb".equals(rankType)) {
                            otherInfo = app.getString(R.string.title_expect_value) + ":" + otherInfo;
                        } else {
                            otherInfo = app.getString(R.string.title_hot_value) + ":" + otherInfo;
                        }
                        viewHolder.gameOtherInfo.setText(otherInfo);
                        int trend = itemData.getTrend();
                        int resId;
                        if (trend > 0) {
                            resId = R.drawable.rank_up;
                        } else if (trend < 0) {
                            resId = R.drawable.rank_down;
                        } else {
                            resId = R.drawable.rank_fair;
                        }
                        viewHolder.gameOtherInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
                    } else {
                        viewHolder.gameOtherInfo.setText("");
                        viewHolder.gameOtherInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                } else {
                    viewHolder.gameOtherInfo.setText(itemData.getRecommendContent());
                    viewHolder.gameOtherInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            } else {
                viewHolder.gameInfoContainer.setVisibility(View.GONE);
                viewHolder.downloadInfoContainer.setVisibility(View.VISIBLE);

                // The status text and the network icon are filled from the record, the bundle data
                // and the current speed.
                downloadStateHelper.updateStatusText(viewHolder.statusText, viewHolder.wifiIcon, itemData.getDownloadRecord(),
                        itemData.getBundleData(), itemData.getCurSpeed());
            }

            boolean canFollow = itemData.isFollowEnable() ? true : false;
            boolean followState = itemData.isFollow();
            // UiUtils gets the first chance to set the button from the game type and follow state;
            // when it returns false, the download helper sets the button from the item's download
            // state instead.
            if (!UiUtils.setProgressButtonState(itemData.getGameType(), canFollow ? 1 : 0, followState, viewHolder.progressButton, viewHolder.progressText, app.getResources())) {
                downloadStateHelper.updateButton(viewHolder.progressButton, viewHolder.progressText, itemData);
            }
        }

        return view;
    }

    /**
     * Runs when the subscribe label is tapped. A game id of zero or less returns before the button
     * is touched.
     */
    @Override
    public void bindButton(DownLoadItemDataWrapper itemData, CircularProgressButton btn) {
        int gameId = itemData.getGameId();
        if (gameId <= 0) {
            return;
        }
        // The button is disabled and shows the subscribing text before either path starts, so
        // repeat taps are blocked while the request or login is pending; SubscribeLoginCallback
        // enables it again if login fails.
        btn.setEnabled(false);
        btn.setText(app.getString(R.string.text_subscribing));

        // A login that is present but marked as an invalid session still goes through the login
        // dialog.
        if (AccountManager.getInstance().isLoggedIn()
                && !AccountContext.sessionInvalid) {
            subscribe(itemData, btn);
        } else {
            /* 登陆 */
            StatAggregator.getInstance().addStatWithExtras("btn_signindialog", "gz", "", "");

            LoginParams loginParams = new LoginParams(1);
            loginParams.title = app.getString(R.string.login);
            loginParams.token = app.getString(R.string.subscribe_login_notice);
            loginParams.password = "floatview";
            AccountManager.getInstance().login(new SubscribeLoginCallback(this, loginParams, itemData, btn));
        }
        // Counted on both paths, with a key such as "btn_bookonlinegame`" + statPage + "`123`" for
        // game 123.
        StatAggregator.getInstance().incrementCount("btn_bookonlinegame`" + statPage + "`" + gameId + "`");
    }

    /** Row views of a rank item. */
    static final class RankViewHolder extends DownloadButtonViewHolder {
        /**
         * Only the rank-specific views are declared here; the icon, gift, status, network and
         * progress views assigned in getView are inherited from DownloadButtonViewHolder.
         */
        TextView rankLabel;
        NGImageView activityIcon;
        TextView appNameLabel;
        NGImageView activityInfoIcon;
        LinearLayout gameInfoContainer;
        TextView gameInfoLabel;
        TextView gameOtherInfo;
        LinearLayout downloadInfoContainer;
    }

    /**
     * Bound to one row's progress button in getView, and holds that row's item and position as
     * they were at bind time.
     */
    final class ItemOperateClickListener implements View.OnClickListener {
        private DownLoadItemDataWrapper itemData;
        private int position;

        public ItemOperateClickListener(DownLoadItemDataWrapper itemData, int position) {
            this.itemData = itemData;
            this.position = position;
        }

        @Override
        public final void onClick(View view) {
            // A null item, or one whose content is null, ignores the tap.
            if (itemData == null || itemData.isContentNull()) {
                return;
            }

            DownloadRecord downloadRecord = itemData.getDownloadRecord();
            int gameId = itemData.getGameId();
            String pkgName = itemData.getPkgName();
            final String gameIdStr = itemData.getGameIdStr();
            // The stat is sent before any branch, so every tap that passes the null check is
            // reported, even when no branch matches the button text.
            StatSender.sendStat(mGameName, mGameSummary, gameIdStr, null, String.valueOf(position + mMaxProgress));

            // The cast relies on this listener being attached only to the row's
            // CircularProgressButton.
            CircularProgressButton progressButton = ((CircularProgressButton) view);
            String btnText = progressButton.getText().toString();
            ProgressState state = progressButton.getState();

            switch (view.getId()) {
                case R.id.btnOperate:

                    // The checks run in order: a running download that is not paused, then a
                    // paused one, and only after that the button text compared against the
                    // adapter's label strings. A paused button therefore resumes even if its text
                    // matches a later label.
                    if (ProgressState.PROGRESS == state && !progressButton.paused) {
                        DownloadAssistant.sendStartDownload(gameId, pkgName, true);
                    } else if (progressButton.paused) {
                        if (downloadRecord != null) {
                            DownloadUtils.resumeDownload(downloadRecord);
                        }
                    } else if (btnText.equals(mRetryText)) {
                        // With a record in downloadState 3, only errorState 400 or 401 leads to
                        // installRecordWithAction. Without such a record the download status is
                        // checked again.
                        if (downloadRecord != null && downloadRecord.downloadState == 3) {
                            if (downloadRecord.errorState == 400) {
                                DownloadUtils.installRecordWithAction(downloadRecord, statPage);
                            } else if (downloadRecord.errorState == 401) {
                                DownloadUtils.installRecordWithAction(downloadRecord, statPage);
                            }
                        } else {
                            DownloadAssistant.checkDownloadStatus(gameId, pkgName);
                        }
                    } else if (btnText.equals(mDownloadText)) {

                        JSONObject btnStat = StatSender.buildStatJson("btn_down", statPage, gameIdStr, "");

                        JSONObject adStat = null;
                        Stat stat = itemData.getGameStat();
                        // A game stat with a non-empty adp adds an ad download stat next to the
                        // button stat and also reports an ad click; otherwise adStat stays null in
                        // the array.
                        if (stat != null && !StringUtils.isEmpty(stat.adp)) {
                            //广告下载统计
                            adStat = StatSender.buildStatJsonWithAd("ad_down", "sy", gameIdStr, null, stat.adm, stat.adp);

                            //广告上报
                            StatSender.sendPojoStatWithAction(stat, "ad_click");
                        }

                        itemData.setStatInfo(StatSender.toJsonArray(btnStat, adStat));

                        // The download starts through a navigator message that carries the item
                        // and asks for a check before downloading; the upgrade branch sends the
                        // same message.
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("bundle_download_item_data_wrapper", itemData);
                        bundle.putBoolean("bundle_download_check_before_download", true);
                        Framework.getInstance().getNavigator().sendMessage("download_start_download_app", bundle);

                    } else if (btnText.equals(mSubscribeText)) {
                        bindButton(itemData, progressButton);
                    } else if (btnText.equals(mOpenText)) {

                        // Type 1 launches the installed package and counts an open stat with a
                        // second-precision timestamp; type 2 opens the server URL instead. Other
                        // types do nothing.
                        if (itemData.getGameType() == 1) {
                            //快捷启动
                            Bundle bundle = new Bundle();
                            bundle.putString("pkg_name", pkgName);
                            Framework.getInstance().getNavigator().sendMessage("base_biz_launch_app", bundle);

                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                            Date opendate = new Date(System.currentTimeMillis());
                            StatAggregator.getInstance().incrementCount("btn_open`" + statPage + "`" + gameId + "`" + sdf.format(opendate));
                        } else if (itemData.getGameType() == 2) {
                            AppUtils.openGameUrl(itemData.getServerUrl());
                            StatAggregator.getInstance().incrementCount("btn_entergame`" + statPage + "`" + gameId + "`");
                        }

                    } else if (btnText.equals(mNeedUpgradeText)) {
                        JSONObject jsonObject = StatSender.buildStatJson("btn_upgrade", statPage, gameIdStr, "");
                        itemData.setStatInfo(StatSender.toJsonArray(new Object[]{jsonObject}));

                        Bundle bundle = new Bundle();
                        bundle.putParcelable("bundle_download_item_data_wrapper", itemData);
                        bundle.putBoolean("bundle_download_check_before_download", true);
                        Framework.getInstance().getNavigator().sendMessage("download_start_download_app", bundle);
                    } else if (btnText.equals(mCancelText)) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("download_record", itemData.getDownloadRecord());

                        Notification2 notification2 = Notification2.create("base_biz_prompt_to_ask_delete_download_record", bundle);
                        Framework.getInstance().getNavigator().sendNotification(notification2);
                    } else if (btnText.equals(mInstallText)) {
                        // Without a record the tap does nothing; after an install the item's
                        // extracting progress is reset to 0.
                        if (downloadRecord == null) {
                            return;
                        }
                        DownloadUtils.installRecordWithAction(downloadRecord, statPage);

                        itemData.setExtractingProgress(0);
                    }

                    break;
            }

        }
    }
}
