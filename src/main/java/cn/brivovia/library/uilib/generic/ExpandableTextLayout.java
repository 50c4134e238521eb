/*
 * Stacks a text view over a clickable toggle label and limits long text to six lines until the
 * toggle expands it. Text with an unknown state is first laid out with no line limit and measured
 * in a one-shot pre-draw pass, which picks short or collapsed. That choice and each toggle tap go
 * to the listener, so a list adapter can store the state and pass it back through setContent when
 * the view is reused, which skips the measuring pass.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可展开的正文：超过 6 行时先收起，下方“全文/收起”切换；展开状态交给调用方保存，列表复用时还原。
 */
public class ExpandableTextLayout extends LinearLayout {

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(View view, int expandState);
    }

    /** Not decided yet: the text is measured first. */
    public static final int STATE_UNKNOWN = 0;
    /** Short enough to show whole; no toggle. */
    public static final int STATE_SHORT = 1;
    public static final int STATE_COLLAPSED = 2;
    public static final int STATE_EXPANDED = 3;

    private static final int COLLAPSED_LINES = 6;

    public final TextView textView;
    private final TextView toggleView;
    private int expandState;
    private OnExpandStateChangeListener listener;

    public ExpandableTextLayout(Context context) {
        this(context, null);
    }

    public ExpandableTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        textView.setTextColor(0xFF333333);
        toggleView = new TextView(context);
        toggleView.setTextColor(0xFF2E7DD7);
        toggleView.setVisibility(GONE);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(toggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        toggleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips only between expanded and collapsed; the toggle is gone in the short and
                // unknown states, so no other state reaches here.
                setExpandState(expandState == STATE_EXPANDED ? STATE_COLLAPSED : STATE_EXPANDED);
            }
        });
    }

    /** Shows text with no toggle state kept by the caller. */
    public void setText(CharSequence text) {
        setContent(text, STATE_UNKNOWN, null);
    }

    /** Shows text in the given state (STATE_UNKNOWN measures it); state changes go to the listener. */
    public void setContent(CharSequence text, int state, OnExpandStateChangeListener listener) {
        // Replaced on every call, and set to null by setText, so state changes after a new bind
        // are not reported to an earlier caller.
        this.listener = listener;
        textView.setText(text);
        // A stored state is applied without calling the listener, because the caller already holds
        // it.
        if (state != STATE_UNKNOWN) {
            apply(state);
            return;
        }
        // Lifts any earlier six-line cap so that getLineCount in the pre-draw pass counts every
        // line of the new text.
        textView.setMaxLines(Integer.MAX_VALUE);
        toggleView.setVisibility(GONE);
        textView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the check runs once per setContent; returning true lets the
                // frame go on.
                textView.getViewTreeObserver().removeOnPreDrawListener(this);
                // Seven or more lines give collapsed and six or fewer give short; the result is
                // reported like a tap so the caller can save it.
                setExpandState(textView.getLineCount() > COLLAPSED_LINES ? STATE_COLLAPSED : STATE_SHORT);
                return true;
            }
        });
    }

    private void setExpandState(int state) {
        apply(state);
        if (listener != null) {
            listener.onExpandStateChanged(this, state);
        }
    }

    /**
     * The only place that writes expandState; it maps the state to the line cap, the toggle's
     * visibility and the toggle's label.
     */
    private void apply(int state) {
        expandState = state;
        textView.setMaxLines(state == STATE_COLLAPSED ? COLLAPSED_LINES : Integer.MAX_VALUE);
        toggleView.setVisibility(state == STATE_COLLAPSED || state == STATE_EXPANDED ? VISIBLE : GONE);
        toggleView.setText(state == STATE_EXPANDED ? "收起" : "全文");
    }
}
