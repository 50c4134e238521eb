/*
 * Row view for one voucher prize. A tap on the brief or the detail part flips showDetail, swaps
 * which part is visible and reports the new state together with the position. The assign button
 * hands the voucher out without flipping anything. The adapter sets itemListener, position and
 * showDetail on each bind and is told of every flip through setDetailShown.
 */
package cn.brivovia.guild.biz.gift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jiuyou.lt.R;

/**
 * A voucher row (R.layout.guild_gift_vouchers_item): a brief part and a detail part that a tap
 * switches between, and a button that hands the voucher out.
 */
public class GuildVouchersItemView extends LinearLayout implements View.OnClickListener {
    public VoucherItemListener itemListener;
    public int position;
    /**
     * Only onClick changes the visibility of the two parts, and only when it flips this flag. A
     * bind that sets the flag must therefore also set briefLayout and detailLayout to match.
     */
    public boolean showDetail;

    public View briefLayout;
    public View detailLayout;
    public TextView nameText;
    public TextView summaryText;
    public TextView assignButton;
    public TextView usageTipsText;
    public TextView useConditionText;
    public TextView prepaidFromText;
    public TextView gameZoneText;
    public TextView faceValueText;
    public TextView effectiveTimeText;
    public TextView deadlineText;
    public TextView remarkText;

    public GuildVouchersItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        briefLayout = findViewById(R.id.ll_voucher_brief);
        detailLayout = findViewById(R.id.ll_voucher_detail);
        nameText = (TextView) findViewById(R.id.tv_voucher_name);
        summaryText = (TextView) findViewById(R.id.tv_voucher_summary);
        assignButton = (TextView) findViewById(R.id.btn_voucher_assign);
        usageTipsText = (TextView) findViewById(R.id.tv_voucher_usage_tips);
        useConditionText = (TextView) findViewById(R.id.tv_voucher_use_condition);
        prepaidFromText = (TextView) findViewById(R.id.tv_voucher_from);
        gameZoneText = (TextView) findViewById(R.id.tv_voucher_game_zone);
        faceValueText = (TextView) findViewById(R.id.tv_voucher_face_value);
        effectiveTimeText = (TextView) findViewById(R.id.tv_voucher_effective_time);
        deadlineText = (TextView) findViewById(R.id.tv_voucher_deadline);
        remarkText = (TextView) findViewById(R.id.tv_voucher_remark);
        assignButton.setOnClickListener(this);
        briefLayout.setOnClickListener(this);
        // Both parts share this listener, so a tap on either one toggles the detail.
        detailLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener, the row neither toggles nor hands out.
        if (itemListener == null) {
            return;
        }
        // The return keeps a hand-out tap from also toggling the detail.
        if (v == assignButton) {
            itemListener.assignPrize(position);
            return;
        }
        // Example: with showDetail false, a tap on the brief part sets it true, hides the brief
        // part, shows the detail part and reports (position, true). The next tap reverses all
        // three.
        showDetail = !showDetail;
        briefLayout.setVisibility(showDetail ? View.GONE : View.VISIBLE);
        detailLayout.setVisibility(showDetail ? View.VISIBLE : View.GONE);
        itemListener.setDetailShown(position, showDetail);
    }
}
