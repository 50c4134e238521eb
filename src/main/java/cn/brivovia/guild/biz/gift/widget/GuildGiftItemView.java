/*
 * Row view for one guild gift. After inflation it finds its children and makes the three action
 * buttons, the footer and the row itself click targets. Every click then goes through one onClick,
 * which maps the clicked view to a GuildGiftListener method and passes the row's position. The
 * adapter fills the public views and sets listener and position on each bind.
 */
package cn.brivovia.guild.biz.gift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.library.imageloader.NGImageView;

import jiuyou.lt.R;

/**
 * A guild gift row (R.layout.guild_gift_item): icon, texts and the actions (hand out, put away,
 * set condition, the footer's to-do link); a tap elsewhere opens the gift's detail.
 */
public class GuildGiftItemView extends LinearLayout implements View.OnClickListener {
    public GuildGiftListener listener;
    public int position;

    public NGImageView iconView;
    public TextView titleView;
    public TextView summaryView;
    public TextView assignTypeView;
    public TextView platformView;
    public TextView stateView;
    public TextView footerView;
    public TextView extraInfoView;
    public TextView assignButton;
    public TextView putAwayButton;
    public TextView conditionButton;
    /**
     * Private, so it is reached only through setActionVisibility.
     */
    private View actionLayout;

    public GuildGiftItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = (NGImageView) findViewById(R.id.iv_gift_icon);
        titleView = (TextView) findViewById(R.id.tv_gift_title);
        summaryView = (TextView) findViewById(R.id.tv_gift_summary);
        assignTypeView = (TextView) findViewById(R.id.tv_gift_assign_type);
        platformView = (TextView) findViewById(R.id.tv_gift_platform);
        stateView = (TextView) findViewById(R.id.tv_gift_state);
        footerView = (TextView) findViewById(R.id.tv_gift_footer);
        extraInfoView = (TextView) findViewById(R.id.tv_gift_extra_info);
        actionLayout = findViewById(R.id.ll_gift_actions);
        assignButton = (TextView) findViewById(R.id.btn_gift_assign);
        putAwayButton = (TextView) findViewById(R.id.btn_gift_put_away);
        conditionButton = (TextView) findViewById(R.id.btn_gift_condition);
        assignButton.setOnClickListener(this);
        putAwayButton.setOnClickListener(this);
        conditionButton.setOnClickListener(this);
        footerView.setOnClickListener(this);
        // The row is a click target too. A tap on a child that has its own listener goes to that
        // child, so only taps elsewhere on the row reach the final branch of onClick.
        setOnClickListener(this);
    }

    /** Shows or hides the row's action buttons. */
    public final void setActionVisibility(int visibility) {
        // Takes a View visibility constant such as View.VISIBLE or View.GONE.
        actionLayout.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        // With no listener, every click is dropped, including the detail tap on the row.
        if (listener == null) {
            return;
        }
        // Views are compared by identity. Any view that matches none of these, in practice the row
        // itself, falls through to opening the detail.
        if (v == assignButton) {
            listener.assign(position);
        } else if (v == putAwayButton) {
            listener.putAway(position);
        } else if (v == conditionButton) {
            listener.openSetCondition(position);
        } else if (v == footerView) {
            // The footer link is not tied to one gift, so no position is passed.
            listener.openToDoList();
        } else {
            listener.openDetail(position);
        }
    }
}
