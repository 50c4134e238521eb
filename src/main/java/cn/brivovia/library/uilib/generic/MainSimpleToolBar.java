/*
 * Builds a blue horizontal bar with a title that takes the spare width and a fixed 44 dp message
 * button on the right. A tap on the button puts statPage into a bundle and hands it to
 * actionListener. By default that listener is an ImChatEnterHomeListener made with this bar;
 * callers may replace it or set it to null.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.library.uilib.generic.ngmessageview.NGMessageButton;

/**
 * 首页各 tab 的简单标题栏：标题加消息按钮，点消息进入聊天首页。
 */
public class MainSimpleToolBar extends LinearLayout implements View.OnClickListener {

    public interface ToolBarActionListener {
        void onMessageClick(Bundle bundle);
    }

    /** Stat source sent with the message click. */
    public String statPage = "";
    /**
     * Created while fields are initialised, before the constructor body builds the views, so it
     * receives a bar whose children do not exist yet.
     */
    public ToolBarActionListener actionListener = new ImChatEnterHomeListener(this);
    public final NGMessageButton messageButton;

    private final TextView titleView;

    public MainSimpleToolBar(Context context) {
        this(context, null);
    }

    public MainSimpleToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFF2E7DD7);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        titleView.setPadding(pad, 0, pad, 0);
        messageButton = new NGMessageButton(context);
        // Zero width with weight 1 lets the title take whatever space the button leaves.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(messageButton, new LayoutParams((int) (44 * getResources().getDisplayMetrics().density), LayoutParams.MATCH_PARENT));
        messageButton.setOnClickListener(this);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** Shows the unread count again (after returning to the tab). */
    public void refresh() {
        // Passes the button's current count back to its own setter, so the unread number it
        // already holds is shown again.
        messageButton.setCount(messageButton.count);
    }

    @Override
    public void onClick(View v) {
        if (v == messageButton && actionListener != null) {
            Bundle bundle = new Bundle();
            // Sent under the key refer; an empty statPage still goes through as an empty string,
            // and a null actionListener makes the tap do nothing.
            bundle.putString("refer", statPage);
            actionListener.onMessageClick(bundle);
        }
    }
}
