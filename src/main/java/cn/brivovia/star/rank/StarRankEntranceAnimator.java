/*
 * Builds an entrance animation for the header panel of the selected rank tab once, then starts it.
 * run() looks up the current tab's fragment through the pages fragment's fragments list and
 * currentTab. It goes on only if that fragment is a StarRankListFragment with a non-null
 * headerView. The built AnimatorSet is cached in the panel's animator field, so later runs reuse
 * it and start it again only when it is not already running. Each start also calls startAnimations
 * on the panel, and a PanelAnimationListener is attached to the set.
 */
package cn.brivovia.star.rank;

import android.content.Context;
import android.widget.ImageView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.ui.BaseFragment;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;

import jiuyou.lt.R;

final class StarRankEntranceAnimator implements Runnable {
    private final StarRankListPagesFragment pagesFragment;

    StarRankEntranceAnimator(StarRankListPagesFragment starRankListPagesFragment) {
        this.pagesFragment = starRankListPagesFragment;
    }

    @Override
    public final void run() {
        FlowStatusPanelView flowStatusPanelView;
        // Nothing happens when fragments is null, when the current entry is not a
        // StarRankListFragment, or when it has no header view; currentTab itself is not
        // range-checked here.
        if (this.pagesFragment.fragments != null && (this.pagesFragment.fragments.get(this.pagesFragment.currentTab) instanceof StarRankListFragment) && (flowStatusPanelView = ((StarRankListFragment) ((BaseFragment) this.pagesFragment.fragments.get(this.pagesFragment.currentTab))).headerView) != null) {
            // The set is built only when none is cached on the panel, and a built set stays there
            // for later runs.
            if (flowStatusPanelView.animator == null) {
                ArrayList<Animator> arrayList = new ArrayList<>();
                Context context = BrivoViaClientApplication.getInstance();
                // Without an application context nothing is built, animator stays null and the
                // start step below is skipped, so a later run tries again.
                if (context != null) {
                    // The flower icon slides across while every flower image squashes, stretches and tilts, then settles back
                    ObjectAnimator pvhTranslationX = ObjectAnimator.ofFloat(flowStatusPanelView.flowerIcon, "translationX", 0.0f, context.getResources().getDimension(R.dimen.size_130));
                    pvhTranslationX.setDuration(1000L);
                    // Alpha animates from 1 to 1 over 1 ms, holding the icon fully opaque as the
                    // set starts.
                    ObjectAnimator pvhAlpha = ObjectAnimator.ofFloat(flowStatusPanelView.flowerIcon, "alpha", 1.0f, 1.0f);
                    pvhAlpha.setDuration(1L);
                    arrayList.add(pvhTranslationX);
                    arrayList.add(pvhAlpha);
                    // Each child of the flower container gets its own animators; with no children
                    // only the two icon animators play.
                    int childCount = flowStatusPanelView.flowerView.container.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        ImageView flowerImage = flowStatusPanelView.flowerView.getFlowerImage(i);
                        ObjectAnimator pvhScalex = ObjectAnimator.ofFloat(flowerImage, "scaleX", 1.0f, 0.4f);
                        pvhScalex.setDuration(500L);
                        // Each later phase's start delay is this phase's start delay plus its
                        // duration: 600 + 500 = 1100, 1100 + 150 = 1250, and for rotation
                        // 600 + 650 = 1250. Keep these sums in step when retiming.
                        pvhScalex.setStartDelay(600L);
                        ObjectAnimator pvhScaley = ObjectAnimator.ofFloat(flowerImage, "scaleY", 1.0f, 0.7f);
                        pvhScaley.setDuration(500L);
                        pvhScaley.setStartDelay(600L);
                        ObjectAnimator pvhScalex2 = ObjectAnimator.ofFloat(flowerImage, "scaleX", 0.4f, 1.15f);
                        pvhScalex2.setDuration(150L);
                        pvhScalex2.setStartDelay(1100L);
                        ObjectAnimator pvhScaley2 = ObjectAnimator.ofFloat(flowerImage, "scaleY", 0.7f, 1.25f);
                        pvhScaley2.setDuration(150L);
                        pvhScaley2.setStartDelay(1100L);
                        ObjectAnimator pvhRotate = ObjectAnimator.ofFloat(flowerImage, "rotation", 0.0f, 5.0f);
                        pvhRotate.setDuration(650L);
                        pvhRotate.setStartDelay(600L);
                        arrayList.add(pvhScalex);
                        arrayList.add(pvhScaley);
                        arrayList.add(pvhScalex2);
                        arrayList.add(pvhScaley2);
                        arrayList.add(pvhRotate);
                    }
                    // Settling phase: from the 1.15/1.25 overshoot and the 5-degree tilt back to
                    // scale 1 and rotation 0, running from 1250 ms to 1550 ms; its start values
                    // must match the end values of the first loop.
                    for (int i = 0; i < childCount; i++) {
                        ImageView flowerImage = flowStatusPanelView.flowerView.getFlowerImage(i);
                        ObjectAnimator pvhScalex3 = ObjectAnimator.ofFloat(flowerImage, "scaleX", 1.15f, 1.0f);
                        pvhScalex3.setDuration(300L);
                        pvhScalex3.setStartDelay(1250L);
                        ObjectAnimator pvhScaley3 = ObjectAnimator.ofFloat(flowerImage, "scaleY", 1.25f, 1.0f);
                        pvhScaley3.setDuration(300L);
                        pvhScaley3.setStartDelay(1250L);
                        ObjectAnimator pvhRotate2 = ObjectAnimator.ofFloat(flowerImage, "rotation", 5.0f, 0.0f);
                        pvhRotate2.setDuration(300L);
                        pvhRotate2.setStartDelay(1250L);
                        arrayList.add(pvhScalex3);
                        arrayList.add(pvhScaley3);
                        arrayList.add(pvhRotate2);
                    }
                    flowStatusPanelView.animator = new AnimatorSet();
                    // playTogether starts every animator at once, so the sequence comes only from
                    // the start delays.
                    flowStatusPanelView.animator.playTogether(arrayList);
                    flowStatusPanelView.animator.addListener(new PanelAnimationListener(flowStatusPanelView));
                }
            }
            // The isRunning check keeps a later run from restarting an animation that is still
            // playing.
            if (flowStatusPanelView.animator != null && !flowStatusPanelView.animator.isRunning()) {
                flowStatusPanelView.animator.start();
                flowStatusPanelView.startAnimations();
            }
        }
    }
}
