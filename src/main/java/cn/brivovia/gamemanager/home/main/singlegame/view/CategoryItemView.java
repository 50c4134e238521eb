/*
 * Row view for one category, inflated from single_game_grid_item_view. It exposes its icon, name
 * and game count views, along with the icon display options, as public fields for a caller to
 * fill.
 */
package cn.brivovia.gamemanager.home.main.singlegame.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.imageloader.ImageLoader;

import jiuyou.lt.R;

public final class CategoryItemView extends LinearLayout {
    public NGImageView icon;
    public TextView nameView;
    public TextView countView;
    public ImageLoader.DisplayOptions imageDisplayOptions;

    public CategoryItemView(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        // Passing this as the root attaches the layout's children directly to this row, which is
        // why the lookups below can find them.
        LayoutInflater.from(context).inflate(R.layout.single_game_grid_item_view, this);
        icon = (NGImageView) findViewById(R.id.ivCategoryIcon);
        nameView = (TextView) findViewById(R.id.tvCategoryName);
        countView = (TextView) findViewById(R.id.tvGameCount);
        imageDisplayOptions = ImageOptions.gameIconOptions(context);
    }
}
