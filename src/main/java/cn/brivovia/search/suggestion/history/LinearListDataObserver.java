/*
 * Rebuilds all the child rows of a LinearListView whenever its adapter reports a change, one view
 * for each adapter position.
 */
package cn.brivovia.search.suggestion.history;

import android.database.DataSetObserver;

/**
 * Rebuilds the rows of a LinearListView whenever its adapter's data changes.
 */
final class LinearListDataObserver extends DataSetObserver {
    final LinearListView listView;

    LinearListDataObserver(LinearListView listView) {
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        // Drops the old rows without asking for a layout pass; the addView calls below ask for
        // one.
        listView.removeAllViewsInLayout();
        for (int i = 0; i < listView.adapter.getCount(); i++) {
            // Passing no convertView and no parent means each row is made from scratch and no old
            // view is reused.
            listView.addView(listView.adapter.getView(i, null, null));
        }
    }
}
