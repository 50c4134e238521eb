/*
 * Rotates broadcast messages through a TextSwitcher. The constructor wires the tap handler and,
 * once per switcher, the view factory and slide animations. BroadcastTicker calls showNext on
 * handler every 3000 ms, and showNext walks messages in order, wrapping back to the start.
 */
package cn.brivovia.star.club.top;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher;

import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.star.model.pojo.TopBroadcastingInfo;

import java.util.List;

import jiuyou.lt.R;

/**
 * <p>广播轮播切换<p>
 */
public final class TopBroadcastSwitcher {

    /**
     * Position of the next message to show. It can exceed the list size after messages is
     * replaced, and showNext resets it in that case.
     */
    private int index = 0;

    public Handler handler = new Handler();

    private ViewSwitcher.ViewFactory viewFactory = new BroadcastViewFactory(this);

    public List<TopBroadcastingInfo> messages;

    public Runnable ticker = new BroadcastTicker(this);

    Context context;

    public BroadcastViews views;

    public TopBroadcastSwitcher(Context context, BroadcastViews views) {
        this.context = context;
        this.views = views;
        this.views.root.setOnClickListener(new BroadcastClickListener(this));
        // The tag marks a switcher that is already set up. setFactory adds child views, so running
        // it twice on one switcher would fail.
        if (this.views.switcher != null && this.views.switcher.getTag() == null) {
            this.views.switcher.setFactory(viewFactory);
            this.views.switcher.setInAnimation(AnimationUtils.loadAnimation(this.context, R.anim.slide_fade_in_bottom));
            this.views.switcher.setOutAnimation(AnimationUtils.loadAnimation(this.context, R.anim.slide_fade_out_top));
            this.views.switcher.setTag(1);
        }
    }

    public final void showNext() {
        String text = null;
        if (messages != null && messages.size() > 0) {
            // The wrap is checked before reading, so with three messages the order shown is 0, 1,
            // 2, 0. A null or empty list sets null text.
            if (index >= messages.size()) {
                index = 0;
            }
            text = messages.get(index).message;
            ++index;
        }
        views.switcher.setText(text);
    }

    public static final class BroadcastViews {
        public View root;
        public NGImageView logo;
        public NGImageView icon;
        public TextSwitcher switcher;

        public final void setVisibility(int visibility) {
            root.setVisibility(visibility);
        }
    }
}
