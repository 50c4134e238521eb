/*
 * Vertical game tile. The constructor inflates the tile layout with bottom padding, finds its
 * views and hides the action button when app settings disable downloads. bindData fills the name,
 * gift mark, icon and type from a DownLoadItemDataWrapper, then hands the button to
 * bindDownloadButton. bindDownloadButton is public and can be called alone to refresh only the
 * button.
 */
package cn.brivovia.gamemanager.home.main.home.view;

import cn.brivovia.library.imageloader.ImageLoader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.uilib.adapter.progressbutton.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownloadButtonHelper;
import cn.brivovia.library.util.AppSettings;
import cn.brivovia.library.util.UiUtils;
import cn.brivovia.sns.user.homepage.widget.CornerTitleImageView;

import jiuyou.lt.R;

public final class VerticalGameItemView extends RelativeLayout {
    View giftIcon;
    NGImageView appIcon;
    TextView appName;
    TextView gameType;
    TextView gameMsg;
    public CircularProgressButton actionButton;
    ImageLoader.DisplayOptions imageOptions;

    public VerticalGameItemView(Context context) {
        super(context);
        setPadding(0, 0, 0, getContext().getResources().getDimensionPixelSize(
                R.dimen.margin_6dip));
        LayoutInflater.from(context).inflate(R.layout.home_page_veritcal_item_view, this);
        giftIcon = findViewById(R.id.ivGiftIcon);
        appIcon = (NGImageView) findViewById(R.id.ivAppIcon);
        appName = (TextView) findViewById(R.id.tvAppName);
        gameType = (TextView) findViewById(R.id.tvGameType);
        gameMsg = (TextView) findViewById(R.id.tvGameMsg);
        actionButton = (CircularProgressButton) findViewById(R.id.btnItemButton);

        // The downloadDisabled setting is read only here, in the constructor.
        if (AppSettings.getInstance().downloadDisabled) {
            actionButton.setVisibility(View.GONE);
        } else {
            actionButton.setVisibility(View.VISIBLE);
        }
        imageOptions = ImageOptions.gameIconOptions(context);
    }

    public final void bindData(DownLoadItemDataWrapper dataWrapper) {
        appName.setText(dataWrapper.getGameName());

        // 礼包
        giftIcon.setVisibility(dataWrapper.hasGift() ? VISIBLE : GONE);

        appIcon.displayImageWithOptions(dataWrapper.getAppIconUrl(), imageOptions);

        // Only a CornerTitleImageView carries the live-title flag, so it is set only when the icon
        // is that type.
        if (appIcon instanceof CornerTitleImageView)
            ((CornerTitleImageView) appIcon).showLiveTitle = dataWrapper.needShowLiveTitle();


        if (dataWrapper.getDownloadRecord() != null && dataWrapper.getDownloadRecord().errorState == 100
                && dataWrapper.getDownloadRecord().downloadState != 0
                && dataWrapper.getDownloadRecord().downloadState != 7) {
            int downloadState = dataWrapper.getDownloadRecord().downloadState;
        }

        gameType.setText(dataWrapper.getTvGameTypeText(false));
        // gameMsg is hidden on every bind.
        gameMsg.setVisibility(GONE);

        bindDownloadButton(dataWrapper);
    }

    public final void bindDownloadButton(DownLoadItemDataWrapper dataWrapper) {
        // Same fallback as the horizontal row: if setProgressButtonState returns false,
        // DownloadButtonHelper sets the button. No progress text view is passed, so only the
        // button itself is updated.
        if (!UiUtils.setProgressButtonState(dataWrapper.getGameType(),
                dataWrapper.isFollowEnable() ? 1 : 0, dataWrapper.isFollow(),
                actionButton, null, getResources())) {
            getContext();
            DownloadButtonHelper.getInstance().updateButton(actionButton, null, dataWrapper);
        }
    }

}
