/*
 * Header bar with a title and a back button. Every constructor inflates its layout, setTitle shows
 * the text, and back taps become close() calls on the public PlayerControl listener, which can be
 * set at any time after construction.
 */
package cn.brivovia.gamemanager.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.video.PlayerControl;

import jiuyou.lt.R;

public class VideoHeaderView extends LinearLayout implements View.OnClickListener {
    private TextView titleView;

    public PlayerControl listener;

    public VideoHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public VideoHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Only the title view is kept in a field. The back button is looked up just to attach the
     * click handler, so the layout must contain both ids or this fails.
     */
    private void initView(Context context) {
        View.inflate(context, R.layout.video_header_view, this);

        titleView = (TextView) findViewById(R.id.header_title_tv);
        findViewById(R.id.header_back_btn).setOnClickListener(this);
    }

    /**
     * This takes any CharSequence, so styled text passed here keeps its spans.
     */
    public final void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void onClick(View v) {
        // Back taps are only forwarded to close(). They are ignored while no listener is set.
        switch (v.getId()) {
            case R.id.header_back_btn:
                if (listener != null) {
                    listener.close();
                }
                break;
        }
    }
}
