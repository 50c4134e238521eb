/*
 * One row of an approval list: a title, content text, a checkbox, and refuse and approve buttons.
 * After inflation the row listens to its own buttons. A click is reported to an external listener
 * together with the row's stored position. The checked state is handed to the checkbox, so a list
 * can treat the whole row as Checkable. bindPosition must run after inflation and before any
 * click, so that the position and the divider are current.
 */
package cn.brivovia.guild.biz.management.todo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jiuyou.lt.R;

public class ApproveItemView extends RelativeLayout implements View.OnClickListener, Checkable {

    public TextView titleView;

    public TextView contentView;

    public CheckBox checkBox;

    public LinearLayout approveLayout;

    /**
     * Must be set before either button is clicked, because onClick calls it without a null check.
     */
    public OnApproveActionListener listener;

    private TextView refuseView;

    private TextView approveView;

    private View dividerView;

    /**
     * Row index last given to bindPosition; it is handed back to the listener so the listener
     * knows which item to act on.
     */
    private int position;

    public ApproveItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ApproveItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Hides the divider only on the last row. With maxCount 5, position 4 gives GONE and positions
     * 0 to 3 give VISIBLE. dividerView is only set during inflation, so this call must come after
     * it.
     */
    public final void bindPosition(int position, int maxCount) {
        this.position = position;
        if (this.position == (maxCount - 1)) {
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The child views exist only from here on, so every field read elsewhere is null until
     * inflation finishes.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        approveLayout = (LinearLayout) findViewById(R.id.ll_approve);
        refuseView = (TextView) findViewById(R.id.tv_refuse);
        refuseView.setOnClickListener(this);
        approveView = (TextView) findViewById(R.id.tv_approve);
        approveView.setOnClickListener(this);
        dividerView = findViewById(R.id.item_divider);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refuse:
                listener.refuseItem(position);
                break;
            case R.id.tv_approve:
                listener.agreeItem(position);
                break;
        }
    }

    /**
     * Each Checkable method forwards to the checkbox, so the row and the box always report the
     * same checked state.
     */
    @Override
    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    @Override
    public void toggle() {
        checkBox.toggle();
    }
}
