/*
 * Plain holder of the views of one calendar game row. It has no behavior, so every field stays
 * null until the code that inflates the row assigns it.
 */
package cn.brivovia.gamemanager.game.gameinfo.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.uilib.adapter.progressbutton.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.progressbutton.SmoothProgressTextView;

/**
 * A game row of the game calendar list.
 */
public final class EventListViewHolder {
    /**
     * The app and activity icons are NGImageView, while the gift and corner icons are plain
     * ImageView.
     */
    public NGImageView appIconView;
    public ImageView giftIconView;
    public NGImageView activityIconView;
    public ImageView activityCornerIconView;
    public TextView appNameText;
    public TextView gameInfoText;
    public TextView gameOtherInfoText;
    public TextView gameOtherInfo2Text;
    public View downloadInfoLayout;
    public ImageView networkTypeView;
    public TextView downloadInfoText;
    public CircularProgressButton operateButton;
    public SmoothProgressTextView progressView;
}
