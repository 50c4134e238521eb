/*
 * Builds a horizontal, vertically centred row from the panel_header_view layout. It exposes the
 * title, explanation, right container and right text as public fields for callers to fill or hide.
 * setTitle is the only shortcut.
 */
package cn.brivovia.star.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jiuyou.lt.R;

/**
 * The head of a panel of the star pages: a title with an explanation, and a right part (text and
 * arrow) that leads on.
 */
public class PanelHeaderView extends LinearLayout {

    public TextView titleView;
    public TextView explainText;
    public View rightLayout;
    public TextView rightTextView;

    public PanelHeaderView(Context context) {
        super(context);
        init(context);
    }

    public PanelHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // With attachToRoot true, this view becomes the parent of the layout's children, so the
        // findViewById calls below find them. Both constructors run init, so the fields are set
        // whichever constructor is used.
        LayoutInflater.from(context).inflate(R.layout.panel_header_view, this, true);
        titleView = (TextView) findViewById(R.id.panel_header_title);
        explainText = (TextView) findViewById(R.id.panel_header_explain);
        rightLayout = findViewById(R.id.panel_header_right);
        rightTextView = (TextView) findViewById(R.id.panel_header_right_text);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
