/*
 * Shows a ListDataModel in a ListView with one layout and one holder class for all rows. The
 * adapter subscribes to the model in its constructor and redraws on every model notification.
 * getView inflates a row only when no recycled view is offered, and otherwise reuses the holder
 * stored in that view's tag.
 */
package cn.brivovia.library.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolder;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolderBean;

import java.util.Observable;
import java.util.Observer;

/**
 * ListView adapter over a ListDataModel with one row kind; the holder of a row is kept in the
 * row view's tag, and the list redraws when the model notifies.
 */
public class ListViewAdapter<T> extends BaseAdapter implements Observer {
    private final Context context;
    private final ListDataModel<T> model;
    private final ItemViewHolderBean bean;

    public ListViewAdapter(Context context, ListDataModel<T> model, int layoutId,
                           Class<? extends ItemViewHolder> holderClass, Object listener) {
        this.context = context;
        this.model = model;
        this.bean = new ItemViewHolderBean(layoutId, holderClass, listener);
        // From here the model holds this adapter, and update() runs on whichever thread notifies
        // the model.
        model.addObserver(this);
    }

    @Override
    public void update(Observable observable, Object arg) {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return model.getCount();
    }

    @Override
    public T getItem(int position) {
        return model.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions, so they change when items move.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            // Inflated against parent for its layout params but not attached, as ListView attaches
            // it itself.
            convertView = LayoutInflater.from(context).inflate(bean.layoutId, parent, false);
            holder = ItemViewHolder.create(bean, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        // Every bind sets the data, then binds the data and then the view events, for new and
        // recycled rows alike.
        holder.setData(model.getItem(position));
        holder.onBindData(model, position);
        holder.onBindViewEvent(model, position);
        return convertView;
    }
}
