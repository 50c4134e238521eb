/*
 * Horizontal headline row. The constructor inflates the headline layout and exposes a label view
 * and a title view. Two public three-entry arrays hold background drawables and circle colors for
 * callers to pick from.
 */
package cn.brivovia.gamemanager.home.main.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import jiuyou.lt.R;

public final class HeadlineView extends LinearLayout {

    /**
     * Both arrays have three entries, so any index from 0 to 2 is valid for either one.
     */
    public int[] backgroundResources =
            {R.drawable.radius_blue, R.drawable.radius_orange, R.drawable.radius_yellow};
    public int[] circleColors =
            {R.color.circle_first , R.color.circle_second, R.color.circle_third};

    public TextView labelView;
    public TextView titleView;

    public HeadlineView(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.home_page_headline_view, this);

        labelView = (TextView) findViewById(R.id.tvLabel);
        titleView = (TextView) findViewById(R.id.tvTitle);
    }


}
