/*
 * Group row view that inflates its layout directly into itself and exposes the flag image, tag
 * text and line-break layout for callers to fill.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.library.imageloader.NGImageView;

import jiuyou.lt.R;

public final class CategoryRankGroupView extends RelativeLayout {
    public NGImageView flagView;
    public TextView tagView;
    public NGLineBreakLayout gridView;
    public CategoryRankGroupView(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as the root attaches the inflated children here; the casts below require
        // matching view types in the layout.
        View root = inflater.inflate(R.layout.category_rank_group_item_view, this);
        flagView = (NGImageView) root.findViewById(R.id.iv_group_type_flag);
        tagView = (TextView) root.findViewById(R.id.group_tag);
        gridView = (NGLineBreakLayout) root.findViewById(R.id.gridview);
    }
}
