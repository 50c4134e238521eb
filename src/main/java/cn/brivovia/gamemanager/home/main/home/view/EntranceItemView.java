/*
 * Horizontal row for an entrance list item. The constructor inflates the entrance layout into
 * itself, sets margin_10dp padding on the left and right and margin_15dp on the top and bottom,
 * and exposes the image, title and content views as public fields for callers to fill.
 */
package cn.brivovia.gamemanager.home.main.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.library.imageloader.NGImageView;

import jiuyou.lt.R;

public final class EntranceItemView extends LinearLayout {
    public NGImageView image;
    public TextView title;
    public TextView content;

    public EntranceItemView(Context context) {
        super(context);

        setOrientation(LinearLayout.HORIZONTAL);

        LayoutInflater.from(getContext()).inflate(R.layout.list_item_entrance_layout, this);

        int pd = getContext().getResources().getDimensionPixelSize(R.dimen.margin_10dp);
        int ph = getContext().getResources().getDimensionPixelSize(R.dimen.margin_15dp);
        setPadding(pd, ph, pd, ph);

        image = (NGImageView) findViewById(R.id.iv_image);
        title = (TextView) findViewById(R.id.tv_title);
        content = (TextView) findViewById(R.id.tv_content);
    }


}
