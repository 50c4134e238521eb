/*
 * A bold, white-text badge that attaches itself to an anchor view. The constructor creates a new
 * FrameLayout that takes the anchor's place in its parent, or goes into the chosen tab for a
 * TabWidget, and adds the badge to it hidden. show() gives the badge a rounded background when it
 * has none, sets FrameLayout gravity and margins from position, and makes it visible. hide() only
 * turns visibility off again.
 */
package cn.brivovia.library.uilib.adapter.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

/**
 * 气泡提示
 * 可动态控制气泡显示与隐藏
 */
public final class BadgeView extends TextView {
    // position constants
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;
    public static final int POSITION_CENTER_RIGHT = 10;

    private static final int DEFAULT_MARGIN_DIP = 5;
    private static final int DEFAULT_COLOR = Color.parseColor("#CCFF0000");
    private static final int DEFAULT_CORNER_RADIUS_DIP = 8;

    /**
     * These are static, so all badges share one pair, and each constructor replaces both with
     * fresh 200 ms fades.
     */
    private static Animation showAnimation;
    private static Animation hideAnimation;

    private Context context;
    private View anchor;

    private ShapeDrawable backgroundDrawable;

    private int backgroundColor;
    private int marginX, marginY;
    /**
     * Only show() reads this, so a change takes effect on the next show() call.
     */
    public int position;

    private int tabIndex;
    private boolean visible;

    /**
     * Constructor - create a new BadgeView instance
     *
     * @param context The {@link Context} object.
     * @param anchor  The {@link View} that BadgeView will attach to.
     */
    public BadgeView(Context context, View anchor) {
        this(context, anchor, (byte) 0);
    }

    /**
     * The real constructor which is called by all the other constructors.
     *
     * @param context The {@link Context} object.
     * @param anchor  The {@link View} that BadgeView will attach to.
     * @param unused  Not used.
     */
    private BadgeView(Context context, View anchor, byte unused) {
        super(context, null, android.R.attr.textViewStyle);

        this.context = context;
        this.anchor = anchor;

        this.tabIndex = 0;
        this.position = POSITION_TOP_RIGHT;
        // Margins are 5dp converted to pixels, for example 10 px at density 2.0.
        marginX = this.marginY = dpToPx(DEFAULT_MARGIN_DIP);
        backgroundColor = DEFAULT_COLOR;
        setTypeface(Typeface.DEFAULT_BOLD);
        int paddingPixels = dpToPx(5);
        setPadding(paddingPixels, 0, paddingPixels, 0);
        setTextColor(Color.WHITE);

        //  设置BadgeView初始的动画
        showAnimation = new AlphaAnimation(0, 1);
        showAnimation.setInterpolator(new DecelerateInterpolator());
        showAnimation.setDuration(200);

        hideAnimation = new AlphaAnimation(1, 0);
        hideAnimation.setInterpolator(new AccelerateInterpolator());
        hideAnimation.setDuration(200);

        visible = false;

        // Without an anchor nothing is wrapped: the badge is shown at once and has no parent until
        // a caller adds it.
        if (anchor == null) {
            show();
            return;
        }

        View target = anchor;

        // Layout params and parent are read before any removal, so the container can take over the
        // anchor's slot and sizing.
        ViewGroup.LayoutParams lp = target.getLayoutParams();

        ViewParent parent = target.getParent();
        FrameLayout container = new FrameLayout(context);

        if (target instanceof TabWidget) {
            // set target to the relevant tab child container
            target = ((TabWidget) target).getChildTabViewAt(this.tabIndex);
            // With tabIndex 0 the badge goes on the first tab, and that tab view, which must be a
            // ViewGroup, becomes the anchor.
            this.anchor = target;

            ((ViewGroup) target).addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // The badge is hidden before it is added, so it appears only after show().
            setVisibility(View.GONE);
            container.addView(this);
        } else {
            // TODO verify that parent is indeed a ViewGroup
            ViewGroup group = (ViewGroup) parent;
            // The index is taken before removal so the container lands in the same slot: an anchor
            // at index 2 leaves its container at index 2, and the siblings keep their order.
            int index = group.indexOfChild(target);

            group.removeView(target);
            group.addView(container, index, lp);

            // The anchor is added before the badge, so the badge draws on top of it.
            container.addView(target);

            setVisibility(View.GONE);
            container.addView(this);

            group.invalidate();
        }
    }

    /**
     * Make the badge visible in the UI.
     */
    public final void show() {
        // A background set by the caller is kept; otherwise one rounded drawable is built once and
        // reused on later calls.
        if (getBackground() == null) {
            if (backgroundDrawable == null) {
                int radius = dpToPx(DEFAULT_CORNER_RADIUS_DIP);
                float r = radius;
                // Eight radii, an x and a y value for each of the four corners, all equal to 8dp.
                RoundRectShape r2 = new RoundRectShape(new float[]{r, r, r, r, r, r, r, r}, null, null);
                backgroundDrawable = new ShapeDrawable(r2);
                backgroundDrawable.getPaint().setColor(backgroundColor);
            }

            setBackgroundDrawable(backgroundDrawable);
        }

        // Fresh FrameLayout params are made on each call; a position not in the switch leaves
        // gravity unset.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        switch (position) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.TOP | Gravity.LEFT;
                lp.setMargins(marginX, marginY, 0, 0);
                break;
            case POSITION_TOP_RIGHT:
                lp.gravity = Gravity.TOP | Gravity.RIGHT;
                lp.setMargins(0, marginY, marginX, 0);
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
                lp.setMargins(marginX, 0, 0, marginY);
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                lp.setMargins(0, 0, marginX, marginY);
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                lp.setMargins(0, 0, 0, 0);
                break;
            case POSITION_CENTER_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                lp.setMargins(0, 0, marginX, 0);
                break;
        }

        setLayoutParams(lp);
        setVisibility(View.VISIBLE);
        visible = true;
    }

    /**
     * Make the badge non-visible in the UI.
     */
    public final void hide() {
        setVisibility(View.GONE);
        visible = false;
    }

    @Override
    public final boolean isShown() {
        // Returns the flag kept by show and hide, instead of View's check of this view and its
        // ancestors.
        return visible;
    }

    private int dpToPx(int dip) {
        // applyDimension returns a float that the cast truncates: 5dp at density 1.5 is 7.5,
        // giving 7 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }
}
