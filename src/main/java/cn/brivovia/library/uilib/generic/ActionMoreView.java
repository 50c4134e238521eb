/*
 * A white "More" text button for the title bar that centres its label; creating it from code or
 * from a layout gives the same result.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 标题栏上的“更多”按钮，点击弹出更多菜单。
 */
public class ActionMoreView extends TextView {

    public ActionMoreView(Context context) {
        this(context, null);
    }

    public ActionMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("更多");
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }
}
