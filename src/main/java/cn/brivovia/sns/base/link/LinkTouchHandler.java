package cn.brivovia.sns.base.link;

import android.view.MotionEvent;
import android.view.View;

import cn.brivovia.sns.base.link.span.SpanTouchListener;

/**
 * Touch listener shared by a LinkHelper's text views. It forwards every event to one
 * SpanTouchListener and returns that listener's result, so the event counts as consumed only when
 * it does.
 */
final class LinkTouchHandler implements View.OnTouchListener {

    final LinkHelper helper;

    SpanTouchListener spanTouchListener;

    LinkTouchHandler(LinkHelper helper) {
        this.helper = helper;
        this.spanTouchListener = new SpanTouchListener();
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return spanTouchListener.onTouch(v, event);
    }
}
