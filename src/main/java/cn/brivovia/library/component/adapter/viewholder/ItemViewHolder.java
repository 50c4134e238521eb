package cn.brivovia.library.component.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Binds one row. Subclasses have a (View) constructor and fill the row in onBindData; the
 * adapter hands them the whole data (D) and the row's position.
 */
public class ItemViewHolder<D> extends RecyclerView.ViewHolder {

    /** Finds and caches the row's child views. */
    public static final class ViewHelper {
        private final View root;
        private final SparseArray<View> views = new SparseArray<View>();

        ViewHelper(View root) {
            this.root = root;
        }

        public View getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = root.findViewById(id);
                views.put(id, view);
            }
            return view;
        }

        public ViewHelper setText(int id, CharSequence text) {
            View view = getView(id);
            if (view instanceof TextView) {
                ((TextView) view).setText(text);
            }
            return this;
        }

        public ViewHelper setOnClickListener(int id, View.OnClickListener listener) {
            View view = getView(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
            return this;
        }
    }

    private final ViewHelper helper;
    private Object listener;
    private Object data;

    public ItemViewHolder(View itemView) {
        super(itemView);
        helper = new ViewHelper(itemView);
    }

    public ViewHelper getHelper() {
        return helper;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public Object getListener() {
        return listener;
    }

    public void setListener(Object listener) {
        this.listener = listener;
    }

    /** The item of the row last bound. */
    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /** Fills the row from the data. */
    public void onBindData(D data, int position) {
    }

    /** Sets the row's listeners. */
    public void onBindViewEvent(D data, int position) {
    }

    /** Creates the holder of a row kind for an inflated row view. */
    public static ItemViewHolder create(ItemViewHolderBean bean, View view) {
        try {
            ItemViewHolder holder = bean.holderClass.getConstructor(View.class).newInstance(view);
            holder.listener = bean.listener;
            return holder;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create " + bean.holderClass, e);
        }
    }
}
