/*
 * Finishes a collapse animation on an ExpandableView. When the animation starts, the listener
 * marks the view as animating and, on Honeycomb and later, gives it a hardware layer. When it
 * ends, the listener hides the content, records the collapsed state, clears animating, notifies
 * the ExpandListener and removes the layer. Cancel and repeat do nothing.
 */
package cn.brivovia.gamemanager.game.gamedetail.view;

import android.os.Build;
import android.view.View;

import com.nineoldandroids.animation.Animator;

final class CollapseAnimationListener implements Animator.AnimatorListener {

    final ExpandableView owner;
    final View contentView;

    CollapseAnimationListener(ExpandableView owner, View contentView) {
        this.owner = owner;
        this.contentView = contentView;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // The content is hidden only after scaleY reaches 0, so the shrink stays visible while it
        // runs.
        contentView.setVisibility(View.GONE);
        owner.expanded = false;
        // Clearing animating lets ExpandableClickListener accept the next click.
        owner.animating = false;

        if (owner.expandListener != null) {
            owner.expandListener.onCollapsed();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            owner.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        owner.animating = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            owner.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

}
