/*
 * Moves one or two views vertically as an AbsListView scrolls, hiding them as content moves
 * forward and revealing them as it moves back. Each onScroll takes the change in the estimated
 * scroll position from ListScrollHelper, adds it to the stored offsets, clamps them and applies
 * them as translationY. When scrolling stops and animateOnIdle is set, onScrollStateChanged snaps
 * a partly moved view fully shown or fully hidden with a 100 ms animation and updates the offsets
 * to match. The mode chosen in the Builder decides which views take part, and every event is first
 * passed on to the listeners in scrollListeners.
 */
package cn.brivovia.library.uilib.generic.scroll.translate;

import android.view.View;
import android.widget.AbsListView;

import cn.brivovia.library.uilib.generic.scroll.ListScrollHelper;
import cn.brivovia.library.uilib.generic.scroll.ScrollMode;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public final class TranslateScrollListener implements AbsListView.OnScrollListener {

    /**
     * Holds the settings; the constructor copies them, so changing a Builder afterwards does not
     * affect a listener already built from it.
     */
    public static final class Builder {

        final int mode;

        public View primaryView = null;

        public int primaryRange = 0;

        /**
         * Package-private, so only code in this package can set a secondary view; otherwise it
         * stays null with range 0.
         */
        View secondaryView = null;

        int secondaryRange = 0;

        public boolean animateOnIdle = false;

        public Builder(int mode) {
            this.mode = mode;
        }

    }

    private final int mode;
    private final View primaryView;
    private final int primaryRange;
    private final View secondaryView;
    private final int secondaryRange;

    /**
     * Estimated scroll position from the previous onScroll; it starts at 0, so the first event's
     * diff is the negated current position.
     */
    private int lastScrollOffset = 0;
    /**
     * primaryOffset is the translationY applied to primaryView, kept between primaryRange and 0;
     * secondaryOffset stays between -secondaryRange and 0 and is applied negated.
     */
    private int primaryOffset = 0;
    private int secondaryOffset = 0;

    private final boolean animateOnIdle;

    /**
     * First visible position and its top at the previous idle state, compared at the next idle to
     * tell the scroll direction.
     */
    private int lastFirstTop;
    private int lastFirstPosition;

    /**
     * Each of these receives every scroll event before this class reacts to it.
     */
    private List<AbsListView.OnScrollListener> scrollListeners = new ArrayList<AbsListView.OnScrollListener>();

    // Public entry point; the byte argument is not used.
    public TranslateScrollListener(Builder builder, byte unused) {
        this(builder);
    }

    private TranslateScrollListener(Builder builder) {
        this.mode = builder.mode;
        this.primaryView = builder.primaryView;
        this.primaryRange = builder.primaryRange;
        this.secondaryView = builder.secondaryView;
        this.secondaryRange = builder.secondaryRange;
        this.animateOnIdle = builder.animateOnIdle;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        for (AbsListView.OnScrollListener listener : scrollListeners) {
            listener.onScrollStateChanged(absListView, scrollState);
        }

        // Snapping and direction tracking happen only once scrolling has stopped.
        if (scrollState == SCROLL_STATE_IDLE) {
            int firstPosition = absListView.getFirstVisiblePosition();

            View firstView = absListView.getChildAt(0);
            int firstTop = firstView == null ? 0 : firstView.getTop();

            if (animateOnIdle) {
                // Halfway thresholds: with primaryRange -100, primaryAppearTop is 50, and with
                // secondaryRange 100, secondaryAppearTop is 50.
                int primaryAppearTop = -primaryRange / 2;
                int secondaryAppearTop = secondaryRange / 2;
                boolean hasScrollUp = false;
                // With the same first item, a lower top means the list moved back toward its
                // start; equal tops leave hasScrollUp false, and an earlier first position counts
                // as moving back.
                if (firstPosition == lastFirstPosition) {
                    if (firstTop > lastFirstTop) hasScrollUp = true;
                    else if (firstTop < lastFirstTop) hasScrollUp = false;
                } else if (firstPosition < lastFirstPosition) {
                    hasScrollUp = true;
                } else {
                    hasScrollUp = false;
                }

                switch (mode) {
                    case ScrollMode.PRIMARY:{
                        // PRIMARY also reveals the view after any backward scroll, even from fully
                        // hidden; the other modes do not consult hasScrollUp.
                        if ((-primaryOffset > 0 && -primaryOffset < primaryAppearTop)
                                || hasScrollUp) {
                            // Animate to appear
                            ValueAnimator animator = ObjectAnimator.ofFloat(primaryView, "translationY", new float[]{ViewHelper.getTranslationY(primaryView), 0});
                            animator.setDuration(100);
                            animator.start();
                            // The offset is set to the animation's end value so the next onScroll
                            // continues from the shown position.
                            primaryOffset = 0;
                        } else if (-primaryOffset < -primaryRange && -primaryOffset >= primaryAppearTop) {
                            // Animate to hide
                            ValueAnimator animator = ObjectAnimator.ofFloat(primaryView, "translationY", new float[]{ViewHelper.getTranslationY(primaryView), primaryRange});
                            animator.setDuration(100);
                            animator.start();
                            // Stored as fully hidden so later scroll deltas start from that end of
                            // the clamp range.
                            primaryOffset = primaryRange;
                        }
                    }
                        break;
                    case ScrollMode.SECONDARY: {
                        // With secondaryRange 100, a shown offset of 1 to 49 snaps back to 0, and
                        // 50 to 99 snaps to fully hidden.
                        if ((-secondaryOffset > 0 && -secondaryOffset < secondaryAppearTop)) {
                            // Animate to appear
                            ValueAnimator animator = ObjectAnimator.ofFloat(secondaryView, "translationY", new float[]{ViewHelper.getTranslationY(secondaryView), 0});
                            animator.setDuration(100);
                            animator.start();
                            secondaryOffset = 0;
                        } else if (-secondaryOffset < secondaryRange && -secondaryOffset >= secondaryAppearTop) {
                            // Animate to hide
                            ValueAnimator animator = ObjectAnimator.ofFloat(secondaryView, "translationY", new float[]{ViewHelper.getTranslationY(secondaryView), secondaryRange});
                            animator.setDuration(100);
                            animator.start();
                            // Stored negated because the secondary view is translated by
                            // -secondaryOffset, which puts it at secondaryRange.
                            secondaryOffset = -secondaryRange;
                        }
                    }
                        break;
                    case ScrollMode.BOTH:
                    // Both modes snap each view independently with the same thresholds as the
                    // single modes.
                    case ScrollMode.BOTH_LIMITED:{
                        // Primary view
                        if ((-primaryOffset > 0 && -primaryOffset < primaryAppearTop)) {
                            // Animate to appear
                            ValueAnimator animator = ObjectAnimator.ofFloat(primaryView, "translationY", new float[]{ViewHelper.getTranslationY(primaryView), 0});
                            animator.setDuration(100);
                            animator.start();
                            primaryOffset = 0;
                        } else if (-primaryOffset < -primaryRange && -primaryOffset >= primaryAppearTop) {
                            // Animate to hide
                            ValueAnimator animator = ObjectAnimator.ofFloat(primaryView, "translationY", new float[]{ViewHelper.getTranslationY(primaryView), primaryRange});
                            animator.setDuration(100);
                            animator.start();
                            primaryOffset = primaryRange;
                        }

                        // Secondary view
                        if ((-secondaryOffset > 0 && -secondaryOffset < secondaryAppearTop)) {
                            // Animate to appear
                            ValueAnimator animator = ObjectAnimator.ofFloat(secondaryView, "translationY", new float[]{ViewHelper.getTranslationY(secondaryView), 0});
                            animator.setDuration(100);
                            animator.start();
                            secondaryOffset = 0;
                        } else if (-secondaryOffset < secondaryRange && -secondaryOffset >= secondaryAppearTop) {
                            // Animate to hide
                            ValueAnimator animator = ObjectAnimator.ofFloat(secondaryView, "translationY", new float[]{ViewHelper.getTranslationY(secondaryView), secondaryRange});
                            animator.setDuration(100);
                            animator.start();
                            secondaryOffset = -secondaryRange;
                        }
                    }
                        break;
                    default:
                        break;
                }
            }

            // Recorded on every idle state, even when animateOnIdle is off.
            lastFirstTop = firstTop;
            lastFirstPosition = firstPosition;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        for (AbsListView.OnScrollListener listener : scrollListeners) {
            listener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        // The estimate comes from the first child's top and height and the first visible position.
        int scrollY = ListScrollHelper.getListScrollY(absListView);
        // Negative diff means the list moved forward, so views hide; positive diff means it moved
        // back toward the start, so views reveal.
        int diff = lastScrollOffset - scrollY;

        if (diff != 0) {
            switch (mode) {
                case ScrollMode.PRIMARY:{
                    if (diff < 0) {
                        // With primaryRange -100 and offset -30, diff -50 gives max(-80, -100) =
                        // -80, and diff -90 stops at -100.
                        primaryOffset = Math.max(diff + primaryOffset, primaryRange);
                    } else {
                        // Moving back, the offset rises but is capped at 0, the fully shown
                        // position.
                        primaryOffset = Math.min(Math.max(diff + primaryOffset, primaryRange), 0);
                    }

                    ViewHelper.setTranslationY(primaryView, primaryOffset);
                }
                    break;
                case ScrollMode.SECONDARY: {
                    if (diff < 0) {
                        secondaryOffset = Math.max(diff + secondaryOffset, -secondaryRange);
                    } else {
                        secondaryOffset = Math.min(Math.max(diff + secondaryOffset, -secondaryRange), 0);
                    }

                    // Negated, so the secondary view moves down, to positive translation, as it
                    // hides.
                    ViewHelper.setTranslationY(secondaryView, -secondaryOffset);
                }
                    break;
                case ScrollMode.BOTH: {
                    if (diff < 0) {
                        primaryOffset = Math.max(primaryOffset + diff, primaryRange);
                        secondaryOffset = Math.max(diff + secondaryOffset, -secondaryRange);
                    } else {
                        primaryOffset = Math.min(Math.max(primaryOffset + diff, primaryRange), 0);
                        secondaryOffset = Math.min(Math.max(diff + secondaryOffset, -secondaryRange), 0);
                    }

                    // The combined modes skip whichever view is null.
                    if (null != primaryView) {
                        ViewHelper.setTranslationY(primaryView, primaryOffset);
                    }

                    if (null != secondaryView) {
                        ViewHelper.setTranslationY(secondaryView, -secondaryOffset);
                    }
                }
                    break;
                case ScrollMode.BOTH_LIMITED: {
                    if (diff < 0) {
                        // Hiding waits until the list has scrolled past each view's range, e.g.
                        // scrollY above 100 for primaryRange -100; revealing is not limited.
                        if (scrollY > -primaryRange) {
                            primaryOffset = Math.max(primaryOffset + diff, primaryRange);
                        }

                        if (scrollY > secondaryRange) {
                            secondaryOffset = Math.max(diff + secondaryOffset, -secondaryRange);
                        }
                    } else {
                        primaryOffset = Math.min(Math.max(primaryOffset + diff, primaryRange), 0);
                        secondaryOffset = Math.min(Math.max(diff + secondaryOffset, -secondaryRange), 0);
                    }

                    if (null != primaryView) {
                        ViewHelper.setTranslationY(primaryView, primaryOffset);
                    }

                    if (null != secondaryView) {
                        ViewHelper.setTranslationY(secondaryView, -secondaryOffset);
                    }
                }
                    break;
            }
        }

        // Stored even when diff is 0, so the next call measures from this position.
        lastScrollOffset = scrollY;
    }

}
