/*
 * Shows one equally wide text tab per page inside a horizontal scroll view, colours the selected
 * tab, and draws a 2 dp line under it in the inner Strip. selectedPosition is the single selection
 * state. selectTab changes it; refreshTabs repaints the tabs from it, moves the line and scrolls
 * the chosen tab toward the centre; Strip reads it to place the line. With a pager set up, a page
 * change calls selectTab and selectTab moves the pager, and a current-item check stops the two
 * from calling each other again.
 */
package cn.brivovia.library.uilib.generic;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;


import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

/**
 * A row of text tabs with a line under the selected one. Tabs come from a ViewPager's page
 * titles and follow its page; a tab click selects the page.
 */
public class TabLayout extends HorizontalScrollView {

    /** Told when the selection moves. */
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /** Receives interpolated positions of an animation. */
    public interface ScrollCallback {
        void onScrollChanged(int x, int y);
    }

    /** One tab: its position, title and the flags pages keep on it. */
    public static final class Tab {
        final TabLayout parent;
        /**
         * Index in tabList, set by addTab; -1 until the tab is added.
         */
        public int position = -1;
        public CharSequence text;
        /** Free slot for the page owning the tab. */
        public Object tag;
        /** Set once the tab's page has loaded. */
        public Boolean loaded;
        /**
         * Set by addTab; setText updates it only once the tab has a view.
         */
        TabView view;

        Tab(TabLayout parent) {
            this.parent = parent;
        }

        public Tab setText(CharSequence text) {
            this.text = text;
            if (view != null) {
                view.setText(text);
            }
            return this;
        }

        public void select() {
            parent.selectTab(this);
        }
    }

    /** The view of one tab. */
    public static final class TabView extends TextView {
        public final Tab tab;

        TabView(Context context, Tab tab) {
            super(context);
            this.tab = tab;
            setGravity(Gravity.CENTER);
            setSingleLine(true);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // 12 dp padding on each side.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(pad, 0, pad, 0);
        }
    }

    public final List<Tab> tabList = new ArrayList<Tab>();
    /**
     * -1 means no selection; addTab makes it 0 when the first tab arrives.
     */
    public int selectedPosition = -1;
    public OnTabSelectedListener tabSelectedListener;

    private final Strip strip;
    private ViewPager viewPager;
    /**
     * Animates the horizontal scroll and is kept so the next selection can cancel it.
     */
    private ValueAnimator scrollTween;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new Strip(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Linear step between two ints: from 100 to 300 at fraction 0.25 gives 150.
     */
    public static int interpolate(int from, int to, float fraction) {
        return from + Math.round(fraction * (to - from));
    }

    public Tab getTabAt(int index) {
        // Returns null when out of range, including -1, so callers check for null rather than
        // bounds.
        return index >= 0 && index < tabList.size() ? tabList.get(index) : null;
    }

    public int getTabCount() {
        return tabList.size();
    }

    public Tab newTab() {
        return new Tab(this);
    }

    public void addTab(Tab tab) {
        // The position equals the index the tab gets in tabList.
        tab.position = tabList.size();
        tabList.add(tab);
        TabView view = new TabView(getContext(), tab);
        view.setText(tab.text);
        view.setOnClickListener(new TabClickListener(this));
        tab.view = view;
        // Zero width with weight 1 shares the strip evenly; with fillViewport, the strip is at
        // least as wide as the scroll view.
        strip.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        if (selectedPosition < 0) {
            selectedPosition = 0;
        }
        refreshTabs();
    }

    public void removeAllTabs() {
        tabList.clear();
        strip.removeAllViews();
        // Clears the tabs without refreshing or telling the listener.
        selectedPosition = -1;
    }

    /** Makes one tab per page of the adapter, titled by the page titles. */
    public void setTabsFromAdapter(PagerAdapter adapter) {
        // Saved before removeAllTabs resets it to -1 and addTab sets it to 0, so the old selection
        // survives a rebuild while still in range. With tab 2 selected, a new adapter of 4 pages
        // keeps tab 2; one of 2 pages leaves tab 0.
        int selected = selectedPosition;
        removeAllTabs();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(newTab().setText(adapter.getPageTitle(i)));
        }
        if (selected >= 0 && selected < tabList.size()) {
            selectedPosition = selected;
            refreshTabs();
        }
    }

    /** Takes the tabs from the pager's adapter and keeps the selection and the page in step. */
    public void setupWithViewPager(ViewPager pager) {
        this.viewPager = pager;
        setTabsFromAdapter(pager.getAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Tab tab = getTabAt(position);
                if (tab != null) {
                    selectTab(tab);
                }
            }
        });
        // Matches the pager's current page without calling the listener.
        if (pager.getCurrentItem() < tabList.size()) {
            selectedPosition = pager.getCurrentItem();
            refreshTabs();
        }
    }

    public void selectTab(Tab tab) {
        Tab old = getTabAt(selectedPosition);
        // Tapping the selected tab only reports a reselect.
        if (old == tab) {
            if (tabSelectedListener != null) {
                tabSelectedListener.onTabReselected(tab);
            }
            return;
        }
        selectedPosition = tab.position;
        refreshTabs();
        // Skipped when the pager is already on this page, as when the call came from
        // onPageSelected.
        if (viewPager != null && viewPager.getCurrentItem() != tab.position) {
            viewPager.setCurrentItem(tab.position);
        }
        if (tabSelectedListener != null) {
            if (old != null) {
                tabSelectedListener.onTabUnselected(old);
            }
            tabSelectedListener.onTabSelected(tab);
        }
    }

    /** Shows the selected state of every tab and brings the selected one into view. */
    public void refreshTabs() {
        for (Tab tab : tabList) {
            if (tab.view != null) {
                boolean selected = tab.position == selectedPosition;
                tab.view.setSelected(selected);
                tab.view.setTextColor(getResources().getColor(selected ? R.color.ui_tab_selected : R.color.ui_tab_normal));
            }
        }
        strip.moveIndicator();
        Tab tab = getTabAt(selectedPosition);
        // Skipped before layout, while the width is zero; Strip.onLayout then places the line.
        if (tab != null && tab.view != null && tab.view.getWidth() > 0) {
            // Scroll that centres the tab: a tab at left 400 and 100 wide in a 300 wide view gives
            // 400 - 100 = 300. A negative target is clamped to 0.
            int target = tab.view.getLeft() - (getWidth() - tab.view.getWidth()) / 2;
            if (scrollTween != null) {
                // Cancels the previous scroll so two tweens do not compete for the scroll
                // position.
                scrollTween.cancel();
            }
            scrollTween = ValueAnimator.ofInt(getScrollX(), Math.max(0, target)).setDuration(200);
            scrollTween.setInterpolator(new DecelerateInterpolator());
            scrollTween.addUpdateListener(new ScrollUpdateListener(this));
            scrollTween.start();
        }
    }

    /** Holds the tab views and draws the line under the selected one. */
    final class Strip extends LinearLayout implements ScrollCallback {
        private final Paint paint = new Paint();
        /**
         * -1 until the first placement; while it is -1, moveIndicator jumps instead of animating.
         */
        private int indicatorLeft = -1;
        private int indicatorRight = -1;
        private ValueAnimator tween;

        Strip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            // LinearLayout skips onDraw by default; this lets the line be drawn.
            setWillNotDraw(false);
            paint.setColor(getResources().getColor(R.color.ui_tab_selected));
        }

        void moveIndicator() {
            Tab tab = getTabAt(selectedPosition);
            if (tab == null || tab.view == null || tab.view.getWidth() == 0) {
                return;
            }
            int left = tab.view.getLeft();
            int right = tab.view.getRight();
            // The first placement jumps straight to the tab.
            if (indicatorLeft < 0) {
                onScrollChanged(left, right);
                return;
            }
            if (tween != null) {
                tween.cancel();
            }
            // Runs 0 to 1 over 200 ms; ScrollAnimationUpdater is given the old and new edges of
            // the line.
            tween = ValueAnimator.ofInt(0, 1).setDuration(200);
            tween.addUpdateListener(new ScrollAnimationUpdater(this, indicatorLeft, left, indicatorRight, right));
            tween.start();
        }

        @Override
        public void onScrollChanged(int left, int right) {
            indicatorLeft = left;
            indicatorRight = right;
            invalidate();
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            // After each layout, the line is set to the selected tab's edges, so it lines up once
            // the tab widths are known.
            Tab tab = getTabAt(selectedPosition);
            if (tab != null && tab.view != null) {
                onScrollChanged(tab.view.getLeft(), tab.view.getRight());
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // No line is drawn before its edges are known or while the tab has no width.
            if (indicatorLeft >= 0 && indicatorRight > indicatorLeft) {
                // 2 dp tall, at the bottom of the strip.
                int h = (int) (2 * getResources().getDisplayMetrics().density);
                canvas.drawRect(indicatorLeft, getHeight() - h, indicatorRight, getHeight(), paint);
            }
        }
    }
}
