/*
 * A RelativeLayout that inflates a header frame and a content frame. It holds the state shared by
 * ExpandableClickListener and both animation listeners: enabled, animating, expanded, the
 * animation duration and an optional ExpandListener.
 */
package cn.brivovia.gamemanager.game.gamedetail.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import jiuyou.lt.R;

public final class ExpandableView extends RelativeLayout {

    /**
     * Starts false and is written only by the animation listeners, at animation start and end.
     */
    Boolean animating = false;
    public FrameLayout contentLayout;
    public FrameLayout headerLayout;
    Boolean expanded = false;
    Integer animDuration;
    public boolean enabled = true;
    public ExpandListener expandListener;

    public interface ExpandListener {
        void onExpanded();
        void onCollapsed();
    }

    public ExpandableView(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.view_expandable,this);
        headerLayout = (FrameLayout) view.findViewById(R.id.view_expandable_headerlayout);
        contentLayout = (FrameLayout) view.findViewById(R.id.view_expandable_contentLayout);
        // The duration is the platform's short animation time in milliseconds, read once here.
        animDuration = getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
    }


}
