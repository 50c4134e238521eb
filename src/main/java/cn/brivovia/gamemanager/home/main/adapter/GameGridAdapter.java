/*
 * Binds a list of download item wrappers to grid cells and turns taps on each cell's progress
 * button into download, pause, resume, install, launch or subscribe actions. getView inflates or
 * reuses a GridViewHolder, styles the rank badge, name, icons, hot value and divider according to
 * mode, and hands the button state to UiUtils or DownloadButtonHelper. It stores the row position
 * in the holder and tags the button with that holder, so onClick can look the item up again and
 * choose an action from the button's state and label. Subscribing goes through bindButton, which
 * logs in first through SubscribeLoginCallback when the account is not usable.
 */
package cn.brivovia.gamemanager.home.main.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.context.AccountContext;
import cn.brivovia.account.core.util.StringUtils;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.gamemanager.download.DownloadUtils;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.gamemanager.home.main.common.GameTypeStyler;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.uilib.adapter.progressbutton.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.progressbutton.SmoothProgressTextView;
import cn.brivovia.library.uilib.adapter.progressbutton.ProgressState;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownloadButtonAdapter;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownloadButtonHelper;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownloadButtonViewHolder;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownloadListAdapter;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.UiUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import jiuyou.lt.R;

import org.json.JSONObject;

public final class GameGridAdapter extends DownloadButtonAdapter implements View.OnClickListener {
	
    /**
     * Backing rows; getCount treats null as an empty grid, but getView and getItem read it
     * directly.
     */
    protected List<DownLoadItemDataWrapper> items;
    /**
     * One of the DownloadListAdapter MODE_ constants; it decides which badge, icon, hint and
     * hot-value rules getView applies.
     */
    protected int mode;
    protected Context context;
    protected LayoutInflater inflater;
    protected Resources resources;

    /**
     * Page label passed into stat keys and into install actions started from this grid.
     */
    protected String statPage;
	/**
	 * Layout to inflate for a new cell; 0 falls back to R.layout.home_page_game_grid_items.
	 */
	private int layoutRes;
	
    @Override
    public final int getCount() {
        // A null list reports zero cells rather than failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public final List<DownLoadItemDataWrapper> getItems() {
        return items;
    }

    /**
     * Returns the same list as getItems.
     */
    public final List<DownLoadItemDataWrapper> getDataList() {
        return items;
    }

    @Override
    public final Object getItem(int position) {
        // Returns null for a position at or past the end, which onClick relies on to ignore taps
        // on rows that no longer exist.
        return position < items.size() ? items.get(position + 0) : null;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup p) {
        GridViewHolder holder;
        // A null convertView means a fresh cell: inflate it, look up every child once and keep
        // them in the holder stored as the view's tag; otherwise the holder is read back from the
        // tag.
        if (convertView == null) {
            holder = new GridViewHolder();
            // Inflated without a parent.
            convertView = inflater.inflate(this.layoutRes == 0 ? R.layout.home_page_game_grid_items : this.layoutRes, null);
            // The rank label is only looked up and made visible in recommend and upgrade modes,
            // and the binding below touches it only under the same check.
            if (this.mode == DownloadListAdapter.MODE_RECOMMEND || this.mode == DownloadListAdapter.MODE_UPGRADE) {
                holder.rankText = (TextView) convertView.findViewById(R.id.tvRank);
                holder.rankText.setVisibility(View.VISIBLE);
            }
            holder.itemView = convertView;
            holder.itemLayout = convertView.findViewById(R.id.itemRl);
            holder.appName = (TextView) convertView.findViewById(R.id.tvAppName);
            holder.activeIcon = (NGImageView) convertView.findViewById(R.id.ivActiveIcon);
            holder.hintText = (TextView) convertView.findViewById(R.id.tvGameType);
            holder.appIcon = (NGImageView) convertView.findViewById(R.id.ivAppIcon);
            holder.giftIcon = convertView.findViewById(R.id.ivGiftIcon);
            holder.activityIcon = (NGImageView) convertView.findViewById(R.id.ivActivityIcon);
            holder.progressButton = (CircularProgressButton) convertView.findViewById(R.id.btnItemButton);
            // The adapter itself handles every button's clicks; onClick finds the row through the
            // button's tag.
            holder.progressButton.setOnClickListener(this);
            holder.progressText = (SmoothProgressTextView) convertView.findViewById(R.id.tvProgress);
            holder.hotDegreeText = (TextView) convertView.findViewById(R.id.text_hot_degree);
            holder.hotDegreeLayout = convertView.findViewById(R.id.layout_hot_degree);
            holder.divider = convertView.findViewById(R.id.tvDivider);
            holder.wifiIcon = (NGImageView) convertView.findViewById(R.id.ivStateIcon);
            holder.statusText = (TextView) convertView.findViewById(R.id.tvDownloadSpeed);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        // Rank badge: the first three positions get medal backgrounds
        if (this.mode == DownloadListAdapter.MODE_RECOMMEND || this.mode == DownloadListAdapter.MODE_UPGRADE) {
            // Cells are reused, so the text is cleared first; otherwise a recycled upgrade cell
            // could keep an old number behind a medal background.
            holder.rankText.setText("");
            if (position == 0) {
                holder.rankText.setBackgroundResource(R.drawable.home_icon_no_1_1_1);
                holder.rankText.setTextColor(this.context.getResources().getColor(R.color.white_normal));
            } else if (position == 1) {
                holder.rankText.setBackgroundResource(R.drawable.home_icon_no_2_1_1);
                holder.rankText.setTextColor(this.context.getResources().getColor(R.color.white_normal));
            } else if (position == 2) {
                holder.rankText.setBackgroundResource(R.drawable.home_icon_no_3_1_1);
                holder.rankText.setTextColor(this.context.getResources().getColor(R.color.white_normal));
            } else if (this.mode == DownloadListAdapter.MODE_RECOMMEND) {
                holder.rankText.setBackgroundResource(R.drawable.home_icon_no_3_1_1);
                holder.rankText.setTextColor(this.context.getResources().getColor(R.color.white_normal));
            } else if (this.mode == DownloadListAdapter.MODE_UPGRADE) {
                // Upgrade mode shows a plain one-based rank in gray, for example position 4 shows
                // "5".
                holder.rankText.setText("" + (position + 1));
                holder.rankText.setBackgroundDrawable(null);
                holder.rankText.setTextColor(this.context.getResources().getColor(R.color.gray));
            }
        }
        // When the item is null or has no content, none of the fields below are touched and the
        // reused view keeps whatever it last showed.
        DownLoadItemDataWrapper itemData = (DownLoadItemDataWrapper) this.items.get(position);
        if (itemData != null && !itemData.isContentNull()) {
            holder.progressButton.setVisibility(View.VISIBLE);
            holder.appName.setText(itemData.getGameName());
            // In upgrade mode an activation code puts a trailing icon on the name and hides the
            // horizontal activity icon; failing that, a horizontal activity icon URL is shown;
            // otherwise the trailing drawable is cleared.
            if (this.mode == DownloadListAdapter.MODE_UPGRADE && itemData.hasActiCode()) {
                Drawable nd = this.resources.getDrawable(R.drawable.icon_text_1);
                holder.appName.setCompoundDrawablesWithIntrinsicBounds(null, null, nd, null);
                holder.activeIcon.setVisibility(View.GONE);
            } else if (this.mode == DownloadListAdapter.MODE_UPGRADE && !TextUtils.isEmpty(itemData.getActivityIconUrl(false))) {
                holder.appName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                holder.activeIcon.setVisibility(View.VISIBLE);
                holder.activeIcon.displayImage(itemData.getActivityIconUrl(false), R.drawable.activity_horizontal_icon);
            } else {
                holder.appName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                if (this.mode == DownloadListAdapter.MODE_UPGRADE) {
                    holder.activeIcon.setVisibility(View.GONE);
                }
            }
            // Outside upgrade mode the vertical activity icon is shown when its URL is non-empty;
            // only in my-games mode is it explicitly hidden when the URL is empty.
            if (this.mode != DownloadListAdapter.MODE_UPGRADE && !TextUtils.isEmpty(itemData.getActivityIconUrl(true))) {
                holder.activityIcon.setVisibility(View.VISIBLE);
                holder.activityIcon.displayImage(itemData.getActivityIconUrl(true), R.drawable.activity_vertical_icon);
            } else if (this.mode == DownloadListAdapter.MODE_MY_GAMES) {
                holder.activityIcon.setVisibility(View.GONE);
            }
            // In booking mode the hint is set only when there is no download record, or the record
            // has errorState 100 and a downloadState other than 0, 7 and 8.
            if (this.mode != DownloadListAdapter.MODE_BOOKING) {
                // The flag passed is whether mDisplayMode equals 1.
                holder.hintText.setText(itemData.getTvGameTypeText(this.mDisplayMode == 1));
            } else if (itemData.getDownloadRecord() == null || itemData.getDownloadRecord().errorState == 100 && itemData.getDownloadRecord().downloadState != 0 && itemData.getDownloadRecord().downloadState != 7 && itemData.getDownloadRecord().downloadState != 8) {
                holder.hintText.setText(itemData.getTvGameTypeText(this.mDisplayMode == 1));
            }
            // Outside booking mode the cell gets style 5 when there is no download record and
            // style 4 when there is one.
            if (this.mode != DownloadListAdapter.MODE_BOOKING) {
                if (itemData.getDownloadRecord() == null) {
                    GameTypeStyler.applyStyle(holder.itemView, 5);
                } else {
                    GameTypeStyler.applyStyle(holder.itemView, 4);
                }
            }
            // The follow-enable flag is passed as 1 or 0; when setDownloadButtonState returns
            // false, the button is bound to the item's download progress, bundle data and current
            // speed instead.
            if (!UiUtils.setDownloadButtonState(itemData.getGameType(), itemData.isFollowEnable() ? 1 : 0, itemData.isFollow(), holder, this.resources)) {
                DownloadButtonHelper.getInstance().bindDownloadItem(holder, itemData, itemData.getBundleData(), itemData.getCurSpeed(), this.mode);
            }
            holder.appIcon.displayImageWithOptions(itemData.getAppIconUrl(), ImageOptions.gameIconOptions(holder.appIcon.getContext()));
            if (itemData.hasGift()) {
                holder.giftIcon.setVisibility(View.VISIBLE);
            } else {
                holder.giftIcon.setVisibility(View.GONE);
            }
            // Position is stored in the holder and the holder is tagged on the button so onClick
            // can resolve the tapped item.
            holder.position = position;
            holder.progressButton.setTag(holder);
            if (holder.itemLayout != null) {
                holder.itemLayout.setVisibility(View.VISIBLE);
            }
            // With a hot value, upgrade mode shows it raw while other modes format it through
            // R.string.hot_value; text colour and trailing icon both come from the item's trend.
            if (!TextUtils.isEmpty(itemData.getHotValue())) {
                String h;
                holder.hotDegreeLayout.setVisibility(View.VISIBLE);
                if (this.mode == DownloadListAdapter.MODE_UPGRADE) {
                    h = itemData.getHotValue();
                } else {
                    h = this.resources.getString(R.string.hot_value, new Object[]{itemData.getHotValue()});
                }
                holder.hotDegreeText.setText(h);
                holder.hotDegreeText.setTextColor(this.context.getResources().getColor(UiUtils.getTrendColor(itemData.getTrend())));
                Drawable trendIcon = this.resources.getDrawable(UiUtils.getTrendIcon(itemData.getTrend()));
                holder.hotDegreeText.setCompoundDrawablesWithIntrinsicBounds(null, null, trendIcon, null);
            } else if (this.mode == DownloadListAdapter.MODE_UPGRADE) {
                holder.hotDegreeLayout.setVisibility(View.INVISIBLE);
            } else {
                holder.hotDegreeLayout.setVisibility(View.GONE);
            }
            // Hides the divider on the last row and shows it on every other row, and only when the
            // layout has a divider view.
            if (!(position != this.items.size() - 1 || holder.divider == null)) {
                holder.divider.setVisibility(View.GONE);
            } else if (holder.divider != null) {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    @Override
    public final void onClick(View v) {
        JSONObject json2 = null;
        // The tag is the holder set in getView; a click on a view without one does nothing.
        DownloadButtonViewHolder holder = (DownloadButtonViewHolder) v.getTag();
        if (holder != null) {
            DownLoadItemDataWrapper item = (DownLoadItemDataWrapper) getItem(holder.position);
			// Stops when the position is now past the list end or the item has no content.
			if (item == null || item.isContentNull()) {
				return;
			}

            DownloadRecord record = item.getDownloadRecord();
            int gameId = item.getGameId();
            String pkgName = item.getPkgName();
            String gameIdStr = item.getGameIdStr();
            // The position sent is offset by mMaxProgress.
            StatSender.sendStat(this.mGameName, this.mGameSummary, gameIdStr, null, String.valueOf(holder.position + this.mMaxProgress));
            CircularProgressButton button = (CircularProgressButton) v;
            String text = button.getText().toString();
            ProgressState state = button.getState();
            Bundle bundle;
            switch (v.getId()) {
                case R.id.btnItemButton:
                    // Branch order matters: a running, unpaused download is stopped first, a
                    // paused one resumed next, and only then is the button label compared against
                    // the known texts.
                    if (ProgressState.PROGRESS == state && !button.paused) {
                        bundle = new Bundle();
                        bundle.putInt("game_id", gameId);
                        bundle.putString("bundle_package_name", pkgName);
                        bundle.putBoolean("bundle_should_callback_js", true);
                        Framework.getInstance().getNavigator().sendMessage("download_stop_download_app", bundle);
                        return;
                    } else if (button.paused) {
                        if (record != null) {
                            DownloadUtils.resumeDownload(record);
                            return;
                        }
                        return;
                    } else if (text.equals(this.mRetryText)) {
                        // On retry with downloadState 3, errorState 400 or 401 installs the record
                        // and any other errorState does nothing; any other record, or none, sends
                        // a resume message.
                        if (record != null && record.downloadState == 3) {
                            if (record.errorState == 400) {
                                DownloadUtils.installRecordWithAction(record, this.statPage);
                                return;
                            } else if (record.errorState == 401) {
                                DownloadUtils.installRecordWithAction(record, this.statPage);
                                return;
                            } else {
                                return;
                            }
                        }
                        bundle = new Bundle();
                        bundle.putInt("game_id", gameId);
                        bundle.putString("bundle_package_name", pkgName);
                        Framework.getInstance().getNavigator().sendMessage("download_resume_download_app", bundle);
                        return;
                    } else if (text.equals(this.mDownloadText)) {
                        // A download tap always records a btn_down stat; when the game's stat has
                        // a non-empty adp an ad stat is built too, an ad_click is sent, and both
                        // go into the item's stat info as one array.
                        JSONObject statInfoJo = StatSender.buildStatJson("btn_down", this.statPage, gameIdStr, "");
                        Stat stat = item.getGameStat();
                        if (!(stat == null || StringUtils.isEmpty(stat.adp))) {
                            json2 = StatSender.buildStatJsonWithAd("ad_down", "sy", gameIdStr, null, stat.adm, stat.adp);
                            StatSender.sendPojoStatWithAction(stat, "ad_click");
                        }
                        item.setStatInfo(StatSender.toJsonArray(statInfoJo, json2));
                        bundle = new Bundle();
                        bundle.putParcelable("bundle_download_item_data_wrapper", item);
                        // The check flag asks the download side to check before starting.
                        bundle.putBoolean("bundle_download_check_before_download", true);
                        Framework.getInstance().getNavigator().sendMessage("download_start_download_app", bundle);
                        return;
                    } else if (text.equals(this.mSubscribeText)) {
                        // The subscribe label routes through bindButton, which may require login
                        // first.
                        bindButton(item, button);
                        return;
                    } else if (text.equals(this.mOpenText)) {
                        // Game type 1 launches the installed package and counts a btn_open key
                        // ending in a yyyyMMddHHmmss timestamp; type 2 opens the server URL in a
                        // browser; other types do nothing.
                        if (item.getGameType() == 1) {
                            bundle = new Bundle();
                            bundle.putString("pkg_name", pkgName);
                            Framework.getInstance().getNavigator().sendMessage("base_biz_launch_app", bundle);
                            // Stat keys join action, page and game id with backticks.
                            StatAggregator.getInstance().incrementCount("btn_open`" + this.statPage + "`" + gameId + "`" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())));
                            return;
                        } else if (item.getGameType() == 2) {
                            AppUtils.openInBrowser(item.getServerUrl());
                            StatAggregator.getInstance().incrementCount("btn_entergame`" + this.statPage + "`" + gameId + "`");
                            return;
                        } else {
                            return;
                        }
                    } else if (text.equals(this.mNeedUpgradeText)) {
                        item.setStatInfo(StatSender.toJsonArray(new Object[]{StatSender.buildStatJson("btn_upgrade", this.statPage, gameIdStr, "")}));
                        bundle = new Bundle();
                        bundle.putParcelable("bundle_download_item_data_wrapper", item);
                        bundle.putBoolean("bundle_download_check_before_download", true);
                        Framework.getInstance().getNavigator().sendMessage("download_start_download_app", bundle);
                        return;
                    } else if (text.equals(this.mCancelText)) {
                        bundle = new Bundle();
                        bundle.putParcelable("download_record", item.getDownloadRecord());
                        Framework.getInstance().getNavigator().sendNotification(Notification2.create("base_biz_prompt_to_ask_delete_download_record", bundle));
                        return;
                    } else if (text.equals(this.mInstallText) && record != null) {
                        DownloadUtils.installRecordWithAction(record, this.statPage);
                        item.setExtractingProgress(0);
                        return;
                    } else {
                        return;
                    }
                default:
                    return;
            }
        }
    }

    @Override
    public final void bindButton(DownLoadItemDataWrapper item, CircularProgressButton button) {
        int gameId = item.getGameId();
        // Nothing happens for a game id of 0 or below, not even the stat count.
        if (gameId > 0) {
            // The button is disabled and relabelled while subscribing; SubscribeLoginCallback
            // re-enables it and restores the label if login fails.
            button.setEnabled(false);
            button.setText(this.resources.getString(R.string.text_subscribing));
            // Subscribes at once only when logged in and the session is not marked invalid;
            // otherwise it logs in and subscribes from the callback.
            if (AccountManager.getInstance().isLoggedIn() && !AccountContext.sessionInvalid) {
                subscribe(item, button);
            } else {
                // Ask the user to log in first, then subscribe from the callback
                LoginParams loginParams = new LoginParams(1);
                // The title and token fields get resource strings and password gets the fixed
                // value "floatview".
                loginParams.title = this.resources.getString(R.string.login);
                loginParams.token = this.resources.getString(R.string.subscribe_login_notice);
                loginParams.password = "floatview";
                AccountManager.getInstance().login(new SubscribeLoginCallback(this, loginParams, item, button));
            }
            // Counted on every subscribe attempt, before the subscription or login has finished.
            StatAggregator.getInstance().incrementCount("btn_bookonlinegame`" + this.statPage + "`" + gameId + "`");
        }
    }

    /** Grid item views. */
    static final class GridViewHolder extends DownloadButtonViewHolder {
        View itemView;
        TextView rankText;
        NGImageView activityIcon;
        TextView hotDegreeText;
        View hotDegreeLayout;
    }

    protected GameGridAdapter() {
        // Starts with no items; getCount reports 0 until a list is set.
        super(null);
    }
}
