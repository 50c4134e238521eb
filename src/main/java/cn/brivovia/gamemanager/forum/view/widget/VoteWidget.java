/*
 * Draws one vote option as a horizontal row of checkbox, icon, title and percentage text, with a
 * bar painted behind them. The constructor builds the four children in code, then reads
 * NG_VoteWidget attributes for the type, drawables, label, initial progress, colours and icon
 * visibility. The vote type decides which children show and whether dispatchDraw splits the
 * background into a filled progress part. Setters update the children directly, and the row shares
 * its tag and click listener with its checkbox.
 */
package cn.brivovia.gamemanager.forum.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

import jiuyou.lt.R;

public class VoteWidget extends LinearLayout {
    /**
     * Colour painted from the end of the progress part to the right edge, or across the whole row
     * for types other than normal.
     */
    private int backgroundColor;

    private CheckBox checkBox;

    private TextView titleView;

    private ImageView iconView;

    private TextView percentView;

    private Paint progressPaint;

    /**
     * Fraction of the width drawn in progressColor; the constructor clamps it to 0..1.
     */
    private float progress;

    private int progressColor;

    private String label;

    private int voteType;

    private int optionButtonRes;

    private int multiButtonRes;

    private int iconRes;

    private int iconVisibility;

    /**
     * Starts at -1, so the constructor always loads margin_10dp.
     */
    private int percentMarginRight = -1;

    /**
     * Two fixed decimals, so 0.5 * 100 formats as 50.00.
     */
    private DecimalFormat percentFormat = new DecimalFormat("0.00");

    public VoteWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);

        checkBox = new CheckBox(context);
        LinearLayout.LayoutParams checkLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        checkLp.setMargins(12, 12, 12, 12);
        checkBox.setLayoutParams(checkLp);
        checkBox.setGravity(Gravity.CENTER);
        addView(checkBox);

        iconView = new ImageView(context);
        LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imgLp.setMargins(12, 12, 12, 12);
        iconView.setLayoutParams(imgLp);
        addView(iconView);

        titleView = new TextView(context);
        titleView.setTextColor(getContext().getResources().getColor(R.color.color_66));
        titleView.setTextSize(14);
        titleView.setTextColor(context.getResources().getColor(R.color.color_66));
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Zero width with weight 1 lets the title take the space the other children leave, which
        // pushes the percentage to the right edge.
        lp2.weight = 1;
        titleView.setLayoutParams(lp2);
        addView(titleView);

        percentView = new TextView(context);
        if (-1 == percentMarginRight) {
            percentMarginRight = context.getResources().getDimensionPixelSize(R.dimen.margin_10dp);
        }
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp3.setMargins(0, 0, percentMarginRight, 0);
        percentView.setMinWidth(context.getResources().getDimensionPixelSize(R.dimen.size_36));
        percentView.setTextColor(getContext().getResources().getColor(R.color.color_99));
        percentView.setTextSize(10);
        percentView.setLayoutParams(lp3);
        percentView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        addView(percentView);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(0);

        setPadding(0, 10, 0, 10);

        // Attributes are read by position in the NG_VoteWidget styleable. Positions 0 and 1 are
        // the checkbox drawables, 2 the type, 3 the icon, 4 the label, 5 the progress, 6 and 7 the
        // colours, and 8 the icon visibility.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NG_VoteWidget);
        optionButtonRes = array.getResourceId(0, R.drawable.bbs_btn_option_checkbox_selector);
        multiButtonRes = array.getResourceId(1, R.drawable.bbs_btn_multiple_checkbox_selector);
        iconRes = array.getResourceId(3, R.drawable.icon_chose_forbbs_vote);
        iconView.setImageResource(iconRes);

        voteType = array.getInt(2, VOTE_TYPE_NORMAL);
        applyVoteType();

        label = array.getString(4);
        if (TextUtils.isEmpty(label)) {
            label = "加载中";
        }
        titleView.setText(label);

        // Clamped, so an attribute of 1.3 draws a full bar and shows 100.00 in the percent text.
        progress = array.getFloat(5, 0);
        if (progress > 1) {
            progress = 1;
        } else if (progress < 0) {
            progress = 0;
        }
        percentView.setText(String.format(getContext().getString(R.string.s_percent), percentFormat.format(progress * 100)));

        backgroundColor = array.getColor(6,
                context.getResources().getColor(R.color.color_ebf1f5));
        progressColor = array.getColor(7, context.getResources().getColor(R.color.color_c8e4f4));
        iconVisibility = array.getInt(8, View.INVISIBLE);
        // Runs after applyVoteType, so this attribute overrides the icon visibility the type
        // chose; its default INVISIBLE keeps the icon's space.
        applyIconVisibility();

        array.recycle();
    }

    public VoteWidget(Context context) {
        this(context, null);
    }

    /**
     * Option and multi types show the checkbox with the single or multiple drawable. Empty shows
     * only the title; normal and any unknown value show the icon and percentage.
     */
    private void applyVoteType() {
        switch (voteType) {
            case VOTE_TYPE_OPTION:
                checkBox.setVisibility(VISIBLE);
                checkBox.setButtonDrawable(optionButtonRes);
                iconView.setVisibility(GONE);
                percentView.setVisibility(GONE);
                break;

            case VOTE_TYPE_MULTI:
                checkBox.setVisibility(VISIBLE);
                checkBox.setButtonDrawable(multiButtonRes);
                iconView.setVisibility(GONE);
                percentView.setVisibility(GONE);
                break;

            case VOTE_TYPE_EMPTY:
                iconView.setVisibility(GONE);
                percentView.setVisibility(View.VISIBLE);
                percentView.setVisibility(GONE);
                checkBox.setVisibility(GONE);
                LinearLayout.LayoutParams titleLp = (LinearLayout.LayoutParams) titleView.getLayoutParams();
                // These side margins stay on the title if the type changes later; setTextMargins
                // can reset them.
                titleLp.rightMargin = titleLp.leftMargin = getContext().getResources().getDimensionPixelSize(R.dimen.size_15);
                break;

            case VOTE_TYPE_NORMAL:
            default:
                iconView.setVisibility(VISIBLE);
                percentView.setVisibility(VISIBLE);
                checkBox.setVisibility(GONE);
                break;
        }
    }

    private void applyIconVisibility() {
        switch (iconVisibility) {
            case View.GONE:
                iconView.setVisibility(GONE);
                break;
            case View.VISIBLE:
                iconView.setVisibility(VISIBLE);
                break;
            case INVISIBLE:
            default:
                iconView.setVisibility(INVISIBLE);
                break;
        }
    }

    /**
     * Paints the bar before super draws the children, so text and icons sit on top. For the normal
     * type with width 400 and progress 0.25, 0 to 100 gets progressColor and 100 to 400 gets
     * backgroundColor. Other types get only the background.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        float x = 0;
        float y = 0;
        int w = getWidth();
        int h = getHeight();

        if (voteType == VOTE_TYPE_NORMAL) {
            float pw = w * progress;
            progressPaint.setColor(progressColor);
            canvas.drawRect(x, y, pw, h, progressPaint);
            x = pw;
        }

        progressPaint.setColor(backgroundColor);
        canvas.drawRect(x, y, w, h, progressPaint);
        super.dispatchDraw(canvas);
    }

    public final void setLabel(String label) {
        this.label = label;
        titleView.setText(this.label);
    }

    /**
     * Stores the value unclamped and appends % directly instead of using s_percent, so 0.4567
     * shows 45.67%. dispatchDraw reads the field on its next pass.
     */
    public final void setProgress(float progress) {
        this.progress = progress;

        percentView.setText(percentFormat.format(this.progress * 100) + "%");
    }

    public final void setIconVisibility(int visibility) {
        // 1 is VOTE_TYPE_NORMAL; for other types the call is ignored and iconVisibility is not
        // stored.
        if (voteType == 1) {
            iconVisibility = visibility;
            applyIconVisibility();
        }
    }

    /**
     * Edits the title's current params in place, so the margins apply at the next layout pass.
     */
    public final void setTextMargins(int left, int right) {
        LinearLayout.LayoutParams titleLp = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        titleLp.leftMargin = left;
        titleLp.rightMargin = right;
    }

    /**
     * Re-runs only applyVoteType, so the icon takes the type's visibility rather than
     * iconVisibility. dispatchDraw also switches between bar and plain background.
     */
    public final void setVoteType(int type) {
        voteType = type;
        applyVoteType();
    }

    /**
     * Takes a colour resource id and resolves it now, unlike the constructor, which reads a colour
     * value.
     */
    public final void setProgressColor(int resId) {
        progressColor = getContext().getResources().getColor(resId);
    }

    /**
     * Puts the same listener on the row and the checkbox, so a tap on either reaches it; setTag
     * gives both views the same tag.
     */
    public final void setItemClickListener(OnClickListener listener) {
        setOnClickListener(listener);
        checkBox.setOnClickListener(listener);
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        checkBox.setTag(tag);
    }

    public final void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    /**
     * Only this type draws the progress part and accepts setIconVisibility.
     */
    public static final int VOTE_TYPE_NORMAL = 1;

    /** 选定选项 */
    public static final int VOTE_TYPE_OPTION = 2;

    /** 多选 */
    public static final int VOTE_TYPE_MULTI = 3;

    /**
     * Shows only the title, with side margins, over a plain background.
     */
    public static final int VOTE_TYPE_EMPTY = 4;
}
