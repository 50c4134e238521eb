/*
 * Inflates one row layout and tags the row view with this holder, so a recycled view leads back to
 * it. Child views found by id are cached in a SparseArray, so repeated lookups skip searching the
 * view tree. setText2 and setDeleteVisibility return the holder so calls can be chained.
 */
package cn.brivovia.guild.biz.common.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import jiuyou.lt.R;

/**
 * 简单的ViewHolder。在getView()方法中使用。<br>
 *
 */
public final class ViewHolder {

    public View itemView;

    private Context context;

    private SparseArray<View> views;

    private int position;

    public ViewHolder(Context context, int resource, int position) {
        this.context = context;
        this.position = position;
        views = new SparseArray<View>();
        // Inflates with no parent, so the root's layout parameters come from the list when it adds
        // the row.
        itemView = LayoutInflater.from(this.context).inflate(resource, null);
        itemView.setTag(this);
    }

    @SuppressWarnings("unchecked")
    public final <T extends View> T findViewById(int id) {
        View view = views.get(id);
        // A missing id stores null, which reads back as null, so the search is repeated on every
        // call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The caller's chosen type must match the real view class; a mismatch fails with a
        // ClassCastException where the result is used.
        return (T) view;
    }

    public final ViewHolder setText2(int resId, CharSequence text) {
        TextView textView = findViewById(resId);
        textView.setText(text);
        return this;
    }

    public final ViewHolder setDeleteVisibility(int visibility) {
        // The row layout must contain tv_delete.
        View deleteView = findViewById(R.id.tv_delete);
        deleteView.setVisibility(visibility);
        return this;
    }
}
