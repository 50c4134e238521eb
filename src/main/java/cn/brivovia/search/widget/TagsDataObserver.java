/*
 * Rebuilds all of a TagsView's children from its adapter whenever the adapter reports a data
 * change.
 */
package cn.brivovia.search.widget;

import android.database.DataSetObserver;

/**
 * 数据观察器
 * 
 */
final class TagsDataObserver extends DataSetObserver {

    final TagsView tagsView;

    TagsDataObserver(TagsView tagsView) {
        this.tagsView = tagsView;
    }

    @Override
    public final void onChanged() {
        super.onChanged();
        // Every child is removed and one new view is added per adapter item, with no views reused.
        tagsView.removeAllViewsInLayout();
        for (int i = 0; i < tagsView.adapter.getCount(); i++) {
            // A null convertView and parent means the adapter creates a new view each time.
            tagsView.addView(tagsView.adapter.getView(i, null, null));
        }
    }
}
