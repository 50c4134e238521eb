/*
 * Frame that inflates the video state layout and holds loading, error, empty and retry views, two
 * text views, and a PlayerControl used by this package's click handlers. initView does not fill
 * the view fields, so the owner must assign them. hideStateViews skips any view that is still
 * null.
 */
package cn.brivovia.gamemanager.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.video.PlayerControl;

import jiuyou.lt.R;

public class VideoStateView extends FrameLayout {
    public TextView primaryText;
    public TextView secondaryText;

    public View emptyView;
    public View retryView;
    public View errorView;
    public View loadingView;

    public PlayerControl listener;

    public VideoStateView(Context context) {
        super(context);
        initView(context);
    }

    public VideoStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.video_state_view, this);
    }

    /**
     * This only hides all four views and never shows one, so callers make the wanted view visible
     * afterwards.
     */
    public final void hideStateViews() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (retryView != null) {
            retryView.setVisibility(View.GONE);
        }
    }

    /**
     * This sets both layout dimensions to one pixel value without calling requestLayout, so the
     * change shows on the next layout pass. The view must already have layout params.
     */
    public static void setSquareSize(View view, int widthHeight) {
        view.getLayoutParams().width = widthHeight;
        view.getLayoutParams().height = widthHeight;
    }
}
