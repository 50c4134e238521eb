/*
 * View holder for one search tag string: it shows the string in tv_tag and reports taps on it as a
 * value through the holder's listener.
 */
package cn.brivovia.search.viewholder;

import android.view.View;

import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolder;

import jiuyou.lt.R;

/**
 * 搜索标签项
 * 
 */
public class SearchTagItemView extends ItemViewHolder<ListDataModel<String>> {

    public SearchTagItemView(View itemView) {
        super(itemView);
    }

    public void onBindData(ListDataModel<String> data, int position) {
        // Uses the string at the given position of the shared model as the tag text.
        getHelper().setText(R.id.tv_tag, data.getItem(position));
    }

    @Override
    public void onBindViewEvent(ListDataModel<String> data, int position) {
        super.onBindViewEvent(data, position);

        // The listener reads the tag back from the view, so it needs no position or model.
        getHelper().setOnClickListener(R.id.tv_tag, new SearchTagClickListener(this));
    }

}
