/*
 * Stacks a default spinner above a grey loading label, both centred. Everything is built in code,
 * so the view needs no layout resource or attributes.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中提示：转圈加“正在加载…”，居中显示。
 */
public class LoadingView extends LinearLayout {

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Centres both children in whatever size the parent gives this view.
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("正在加载…");
        text.setTextColor(0xFF888888);
        addView(text);
    }
}
