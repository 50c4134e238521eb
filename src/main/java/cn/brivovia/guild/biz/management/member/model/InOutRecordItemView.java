package cn.brivovia.guild.biz.management.member.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.guild.biz.common.callback.LinkTouchMovementMethod;
import cn.brivovia.guild.biz.common.callback.LinkSpan;
import cn.brivovia.guild.biz.common.callback.SpanTextBuilder;

import jiuyou.lt.R;

/**
 * A row of the join and leave records (R.layout.guild_in_out_record_item): the member's name as a
 * link, what happened, and the time.
 */
public class InOutRecordItemView extends LinearLayout {
    private TextView recordView;
    private TextView timeView;

    public InOutRecordItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        recordView = (TextView) findViewById(R.id.tv_record_text);
        timeView = (TextView) findViewById(R.id.tv_record_time);
        recordView.setMovementMethod(LinkTouchMovementMethod.getInstance());
    }

    /** Shows "name text"; tapping the name runs the listener. */
    public final void setRecord(String name, String text, LinkSpan.OnLinkClickListener listener) {
        SpanTextBuilder builder = new SpanTextBuilder(getContext());
        builder.appendClickable(name, listener).append(" ").append(text);
        recordView.setText(builder.builder);
    }

    public final void setTime(String time) {
        timeView.setText(time);
    }
}
