/*
 * Renders list rows of DownLoadItemDataWrapper items: icon, gift marker, name, activity icon, info
 * line, score, comment count, and either game info or download status with a progress button.
 * getView reuses rows through ViewHolder tags and attaches a new DownloadButtonClickListener on
 * every bind. That listener picks an action from the button's state and label: pause, resume,
 * retry, install, download, upgrade, cancel, open, or subscribe. Subscribing goes through
 * bindButton, which calls subscribe directly for a valid logged-in session, or first opens login
 * with a SubscribeLoginCallback. items and pageName are public and must be set before the list is
 * shown.
 */
package cn.brivovia.gamemanager.game.gameinfo.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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
import cn.brivovia.library.uilib.adapter.downloadbtn.DownloadButtonAdapter;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownloadButtonHelper;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownloadButtonViewHolder;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.UiUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import jiuyou.lt.R;

import org.json.JSONObject;

public final class GameListAdapter extends DownloadButtonAdapter {

    /**
     * Used only to build the LayoutInflater in getView.
     */
    private Context context;

    /**
     * Package-private so SubscribeLoginCallback can read string resources through it.
     */
    final BrivoViaClientApplication application;

    private final ImageLoaderProxy imageLoader;

    /**
     * Icon的加载Options
     */
    private final ImageLoader.DisplayOptions iconOptions;

    /**
     * 下载按钮辅助类
     */
    private final DownloadButtonHelper buttonHelper;

    /**
     * 来源页面名称
     */
    public String pageName;

    /**
     * 列表项
     */
    public List<DownLoadItemDataWrapper> items;

    /**
     * 列表的Holder类定义
     */
    final static class ViewHolder extends DownloadButtonViewHolder {

        public TextView rankView;

        public NGImageView appIconView;

        /**
         * A plain View because only its visibility is changed.
         */
        public View giftIconView;

        public NGImageView activityIconView;

        public TextView appNameView;

        public NGImageView activityInfoView;

        public LinearLayout gameInfoLayout;

        public TextView gameInfoView;

        public LinearLayout downloadInfoLayout;

        public RatingBar scoreBar;

        public ImageView commentLogoView;

        public TextView commentCountView;

    }

    /**
     * 下载按钮的点击事件
     */
    final class DownloadButtonClickListener implements View.OnClickListener {

        // 列表位置
        private int itemPosition;

        // 当前 item 的 DownLoadItemDataWrapper 对象
        private DownLoadItemDataWrapper itemWrapper;

        /**
         * Captures the item and position at bind time; a recycled row gets a new listener, so a
         * click acts on the item currently shown.
         */
        public DownloadButtonClickListener(DownLoadItemDataWrapper wrapper, int listItemPosition) {
            itemWrapper = wrapper;
            itemPosition = listItemPosition;
        }

        @Override
        public final void onClick(View view) {
            // A missing or empty wrapper makes the click do nothing, including the stat.
            if (itemWrapper != null && !itemWrapper.isContentNull()) {
                DownloadRecord downloadRecord = itemWrapper.getDownloadRecord();
                int gameId = itemWrapper.getGameId();
                final String pkgName = itemWrapper.getPkgName();
                String gameIdStr = itemWrapper.getGameIdStr();

                // Sent on every click that passes the guard, even when no branch below matches;
                // the last field adds the inherited mMaxProgress to the position.
                StatSender.sendStat(mGameName, mGameSummary, gameIdStr, null, String.valueOf(itemPosition + mMaxProgress));
                // The cast holds because getView attaches this listener only to the row's
                // progressButton.
                CircularProgressButton itemButton = (CircularProgressButton) view;
                // Most branches compare this label with inherited text fields, so the action
                // depends on what the button last displayed.
                String btnTxt = itemButton.getText().toString();
                ProgressState state = itemButton.getState();
                // Only the btnOperate id is handled; any other id reaches default and does
                // nothing.
                switch (view.getId()) {
                    case R.id.btnOperate:
                        // A running download is paused only when the button is not paused already.
                        // A paused button always goes to the resume branch.
                        if (ProgressState.PROGRESS == state && !itemButton.paused) {
                            // 暂停 (command 1 of DownloadExecutor stops the download)
                            DownloadAssistant.sendStartDownload(gameId, pkgName, true);
                        } else {

                            // A paused button without a download record does nothing on click.
                            if (itemButton.paused) {
                                // 继续
                                if (downloadRecord != null) {
                                    DownloadUtils.resumeDownload(downloadRecord);
                                }
                            } else if (btnTxt.equals(mRetryText)) {

                                // 重试
                                if (downloadRecord != null && downloadRecord.downloadState == 3) {
                                    // On a state-3 record, error states 400 and 401 both go to
                                    // the install. Any other record under the retry text checks
                                    // the download and resumes it.
                                    if (downloadRecord.errorState == 400) {
                                        DownloadUtils.installRecordWithAction(downloadRecord, pageName);
                                    } else if (downloadRecord.errorState == 401) {
                                        DownloadUtils.installRecordWithAction(downloadRecord, pageName);
                                    }
                                } else {
                                    // 继续
                                    DownloadAssistant.checkDownloadStatus(gameId, pkgName);
                                }
                            } else if (btnTxt.equals(mDownloadText)) {
                                // 下载
                                JSONObject downloadStat = StatSender.buildStatJson(
                                        "btn_down", pageName, gameIdStr, "");

                                // 广告分发统计
                                JSONObject keyValueData = null;

                                // Ad data is attached only when the game's Stat has a non-empty
                                // adp; otherwise keyValueData stays null when the stat array is
                                // built.
                                Stat gameStat = itemWrapper.getGameStat();
                                // 判断广告的adp是否存在
                                if (gameStat != null && !StringUtils.isEmpty(gameStat.adp)) {
                                    keyValueData = StatSender.buildStatJsonWithAd("ad_down", "sy", gameIdStr, null, gameStat.adm, gameStat.adp);
                                    // 统计广告点击
                                    StatSender.sendPojoStatWithAction(gameStat, "ad_click");
                                }

                                // 统计参数设置
                                itemWrapper.setStatInfo(StatSender.toJsonArray(downloadStat, keyValueData));

                                // The wrapper is passed as a parcelable, and the flag asks the
                                // download handler to run its check before starting.
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("bundle_download_item_data_wrapper", itemWrapper);
                                bundle.putBoolean("bundle_download_check_before_download", true);

                                Framework.getInstance().getNavigator().sendMessage("download_start_download_app", bundle);
                            } else if (btnTxt.equals(mSubscribeText)) {
                                // The subscribe label delegates to bindButton, which handles login
                                // and the button state.
                                bindButton(itemWrapper, itemButton);
                            } else if (btnTxt.equals(mOpenText)) {
                                // 启动/进入游戏

                                if (itemWrapper.getGameType() == 1) {
                                    Bundle params = new Bundle();
                                    params.putString("pkg_name", pkgName);

                                    // 启动
                                    Framework.getInstance().getNavigator().sendMessage("base_biz_launch_app", params);
                                    // The counter key ends in a 14-digit local timestamp down to
                                    // the second, giving
                                    // "btn_open`<pageName>`<gameId>`<timestamp>".
                                    SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                                    Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
                                    String dateSt = df.format(curDate);// 格式化当前时间
                                    StatAggregator.getInstance().incrementCount("btn_open`" + pageName + "`" + gameId + "`" + dateSt);
                                } else if (itemWrapper.getGameType() == 2) {
                                    // 进入
                                    AppUtils.openInBrowser(itemWrapper.getServerUrl());
                                    // Unlike the open key, this one ends with a bare backtick and
                                    // has no timestamp.
                                    StatAggregator.getInstance().incrementCount("btn_entergame`" + pageName + "`" + gameId + "`");
                                }
                            } else if (btnTxt.equals(mNeedUpgradeText)) {
                                // 升级
                                JSONObject downloadStat = StatSender.buildStatJson(
                                        "btn_upgrade", pageName, gameIdStr, "");
                                // An upgrade sends a single stat with no ad data, unlike the
                                // download branch.
                                itemWrapper.setStatInfo(StatSender.toJsonArray(new Object[]{downloadStat}));

                                Bundle bundle = new Bundle();
                                bundle.putParcelable("bundle_download_item_data_wrapper", itemWrapper);
                                bundle.putBoolean("bundle_download_check_before_download", true);

                                Framework.getInstance().getNavigator().sendMessage("download_start_download_app", bundle);
                            } else if (btnTxt.equals(mCancelText)) {
                                //取消
                                Bundle bundle = new Bundle();
                                // Cancel does not delete directly; it posts a notification that
                                // asks the user to confirm deleting the record.
                                bundle.putParcelable("download_record", itemWrapper.getDownloadRecord());

                                Framework.getInstance().getNavigator()
                                        .sendNotification(Notification2.create("base_biz_prompt_to_ask_delete_download_record", bundle));
                            } else if (btnTxt.equals(mInstallText) && downloadRecord != null) {
                                // 安装
                                DownloadUtils.installRecordWithAction(downloadRecord, pageName);
                                // 安装时解压进度重置为0
                                itemWrapper.setExtractingProgress(0);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 构造函数
     *
     * @param context 当前窗口的上下文
     */
    public GameListAdapter(Context context) {
        // The superclass receives the context before the fields below are set.
        super(context);
        this.context = context;

        application = BrivoViaClientApplication.getInstance();

        imageLoader = ImageLoaderProxy.getInstance();

        // 默认Icon Options
        iconOptions = ImageOptions.defaultPicOptions(10);

        // Helper that sets the status text and button from a wrapper's download state.
        buttonHelper = DownloadButtonHelper.getInstance();
    }

    @Override
    public final int getCount() {
        // items must be non-null before the list queries the adapter, or this throws.
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the list changes
        // order.
        return position;
    }

    @Override
    public final List<DownLoadItemDataWrapper> getItems() {
        return items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        DownLoadItemDataWrapper itemWrapper = null;
        ViewHolder viewHolder = null;
        // 列表项
        View itemView = null;
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        // The item is fetched before any view work, so an index outside items throws here.
        itemWrapper = items.get(position);
        // A row is inflated only when no recycled view is offered; its holder is stored as the
        // view's tag for reuse.
        if (convertView == null) {
            // 生成ViewHolder
            viewHolder = new ViewHolder();
            // 生成View
            itemView = layoutInflater.inflate(
                    R.layout.layout_crack_game_list_item, parent, false);

            viewHolder.rankView = (TextView) itemView.findViewById(R.id.tvRank);

            viewHolder.appIconView = (NGImageView) itemView.findViewById(R.id.ivAppIcon);

            viewHolder.giftIconView = itemView.findViewById(R.id.ivGiftIcon);

            viewHolder.activityIconView = (NGImageView) itemView.findViewById(R.id.ivActivityIcon);

            viewHolder.appNameView = (TextView) itemView.findViewById(R.id.tvAppName);

            viewHolder.activityInfoView = (NGImageView) itemView.findViewById(R.id.ivActivityInfo);

            viewHolder.gameInfoLayout = (LinearLayout) itemView.findViewById(R.id.llGameInfo);

            viewHolder.gameInfoView = (TextView) itemView.findViewById(R.id.tvGameInfo);

            viewHolder.scoreBar = (RatingBar) itemView.findViewById(R.id.rbGameScore);

            viewHolder.commentLogoView = (ImageView) itemView.findViewById(R.id.ivCommentLogo);

            viewHolder.commentCountView = (TextView) itemView.findViewById(R.id.tvCommentCount);

            viewHolder.downloadInfoLayout = (LinearLayout) itemView.findViewById(R.id.llDownloadInfo);

            viewHolder.wifiIcon = (NGImageView) itemView.findViewById(R.id.ivStateIcon);

            viewHolder.statusText = (TextView) itemView.findViewById(R.id.tvDownloadSpeed);

            viewHolder.progressButton = (CircularProgressButton) itemView.findViewById(R.id.btnOperate);

            viewHolder.progressText = (SmoothProgressTextView) itemView.findViewById(R.id.tvProgress);

            itemView.setTag(viewHolder);
        } else {
            itemView = convertView;
            // Assumes the recycled view came from this adapter and carries a ViewHolder tag.
            viewHolder = (ViewHolder) itemView.getTag();
        }

        // 设置下载按钮的点击事件
        DownloadButtonClickListener downloadButtonClickListener = new DownloadButtonClickListener(itemWrapper, position);
        // Replaces the listener on every bind so a recycled button points at the new item and
        // position.
        viewHolder.progressButton.setOnClickListener(downloadButtonClickListener);

        // viewHolder is always set by this point; a null item skips all binding, and its
        // listener's guard ignores clicks.
        if (itemWrapper != null && viewHolder != null) {
            // 设置游戏图标
            viewHolder.appIconView.displayImageWithOptions(itemWrapper.getAppIconUrl(), iconOptions);

            // 设置礼包图标
            if (itemWrapper.hasGift()) {
                viewHolder.giftIconView.setVisibility(View.VISIBLE);
            } else {
                // Set explicitly because a recycled row may still show the marker from an earlier
                // item.
                viewHolder.giftIconView.setVisibility(View.GONE);
            }

            // 设置游戏名称
            final String gameName = itemWrapper.getGameName();
            final String appName = itemWrapper.getGame().base.shortName;
            // Falls back to the base short name when the game name is empty.
            viewHolder.appNameView.setText(!gameName.isEmpty() ? gameName : appName);

            // 设置活动图标
            boolean isExcellent = itemWrapper.getGame().getIsExcellent();
            String activityIcon = itemWrapper.getActivityIconUrl(false);
            // The activity icon shows only for a non-empty URL on a game that is not marked
            // excellent.
            if ((!activityIcon.isEmpty()) && (!isExcellent)) {
                viewHolder.activityIconView.setVisibility(View.VISIBLE);
                viewHolder.activityIconView.displayImage(activityIcon,
                        R.drawable.activity_horizontal_icon);
            } else {
                viewHolder.activityIconView.setVisibility(View.GONE);
            }

            String category = itemWrapper.getGame().getCategory();
            boolean isSimple = itemWrapper.getGame().getIsSimple();
            String status = itemWrapper.getGame().getStatus();
            long fileSize = itemWrapper.getFileSize();

            // Builds the info line from its parts. For example, category "RPG", a positive size
            // and a non-simple game with status "S" give "RPG | <formatted size>B | S". With an
            // empty category, the line starts with " | ".
            StringBuffer sb = new StringBuffer();

            if (!category.isEmpty()) {
                sb.append(category);
            }

            if (fileSize > 0) {
                sb.append(" | ");
                sb.append(ToastUtil.formatSize(fileSize))
                        .append("B");
            }

            // Status is added only for games that are not simple.
            if (!isSimple && !status.isEmpty()) {
                sb.append(" | ").append(status);
            }

            viewHolder.gameInfoView.setText(sb.toString());

            //设置游戏评分
            String gaveScore = itemWrapper.getGame().getAvgScore();
            // The score text is parsed as a float, so "4.5" sets a rating of 4.5; an empty score
            // skips setRating.
            if (!gaveScore.isEmpty()) {
                viewHolder.scoreBar.setRating(Float.parseFloat(gaveScore));
            }

            //设置游戏评论数
            int commentCount = itemWrapper.getGame().getCommentCount();
            // A count of 12 shows the logo and "(12)"; zero or less hides the logo and clears the
            // text.
            if (commentCount > 0) {
                viewHolder.commentLogoView.setVisibility(View.VISIBLE);
                viewHolder.commentCountView.setText("(" + commentCount + ")");
            } else {
                viewHolder.commentLogoView.setVisibility(View.GONE);
                viewHolder.commentCountView.setText("");
            }

            // 设置下载信息页面与游戏信息页面间的切换
            if (itemWrapper.getDownloadRecord() == null) {
                // 显示游戏的相关信息
                viewHolder.gameInfoLayout.setVisibility(View.VISIBLE);
                // 隐藏下载相关的信息
                viewHolder.downloadInfoLayout.setVisibility(View.GONE);
            } else {
                // 隐藏游戏的相关信息
                viewHolder.gameInfoLayout.setVisibility(View.GONE);
                // 显示下载相关的信息
                viewHolder.downloadInfoLayout.setVisibility(View.VISIBLE);
                // 设置下载状态
                buttonHelper.updateStatusText(viewHolder.statusText,
                        viewHolder.wifiIcon, itemWrapper.getDownloadRecord(),
                        itemWrapper.getBundleData(), itemWrapper.getCurSpeed());
            }

            // 设置下载按钮
            if (!UiUtils.setProgressButtonState(itemWrapper.getGameType(),
                    itemWrapper.isFollowEnable() ? 1 : 0, itemWrapper.isFollow(),
                    viewHolder.progressButton, viewHolder.progressText,
                    application.getResources())) {
                buttonHelper.updateButton(viewHolder.progressButton,
                        viewHolder.progressText, itemWrapper);
            }
        }

        // Returns the same view that was recycled or inflated.
        return itemView;
    }

    /**
     * 预约下载
     *
     * @param wrapper 当前 item 的 DownLoadItemDataWrapper 对象
     * @param button  下载按钮
     */
    @Override
    public final void bindButton(final DownLoadItemDataWrapper wrapper,
                                CircularProgressButton button) {

        int gameId = wrapper.getGameId();

        // A non-positive id returns before any button change or stat.
        if (gameId <= 0) return;

        // The button stays disabled through subscribing or login; in the shown code, only a failed
        // login turns it back on.
        button.setEnabled(false);

        //显示预约文字
        button.setText(application.getString(R.string.text_subscribe));

        AccountManager.getInstance();
        // canSubscribe is true only when an account is logged in and the session is not marked
        // invalid.
        boolean canSubscribe = false;
        if (AccountManager.isLoggedIn()) {
            AccountManager.getInstance();
            canSubscribe = !AccountContext.sessionInvalid;
        }
        if (canSubscribe) {
            //执行预约
            subscribe(wrapper, button);
        } else {
            //统计登录弹框
            StatAggregator.getInstance().addStatWithExtras("btn_signindialog", "gz", "", "");

            //弹出登录框
            LoginParams loginParam = new LoginParams(1);
            loginParam.title = application.getString(R.string.login);
            loginParam.token = application.getString(R.string.subscribe_login_notice);
            loginParam.password = "floatview";
            // The callback keeps this adapter, the wrapper and the button, so it can finish or
            // undo the subscribe after login.
            AccountManager.getInstance().login(new SubscribeLoginCallback(
                    this, loginParam, wrapper, button));
        }

        // Counted on every call with a positive id, whether or not login was needed.
        StatAggregator.getInstance().incrementCount("btn_bookonlinegame`" + pageName + "`" + gameId + "`");
    }
}
