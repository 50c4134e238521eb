/*
 * Binds a list of PrizeInfo vouchers to recycled GuildVouchersItemView rows. Each getView call
 * fills one row from one prize: the brief or detail section, the assign button state, the usage
 * tip, the conditions and dates, and the copyable text. Rows call back into this adapter through
 * VoucherItemListener. assignPrize opens the assign flow through GuildGiftManager, and on success
 * AssignCallback reloads the list through the shared refresher. setDetailShown stores the expanded
 * state on the prize, so the next bind restores it. The prizes list is assigned from outside and
 * may be null, which hasPrizes and getCount treat as empty.
 */
package cn.brivovia.guild.biz.gift.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.brivovia.guild.biz.common.callback.CopyableTextHelper;
import cn.brivovia.guild.biz.gift.biz.GuildGiftManager;
import cn.brivovia.guild.biz.gift.model.parcel.PrizeInfo;
import cn.brivovia.guild.biz.gift.utils.GiftListRefresher;
import cn.brivovia.guild.biz.gift.widget.GuildVouchersItemView;
import cn.brivovia.guild.biz.gift.widget.PrizeListListener;
import cn.brivovia.guild.biz.gift.widget.VoucherItemListener;
import cn.brivovia.library.util.TimeFormatUtils;

import java.util.List;

import jiuyou.lt.R;

/**
 * 代金券列表适配器
 */
public final class VoucherListAdapter extends BaseAdapter implements VoucherItemListener {
    /**
     * getPrize and setDetailShown index this list directly, so a row callback needs a non-null
     * list and a position inside it, or the list throws.
     */
    public List<PrizeInfo> prizes;

    /**
     * Package-private so AssignCallback can call loadData on it after a successful assignment.
     */
    GiftListRefresher refresher;
    private Context context;
    private LayoutInflater inflater;
    private PrizeListListener listener;
    private GuildGiftManager giftManager;

    public VoucherListAdapter(Context context, GiftListRefresher refresher, PrizeListListener callback) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Each adapter gets its own manager, and that manager's constructor registers it with the
        // framework navigator for two notifications.
        this.giftManager = new GuildGiftManager();
        this.refresher = refresher;
        this.listener = callback;
    }

    /**
     * 是否拥有代金券礼包.
     */
    public final boolean hasPrizes() {
        return prizes != null && prizes.size() > 0;
    }

    @Override
    public final int getCount() {
        return prizes != null ? prizes.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return getPrize(position);
    }

    private PrizeInfo getPrize(int position) {
        return prizes.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so item ids do not tell rows apart.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        GuildVouchersItemView itemView;
        // The item listener is set only when a row is inflated; a recycled row keeps the listener
        // it received then.
        if (convertView == null) {
            itemView = (GuildVouchersItemView) inflater.inflate(R.layout.guild_gift_vouchers_item, null);
            itemView.itemListener = this;
        } else {
            itemView = (GuildVouchersItemView) convertView;
        }
        // Position is rewritten on every bind because a recycled view may have shown another row;
        // the view reports it back to assignPrize and setDetailShown.
        itemView.position = position;

        PrizeInfo prize = getPrize(position);
        // The expanded flag is kept on the PrizeInfo, not the view, so it survives recycling and
        // is reapplied here.
        itemView.showDetail = prize.hasShowDetail;
        if (itemView.showDetail) {
            itemView.briefLayout.setVisibility(View.GONE);
            itemView.detailLayout.setVisibility(View.VISIBLE);
        } else {
            itemView.briefLayout.setVisibility(View.VISIBLE);
            itemView.detailLayout.setVisibility(View.GONE);
        }

        String valuableName = prize.voucherName;
        itemView.nameText.setText(valuableName);

        String prizeSummary;
        int totalCount = prize.totalCount;
        int remainCount = prize.remainCount;
        // The format string receives the total count first and the remaining count second, for
        // example 10 and 3.
        prizeSummary = context.getString(R.string.guild_gift_summary, totalCount, remainCount);
        itemView.summaryText.setText(prizeSummary);

        boolean enableButton = false;
        String buttonText = null;
        int textColor = 0;

        // State 1 enables the assign button with white text. States 2 and 3 give a disabled label
        // in the default text color. Any other value leaves the button unclickable with null text
        // and color 0.
        switch (prize.states) {
            // 可领取
            case 1:
                enableButton = true;
                buttonText = context.getString(R.string.assign);
                textColor = context.getResources().getColor(R.color.white);
                break;
            case 2:
                buttonText = context.getString(R.string.end_state);
                textColor = context.getResources().getColor(R.color.default_text_color);
                break;
            case 3:
                buttonText = context.getString(R.string.my_gift_valid);
                textColor = context.getResources().getColor(R.color.default_text_color);
                break;
            default:
                break;
        }

        itemView.assignButton.setClickable(enableButton);
        itemView.assignButton.setText(buttonText);
        itemView.assignButton.setTextColor(textColor);

        // The background follows the same enabled flag: a disabled white background, or the orange
        // selector when assigning is possible.
        if (!enableButton) {
            itemView.assignButton.setBackgroundResource(R.drawable.home_btn_white_dis);
        } else {
            itemView.assignButton.setBackgroundResource(R.drawable.btn_bg_home_orange_selector);
        }

        int status = prize.superposition;
        String usageTips = null;
        int drawableResId = 0;
        int usageTipsColor = 0;
        // A superposition of 0 gives the red "no usage" tip and tick, and 1 gives the green tip
        // and tick.
        if (status == 0) {
            usageTips = context.getString(R.string.guild_voucher_no_usage);
            usageTipsColor = context.getResources().getColor(R.color.red_icon_color);
            drawableResId = R.drawable.guild_vouchers_tick_red;
        } else if (status == 1) {
            usageTips = context.getString(R.string.guild_voucher_yes_usage);
            usageTipsColor = context.getResources().getColor(R.color.guild_usage_tips_color);
            drawableResId = R.drawable.guild_vouchers_tick_green;
        }

        itemView.usageTipsText.setText(usageTips);
        itemView.usageTipsText.setTextColor(usageTipsColor);
        Drawable drawable = itemView.getResources().getDrawable(drawableResId);
        // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
        // drawable's minimum size before it is attached.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        itemView.usageTipsText.setCompoundDrawables(drawable, null, null, null);

        // 满足使用条件
        String useCondition = prize.voucherMinAmount;
        // A null or empty minimum amount hides the condition line. Otherwise the amount is
        // inserted into the need_cost_much format.
        if (TextUtils.isEmpty(useCondition)) {
            itemView.useConditionText.setVisibility(View.GONE);
        } else {
            itemView.useConditionText.setVisibility(View.VISIBLE);
            String valuableUseCondition = itemView.getContext().getString(R.string.need_cost_much);
            useCondition = String.format(valuableUseCondition, useCondition);
            itemView.useConditionText.setText(useCondition);
        }

        // 可用活动全称
        String prepaidFrom = context.getString(R.string.guild_prepaid_from_tips);
        String activityFullName = prize.activityName;
        // Plain concatenation, so a null activityName shows as the text "null" after the label.
        activityFullName = prepaidFrom + activityFullName;
        itemView.prepaidFromText.setText(activityFullName);

        // 可用游戏战区
        String gameZone = prize.gameZone;
        String gameZoneLabel = context.getString(R.string.guild_voucher_game_zone);
        gameZone = gameZoneLabel + gameZone;
        itemView.gameZoneText.setText(gameZone);

        // 设置券面值
        String faceValueStr = prize.voucherFaceValue;
        // The face value string gets a yuan sign in front, so "50" is shown as "￥50".
        faceValueStr = "￥" + faceValueStr;
        itemView.faceValueText.setText(faceValueStr);

        // 设置券生效、到期时间
        String startTime = prize.voucherBeginTime;
        String endTime = prize.voucherEndTime;
        String serverFormat = "yyyy-MM-dd HH:mm:ss";
        String displayFormat = "yyyy-MM-dd HH:mm";
        // Both times are converted from the server's format, which includes seconds, to a display
        // format that stops at minutes, and then placed into the effective-time format.
        startTime = TimeFormatUtils.convertDateFormat(startTime, serverFormat, displayFormat);
        endTime = TimeFormatUtils.convertDateFormat(endTime, serverFormat, displayFormat);
        String expireDate = context.getString(R.string.guild_voucher_effective_time);
        String effectiveTime = String.format(expireDate, startTime, endTime);
        itemView.effectiveTimeText.setText(effectiveTime);

        // 设置券过期时间
        String prizeDeadline = prize.deadline;
        serverFormat = "yyyy-MM-dd HH:mm:ss";
        displayFormat = "yyyy-MM-dd HH:mm";
        // The deadline goes through the same seconds-to-minutes conversion before it is put into
        // its own label format.
        prizeDeadline = TimeFormatUtils.convertDateFormat(prizeDeadline, serverFormat, displayFormat);
        String deadLine = context.getString(R.string.guild_gift_prize_deadline);
        deadLine = String.format(deadLine, prizeDeadline);
        itemView.deadlineText.setText(deadLine);

        // The buffer reads back the texts just set on the views (name, activity line, summary,
        // face value and effective time), plus remarkText as the view currently holds it, joined
        // by newlines.
        StringBuffer buffer = new StringBuffer();
        buffer.append(itemView.nameText.getText()).append("\n").append(itemView.prepaidFromText.getText()).append("\n").append(itemView.summaryText.getText())
                .append("\n").append(itemView.faceValueText.getText()).append("\n").append(itemView.effectiveTimeText.getText()).append("\n")
                .append(itemView.remarkText.getText());
        // Each of the three views is bound with its own text and the full joined block of text.
        CopyableTextHelper.bindCopyableText(itemView.nameText, itemView.nameText.getText(), buffer.toString());
        CopyableTextHelper.bindCopyableText(itemView.prepaidFromText, itemView.prepaidFromText.getText(), buffer.toString());
        CopyableTextHelper.bindCopyableText(itemView.summaryText, itemView.summaryText.getText(), buffer.toString());
        return itemView;
    }

    @Override
    public final void assignPrize(int position) {
        PrizeInfo prize = getPrize(position);
        // The prize id is passed as the scene id and the remaining count as the member pick count,
        // with assign type 3. The new AssignCallback refreshes the list on success.
        giftManager.assignGift(prize.prizeId, prize.remainCount, prize.prizeName,
                3,
                new AssignCallback(this));
    }

    @Override
    public final void setDetailShown(int position, boolean show) {
        prizes.get(position).hasShowDetail = show;
        // Only when the last row changes its detail state does the listener scroll the list to the
        // bottom.
        if (position == getCount() - 1) {
            this.listener.scrollToBottom();
        }
    }
}
