/*
 * Makes a click select the position stored in the clicked view's tag, then notify an optional
 * listener.
 */
package cn.brivovia.gamemanager.forum.view.widget;

import android.content.Context;
import android.view.View;

import cn.brivovia.library.uilib.generic.CategoryRankAdapter;

public final class SelectItemView extends CategoryRankAdapter {

    public SelectItemView(Context context) {
        super(context);
    }

    @Override
    public final void onClick(View v) {
        // Every clickable view needs an Integer position as its tag.
        setSelectedPosition(((Integer) v.getTag()).intValue());

        if (null != listener) {
            listener.onSelected();
        }
    }

    public interface OnSelectListener {
        void onSelected();
    }

    public OnSelectListener listener;

}
