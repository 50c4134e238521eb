package cn.brivovia.im.biz.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * A list row: its root view and the children looked up once by id.
 */
public class ViewHolder {
    public View rootView;
    private final SparseArray<View> views = new SparseArray<View>();

    /** The child with the id (cached after the first look-up). */
    public View findView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public void setText(int id, CharSequence text) {
        ((TextView) findView(id)).setText(text);
    }
}
