/*
 * Drives the expand side of an ExpandableView. At start it makes the content visible, marks the
 * view as animating and, from Honeycomb on, switches to a hardware layer. At end it records the
 * expanded state, clears animating, notifies the ExpandListener and returns to no layer. Cancel
 * and repeat are ignored.
 */
package cn.brivovia.gamemanager.game.gamedetail.view;

import android.os.Build;
import android.view.View;

import com.nineoldandroids.animation.Animator;

final class ExpandAnimationListener implements Animator.AnimatorListener {

    final ExpandableView owner;
    final View contentView;

    ExpandAnimationListener(ExpandableView owner, View contentView) {
        this.owner = owner;
        this.contentView = contentView;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        owner.expanded = true;
        owner.animating = false;
        if (owner.expandListener != null) {
            owner.expandListener.onExpanded();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            owner.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // The content must be visible before scaleY grows from 0, or nothing would be drawn while
        // it expands.
        contentView.setVisibility(View.VISIBLE);
        owner.animating = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            owner.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }
}
