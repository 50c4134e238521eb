/*
 * Game list row shown in three variants: ranked, plain and compact. Each variant binds a
 * DownLoadItemDataWrapper onto views that initViews looks up once. Every bind method first calls
 * bindCommonInfo for the name, icon, gift mark and divider. It then fills or hides the rank,
 * hotness and activity views, and ends in bindDownloadState for the status text and action button.
 * Rows are reused, so each variant sets the visibility of the views it does not use, which resets
 * whatever another variant left behind.
 */
package cn.brivovia.gamemanager.home.main.home.view;

import cn.brivovia.library.imageloader.ImageLoader;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.uilib.adapter.progressbutton.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.progressbutton.SmoothProgressTextView;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownloadButtonHelper;
import cn.brivovia.library.util.UiUtils;
import cn.brivovia.sns.user.homepage.widget.CornerTitleImageView;

import jiuyou.lt.R;

public class HorizontalGameItemView extends RelativeLayout {
    TextView rankText;
    NGImageView appIcon;
    NGImageView giftIcon;
    TextView appName;
    NGImageView activeIcon;
    TextView gameType;
    TextView hotDegree;
    TextView gameInfo;
    NGImageView downloadIcon;
    public CircularProgressButton actionButton;
    SmoothProgressTextView progressText;
    View divider;
    ImageLoader.DisplayOptions imageOptions;

    public HorizontalGameItemView(Context context) {
        super(context);
        initViews(context);
    }

    public HorizontalGameItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HorizontalGameItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HorizontalGameItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Called by every constructor. The ivAppIcon view is cast to CornerTitleImageView, so the
     * layout must supply that type or construction throws ClassCastException.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.home_page_horizontal_item_view, this);
        rankText = (TextView) findViewById(R.id.tvRank);
        appIcon = (CornerTitleImageView) findViewById(R.id.ivAppIcon);
        giftIcon = (NGImageView) findViewById(R.id.ivGiftIcon);
        appName = (TextView) findViewById(R.id.tvAppName);
        activeIcon = (NGImageView) findViewById(R.id.ivActiveIcon);
        gameType = (TextView) findViewById(R.id.tvGameType);
        hotDegree = (TextView) findViewById(R.id.tv_hot_degree);
        gameInfo = (TextView) findViewById(R.id.tv_game_info);
        downloadIcon = (NGImageView) findViewById(R.id.iv_game_download_icon);
        actionButton = (CircularProgressButton) findViewById(R.id.btnItemButton);
        progressText = (SmoothProgressTextView) findViewById(R.id.tvProgress);
        divider = findViewById(R.id.tvDivider);
        imageOptions = ImageOptions.gameIconOptions(context);
    }

    /**
     * rank is zero-based. Ranks 0, 1 and 2 get their own background drawables with white text and
     * no number. Any other rank shows rank + 1 in gray, so rank 3 shows "4".
     */
    public final void bindRankedItem(boolean isLast, DownLoadItemDataWrapper dataWrapper, int rank) {
        bindCommonInfo(isLast, dataWrapper);

        gameType.setText(dataWrapper.getTvGameTypeText(false));

        // 顺序
        rankText.setVisibility(VISIBLE);
        // Cleared first so a reused row that showed a number does not keep it under a top-three
        // background.
        rankText.setText("");
        if (rank == 0) {
            rankText.setBackgroundResource(R.drawable.home_icon_no_1_1_1);
            rankText.setTextColor(getResources().getColor(R.color.white_normal));
        } else if (rank == 1) {
            rankText.setBackgroundResource(R.drawable.home_icon_no_2_1_1);
            rankText.setTextColor(getResources().getColor(R.color.white_normal));
        } else if (rank == 2) {
            rankText.setBackgroundResource(R.drawable.home_icon_no_3_1_1);
            rankText.setTextColor(getResources().getColor(R.color.white_normal));
        } else {
            rankText.setText("" + (rank + 1));
            // Removing the background matters for a reused row that earlier held a top-three
            // drawable.
            rankText.setBackgroundDrawable(null);
            rankText.setTextColor(getResources().getColor(R.color.gray));
        }

        // 热度
        if (!TextUtils.isEmpty(dataWrapper.getHotValue())) {
            hotDegree.setVisibility(VISIBLE);
            hotDegree.setText(dataWrapper.getHotValue());
            hotDegree.setTextColor(getResources().getColor(UiUtils.getTrendColor(dataWrapper.getTrend())));
            Drawable trendDrawable = getResources().getDrawable(UiUtils.getTrendIcon(dataWrapper.getTrend()));
            hotDegree.setCompoundDrawablesWithIntrinsicBounds(null, null, trendDrawable, null);
        } else {
            hotDegree.setVisibility(GONE);
        }

        bindActivityInfo(dataWrapper);

        bindDownloadState(dataWrapper, false);
    }

    /**
     * Passes true as isLast, so the divider is hidden. Passes true to bindDownloadState, so
     * recommendation text shows when there is no download record.
     */
    public final void bindCompactItem(DownLoadItemDataWrapper dataWrapper) {
        bindCommonInfo(true, dataWrapper);

        rankText.setVisibility(GONE);
        hotDegree.setVisibility(GONE);
        activeIcon.setVisibility(GONE);
        // Clears any activation-code label that an earlier bindActivityInfo left on this reused
        // view.
        appName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        gameType.setText(dataWrapper.getTvGameTypeText(true));

        bindDownloadState(dataWrapper, true);
    }

    public final void bindItem(boolean isLast, DownLoadItemDataWrapper dataWrapper) {
        bindCommonInfo(isLast, dataWrapper);

        rankText.setVisibility(GONE);

        gameType.setText(dataWrapper.getTvGameTypeText(false));

        hotDegree.setVisibility(GONE);

        bindActivityInfo(dataWrapper);

        bindDownloadState(dataWrapper, true);
    }

    /**
     * 绑定游戏图标、名称、礼包标识、底部分隔线
     */
    private void bindCommonInfo(boolean isLast, DownLoadItemDataWrapper dataWrapper) {
        // The last row in a list gets no divider.
        divider.setVisibility(isLast ? GONE : VISIBLE);

        // 礼包
        giftIcon.setVisibility(dataWrapper.hasGift() ? VISIBLE : GONE);

        appName.setText(dataWrapper.getGameName()); // 游戏名称
        appIcon.displayImageWithOptions(dataWrapper.getAppIconUrl(), imageOptions);

        // Only a CornerTitleImageView carries the live-title flag, so the flag is set only for
        // that type.
        if (appIcon instanceof CornerTitleImageView)
            ((CornerTitleImageView) appIcon).showLiveTitle = dataWrapper.needShowLiveTitle();
    }


    /**
     * 绑定游戏激活码标识、活动标识
     */
    private void bindActivityInfo(DownLoadItemDataWrapper wrapper) {
        Drawable
                drawable = null;
        // 激活码
        if (wrapper.hasActiCode()) {
            // Label drawable built from the activation-code string. It stays null otherwise, which
            // also clears a label from a previous bind.
            drawable = cn.brivovia.library.uilib.generic.label.LabelDrawableFactory.create(getContext().getString(R.string.acti_code), R.color.label_red);
        }

        appName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        // 活动标识
        activeIcon.setVisibility(TextUtils.isEmpty(wrapper.getActivityIconUrl(false)) ? GONE : VISIBLE);
        activeIcon.displayImage(wrapper.getActivityIconUrl(false), R.drawable.activity_horizontal_icon);
    }

    /**
     * With a download record, DownloadButtonHelper fills the status text and download icon.
     * Without one, isInfoInvisible decides: true shows the recommendation text in gameInfo, false
     * hides it, and the download icon is hidden either way.
     */
    public final void bindDownloadState(DownLoadItemDataWrapper dataWrapper, boolean isInfoInvisible) {
        if (dataWrapper.getDownloadRecord() != null) {
            gameInfo.setVisibility(VISIBLE);
            getContext();
            DownloadButtonHelper.getInstance().updateStatusText(gameInfo, downloadIcon, dataWrapper.getDownloadRecord(), dataWrapper.getBundleData(), dataWrapper.getCurSpeed());
        } else {
            if (isInfoInvisible) {
                gameInfo.setText(dataWrapper.getRecommendContent());
                gameInfo.setVisibility(View.VISIBLE);
            } else {
                gameInfo.setVisibility(View.GONE);
            }
            downloadIcon.setVisibility(GONE);
        }
        // When setProgressButtonState returns false, DownloadButtonHelper sets the button and
        // progress text from the download data instead. The follow-enabled flag is passed as 1 or
        // 0.
        if (!UiUtils.setProgressButtonState(dataWrapper.getGameType(),
                dataWrapper.isFollowEnable() ? 1 : 0, dataWrapper.isFollow(),
                actionButton, progressText, getResources())) {
            getContext();
            DownloadButtonHelper.getInstance().updateButton(actionButton, progressText, dataWrapper);
        }
    }

}
