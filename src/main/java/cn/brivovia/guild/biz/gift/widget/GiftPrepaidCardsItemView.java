/*
 * Row view for one prepaid card prize. onFinishInflate finds the child texts once the layout is
 * inflated, the setters fill them, and a tap on the state button reports the row's position to the
 * listener. The view keeps no prize data of its own, so the adapter sets listener and position on
 * each bind. getCopyText joins whatever the texts currently show.
 */
package cn.brivovia.guild.biz.gift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jiuyou.lt.R;

/**
 * A prepaid card row (R.layout.guild_gift_prepaid_card_item): title, counts, source, optional
 * deadline and a state button that hands the cards out.
 */
public class GiftPrepaidCardsItemView extends LinearLayout implements View.OnClickListener {
    public TextView titleView;
    public TextView descriptionView;
    public TextView sourceView;
    public TextView deadlineView;
    public TextView stateView;
    /**
     * Set by the adapter. While it is null, taps on the state button are ignored.
     */
    public PrepaidCardsListener listener;
    public int position;

    public GiftPrepaidCardsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // The children exist only after inflation, so these lookups cannot run in the constructor.
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.tv_title);
        descriptionView = (TextView) findViewById(R.id.tv_description);
        sourceView = (TextView) findViewById(R.id.tv_source);
        deadlineView = (TextView) findViewById(R.id.tv_deadline);
        stateView = (TextView) findViewById(R.id.btn_state);
        stateView.setOnClickListener(this);
    }

    public final void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public final void setSummary(CharSequence summary) {
        descriptionView.setText(summary);
    }

    public final void setSource(CharSequence source) {
        sourceView.setText(source);
    }

    /** A disabled state shows its text in the given colour and cannot be clicked. */
    public final void setState(CharSequence message, int textColorId, boolean enabled) {
        stateView.setText(message);
        // textColorId is a colour resource id, not a colour value. getColor resolves it and throws
        // if the id is unknown.
        stateView.setTextColor(getResources().getColor(textColorId));
        stateView.setEnabled(enabled);
    }

    public final void showDeadline(boolean show) {
        // GONE rather than INVISIBLE, so the row closes up the space. getCopyText also leaves a
        // hidden deadline out.
        deadlineView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The row's texts, one a line, for copying. */
    public final String getCopyText() {
        StringBuilder text = new StringBuilder();
        text.append(titleView.getText()).append("\n").append(descriptionView.getText()).append("\n").append(sourceView.getText());
        // Example: title "A", summary "B", source "C" and a hidden deadline give "A\nB\nC". A
        // visible deadline "D" adds "\nD".
        if (deadlineView.getVisibility() == View.VISIBLE) {
            text.append("\n").append(deadlineView.getText());
        }
        return text.toString();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.assignPrize(position);
        }
    }
}
