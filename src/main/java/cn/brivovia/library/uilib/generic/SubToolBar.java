/*
 * A title bar inflated from sub_toolbar into this FrameLayout, holding back, close, title, search,
 * share, download, more, two right-side option buttons and an IM message button. Visibility
 * setters that return this can be chained to choose which buttons appear. Every button sends its
 * click to onClick, which dispatches by view id to the single ToolBarListener. The message and
 * more clicks also record statistics through StatAggregator, and the message click adds a "refer"
 * value to the bundle it passes on. Nothing is dispatched or recorded while listener is null.
 */
package cn.brivovia.library.uilib.generic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.view.View.OnClickListener;

import cn.brivovia.framework.adapter.BaseActivityWrapper;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.generic.ngmessageview.NGMessageButton;

import jiuyou.lt.R;

/**
 * 嵌入在页面布局中的子标题栏，包含返回、关闭、标题、搜索、分享、下载管理、更多、消息等按钮
 */
public class SubToolBar extends FrameLayout implements OnClickListener {

    private View contentView;
    public View backgroundLayer;
    public ImageButton backButton;
    private Button closeButton;
    public TextView titleView;
    private ImageButton searchButton;
    private View shareButton;
    private ActionDownloadManagerButton downloadManagerButton;

    /**
     * 更多选项
     */
    public ActionMoreView moreButton;

    private Button optionTextRightButton;
    private ImageButton optionIconRightButton;


    private NGMessageButton imMessageButton;

    /**
     * The source reported with the "btn_more" statistic. Callers may replace the default "qt_all".
     */
    public String statSource = "qt_all";

    public SubToolBar(Context context) {
        this(context, null);
    }

    public SubToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubToolBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With this view as the root, the layout is attached to this view and the root is
        // returned, so every id below is looked up among this view's children.
        contentView = inflater.inflate(R.layout.sub_toolbar, this);

        backgroundLayer = findViewById(R.id.background_layer);
        backButton = (ImageButton) findViewById(R.id.btn_back);
        closeButton = (Button) findViewById(R.id.btn_close);
        titleView = (TextView) findViewById(R.id.tv_title);
        searchButton = (ImageButton) findViewById(R.id.btn_search);
        shareButton = findViewById(R.id.btn_share);
        downloadManagerButton = (ActionDownloadManagerButton) findViewById(R.id.btn_download_mananger);
        moreButton = (ActionMoreView) findViewById(R.id.btn_more);
        optionTextRightButton = (Button) findViewById(R.id.btn_option_text_right);
        optionIconRightButton = (ImageButton) findViewById(R.id.btn_option_icon_right);

        imMessageButton = (NGMessageButton)findViewById(R.id.btn_im_message);

        // Each view must exist in the layout, because a listener is set on every one here and a
        // missing id would throw.
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        optionTextRightButton.setOnClickListener(this);
        optionIconRightButton.setOnClickListener(this);
        downloadManagerButton.setOnClickListener(this);
        imMessageButton.setOnClickListener(this);
    }

    /**
     * 指定view显示隐藏
     *
     * @param view    要设置的view
     * @param visible true显示，false隐藏
     * @return this
     */
    private SubToolBar setViewVisible(View view, boolean visible) {
        // GONE is used rather than INVISIBLE, so hidden buttons take up no space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 显示返回按钮
     *
     * @return this
     */
    final public SubToolBar showBackButton() {
        return setViewVisible(backButton, true);
    }

    /**
     * 显示关闭按钮
     *
     * @return this
     */
    final public SubToolBar showCloseButton() {
        return setViewVisible(closeButton, true);
    }

    /**
     * 显示 搜索图标
     *
     * @return this
     */
    final public SubToolBar showSearchButton() {
        return setViewVisible(searchButton, true);
    }

    /**
     * 显示分享图标
     *
     * @return this
     */
    final public SubToolBar showShareButton() {
        return setViewVisible(shareButton, true);
    }

    /**
     * 设置下载管理按钮是否显示
     *
     * @return this
     */
    final public SubToolBar setDownloadButtonVisible(boolean visible) {
        return setViewVisible(downloadManagerButton, visible);
    }

    /**
     * 设置更多按钮是否显示
     *
     * @param visible boolean
     * @return this
     */
    final public SubToolBar setMoreButtonVisible(boolean visible) {
        return setViewVisible(moreButton, visible);
    }

    /**
     * 文字按钮(最右)显示
     *
     * @param visible boolean
     * @return this
     */
    final public SubToolBar setOptionTextRightVisible(boolean visible) {
        return setViewVisible(optionTextRightButton, visible);
    }

    /**
     * 文字按钮(最右侧)
     *
     * @param enabled boolean 文字是否可用
     */
    final public SubToolBar setOptionTextRightEnabled(boolean enabled) {
        optionTextRightButton.setEnabled(enabled);
        return this;
    }


    /**
     * 图标按钮(最右)显示
     *
     * @param visible boolean
     * @return this
     */

    final public SubToolBar setOptionIconRightVisible(boolean visible) {
        return setViewVisible(optionIconRightButton, visible);
    }

    final public SubToolBar setImMessageVisible(boolean visible) {
        return setViewVisible(imMessageButton, visible);
    }

    /**
     * 设置最右侧文字按钮的文案
     *
     * @param text CharSequence
     */
    final public void setOptionTextRight(CharSequence text) {
        optionTextRightButton.setText(text);
    }

    /**
     * 设置标题的最右侧图标
     *
     * @param resId 资源Id
     */
    final public void setOptionIconRightResource(int resId) {
        optionIconRightButton.setImageResource(resId);
    }

    /**
     * 最右侧可见的按钮（GONE状态的不计算），图标和文字按钮都不可见时返回更多按钮
     *
     * @return View
     */
    final public View getRightmostVisibleView() {
        // Checks the icon button first, then the text button. When neither is VISIBLE it returns
        // moreButton without checking that button's own visibility.
        return optionIconRightButton.getVisibility() == View.VISIBLE ? optionIconRightButton :
                optionTextRightButton.getVisibility() == View.VISIBLE ? optionTextRightButton :
                        moreButton;
    }

    /**
     * 设置标题文案
     *
     * @param text CharSequence
     */
    final public void setTitleText(CharSequence text) {
        titleView.setText(text);
    }

    /** The clicks a simple page header handles: back, title and more. */
    public interface HeaderListener {
        void onBackClick();

        void onTitleClick();

        void onMoreClick();
    }

    public interface ToolBarListener {
        public void onOptionTextRightClick();
        public void onOptionIconRightClick();
        public void onMessageClick(Bundle b);
        public void onSearchIconClick();
        public void onTitleClick();
        public void onMoreClick();
        public void onBackClick();
        public void onCloseClick();
        public void onShareIconClick();
        public void onDownloadMangerClick();
    }

    /**
     * Decides which statistics path the message click takes. The empty default falls back to the
     * current fragment's class name.
     */
    public String imRefer = "";

    public ToolBarListener listener;

    @Override
    public void onClick(View v) {
        // With no listener, clicks are dropped, and the statistics for the more and message
        // buttons are not recorded either.
        if (listener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_back:
                listener.onBackClick();
                break;
            case R.id.btn_close:
                listener.onCloseClick();
                break;
            case R.id.tv_title:
                listener.onTitleClick();
                break;
            case R.id.btn_option_text_right:
                listener.onOptionTextRightClick();
                break;
            case R.id.btn_option_icon_right:
                listener.onOptionIconRightClick();
                break;
            case R.id.btn_im_message:
                Bundle b = new Bundle();
                // Example: imRefer "home" with a message count of 3 records ("btn_enterim",
                // "home", "y", "") and puts "home" under "refer".
                if (!TextUtils.isEmpty(imRefer)) {
                    StatAggregator.getInstance().addStatWithExtras("btn_enterim", imRefer, imMessageButton.count > 0 ? "y" : "n", "");
                    b.putString("refer", imRefer);
                } else {
                    // 未指定来源时，以当前Fragment的类名作为统计来源
                    Activity activity = Framework.getInstance().getNavigator().getCurrentActivity();
                    // The fallback statistic is recorded only when the current activity is a
                    // BaseActivityWrapper with a current fragment. In every case under this
                    // branch, "refer" is set to "others".
                    if (activity != null && activity instanceof BaseActivityWrapper) {
                        Fragment fragment = ((BaseActivityWrapper)activity).getCurrentFragment();
                        if (fragment != null && imMessageButton != null) {
                            StatAggregator.getInstance().addStatWithExtras("btn_enterim", fragment.getClass().getSimpleName(),
                                    imMessageButton.count > 0 ? "y" : "n", "");
                        }
                    }
                    b.putString("refer", "others");
                }
                listener.onMessageClick(b);
                break;

            case R.id.btn_search:
                listener.onSearchIconClick();
                break;
            case R.id.btn_share:
                listener.onShareIconClick();
                break;
            case R.id.btn_download_mananger:
                listener.onDownloadMangerClick();
                break;
            case R.id.btn_more:
                // The statistic is recorded before the listener runs, so it is counted even if the
                // listener throws.
                StatAggregator.getInstance().addStat("btn_more", statSource);
                listener.onMoreClick();
                break;
            // Ids that are not listed here, such as clicks from other views given this listener,
            // are ignored.
            default:
                break;
        }
    }


}
