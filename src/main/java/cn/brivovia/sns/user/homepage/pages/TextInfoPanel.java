/*
 * Compound view that pairs a title with a content text, inflated from text_info_panel into itself.
 * Taps on the content are forwarded to the listener field, which callers set directly.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jiuyou.lt.R;

public class TextInfoPanel extends RelativeLayout implements View.OnClickListener {

    ContentClickListener listener;

    private TextView titleView;
    private TextView contentView;

    public TextInfoPanel(Context context) {
        this(context, null);
    }

    public TextInfoPanel(Context context, AttributeSet attrs) {
        // Passes -1 as defStyle to the three-argument constructor, which does all the inflation.
        this(context, attrs, -1);
    }

    public TextInfoPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflated with this panel as the attached parent, so the title and content views are
        // found on the panel itself.
        LayoutInflater.from(getContext()).inflate(R.layout.text_info_panel, this);

        titleView = (TextView)findViewById(R.id.text_info_panel_title);
        contentView = (TextView)findViewById(R.id.text_info_panel_content);

        titleView.setOnClickListener(this);
        contentView.setOnClickListener(this);
    }

    public final void setTitle(String title){
        titleView.setText(title);
    }
    public final void setContent(String content){
        contentView.setText(content);
    }
    public final void setContentHint(String hint){
        contentView.setHint(hint);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text_info_panel_content:
                // Without a listener, the click is ignored.
                if (listener != null){
                    listener.onContentClick();
                }
                break;

            case R.id.text_info_panel_title:
                if (listener != null){
                }
        }
    }

    /**
     * Implemented by callers that react to a tap on the content text.
     */
    public static interface ContentClickListener{
        void onContentClick();
    }

}
