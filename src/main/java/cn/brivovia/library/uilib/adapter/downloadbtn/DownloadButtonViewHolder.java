/*
 * Plain holder of view references for one row, filled by outside code and read by
 * DownloadButtonHelper.bindDownloadItem. All fields are public and nothing here checks them. The
 * helper uses statusText, wifiIcon, hintText, progressText, progressButton and hiddenLayout, and
 * null-checks only statusText, progressText and hiddenLayout.
 */
package cn.brivovia.library.uilib.adapter.downloadbtn;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.uilib.adapter.progressbutton.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.progressbutton.SmoothProgressTextView;

public class DownloadButtonViewHolder {

    public int position;

    public View contentC;
    public NGImageView gameIcon;
    public TextView titleE;
    public TextView statusText;//状态文本
    /**
     * Set without a null check whenever statusText is non-null, so these two must be bound
     * together.
     */
    public NGImageView wifiIcon;//wifi图标
    public SmoothProgressTextView progressText;//进度文本
    /**
     * Written only in booking mode, and used without a null check there.
     */
    public TextView hintText;//提示文字
    /**
     * Used on every bind that passes the empty-text check, so it must be set.
     */
    public CircularProgressButton progressButton;//进度按钮
    public View contentD;

    public View layoutG;
    public View layoutH;
    public View layoutI;
    public View layoutK;
    public TextView labelJ;
    public View layoutN;
    public View layoutO;
    public RelativeLayout layoutW;

    public NGImageView iconO;
    public TextView labelM;
    public NGImageView iconQ;
    public TextView labelQ;
    public NGImageView iconS;
    public TextView labelR;
    public TextView labelR2;
    public TextView labelZ;
    public TextView labelY;

    public View viewM;
    public View viewN;
    public View viewP;

    public LinearLayout containerP;
    public LinearLayout containerS;
    public LinearLayout hiddenLayout;

    // Rows of DownloadListAdapter
    public View itemLayout;
    public NGImageView appIcon;
    public View giftIcon;
    public RelativeLayout nameLayout;
    public TextView appName;
    public NGImageView activeIcon;
    public View expandableView;
    public View emptyView;
    public TextView recommendContent;
    public View divider;
    public View homePageDivider;
    public View listMark;
    public TextView searchAppName;
    public TextView searchAppInfo;
}
